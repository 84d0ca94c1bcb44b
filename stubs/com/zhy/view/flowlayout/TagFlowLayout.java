/* Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which is not served: only the members this app calls. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Flows its adapter's tag views. A click toggles the tag's selection (shown as the view's selected state), up to
 * the maximum count (-1 = no limit), then reports the click and the new selection.
 */
public class TagFlowLayout extends FlowLayout {
    private int mMaxSelectCount = -1;
    private final Set<Integer> mSelected = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        mMaxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelected);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        mSelected.clear();
        adapter.mLayout = this;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (adapter.mPreset.contains(i)) {
                mSelected.add(i);
                tag.setSelected(true);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    private void toggle(View tag, int position) {
        if (mSelected.remove(position)) {
            tag.setSelected(false);
        } else if (mMaxSelectCount < 0 || mSelected.size() < mMaxSelectCount) {
            mSelected.add(position);
            tag.setSelected(true);
        } else {
            return;
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(getSelectedList());
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
