/*
 * Binds FollowDetailDTO entries to rows. onBindViewHolder loads the avatar with Glide into a round
 * image, sets the name and wires the row click. The click passes the row view, the bind-time
 * position and the user id to the listener. getItemCount and every bind read the same list object
 * that the constructor or setDatas supplied.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.mvp.model.FollowDetailDTO;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Fans or followed users, one row each with avatar and name. A tap hands back the row's user id.
 */
public class FollowerListAdapter extends RecyclerView.Adapter<FollowerListAdapter.ViewHolder> {
    /**
     * Getters are called on each entry during binding, so the list must hold no null entries.
     */
    private List<FollowDetailDTO> mDatas;
    private Context mContext;
    private OnItemClickListener itemClickLitener;

    public FollowerListAdapter(Context context, List<FollowDetailDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Only swaps the list. The caller must notify the adapter.
     */
    public void setDatas(List<FollowDetailDTO> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The DTO is captured here so the click reports this row's user id whenever it fires; a
        // rebind replaces both.
        final FollowDetailDTO dto = mDatas.get(position);
        // The default head icon stands in while loading and on failure, and it replaces the
        // picture that a recycled row showed before.
        Glide.with(mContext).load(dto.getAvatar()).dontAnimate()
                .placeholder(R.drawable.defaultheadicon).error(R.drawable.defaultheadicon).into(holder.avatar);
        holder.name.setText(dto.getName());
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setItemClickLitener are dropped.
                if (itemClickLitener != null) {
                    itemClickLitener.onItemClick(holder.totalLayout, position, dto.getUserId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String userId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public LinearLayout totalLayout;

        public ViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            totalLayout = (LinearLayout) view.findViewById(R.id.totallayout);
        }
    }
}
