/*
 * onCreateViewHolder inflates the item_post_activity cell, and MyViewHolder finds its image and
 * delete views. onBindViewHolder hides the delete view, loads the attachment url with Glide and
 * sets the tap handler. The Uri list is rebuilt from mDatas at tap time, so it reflects a list
 * swapped in by setDatas.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.mvp.model.HospitalAlbumAttachDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Hospital album photos on the item_post_activity cell, without its delete button. A tap hands
 * back the Uris of all photos and the tapped position, for the image viewer.
 */
public class HospitalDescriptionPhotoAdapter extends RecyclerView.Adapter<HospitalDescriptionPhotoAdapter.MyViewHolder> {
    private List<HospitalAlbumAttachDTO> mDatas;
    private Context mContext;
    private OnItemClickLitener clickLitener;

    public HospitalDescriptionPhotoAdapter(Context context, List<HospitalAlbumAttachDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setClickLitener(OnItemClickLitener clickLitener) {
        this.clickLitener = clickLitener;
    }

    /**
     * Only swaps the list. The caller must notify the adapter.
     */
    public void setDatas(List<HospitalAlbumAttachDTO> datas) {
        mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_activity, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The cell layout carries a delete button; this list hides it on every bind.
        holder.deleteView.setVisibility(View.GONE);
        Glide.with(mContext).load(mDatas.get(position).getAttachUrl()).dontAnimate()
                .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLitener != null) {
                    // The list is built on each tap, with one Uri per attachment in list order, so
                    // index i of uriList is cell i. For example, with three photos a tap on the
                    // second one gives a list of three Uris and position 1.
                    List<Uri> uriList = new ArrayList<>();
                    for (HospitalAlbumAttachDTO dto : mDatas) {
                        uriList.add(Uri.parse(dto.getAttachUrl()));
                    }
                    // getLayoutPosition is read at tap time instead of the bound position, so it
                    // matches the cell's place in the current layout.
                    clickLitener.onItemClick(v, uriList, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, List<Uri> uriList, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        Button deleteView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sdv);
            deleteView = (Button) itemView.findViewById(R.id.delete);
        }
    }
}
