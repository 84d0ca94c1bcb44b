/*
 * Lists item types, each row showing the type's name and a nested grid of its tags served by
 * TypeListContentItemAdapter. A tap inside a grid is reported as the pair of row position and cell
 * position. The listener can use that pair to find the ItemTypeDTO, then the tag within its tag
 * list.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.view.MyGridView;

import java.util.List;

public class TypeListContentAdapter extends BaseAdapter {

    private Context context;
    private List<ItemTypeDTO> foodDatas;
    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list reference only; notifyDataSetChanged has to follow for the list to redraw.
     */
    public void setDatas(List<ItemTypeDTO> foodDatas) {
        this.foodDatas = foodDatas;
    }

    public TypeListContentAdapter(Context context, List<ItemTypeDTO> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
    }

    @Override
    public int getCount() {
        return foodDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return foodDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Id is the position, so ids do not follow items when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemTypeDTO item = foodDatas.get(position);
        ViewHold hold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_typelist_content, null);
            hold = new ViewHold();
            hold.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
            hold.blank = (TextView) convertView.findViewById(R.id.blank);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // A new inner adapter is built on every bind because a recycled row may now show a
        // different type; it reads that type's tag list and cover.
        TypeListContentItemAdapter homeItemAdapter = new TypeListContentItemAdapter(context, item.getTagList(), item);
        hold.blank.setText(item.getName());
        hold.gridView.setAdapter(homeItemAdapter);
        // Set again on every bind so the captured position matches the row now shown;
        // childPosition indexes item.getTagList().
        hold.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, childPosition);
                }
            }
        });


        return convertView;
    }

    private static class ViewHold {
        private TextView blank;
        private MyGridView gridView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int childPosition);
    }
}
