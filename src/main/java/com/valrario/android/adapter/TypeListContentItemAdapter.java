/*
 * Fills the grid of tags inside one item-type row, each cell showing a tag's name over an image
 * loaded with Glide. Every cell loads the parent ItemTypeDTO's cover rather than a per-tag image,
 * so all cells in one grid show the same picture.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.mvp.view.ScaleImageView;

import java.util.List;

public class TypeListContentItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Tags of the parent type, held by reference and read by position.
     */
    private List<TagInfoDTO> foodDatas;
    private ItemTypeDTO mItemTypeDTO;

    public TypeListContentItemAdapter(Context context, List<TagInfoDTO> foodDatas, ItemTypeDTO itemTypeDTO) {
        this.context = context;
        this.foodDatas = foodDatas;
        this.mItemTypeDTO = itemTypeDTO;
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
        // Position as id; the outer adapter reports the tapped cell by position, so this id
        // carries no other meaning.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TagInfoDTO item = foodDatas.get(position);
        ViewHold hold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_typelist_content_item, null);
            hold = new ViewHold();
            hold.tv_name = (TextView) convertView.findViewById(R.id.item_home_name);
            hold.iv_icon = (ScaleImageView) convertView.findViewById(R.id.item_album);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.tv_name.setText(item.getName());
        // placeholder and error share the loading drawable, so a missing cover stays on the
        // loading image; dontAnimate drops the transition when a recycled cell gets a new image.
        Glide.with(context).load(mItemTypeDTO.getCover()).
                placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).dontAnimate().into(hold.iv_icon);
        return convertView;
    }

    private static class ViewHold {
        private ScaleImageView iv_icon;
        private TextView tv_name;
    }

}
