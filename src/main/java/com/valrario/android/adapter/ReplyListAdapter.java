/*
 * Shows a parent comment followed by its replies. Position 0 is a header bound from the parent
 * CommentDTO, and positions 1 onward map to mDatas at position - 1. getItemViewType decides which
 * holder onCreateViewHolder inflates and which branch onBindViewHolder takes, so all three must
 * agree on the split at position 0. Taps go to an optional OnItemClickListener, with one callback
 * for the header and another for a reply.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.CommentDTO;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复列表适配器，首项为父评论
 */
public class ReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOP = 0;//顶层view
    private static final int TYPE_NORMAL = 1;//普通view
    /**
     * This initial empty list is replaced in the constructor, so after construction the field
     * holds whatever list the caller passed.
     */
    private List<CommentDTO> mDatas = new ArrayList<>(1);

    private OnItemClickListener clickListener;
    /**
     * Source for the header row; it is read on every bind of position 0, so it must be non-null
     * while the adapter is attached.
     */
    private CommentDTO mParentDTO;
    private Context mContext;

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP : TYPE_NORMAL;
    }

    /**
     * 构造函数
     *
     * @param datas 数据源
     */
    public ReplyListAdapter(Context context, List<CommentDTO> datas, CommentDTO parentDto) {
        this.mContext = context;
        mDatas = datas;
        this.mParentDTO = parentDto;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDatas(List<CommentDTO> datas) {
        // Replaces the reference only; call a notify method afterwards so the rows are bound
        // again.
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reply_list_header, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_list, parent, false);
            return new ChildHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_TOP) {
            HeaderViewHolder mHeaderViewHolder = (HeaderViewHolder) holder;
            Glide.with(MyApplication.getInstace())
                    .load(mParentDTO.getCreateAvatar())
                    .placeholder(R.drawable.pic_loading)
                    .dontAnimate()
                    .error(R.drawable.pic_loading)
                    .into(mHeaderViewHolder.mAvatar);
            mHeaderViewHolder.mAuthor.setText(mParentDTO.getCreateName());
            mHeaderViewHolder.mTime.setText(mParentDTO.getCreateDate());
            mHeaderViewHolder.commentView.setText(mParentDTO.getContent());
            mHeaderViewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onParentCommentClick();
                    }
                }
            });
        } else {
            final ChildHolder item = (ChildHolder) holder;
            // Shifts by one to skip the header: with three replies the count is 4, and position 2
            // binds mDatas.get(1).
            final CommentDTO curDto = mDatas.get(position - 1);
            String curName = curDto.getCreateName();
            if (!TextUtils.isEmpty(curName)) {
                item.tv_name.setText(curName);
            } else {
                // An empty or null name shows a fixed placeholder text instead of a blank.
                item.tv_name.setText("无名");
            }

            // A reply to a specific user gets a "回复 name: content" line with the name colored.
            // Both parts are HTML-escaped first, so markup in user text shows as literal
            // characters instead of being parsed by Html.fromHtml. String.valueOf turns a null
            // name or content into the text "null" before escaping.
            if (!TextUtils.isEmpty(curDto.getReplyToUserId())) {
                item.tv_content.setText(Html.fromHtml("回复 <font color=\"#4a90e2\">"
                        + TextUtils.htmlEncode(String.valueOf(curDto.getReplayToUserName())) + "</font>: "
                        + TextUtils.htmlEncode(String.valueOf(curDto.getContent()))));
            } else {
                // A plain reply is set as raw text, so no HTML is interpreted here.
                item.tv_content.setText(curDto.getContent());
            }
            item.replyTime.setText(curDto.getCreateDate());
            item.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Passes the adapter position, which counts the header, so the matching
                        // reply is mDatas.get(position - 1). This is the position captured at bind
                        // time.
                        clickListener.onBrotherCommentClick(position);
                    }
                }
            });
            Glide.with(MyApplication.getInstace())
                    .load(curDto.getCreateAvatar())
                    .placeholder(R.drawable.pic_loading)
                    .dontAnimate()
                    .error(R.drawable.pic_loading)
                    .into(item.avatar);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty reply list still shows the parent comment.
        return mDatas.size() + 1;
    }

    /**
     * Holder for the parent comment row. It shares the author, time, avatar and container ids with
     * ChildHolder but reads the comment text from comment_detail.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView commentView;
        TextView mAuthor;
        TextView mTime;
        CircleImageView mAvatar;
        LinearLayout totalLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            commentView = (TextView) itemView.findViewById(R.id.comment_detail);
            mAvatar = (CircleImageView) itemView.findViewById(R.id.replyer_avatar);
            mAuthor = (TextView) itemView.findViewById(R.id.reply_item_user);
            mTime = (TextView) itemView.findViewById(R.id.reply_time);
            totalLayout = (LinearLayout) itemView.findViewById(R.id.totalLayout);
        }
    }

    private class ChildHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_content;
        private TextView replyTime;
        public LinearLayout totalLayout;
        CircleImageView avatar;

        public ChildHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.reply_item_user);
            tv_content = (TextView) itemView.findViewById(R.id.reply_item_content);
            totalLayout = (LinearLayout) itemView.findViewById(R.id.totalLayout);
            replyTime = (TextView) itemView.findViewById(R.id.reply_time);
            avatar = (CircleImageView) itemView.findViewById(R.id.replyer_avatar);
        }
    }

    public interface OnItemClickListener {
        void onBrotherCommentClick(int position);

        void onParentCommentClick();
    }
}
