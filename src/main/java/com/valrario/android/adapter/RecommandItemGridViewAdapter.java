/*
 * Supplies grid cells for a list of ItemDTO entries, each showing a name, a discount price and a
 * cover image. getView reuses the convert view when one is passed in. It keeps the child views in
 * a ViewHolder stored as the view's tag, so findViewById runs only when a cell is first inflated.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemDTO;

import java.util.List;

public class RecommandItemGridViewAdapter extends BaseAdapter {
    private List<ItemDTO> mDatas;
    private Context mContext;
    LayoutInflater mInflater;

    public void setDatas(List<ItemDTO> datas) {
        this.mDatas = datas;
    }

    public RecommandItemGridViewAdapter(Context context, List<ItemDTO> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an id follows the slot rather than the item when the
        // data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_recommand_item, null);
            holder.discount = (TextView) view.findViewById(R.id.item_discount);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.mItemCover = (ImageView) view.findViewById(R.id.item_cover);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ItemDTO curItem = mDatas.get(i);
        // The price is shown as the ￥ sign followed by the string form of getDiscountPrice, with
        // no further formatting.
        holder.discount.setText("￥" + curItem.getDiscountPrice());
        holder.name.setText(curItem.getName());
        // Loads through the application context rather than mContext, and shows the same loading
        // drawable both while waiting and on failure; dontAnimate drops the fade-in.
        Glide.with(MyApplication.getInstace())
                .load(curItem.getCover())
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading)
                .into(holder.mItemCover);

        return view;
    }

    class ViewHolder {
        TextView name;
        TextView discount;
        ImageView mItemCover;
    }
}
