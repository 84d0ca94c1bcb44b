/*
 * Shows a list of image paths or URLs as tappable thumbnails, reusing the post-activity item
 * layout with its delete button always hidden. Each bind sets both visibilities, loads the entry
 * with Glide and forwards image taps to the OnItemClickListener. The tap reports the holder's
 * position at tap time, so the listener has to be set before the first tap.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrario.android.R;

import java.util.List;

public class ReturnCashApplyDetailPhotoAdapter extends RecyclerView.Adapter<ReturnCashApplyDetailPhotoAdapter.MyViewHolder> {
    private List<String> mDatas;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener mClickListener;
    private final Context mContext;
    private boolean mHideAddBtn = false;

    public ReturnCashApplyDetailPhotoAdapter(Context context, List<String> datas) {
        this.mDatas = datas;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setHideAddBtn(boolean hide) {
        this.mHideAddBtn = hide;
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_post_activity, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both visibilities are reset on every bind because holders are recycled; unlike the
        // article image adapter, no entry here shows a delete button.
        holder.imageView.setVisibility(View.VISIBLE);
        holder.deleteView.setVisibility(View.GONE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the layout position at tap time, so a cell that moved reports its current
                // index.
                int position = holder.getLayoutPosition();
                mClickListener.onPhotoClick(view, position);
            }
        });

        // DiskCacheStrategy.ALL keeps both the original download and the resized result on disk,
        // so rebinding a cell that was scrolled back into view can skip the network.
        Glide.with(mContext).load(mDatas.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any photos arrive.
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener {
        void onDeleteClick(View v, int position);
        void onPhotoClick(View v, int position);
    }
}
