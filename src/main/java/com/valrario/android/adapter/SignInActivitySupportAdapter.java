/*
 * Builds a list with one header row followed by one row per SignInActivitySupportDTO, so adapter
 * position p above 0 maps to mDatas index p-1. The header shows the year and month from setMonth,
 * a tip line, a month-switch button, and a nested six-column day grid run by
 * SignInActivityCapacityListAdapter with mSelectDay highlighted. Item rows show the hospital
 * image, names and address, plus a booking button whose text and action depend on the remaining
 * count. Row taps, available-booking taps, day taps and month switches all go to one
 * OnItemClickListener, with row positions already shifted to data indices. The setters only store
 * values and do not notify RecyclerView.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ActivitySupportCapacityDTO;
import com.valrario.android.mvp.model.SignInActivitySupportDTO;
import com.valrario.android.mvp.view.ScaleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class SignInActivitySupportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    // 定义两个常量
    private static final int TYPE_TOP = 0;
    /**
     * getItemViewType returns TYPE_TOP for position 0 and this value for every other position.
     */
    private static final int TYPE_NORMAL = 1;
    private Context mContext;
    /**
     * These initial empty lists are replaced by the constructor arguments. mDatas must not be null
     * because getItemCount calls size() on it; mCapacityDatas may be null, since the header checks
     * for that.
     */
    private List<SignInActivitySupportDTO> mDatas = new ArrayList<>(1);
    private List<ActivitySupportCapacityDTO> mCapacityDatas = new ArrayList<>(1);
    /**
     * Day number shown in the header tip and handed to the nested grid for highlighting; it stays
     * an empty string until setmSelectDay runs.
     */
    private String mSelectDay = "";
    private int month;
    private int year;

    public SignInActivitySupportAdapter(Context mContext, List<SignInActivitySupportDTO> mDatas, List<ActivitySupportCapacityDTO> mCapacityDatas){
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mCapacityDatas = mCapacityDatas;
    }

    public void setmSelectDay(String mSelectDay) {
        this.mSelectDay = mSelectDay;
    }

    /**
     * Takes month first, then year; both are shown as given in the header.
     */
    public void setMonth(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public void setmCapacityDatas(List<ActivitySupportCapacityDTO> mCapacityDatas) {
        this.mCapacityDatas = mCapacityDatas;
    }

    public void setDatas(List<SignInActivitySupportDTO> mDatas) {
        this.mDatas = mDatas;
    }

    private OnItemClickListener itemClickLitener;

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and item rows use separate layouts and holder classes. onBindViewHolder casts
        // according to getItemViewType, so the two methods must stay in step.
        if (viewType == TYPE_TOP){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_support_list_header, parent, false);
            return new HeaderViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signin_activity_support, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        if (getItemViewType(position) == TYPE_TOP){
            final HeaderViewHolder holder = (HeaderViewHolder)holder1;
            // The number is wrapped in a font colour tag that Html.fromHtml turns into styled
            // text, followed by the unit character.
            holder.year.setText(Html.fromHtml("<font color='#22d59c'>"+year+"</font> 年"));
            holder.month.setText(Html.fromHtml("<font color='#22d59c'>"+month+"</font> 月"));

            // With null or empty capacity data, the grid and tip are hidden instead of still
            // showing an earlier month's days.
            if (mCapacityDatas != null && mCapacityDatas.size() > 0){
                holder.tip.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                // Joins year, month and mSelectDay with their unit characters; if mSelectDay is
                // still empty, the day part is blank.
                holder.tip.setText(year+" 年 "+month+" 月 "+ mSelectDay+" 日以下机构可供预约");
                // A new layout manager and grid adapter are created on each header bind, so the
                // grid reflects the current mCapacityDatas and mSelectDay. Six columns lay days
                // out in rows of six, so 14 days fill three rows of 6, 6 and 2.
                GridLayoutManager manager = new GridLayoutManager(mContext, 6);
                SignInActivityCapacityListAdapter adapter = new SignInActivityCapacityListAdapter(mContext, mCapacityDatas);
                adapter.setCurSelectDay(mSelectDay);
                adapter.setItemClickLitener(new SignInActivityCapacityListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (itemClickLitener != null){
                            itemClickLitener.onTimeSelect(position);
                        }
                    }
                });
                holder.recyclerView.setLayoutManager(manager);
                holder.recyclerView.setAdapter(adapter);
            }else{
                holder.recyclerView.setVisibility(View.GONE);
                holder.tip.setVisibility(View.GONE);
            }
            holder.mSwitchMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null){
                        itemClickLitener.onSwitchMonthBtnClick();
                    }
                }
            });
        }else{
            final ViewHolder holder = (ViewHolder)holder1;
            // Subtracts one to skip the header, so adapter position 3 reads mDatas index 2.
            final SignInActivitySupportDTO item = mDatas.get(position - 1);
            Glide.with(MyApplication.getInstace())
                    .load(item.getHospitalAvatar())
                    .placeholder(R.drawable.pic_loading)
                    .dontAnimate()
                    .error(R.drawable.pic_loading)
                    .into(holder.itemCover);
            holder.itemHospitalAddr.setText(item.getHospitalAddr());
            holder.itemHospitalName.setText(item.getHospitalName());
            holder.itemName.setText(item.getItemName());
            holder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickLitener != null){
                        // The listener receives the data index, so the caller can index mDatas
                        // directly.
                        itemClickLitener.onItemClick(holder.totalLayout, position - 1);
                    }
                }
            });

            // A positive remaining count allows booking; zero or less shows the full label and a
            // toast. Each branch sets its own click listener, so a recycled button never keeps the
            // other branch's action.
            if (item.getActivitySurplusCount() > 0){
                holder.bookBtn.setText("立即预约");
                holder.bookBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickLitener != null){
                            itemClickLitener.onBookBtnClick(holder.bookBtn, position - 1);
                        }
                    }
                });
            }else {
                holder.bookBtn.setText("已约满");
                holder.bookBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toasty.info(mContext, "该机构当日已约满,请选择其它机构进行预约或更换其它日期", Toast.LENGTH_SHORT, true).show();
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty mDatas still yields one row showing only the
        // header.
        return mDatas.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ScaleImageView itemCover;
        public TextView itemName;
        public TextView itemHospitalName;
        public TextView itemHospitalAddr;
        public Button bookBtn;
        public RelativeLayout totalLayout;

        public ViewHolder(View view){
            super(view);
            itemCover = view.findViewById(R.id.item_cover);
            itemName = view.findViewById(R.id.item_name);
            itemHospitalName = view.findViewById(R.id.item_hospital);
            itemHospitalAddr = view.findViewById(R.id.item_hospital_addr);
            totalLayout = view.findViewById(R.id.totallayout);
            bookBtn = view.findViewById(R.id.go_book_btn);

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public RecyclerView recyclerView;
        public TextView tip;
        public TextView month;
        public TextView year;
        public Button mSwitchMonth;

        public HeaderViewHolder(View view){
            super(view);
            month = view.findViewById(R.id.month);
            year = view.findViewById(R.id.year);
            recyclerView = view.findViewById(R.id.time_recyclerview);
            tip = view.findViewById(R.id.tip);
            mSwitchMonth = view.findViewById(R.id.change_month);
        }

    }

    /**
     * onItemClick and onBookBtnClick receive mDatas indices, onTimeSelect receives a day-grid
     * index, and onSwitchMonthBtnClick receives nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onBookBtnClick(View view, int position);
        void onSwitchMonthBtnClick();
        void onTimeSelect(int position);
    }
}
