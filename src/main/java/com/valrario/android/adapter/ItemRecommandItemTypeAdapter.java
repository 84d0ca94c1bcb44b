/*
 * Shows item types in a RecyclerView, each row with a cover image and a name, and passes a clicked
 * row's ItemTypeDTO to a registered listener. The row count is capped at COLUMN_COUNT unless
 * showAll is set. The setters change state without notifying the RecyclerView, so the caller must
 * trigger a refresh afterwards.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemTypeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 商品推荐的适配器
 * <br>
 */

public class ItemRecommandItemTypeAdapter extends RecyclerView.Adapter<ItemRecommandItemTypeAdapter.ViewHolder> {

    /**
     * This empty list is replaced by the list the constructor receives.
     */
    private List<ItemTypeDTO> mDatas = new ArrayList<>();
    private Context mContext;
    private OnItemClickLitener clickLitener;
    /**
     * While false, getItemCount shows at most COLUMN_COUNT rows.
     */
    private boolean showAll = false;
    public static final int COLUMN_COUNT = 5;

    public ItemRecommandItemTypeAdapter(Context context, List<ItemTypeDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Only stores the flag; the visible row count changes after the caller refreshes, for example
     * with notifyDataSetChanged.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * Swaps the list reference only; the caller must notify the RecyclerView so it rebinds against
     * the new list.
     */
    public void setDatas(List<ItemTypeDTO> datas) {
        mDatas = datas;
    }

    public void setClickLitener(OnItemClickLitener clickLitener) {
        this.clickLitener = clickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_itemrecommand_itemtype, parent, false);
        ViewHolder holder = new ViewHolder(mView);
        // The holder is also stored as the root view's tag, so code that has only the row view can
        // reach its child views.
        mView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ItemTypeDTO itemTypeDTO = mDatas.get(position);
        holder.name.setText(itemTypeDTO.getName());
        // Glide shows pic_loading while the cover loads and again if loading fails; dontAnimate
        // drops the fade-in.
        Glide.with(mContext).load(itemTypeDTO.getCover()).dontAnimate()
                .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).into(holder.cover);
        // The listener is set again on each bind and captures this position's DTO, so a recycled
        // row reports its current item. A listener that is still null at click time is ignored.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLitener != null) {
                    clickLitener.onItemClick(holder.totalLayout, itemTypeDTO);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: with 8 items and showAll false, min(8, 5) gives 5 rows; with 3 items it gives
        // 3; with showAll true, all 8 show.
        return showAll ? mDatas.size() : Math.min(mDatas.size(), COLUMN_COUNT);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, ItemTypeDTO itemTypeDTO);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public LinearLayout totalLayout;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img);
            totalLayout = (LinearLayout) itemView.findViewById(R.id.total_layout);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
