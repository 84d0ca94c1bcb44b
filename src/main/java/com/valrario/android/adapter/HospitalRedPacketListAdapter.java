/*
 * Lists the user's red packets as coupon cards. Each card shows the spend-limit text, a
 * description, the validity period and a status label chosen from the numeric status. Row clicks
 * go to OnItemClickListener with the row's position at click time. setDatas only swaps the
 * reference, so the owner must notify the adapter for the change to show.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.HospitalRedPacketDTO;

import java.util.ArrayList;
import java.util.List;

public class HospitalRedPacketListAdapter extends RecyclerView.Adapter<HospitalRedPacketListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The starting empty list is replaced by the constructor argument, so the list actually used
     * is whatever the caller passes.
     */
    private List<HospitalRedPacketDTO> mDatas = new ArrayList<>(1);
    private OnItemClickListener itemClickLitener;

    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public void setDatas(List<HospitalRedPacketDTO> hospitalRedPacketDTOList) {
        this.mDatas = hospitalRedPacketDTOList;
    }

    public HospitalRedPacketListAdapter(Context context, List<HospitalRedPacketDTO> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public HospitalRedPacketListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_list,
                parent, false);
        return new HospitalRedPacketListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HospitalRedPacketListAdapter.ViewHolder holder, final int
            position) {
        HospitalRedPacketDTO dto = mDatas.get(position);
        // Builds the card title from the use limit and the discount amount.
        holder.name.setText("满" + dto.getUseLimitAmount() + "减" + dto.getDiscountAmount());
        // Converts literal backslash-n pairs in the description into real line breaks.
        holder.desc.setText(dto.getDesc().replace("\\n", "\n"));
        // Shows the start and end times exactly as the DTO returns them.
        holder.validTime.setText("有效期:" + dto.getValidStartTime() + " 至 " + dto.getValidEndTime());

        //设置点击事件
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    // Reads the position when the click happens, so the index reflects the row's
                    // current place in the list.
                    int adapterPosition = holder.getLayoutPosition();
                    itemClickLitener.onItemClick(holder.totalLayout, adapterPosition);
                }
            }
        });

        // Status 0 shows "usable" and 1 shows "used". Any other value, including unknown codes,
        // shows the expired or invalid label.
        if (dto.getStatus() == 0) {
            holder.status.setText("可使用");
        } else if (dto.getStatus() == 1) {
            holder.status.setText("已使用");
        } else {
            holder.status.setText("已过期/失效");
        }
    }

    @Override
    public int getItemCount() {
        // One card per red packet. The list must be non-null.
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView discount;
        public TextView name;
        public TextView desc;
        public TextView validTime;
        public RelativeLayout totalLayout;
        public TextView status;

        public ViewHolder(View itemView) {
            super(itemView);

            discount = (TextView) itemView.findViewById(R.id.coupon_discount);
            name = (TextView) itemView.findViewById(R.id.coupon_name);
            desc = (TextView) itemView.findViewById(R.id.coupon_desc);
            validTime = (TextView) itemView.findViewById(R.id.coupon_validtime);
            totalLayout = (RelativeLayout) itemView.findViewById(R.id.totalLayout);
            status = (TextView) itemView.findViewById(R.id.coupon_status);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
