/*
 * Draggable list of ItemTypeDTO rows that binds each name to a title and shows or hides a per-row
 * delete icon. The icon's visibility follows one adapter-wide flag, and showDeleteIcon rebinds
 * every row when that flag changes.
 */
package com.valrario.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemTypeDTO;

import java.util.List;

public class ItemTypeEditMineAdapter extends BaseItemDraggableAdapter<ItemTypeDTO, BaseViewHolder> {

    //是否显示删除图标
    private boolean  isShowIcon ;
    public ItemTypeEditMineAdapter(int layoutResId, List<ItemTypeDTO> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, ItemTypeDTO item) {
        TextView tvTitle = helper.getView(R.id.tv_item_toutiao_one_title) ;
        tvTitle.setText(item.getName());

        //删除图标
        View delIcon = helper.getView(R.id.iv_item_toutiao_one_delete) ;
        // Both branches set visibility because holders are recycled, and a row bound while the
        // flag was on would otherwise keep its icon.
        if(isShowIcon) {
            // The returned position is discarded, so this call has no effect on the binding.
            helper.getAdapterPosition() ;
            delIcon.setVisibility(View.VISIBLE);
        } else {
            delIcon.setVisibility(View.GONE);
        }
    }

    /**
     * notifyDataSetChanged makes convert run again for every visible row, so the new flag applies
     * at once.
     */
    public void showDeleteIcon(boolean isShow) {
        isShowIcon = isShow ;

        this.notifyDataSetChanged();
    }

}
