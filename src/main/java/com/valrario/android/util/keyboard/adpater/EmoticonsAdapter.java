/*
 * Fills mData from the page entity at construction. When the page puts the delete button last, it
 * pads the list so the button sits in the page's final cell. Count, item and id all follow mData
 * positions, so the grid shows one cell per entry, padding included.
 */
package com.valrario.android.util.keyboard.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.valrario.android.util.ScreenUtil;
import com.valrario.android.util.keyboard.data.EmoticonPageEntity;
import com.valrario.android.util.keyboard.interfaces.EmoticonClickListener;

import java.util.ArrayList;

/**
 * Base of an emoticon page's grid adapter. mData holds the page's emoticons; a null entry is an
 * empty cell or, at the delete-button position, the delete button. Subclasses make the cells.
 */
public abstract class EmoticonsAdapter<T> extends BaseAdapter {
    /** the cell height a page gets unless told otherwise, 60dp */
    protected final int mDefalutItemHeight;
    /**
     * Starts at the 60dp default.
     */
    protected int mItemHeight;
    protected int mItemHeightMax;
    protected int mItemHeightMin;
    protected double mItemHeightMaxRatio = 2;

    protected LayoutInflater mInflater;
    protected ArrayList<T> mData = new ArrayList<>();
    protected EmoticonPageEntity mEmoticonPageEntity;
    protected EmoticonClickListener mOnEmoticonClickListener;
    /**
     * Stays -1 when the page has no delete button, so isDelBtn is false for every position.
     */
    private int mDelBtnPosition = -1;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        mInflater = LayoutInflater.from(context);
        mEmoticonPageEntity = emoticonPageEntity;
        mOnEmoticonClickListener = onEmoticonClickListener;
        mDefalutItemHeight = ScreenUtil.dip2px(60);
        mItemHeight = mDefalutItemHeight;
        mData.addAll(emoticonPageEntity.getEmoticonList());
        checkDelBtn(emoticonPageEntity);
    }

    private void checkDelBtn(EmoticonPageEntity entity) {
        if (entity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST) {
            // Lines times rows cells, minus one for the button. For 3 lines of 7, last is 20, so
            // 15 emoticons gain 5 null cells and the button goes at position 20, giving a size of
            // 21. A list that already has 20 or more entries gets no padding, and the button
            // follows its end.
            int last = entity.getLine() * entity.getRow() - 1;
            while (mData.size() < last) {
                mData.add(null);
            }
            mDelBtnPosition = mData.size();
            mData.add(null);
        }
    }

    protected boolean isDelBtn(int position) {
        return position == mDelBtnPosition;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
}
