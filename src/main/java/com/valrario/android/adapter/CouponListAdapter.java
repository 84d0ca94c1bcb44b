/*
 * Shows coupons in a RecyclerView. Each row is inflated from one layout and filled from a
 * CouponDTO: the amount line, the description, the validity range and a status label. A tap on the
 * row's outer layout goes to the registered OnItemClickListener, together with the row's current
 * layout position.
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
import com.valrario.android.mvp.model.CouponDTO;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder>{
    /**
     * The constructor replaces this empty list with the caller's list, so a null argument makes
     * getItemCount and onBindViewHolder throw.
     */
    private List<CouponDTO> mDatas = new ArrayList<>(1);
    private Context mContext;

    /**
     * Only swaps the list reference and does not notify, so the RecyclerView keeps showing old
     * rows until a notify method is called.
     */
    public void setDatas(List<CouponDTO> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * getItemViewType returns TYPE_TOP only for position 0, but onCreateViewHolder ignores
     * viewType, so both types use the same row layout.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;


    public CouponListAdapter(Context context, List<CouponDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {
        public TextView name;
        public TextView desc;
        public TextView validTime;
        public TextView status;
        public RelativeLayout totalLayout;
        public ViewHolder(View view){
            super(view);
            name = (TextView)view.findViewById(R.id.coupon_name);
            desc = (TextView) view.findViewById(R.id.coupon_desc);
            validTime = (TextView)view.findViewById(R.id.coupon_validtime);
            totalLayout = (RelativeLayout)view.findViewById(R.id.totalLayout);
            status = (TextView)view.findViewById(R.id.coupon_status);
        }
    }

    @Override
    public CouponListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
            // attachToRoot is false because RecyclerView adds the row itself; passing parent still
            // gives the row its layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_NORMAL;
        if (position == 0) {
            viewType = TYPE_TOP;
        }

        return viewType;
    }


    @Override
    public void onBindViewHolder(final CouponListAdapter.ViewHolder holder, final int position) {
        CouponDTO dto = mDatas.get(position);
        // A use limit of 100 and a discount of 20 give the text "满100减20".
        holder.name.setText("满" +  dto.getUseLimitAmount() + "减" + dto.getDiscountAmount());
        // Turns each two-character backslash-n sequence from the data into a real line break, so
        // "a\\nb" shows as two lines.
        holder.desc.setText(dto.getDesc().replace("\\n", "\n"));
        holder.validTime.setText("有效期:" + dto.getValidStartTime() + " 至 " + dto.getValidEndTime());

        // The position is read when the row is clicked rather than taken from the bound position,
        // so a row that moved without being rebound still reports where it is now.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (itemClickLitener != null) {
                    int pos = holder.getLayoutPosition();
                    itemClickLitener.onItemClick(holder.totalLayout, pos);
                }
            }
        });
        // Status 0 shows "usable", 1 shows "used", and any other value shows "expired/invalid".
        if (dto.getStatus() == 0) {
            holder.status.setText("可使用");
        }else if (dto.getStatus() == 1) {
            holder.status.setText("已使用");
        }else{
            holder.status.setText("已过期/失效");
        }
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
        // A later call replaces the earlier listener, and passing null stops the click callbacks.
        this.itemClickLitener = onItemClickListenerLister;
    }

    private OnItemClickListener itemClickLitener;


}
