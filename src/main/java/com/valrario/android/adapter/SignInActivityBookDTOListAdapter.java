/*
 * Renders SignInActivityBookDTO records as RecyclerView rows. Each row shows the record id, the
 * activity name, a status label and a time line, plus the item, hospital name, address and image
 * when a support record is attached. The caller supplies the list at construction or through
 * setDatas, and may set an OnItemClickListener. onBindViewHolder reads the item at the bound
 * position and forwards taps on the row's outer layout to that listener along with the position.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.SignInActivityBookDTO;

import java.util.List;

public class SignInActivityBookDTOListAdapter extends RecyclerView.Adapter<SignInActivityBookDTOListAdapter.ViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; it must be non-null because size()
     * and get() are called on it directly.
     */
    private List<SignInActivityBookDTO> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private Fragment mFragment;

    /**
     * Stores the caller's list by reference, so changes the caller later makes to that same list
     * appear on the next count or bind.
     */
    public SignInActivityBookDTOListAdapter(Context context, List<SignInActivityBookDTO> mDatas){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
    }

    private OnItemClickListener itemClickLitener;

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }
    /**
     * Only swaps the reference and makes no notify call, so rows redraw only when the adapter is
     * notified separately.
     */
    public void setDatas(List<SignInActivityBookDTO> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signin_activity_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SignInActivityBookDTO item = mDatas.get(position);
        holder.bookId.setText("预约号: "+item.getId());

        // Rows are recycled, so both branches set visibility explicitly; without the GONE branch,
        // a row reused from an item with support data would keep showing the old hospital block.
        if (item.getSupportDTO() != null){
            holder.supportLayout.setVisibility(View.VISIBLE);
            holder.itemname.setText(item.getSupportDTO().getItemName());
            holder.hospitalName.setText(item.getSupportDTO().getHospitalName());
            holder.hospitalAddr.setText(item.getSupportDTO().getHospitalAddr());

            // Loads through the application instance rather than the row's context, uses the same
            // drawable while loading and on error, and dontAnimate skips the crossfade.
            Glide.with(MyApplication.getInstace())
                    .load(item.getSupportDTO().getHospitalAvatar())
                    .placeholder(R.drawable.pic_loading)
                    .dontAnimate()
                    .error(R.drawable.pic_loading)
                    .into(holder.itemAvatar);
        }else{
            holder.supportLayout.setVisibility(View.GONE);
        }

        holder.awardName.setText(item.getActivityName());

        // Status 0, 1 and 2 each get their own label; every other value, including -1, falls
        // through to the final label.
        if (item.getStatus() == 0){
            holder.bookStatus.setText("已预约");
        }else if (item.getStatus() == 1){
            holder.bookStatus.setText("已消费");
        }else if (item.getStatus() == 2){
            holder.bookStatus.setText("已取消");
        }else{
            holder.bookStatus.setText("待兑换");
        }

        // Status -1 replaces the time line with a prompt. Any other status, for example 0, shows
        // the prefix followed by item.getTime() inside a font tag, which Html.fromHtml parses into
        // styled text.
        if (item.getStatus() == -1){
            holder.bookTime.setText("点击去挑选奖品");
        }else{
            holder.bookTime.setText(Html.fromHtml("预约时间: "+ "<font color='#22d59c'>"+item.getTime()+"</font>"));
        }

        // A fresh listener is set on each bind so the tap reports this bind's position; the null
        // check lets the adapter work when no listener has been set.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickLitener != null){
                    itemClickLitener.onItemClick(holder.totalLayout, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView bookStatus;
        public TextView itemname;
        public TextView hospitalName;
        public TextView hospitalAddr;
        public ImageView itemAvatar;
        public TextView awardName;
        public LinearLayout totalLayout;
        public RelativeLayout supportLayout;
        public TextView bookTime;
        public TextView bookId;

        public ViewHolder(View view){
            super(view);
            bookStatus = view.findViewById(R.id.book_status);
            bookId = view.findViewById(R.id.bookId);
            itemname = view.findViewById(R.id.item_name);
            hospitalName = view.findViewById(R.id.item_hospital);
            hospitalAddr = view.findViewById(R.id.item_hospital_addr);
            itemAvatar = view.findViewById(R.id.item_cover);
            awardName = view.findViewById(R.id.award_name);
            totalLayout = view.findViewById(R.id.totallayout);
            bookTime = view.findViewById(R.id.book_time);
            supportLayout = view.findViewById(R.id.support_info_layout);
        }
    }

    /**
     * Host callbacks; onItemClick receives the tapped row's outer layout and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onKeFuClick(View view, int position);
        void onCancelClick(View view, int position);
    }

}
