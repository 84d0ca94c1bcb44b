package com.valrario.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.mvp.model.SystemNotification;
import com.valrario.android.util.CustomUrlSpan;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Pattern;

public class SystemNotificationAdapter extends RecyclerView.Adapter<SystemNotificationAdapter.ViewHolder> {
    private Context mContext;
    private Fragment mFragment;
    /**
     * List read by position in getItemCount and onBindViewHolder, so it must be non-null before
     * the RecyclerView asks for items.
     */
    private List<SystemNotification> mDatas;
    private LayoutInflater mInflater;
    private OnItemClickListener itemClickLitener;

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Swaps the reference only and notifies nothing, so the caller must trigger a notify call for
     * the list to redraw.
     */
    public void setDatas(List<SystemNotification> mDatas) {
        this.mDatas = mDatas;
    }

    public SystemNotificationAdapter(Context context, List<SystemNotification> mDatas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        this.mDatas = mDatas;
    }

    /**
     * Inflates against the parent with attachToRoot false, so the row gets the RecyclerView's
     * layout params while the RecyclerView does the attaching itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局，设置样式
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_system_notification, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        /*加载数据到holder中即可*/
        SystemNotification dto = mDatas.get(position);
        // businessContent is a JSON string and only its "content" field is shown; for example
        // {"content":"hi","x":1} displays "hi".
        String content = JSONObject.parseObject(dto.getBusinessContent()).getString("content");
        holder.avatar.setImageResource(R.drawable.app_icon);
        holder.content.setText(content);
        holder.author.setText("示例应用官方帐号");
        holder.time.setText(dto.getCreateDate());
        Pattern pattern = Pattern.compile("imei://\\S*");
        //只对符合规则加了超链接，其他都以TextView显示，用于展示自定义URL使用
        Linkify.addLinks(holder.content, pattern, "imei");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    // Reads getAdapterPosition at click time rather than the bound position, so
                    // the callback gets the row's current place after items shift; it is
                    // NO_POSITION (-1) while the row is being removed.
                    itemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Caches the row's child views once at creation so each bind skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView time;
        private TextView author;
        private TextView content;
        public LinearLayout totalLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.jmui_avatar_iv);
            time = (TextView) itemView.findViewById(R.id.jmui_send_time_txt);
            author = (TextView) itemView.findViewById(R.id.jmui_display_name_tv);
            content = (TextView) itemView.findViewById(R.id.jmui_msg_content);
            totalLayout = (LinearLayout) itemView.findViewById(R.id.totalLayout);
        }
    }

    /**
     * Row tap callback: view is the tapped row, position its adapter position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private void interceptHyperLink(TextView textView) {
        //设置TextView可点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            //这里就不是URlSpan对象，而是自定义的ClickableSpan对象，
            // 为避免产生URlSpan对象而被直接调用到ClickableSpan里面的onClick事件，处理直接返回
            if (urlSpans.length == 0) {
                return;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlSpans) {
                //只拦截指定Click事件
                String url = urlSpan.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0 || url.indexOf("imei://appurl.example") == 0) {
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(mContext, url);
                    spannableStringBuilder.setSpan(customUrlSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableStringBuilder);
        }
    }
}
