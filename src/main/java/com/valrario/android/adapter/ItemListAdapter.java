/*
 * Binds a list of ItemDTO records to rows of the item_item layout for a ListView-style
 * BaseAdapter. getView either inflates a new row and keeps its child views in a ViewHolder stored
 * as the view's tag, or reuses the holder of a recycled row. It then fills every field from the
 * item at that position. The backing list is held by reference, so after setDatas or any change to
 * the list the caller must call notifyDataSetChanged for the rows to update.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.ItemDTO;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must not be
     * null.
     */
    private List<ItemDTO> mDatas;
    private Fragment mFragment;

    public ItemListAdapter(Context context, List<ItemDTO> datas) {

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    /**
     * Only swaps the reference and notifies no observers, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setDatas(List<ItemDTO> datas) {

        mDatas = datas;
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {

        return mDatas.get(position);
    }

    /**
     * The id is just the position, so ids shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * A non-null convertView was made by an earlier call here and already carries its ViewHolder
     * as its tag, so lookups and styling happen once per row, not once per bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.item_cover);
            viewHolder.doctor = (TextView) convertView.findViewById(R.id.item_doctor_name);
            viewHolder.hospital = (TextView) convertView.findViewById(R.id.item_hospital);
            viewHolder.discount = (TextView) convertView.findViewById(R.id.item_discount);
            viewHolder.oriPrice = (TextView) convertView.findViewById(R.id.item_orig_price);
            viewHolder.mUnitName = (TextView) convertView.findViewById(R.id.item_unitname);
            viewHolder.redPacket = (TextView) convertView.findViewById(R.id.hospital_redpacket);
            viewHolder.mRedPacketLayout = (LinearLayout) convertView.findViewById(R.id.redpacket_layout);
            viewHolder.mReturnTextView = (TextView) convertView.findViewById(R.id.return_cash);
            viewHolder.viewCount = (TextView) convertView.findViewById(R.id.view_count);
            viewHolder.bookCount = (TextView) convertView.findViewById(R.id.book_count);
            // Set once when the row is created; the flag stays on the row's Paint, so recycled
            // rows keep the strike-through without setting it again.
            viewHolder.oriPrice.getPaint().setFlags(viewHolder.oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemDTO item = mDatas.get(position);
        viewHolder.name.setText(item.getName());
        viewHolder.doctor.setText(item.getDoctorName());
        viewHolder.hospital.setText(item.getHospitalName());
        // Prices get a yuan-sign prefix and the unit a leading slash; for example, discount 199
        // renders as "￥199" and the unit name follows a "/".
        viewHolder.discount.setText("￥" + item.getDiscountPrice());
        viewHolder.oriPrice.setText("￥" + item.getOrigPrice());
        viewHolder.mUnitName.setText("/" + item.getUnitName());
        // Attaches the DAO session from the DBUtil singleton to the item before its red-packet
        // template is read below.
        item.__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());
        // Both branches set visibility because a recycled row may still show the previous item's
        // state; a template with use limit 500 and discount 50 gives the label 满500减50.
        if (null != item.getHospitalRedPacketTemplateDTO()) {
            viewHolder.mRedPacketLayout.setVisibility(View.VISIBLE);
            viewHolder.redPacket.setText("满" + item.getHospitalRedPacketTemplateDTO().getUseLimitAmount() +
                    "减" + item.getHospitalRedPacketTemplateDTO().getDiscountAmount());
        } else {
            viewHolder.mRedPacketLayout.setVisibility(View.GONE);
        }
        // The return-cash label shows only when this value is exactly 0; any other value hides it.
        if (item.getAutoSendReturnCashRedPacket() == 0) {
            viewHolder.mReturnTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mReturnTextView.setVisibility(View.GONE);
        }
        viewHolder.viewCount.setText("感兴趣: " + item.getViewCount() + "人");
        viewHolder.bookCount.setText("预约量: " + item.getBookCount());
        // Loading into a reused ImageView replaces any earlier Glide request on it; the loading
        // drawable serves as both placeholder and error image, with no fade-in.
        Glide.with(MyApplication.getInstace()).load(item.getCoverThumbnail()).placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(viewHolder.cover);
        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public ImageView cover;
        public TextView doctor;
        public TextView hospital;
        public TextView discount;
        public TextView oriPrice;
        public TextView mUnitName;
        public TextView redPacket;
        public LinearLayout mRedPacketLayout;
        public TextView mReturnTextView;
        public TextView viewCount;
        public TextView bookCount;

    }
}
