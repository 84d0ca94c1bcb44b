/*
 * Binds ItemDTO records to item_item rows in a RecyclerView and counts a fixed number of leading
 * header positions. The ViewHolder constructor looks up each row's child views once.
 * onBindViewHolder subtracts headerCount from the adapter position to find the list item, then
 * fills the text and visibility, wires the click callback, and starts a full-size bitmap load
 * whose dimensions go to the ScaleImageView. setHeaderCount and setDatas only change fields, so
 * the caller must notify the adapter afterwards.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.view.ScaleImageView;

import java.util.List;

public class ItemListRecyclerViewAdapter extends RecyclerView.Adapter<ItemListRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ItemDTO> mDatas;
    private Fragment mFragment;
    /**
     * Optional; clicks do nothing while it is null, and it is read at click time, so it can be set
     * after rows are bound.
     */
    private OnItemClickListener itemClickLitener;
    /**
     * Number of positions before the first list item; getItemCount adds it and onBindViewHolder
     * subtracts it.
     */
    private int headerCount = 0;

    public ItemListRecyclerViewAdapter(Context context, List<ItemDTO> datas) {

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    public void setItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.itemClickLitener = onItemClickLitener;
    }

    public void setHeaderCount(int count) {
        headerCount = count;
    }

    public void setDatas(List<ItemDTO> datas) {

        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent with attachToRoot false, so the root's layout params are
        // resolved while RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // With headerCount 2, adapter position 2 maps to mDatas index 0 and position 6 to index 4;
        // only positions at or above headerCount give a valid index.
        ItemDTO item = mDatas.get(position - headerCount);
        viewHolder.name.setText(item.getName());
        viewHolder.doctor.setText(item.getDoctorName());
        viewHolder.hospital.setText(item.getHospitalName());
        viewHolder.discount.setText("￥" + item.getDiscountPrice());
        viewHolder.oriPrice.setText("￥" + item.getOrigPrice());
        item.__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());
        // Both branches set visibility because a bound holder may still show the previous item's
        // red-packet state.
        if (null != item.getHospitalRedPacketTemplateDTO()) {
            viewHolder.mRedPacketLayout.setVisibility(View.VISIBLE);
            viewHolder.redPacket.setText("满" + item.getHospitalRedPacketTemplateDTO().getUseLimitAmount() +
                    "减" + item.getHospitalRedPacketTemplateDTO().getDiscountAmount());
        } else {
            viewHolder.mRedPacketLayout.setVisibility(View.GONE);
        }
        // The return-cash label shows only when this value is exactly 0.
        if (item.getAutoSendReturnCashRedPacket() == 0) {
            viewHolder.mReturnTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mReturnTextView.setVisibility(View.GONE);
        }
        viewHolder.viewCount.setText("感兴趣: " + item.getViewCount() + "人");
        viewHolder.bookCount.setText("预约量: " + item.getBookCount());
        // A new listener is set on every bind; it reads getLayoutPosition when clicked, so the
        // position matches the current layout and still includes the header offset: list index 0
        // with one header reports 1.
        viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickLitener != null) {
                    int pos = viewHolder.getLayoutPosition();
                    itemClickLitener.onItemClick(viewHolder.totalLayout, pos);
                }
            }
        });
        // asBitmap makes the listener receive a Bitmap, and SIZE_ORIGINAL loads it at source size,
        // so the width and height read below are the image's own; DiskCacheStrategy.ALL keeps both
        // the source and the result on disk.
        Glide.with(mContext).load(item.getCover())
                .asBitmap().placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(new RequestListener<String, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target,
                                               boolean isFirstResource) {

                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {

                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Passes the decoded bitmap's size to the ScaleImageView before the bitmap
                        // is shown; returning false then lets Glide set it into the view as usual.
                        viewHolder.cover.setInitSize(width, height);
                        return false;
                    }
                })
                .into(viewHolder.cover);
    }

    @Override
    public int getItemCount() {
        // Headers are counted in: 10 items with headerCount 1 give 11 positions.
        return mDatas.size() + headerCount;
    }

    /**
     * Receives the row's totallayout view and its layout position, header offset included.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ScaleImageView cover;
        public TextView doctor;
        public TextView hospital;
        public TextView discount;
        public TextView oriPrice;
        public TextView redPacket;
        public LinearLayout mRedPacketLayout;
        public TextView mReturnTextView;
        public TextView viewCount;
        public TextView bookCount;
        public LinearLayout totalLayout;
        /**
         * Child views are looked up once per created holder and reused on every bind.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.item_name);
            cover = (ScaleImageView) convertView.findViewById(R.id.item_cover);
            doctor = (TextView) convertView.findViewById(R.id.item_doctor_name);
            hospital = (TextView) convertView.findViewById(R.id.item_hospital);
            discount = (TextView) convertView.findViewById(R.id.item_discount);
            oriPrice = (TextView) convertView.findViewById(R.id.item_orig_price);
            redPacket = (TextView) convertView.findViewById(R.id.hospital_redpacket);
            mRedPacketLayout = (LinearLayout) convertView.findViewById(R.id.redpacket_layout);
            mReturnTextView = (TextView) convertView.findViewById(R.id.return_cash);
            viewCount = (TextView) convertView.findViewById(R.id.view_count);
            bookCount = (TextView) convertView.findViewById(R.id.book_count);
            totalLayout = (LinearLayout) convertView.findViewById(R.id.totallayout);
            // Set here rather than in onBindViewHolder because the flag stays on the row's Paint
            // across rebinds.
            oriPrice.getPaint().setFlags(oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        }

    }
}
