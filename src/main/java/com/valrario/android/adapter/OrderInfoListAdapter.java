/*
 * Binds OrderInfoDTO entries to rows. onBindViewHolder loads the item cover, fills in the name,
 * hospital and price, and maps the numeric order status to a text. It also makes the row open
 * OrderInfoDetailActivity with the order id.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.mvp.activity.OrderInfoDetailActivity;
import com.valrario.android.mvp.model.OrderInfoDTO;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * Orders, one row each with the item, hospital, price and status. A tap opens the order detail.
 */
public class OrderInfoListAdapter extends RecyclerView.Adapter<OrderInfoListAdapter.ViewHolder> {
    private List<OrderInfoDTO> mDatas;
    private Context mContext;

    public OrderInfoListAdapter(Context context, List<OrderInfoDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Only swaps the list. The caller must notify the adapter.
     */
    public void setDatas(List<OrderInfoDTO> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderInfoDTO dto = mDatas.get(position);
        Glide.with(mContext).load(dto.getItemCover()).dontAnimate()
                .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).into(holder.cover);
        holder.name.setText(dto.getItemName());
        holder.hospital.setText(dto.getHospitalName());
        // The discount value is printed in its own string form after the yuan sign, with no
        // rounding or formatting.
        holder.discount.setText("￥" + dto.getItemDiscount());
        // Same status texts as OrderInfoDetailActivity.
        String status = "";
        // Status codes 0 to 3 map to pending payment, paid but not yet used, used, and refunded or
        // expired. Any other code leaves the text empty, which also clears a recycled row's old
        // status.
        if (dto.getOrderStatus() == 0) {
            status = "待支付";
        } else if (dto.getOrderStatus() == 1) {
            status = "已支付，待消费";
        } else if (dto.getOrderStatus() == 2) {
            status = "已消费完成";
        } else if (dto.getOrderStatus() == 3) {
            status = "退款/已过期";
        }
        holder.status.setText(status);
        // Set on every bind and capturing this row's DTO, so a recycled row opens the order it now
        // shows.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderInfoDetailActivity.class);
                // The id travels under the extra key "orderId".
                intent.putExtra("orderId", dto.getId());
                // mContext must be able to start an activity, because FLAG_ACTIVITY_NEW_TASK is
                // not added for a non-activity context.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Cancels OkHttpUtils requests tagged with this adapter.
     */
    public void destroy() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView hospital;
        public TextView discount;
        public TextView status;
        public LinearLayout totalLayout;

        public ViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.item_cover);
            name = (TextView) view.findViewById(R.id.item_name);
            hospital = (TextView) view.findViewById(R.id.item_hospital);
            discount = (TextView) view.findViewById(R.id.item_discount);
            status = (TextView) view.findViewById(R.id.order_status);
            totalLayout = (LinearLayout) view.findViewById(R.id.totallayout);
        }
    }
}
