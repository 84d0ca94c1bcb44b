/*
 * Shows diary summaries in a RecyclerView. Each row holds the tag with a '#' prefix, the author
 * and avatar, the modify time, the short content, and up to two cover images taken from the
 * entry's cover list. Before the cover list is read, each entry gets the database session from
 * DBUtil. A tap on the row's outer layout goes to the registered OnItemClickListener with the
 * row's current layout position.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.DiaryCoverItemDTO;
import com.valrario.android.mvp.model.DiaryDTO;

import java.util.List;

public class DiaryListAdapter extends RecyclerView.Adapter<DiaryListAdapter.ViewHolder>{
    private Context mContext;
    private List<DiaryDTO> mDatas;
    /**
     * Created in the constructor, but onCreateViewHolder inflates with the parent's context
     * instead.
     */
    private LayoutInflater mInflater;
    private Fragment mFragment;

  public DiaryListAdapter(Context context, List<DiaryDTO> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    /**
     * Only replaces the reference; a notify call is needed before the RecyclerView shows the new
     * data.
     */
    public void setDatas(List<DiaryDTO> datas) {
        mDatas = datas;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {
        public ImageView authorAvatar;
        public TextView author;
        public TextView time;
        public ImageView beforeCover;
        public ImageView afterCover;
        public TextView content;
        public TextView tag;
        public LinearLayout totalLayout;
        public ViewHolder(View view){
            super(view);
            authorAvatar = (ImageView) view.findViewById(R.id.author_avatar);
            author = (TextView)view.findViewById(R.id.author);
            time = (TextView) view.findViewById(R.id.time);
            beforeCover = (ImageView) view.findViewById(R.id.before_cover);
            afterCover =  (ImageView) view.findViewById(R.id.after_cover);
            content = (TextView) view.findViewById(R.id.content);
            tag = (TextView) view.findViewById(R.id.tag);
            totalLayout = (LinearLayout) view.findViewById(R.id.totallayout);
         }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        DiaryDTO diaryDTO = mDatas.get(position);
        // A tag of "skin" is shown as "#skin".
        viewHolder.tag.setText("#" + diaryDTO.getTag());
        viewHolder.author.setText(diaryDTO.getCreateName());
        viewHolder.time.setText(diaryDTO.getModifyTime());
        viewHolder.content.setText(diaryDTO.getSimpleContent());




        Glide.with(MyApplication.getInstace()).load(diaryDTO.getCreateAvatar()).
                placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(viewHolder.authorAvatar);

        // Attaches the database session from DBUtil before getCoverList is called on the entry.
        diaryDTO.__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());

        List<DiaryCoverItemDTO> dataList = diaryDTO.getCoverList();
        // Both covers are hidden first and then shown one by one. One cover shows only the first
        // slot, and three or more show only the first two.
        if (dataList != null && dataList.size() != 0) {
            viewHolder.beforeCover.setVisibility(View.GONE);
            viewHolder.afterCover.setVisibility(View.GONE);
            // With 5 covers, Math.min gives 2, so the loop runs for i = 0 and i = 1 only.
            for (int i = 0; i < Math.min(dataList.size(), 2) ; i++) {
                DiaryCoverItemDTO model = dataList.get(i);

                if (i == 0) {
                    viewHolder.beforeCover.setVisibility(View.VISIBLE);
                    // A thumbnail URL ending in ".gif" loads the full cover URL as an animated
                    // GIF. Any other thumbnail URL is loaded as a still image.
                    if (model.getCoverThumbnail().endsWith(".gif")) {
                        Glide.with(MyApplication.getInstace()).load(model.getCover()).asGif().
                                placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(viewHolder.beforeCover);
                    } else {
                        Glide.with(MyApplication.getInstace()).load(model.getCoverThumbnail()).
                                placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(viewHolder.beforeCover);
                    }

                } else if(i == 1) {
                    viewHolder.afterCover.setVisibility(View.VISIBLE);
                    if (model.getCoverThumbnail().endsWith(".gif")) {
                        Glide.with(MyApplication.getInstace()).load(model.getCover()).asGif().
                                placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(viewHolder.afterCover);
                    } else {
                        Glide.with(MyApplication.getInstace()).load(model.getCoverThumbnail()).
                                placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(viewHolder.afterCover);
                    }

                }
            }

        } else {
            // Hiding both slots here clears covers left over from the entry this recycled holder
            // showed before.
            viewHolder.beforeCover.setVisibility(View.GONE);
            viewHolder.afterCover.setVisibility(View.GONE);
        }



        // The listener reads the position when the row is clicked, so it follows the row's current
        // place even if the row moved without being rebound.
        viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickLitener != null) {
                    int pos = viewHolder.getLayoutPosition();
                    itemClickLitener.onItemClick(viewHolder.totalLayout, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    // 当RecyclerView需要监听部分点击时，需要添加下列代码(在代码中实现响应点击)
    // 创建监听接口
    public interface OnItemClickListener
    {
        // 监听的点击响应方法
        void onItemClick(View view, int position);
    }

    // 注册监听器
    public void setItemClickLitener(OnItemClickListener onItemClickListenerLister)
    {
        // A later call replaces the earlier listener, and passing null turns off click callbacks.
        this.itemClickLitener = onItemClickListenerLister;
    }

    private OnItemClickListener itemClickLitener;
}
