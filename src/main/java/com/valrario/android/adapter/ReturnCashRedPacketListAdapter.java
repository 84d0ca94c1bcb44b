/*
 * Binds a list of return-cash red-packet records to RecyclerView rows, all built from one item
 * layout. Each row shows a status label, button text and discount text chosen from the record's
 * status code, plus a cash-back estimate for statuses 3 to 5. Clicks on the row and on its button
 * go to one optional listener as onItemClick, and clicks on the description link go to it as
 * onDescClick. The list is held by reference and replaced through setDatas.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.ReturnCashRedPacketDTO;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One holder type serves every row; viewType is ignored when rows are created.
 */
public class ReturnCashRedPacketListAdapter extends RecyclerView.Adapter<ReturnCashRedPacketListAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list, so a null list passed there makes getItemCount
     * fail.
     */
    private List<ReturnCashRedPacketDTO> mDatas = new ArrayList<>(1);
    private Context mContext;
    /**
     * 可以参考ListView的几种典型的Item类型来使用
     */
    private static final int TYPE_TOP = 0;
    /**
     * TYPE_TOP and TYPE_NORMAL only feed getItemViewType; onCreateViewHolder inflates the same
     * layout for both.
     */
    private static final int TYPE_NORMAL = 1;
    public ReturnCashRedPacketListAdapter(Context context, List<ReturnCashRedPacketDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the rows to refresh.
     */
    public void setDatas(List<ReturnCashRedPacketDTO> datas) {
        this.mDatas = datas;
    }


    /**
     * 自定义的接口，用于条目的点击响应
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onDescClick(int position);
    }

    /**
     * May stay null; every click handler checks it and then does nothing.
     */
    private OnItemClickListener itemClickLitener;
    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView discount;
        public TextView name;
        public TextView desc;
        public TextView validTime;
        public RelativeLayout totalLayout;
        public TextView status;
        public Button operateBtn;
        public ViewHolder(View view) {
            super(view);
            discount = (TextView) view.findViewById(R.id.coupon_discount);
            name = (TextView) view.findViewById(R.id.coupon_name);
            desc = (TextView) view.findViewById(R.id.extraInfo);
            validTime = (TextView) view.findViewById(R.id.coupon_validtime);
            totalLayout = (RelativeLayout) view.findViewById(R.id.total_layout);
            status = (TextView)view.findViewById(R.id.coupon_status);
            operateBtn = (Button)view.findViewById(R.id.duihuan_btn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder holder = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_returncash_redpacket, parent, false);
        holder = new ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReturnCashRedPacketDTO dto = mDatas.get(position);

        // Adds underline to the flags already set on the paint.
        holder.desc.getPaint().setFlags(holder.desc.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Reports the position captured at bind time, whereas the row click reads
        // getLayoutPosition when the click happens.
        holder.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    itemClickLitener.onDescClick(position);
                }
            }
        });

        // Statuses 3, 4 and 5 have a known return percent; e.g. spend 1000 at 15 percent gives
        // 1000*15/100 = 150, shown as "预估可返现: 150元"; intValue drops any fraction, so 149.85 shows
        // as 149.
        if(dto.getStatus()==3||dto.getStatus()==4||dto.getStatus()==5){
            int gainReturn = new BigDecimal(dto.getSpendMoney()).multiply(new BigDecimal(dto.getReturnPercent())).divide(new BigDecimal(100)).intValue();
            holder.name.setText(Html.fromHtml("预估可返现: "+ gainReturn+ "元"));
        }else{
            holder.name.setText(Html.fromHtml("平台限时补贴,最高可全额免单"));
        }

        //获取时间
        holder.validTime.setText("获取时间:" + dto.getCreateTime());
        //整体出发事件
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    int pos = holder.getLayoutPosition();
                    itemClickLitener.onItemClick(holder.totalLayout, pos);
                }
            }
        });
        // Status 0 splits on order status (0 means unpaid); 1 or 2 awaits an application; 3, 4 and
        // 5 show the percent; any other value falls to the rejected branch.
        if(0==dto.getStatus()){
            if(0==dto.getOrderStatus()){
                holder.status.setText("未支付");
                holder.operateBtn.setText("去支付");
            }else {
                holder.status.setText("订单待消费");
                holder.operateBtn.setText("订单详情");
            }
            holder.discount.setText("最高可免单");
        }else if(1==dto.getStatus() || 2 ==dto.getStatus()){
            holder.status.setText("待提交申请");
            holder.operateBtn.setText("去申请");
            holder.discount.setText("最高可免单");
        }else if(3==dto.getStatus()){
            holder.status.setText("平台审核中");
            holder.operateBtn.setText("进度查询");
            holder.discount.setText(dto.getReturnPercent()+"%");
        }else if(4==dto.getStatus()){
            holder.status.setText("待打款");
            holder.operateBtn.setText("查 看");
            holder.discount.setText(dto.getReturnPercent()+"%");
        }else if(5==dto.getStatus()){
            holder.status.setText("已打款");
            holder.operateBtn.setText("查 看");
            holder.discount.setText(dto.getReturnPercent()+"%");
        } else{
            holder.status.setText("审核被拒");
            holder.operateBtn.setText("查 看");
            holder.discount.setText(dto.getReturnPercent()+"%");
        }
        // The button forwards to the row's click so both share one handler and report the same
        // layout position.
        holder.operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.totalLayout.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Cancels only the OkHttp requests tagged with this adapter instance.
     */
    public void destroy(){
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_TOP;
        else
            return TYPE_NORMAL;
    }
}
