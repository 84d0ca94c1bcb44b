/*
 * Fills one page of a text-emoticon grid, where each cell shows an emoticon's text or acts as the
 * page's delete button. Taps go to the shared EmoticonClickListener with the text click type and a
 * delete flag. getView reuses cells through a ViewHolder stored in the view's tag. Then updateUI
 * sizes each cell from the measured height of the grid's parent divided by the page's line count,
 * held between lower and upper bounds kept in inherited fields.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.util.Constants;
import com.valrario.android.util.keyboard.adpater.EmoticonsAdapter;
import com.valrario.android.util.keyboard.data.EmoticonEntity;
import com.valrario.android.util.keyboard.data.EmoticonPageEntity;
import com.valrario.android.util.keyboard.interfaces.EmoticonClickListener;

public class TextEmoticonsAdapter extends EmoticonsAdapter<EmoticonEntity> {
    /**
     * Stored in the cell's tag so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        public LinearLayout ly_root;
        public TextView tv_content;
        public View rootView;
    }

    public TextEmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        super(context, emoticonPageEntity, onEmoticonClickListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_emoticon_text, null);
            viewHolder.rootView = convertView;
            viewHolder.ly_root = (LinearLayout) convertView.findViewById(R.id.ly_root);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final boolean isDelBtn = isDelBtn(position);
        // Entry comes from the inherited mData list and may be null, which the check below guards
        // before setting text.
        final EmoticonEntity emoticonEntity = (EmoticonEntity) mData.get(position);
        if (isDelBtn) {
            viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
        } else {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            if (emoticonEntity != null) {
                viewHolder.tv_content.setText(emoticonEntity.getContent());
                viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }

        // Delete cells report the same click type with isDelBtn true, so the listener tells
        // deleting from typing by the flag; the entity passed may be null.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnEmoticonClickListener != null) {
                    mOnEmoticonClickListener.onEmoticonClick(emoticonEntity,
                            Constants.EMOTICON_CLICK_TEXT, isDelBtn);
                }
            }
        });

        updateUI(viewHolder, parent);

        return convertView;
    }

    protected void updateUI(ViewHolder holder, ViewGroup parent) {

        // Overrides the text view height only when an item height other than the default has been
        // configured.
        if (mDefalutItemHeight != mItemHeight) {
            holder.tv_content.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }

        // Bounds are worked out on first use and kept in the fields: the maximum defaults to
        // mItemHeight times mItemHeightMaxRatio, the minimum to mItemHeight.
        mItemHeightMax = mItemHeightMax != 0 ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = mItemHeightMin != 0 ? mItemHeightMin : mItemHeight;

        //用parent的父View的Measured高度除以行数得到每一个Item的高度
        //再限制在mItemHeightMin和mItemHeightMax之间
        int itemHeight = Math.max(Math.min(((View) parent.getParent()).getMeasuredHeight()
                / mEmoticonPageEntity.getLine(), mItemHeightMax), mItemHeightMin);
        // Example: mItemHeight 100 and ratio 1.5 give bounds 100 to 150; a parent 600 high with 3
        // lines gives 200, capped to 150; before measuring, height 0 gives 0, raised to 100.
        holder.ly_root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

    }
}
