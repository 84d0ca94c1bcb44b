/*
 * Shows selectable tags in a RecyclerView, each with a name and a cover loaded by Glide. Tags
 * whose id is in mSelectIdList get a visible check view and red text. Selection state lives
 * outside the adapter: a tap only reports onSelect or onUnSelect to the listener, and the caller
 * is left to update the id list and refresh. destroy cancels OkHttpUtils requests tagged with this
 * adapter.
 */
package com.valrario.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 标签管理
 */

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.ViewHolder> {
    /*
    * 全部数据
    * */
    private List<ItemTypeDTO> mDatas = new LinkedList<>();
    /**
     * Ids of selected tags, checked with contains against ItemTypeDTO.getId on every bind;
     * duplicate ids have no extra effect.
     */
    private List<String> mSelectIdList = new LinkedList<>();
    private Activity context;
    private OnItemClickLitener clickLitener;

    public TagListAdapter(Activity context, List<ItemTypeDTO> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it show up on the next bind without
     * calling this again.
     */
    public void setmSelectIdList(List<String> mSelectIdList) {
        this.mSelectIdList = mSelectIdList;
    }

    public void setClickLitener(OnItemClickLitener clickLitener) {
        this.clickLitener = clickLitener;
    }

    /**
     * Which method fires depends on the row's state at bind time: an unselected row reports
     * onSelect, a selected one onUnSelect.
     */
    public interface OnItemClickLitener {
        void onSelect(int position);

        void onUnSelect(int position);
    }

    public void setDatas(List<ItemTypeDTO> mDatas) {
        this.mDatas = mDatas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ImageView cover;
        public TextView gou;

        public RelativeLayout total;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.itemtype_name);
            cover = (ImageView) view.findViewById(R.id.itemtype_cover);
            total = (RelativeLayout) view.findViewById(R.id.activity_base);
            gou = (TextView) view.findViewById(R.id.gou);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局，设置样式
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_itemtypeselect_adapter, null, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        /*加载数据到holder中即可*/
        ItemTypeDTO itemTypeDTO = mDatas.get(position);
        holder.name.setText(itemTypeDTO.getName());

        // placeholder and error share one drawable, so a failed or missing cover looks the same as
        // one still loading; dontAnimate drops the transition when recycled rows get a new image.
        Glide.with(context).load(itemTypeDTO.getCover()).dontAnimate().placeholder(R.drawable.pic_loading).
                error(R.drawable.pic_loading).into(holder.cover);

        // Both branches set visibility, text color and the click listener, because a recycled
        // holder keeps what the previous row set; leaving one out would carry another row's check
        // mark or color over. Example: with selected ids ["3"], the row whose id is "3" shows the
        // check and red text, and a tap calls onUnSelect(position).
        if (!mSelectIdList.contains(itemTypeDTO.getId())) {
            holder.gou.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.black_ff));

            holder.total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickLitener != null)
                        clickLitener.onSelect(position);
                }
            });

        } else {
            holder.gou.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.netease_red));

            holder.total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickLitener != null)
                        clickLitener.onUnSelect(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 取消以本适配器为tag的网络请求.
     */
    public void destroy() {
        // Cancels by tag equal to this adapter instance, so only requests started with this
        // adapter as their tag are affected.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
