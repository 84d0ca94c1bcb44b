/* Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which is not served: only the members this app calls. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Makes the tag views of a TagFlowLayout and carries the positions selected at first. */
public abstract class TagAdapter<T> {
    private final List<T> mDatas;
    final Set<Integer> mPreset = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(Set<Integer> positions) {
        mPreset.clear();
        mPreset.addAll(positions);
        if (mLayout != null) {
            mLayout.setAdapter(this);
        }
    }

    int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    T getItem(int position) {
        return mDatas.get(position);
    }
}
