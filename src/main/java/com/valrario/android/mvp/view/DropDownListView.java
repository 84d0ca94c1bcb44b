package com.valrario.android.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Chat message list.
 */
public class DropDownListView extends ListView {
    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
