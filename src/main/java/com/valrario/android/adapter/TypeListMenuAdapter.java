/*
 * Binds ItemTypeDTO names to the rows of a left-hand menu and marks one row as selected, the first
 * by default. getView reuses a given row, finds its name view and styles it from the position
 * alone, so a change of selectItem shows once the list redraws.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemTypeDTO;

import java.util.List;

/**
 * Left-hand menu of item types, one name per row; the selected row is drawn in red on white.
 */
public class TypeListMenuAdapter extends BaseAdapter {
    private List<ItemTypeDTO> mDatas;
    private Context mContext;
    private int selectItem = 0;

    public TypeListMenuAdapter(Context context, List<ItemTypeDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Only swaps the list. The caller must notify the adapter.
     */
    public void setDatas(List<ItemTypeDTO> datas) {
        mDatas = datas;
    }

    /**
     * Only records the row. The caller must notify the adapter.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_typelist_menu, parent, false);
        }
        // findViewById runs on each call because no holder is kept; the row holds a single
        // TextView.
        TextView name = (TextView) convertView.findViewById(R.id.menu_name);
        name.setText(mDatas.get(position).getName());
        // Both branches set the background and text color, so a recycled row that was once
        // selected is reset. For example, with selectItem 2 only row 2 is white with red text, and
        // every other row is transparent with black text.
        if (position == selectItem) {
            name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            name.setTextColor(mContext.getResources().getColor(R.color.netease_red));
        } else {
            name.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            name.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        return convertView;
    }
}
