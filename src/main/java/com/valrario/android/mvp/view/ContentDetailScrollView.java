package com.valrario.android.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroller of one note page inside the horizontal note list.
 */
public class ContentDetailScrollView extends ScrollView {
    public ContentDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
