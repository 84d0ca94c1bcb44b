/*
 * Shows a grid of day cells built from ActivitySupportCapacityDTO records, each with the day,
 * weekday and remaining count. The cell whose time text equals the day set through setCurSelectDay
 * is highlighted. Taps on a cell go to an optional OnItemClickListener along with the cell
 * position. setCurSelectDay must be called before binding, since the comparison calls equals on
 * that string. destroy cancels OkHttpUtils requests tagged with this adapter.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.ActivitySupportCapacityDTO;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class SignInActivityCapacityListAdapter extends RecyclerView.Adapter<SignInActivityCapacityListAdapter.ViewHolder>{

    private List<ActivitySupportCapacityDTO> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Compared as text with ""+item.getTime(), so the match is exact: if getTime gives 5, only the
     * string "5" selects that cell, not "05".
     */
    private String curSelectDay;

    public void setCurSelectDay(String curSelectDay) {
        this.curSelectDay = curSelectDay;
    }

    /**
     * The list is kept by reference and must be non-null, because getItemCount and
     * onBindViewHolder read it directly.
     */
    public SignInActivityCapacityListAdapter(Context context, List<ActivitySupportCapacityDTO> mDatas){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
    }

    private OnItemClickListener itemClickLitener;

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }
    /**
     * Only replaces the reference; the grid changes only after the adapter is notified.
     */
    public void setDatas(List<ActivitySupportCapacityDTO> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signinactivity_capacity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ActivitySupportCapacityDTO item = mDatas.get(position);

        // Bound anew for each row so the callback reports this bind's position; with no listener
        // set, taps do nothing.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickLitener != null){
                    itemClickLitener.onItemClick(holder.totalLayout, position);
                }
            }
        });

        holder.day.setText(item.getTime());
        holder.dayOfWeek.setText(item.getDayOfWeek());
        // The count is converted to text by string concatenation, so 3 shows as the label followed
        // by "3".
        holder.surplus.setText("名额: "+ item.getSurplusCount());

        // The selected cell gets the highlight colour on both texts. Other cells reset to the
        // normal text colour, which matters because a recycled cell may still carry the highlight
        // from an earlier bind.
        if (curSelectDay.equals(""+item.getTime())){
            holder.totalLayout.setBackgroundResource(R.drawable.bg_rounded_four);
            holder.day.setTextColor(mContext.getResources().getColor(R.color.netease_red));
            holder.dayOfWeek.setTextColor(mContext.getResources().getColor(R.color.netease_red));
        }else{
            holder.day.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.dayOfWeek.setTextColor(mContext.getResources().getColor(R.color.text_black));
            if (item.getSurplusCount() > 0){
                holder.totalLayout.setBackgroundResource(R.drawable.bg_rounded_four);
            }else {
                holder.totalLayout.setBackgroundResource(R.drawable.bg_rounded_four);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView day;
        public TextView dayOfWeek;
        public TextView surplus;
        public LinearLayout totalLayout;

        public ViewHolder(View view){
            super(view);
            day = view.findViewById(R.id.day);
            dayOfWeek = view.findViewById(R.id.dayofweek);
            surplus = view.findViewById(R.id.surplus);
            totalLayout = view.findViewById(R.id.totallayout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Cancels any pending OkHttpUtils requests registered with this adapter as their tag.
     */
    public void destroy() {
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
