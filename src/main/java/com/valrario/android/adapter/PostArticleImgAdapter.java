/*
 * Shows a list of image paths or URLs as thumbnails, each with a delete button, and reports taps
 * to a single OnItemClickListener. Glide loads every entry into its cell during binding. Entries
 * whose string begins with the resource prefix never get a delete button, and setHideAddBtn hides
 * it on all the others. Click handlers look up the holder's layout position at tap time, so the
 * listener has to be set before any cell is tapped.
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

public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.MyViewHolder> {
    private List<String> mDatas;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener mClickListener;
    private final Context mContext;
    /**
     * When true, the delete button is hidden on every entry; whatever the name says, the shown
     * code reads this flag only when choosing the delete button's visibility.
     */
    private boolean mHideAddBtn = false;

    public PostArticleImgAdapter(Context context, List<String> datas) {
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
        // Positions 9 and up keep their cell but hide the image, so at most nine thumbnails show:
        // with ten entries, index 9 is hidden. Both branches set visibility because a recycled
        // holder keeps whatever was set last.
        if (position >= 9) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // Built-in resource images (e.g. the add placeholder) cannot be deleted
        if (mDatas.get(position).startsWith("android.res")) {
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(mHideAddBtn ? View.GONE : View.VISIBLE);
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time instead of the bound one, so a cell that moved
                // after binding reports where it is now.
                int position = holder.getLayoutPosition();
                mClickListener.onDeleteClick(view, position);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getLayoutPosition();
                mClickListener.onPhotoClick(view, position);
            }
        });

        Glide.with(mContext).load(mDatas.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener {
        void onDeleteClick(View v, int position);
        void onPhotoClick(View v, int position);
    }
}
