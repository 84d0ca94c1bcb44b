/*
 * BaseQuickAdapter list that binds each ItemTypeDTO's name into one title view of the given
 * layout; the library handles inflation, recycling and the data list.
 */
package com.valrario.android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemTypeDTO;

import java.util.List;

public class ItemTypeEditAddAdapter extends BaseQuickAdapter<ItemTypeDTO, BaseViewHolder> {
public ItemTypeEditAddAdapter(int layoutResId , @Nullable List<ItemTypeDTO> data) {
    super(layoutResId, data);
}

@Override
protected void convert(BaseViewHolder helper, ItemTypeDTO item) {
    // The layout passed to the constructor must contain tv_item_toutiao_two_title, or the lookup
    // finds no view.
    helper.setText(R.id.tv_item_toutiao_two_title, item.getName()) ;
}
}
