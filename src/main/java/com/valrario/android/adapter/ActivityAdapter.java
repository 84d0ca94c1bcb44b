/*
 * Binds a list of ActivityInfoDTO to image cells for a RecyclerView. onCreateViewHolder inflates
 * the shared attach-list cell, and onBindViewHolder loads the DTO's icon with Glide and wires a
 * click that forwards to the registered listener. The list is held by reference, so changes the
 * caller makes to it show only after the caller notifies the adapter.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ActivityInfoDTO;

import java.util.List;

/**
 * Grid of activity pictures. A tap hands the tapped ActivityInfoDTO back through the listener.
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {
    private List<ActivityInfoDTO> mDatas;
    private Context mContext;
    private OnItemClickLitener clickLitener;

    public ActivityAdapter(Context context, List<ActivityInfoDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setClickLitener(OnItemClickLitener clickLitener) {
        this.clickLitener = clickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diaryitem_attach_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured final so the click reports the item bound here; a rebind replaces the listener
        // with one for the new item.
        final ActivityInfoDTO dto = mDatas.get(position);
        // A recycled cell shows the loading picture until the new icon arrives, and keeps it if
        // the load fails.
        Glide.with(mContext).load(dto.getIconUrl()).dontAnimate()
                .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setClickLitener is called are ignored.
                if (clickLitener != null) {
                    clickLitener.onItemClick(holder.img, dto);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, ActivityInfoDTO activityInfoDTO);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
