/*
 * Installs a page transformer at construction that scales and rotates each page by its offset from
 * the centre. The current page is flat and full size, and its neighbours appear smaller and
 * tilted.
 */
package com.valrario.android.mvp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A card pager: pages beside the current one are shrunk and tilted, and spring back as they come in.
 */
public class JellyViewPager extends ViewPager {
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_ROTATION = 8f;

    public JellyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Offsets beyond one page are clamped, so farther pages keep the end-state look:
                // at p = ±1 the scale is 0.85 and the rotation ±8 degrees.
                float p = Math.max(-1f, Math.min(1f, position));
                float scale = 1f - (1f - MIN_SCALE) * Math.abs(p);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotY(page.getHeight());
                // The pivot is the bottom corner nearest the current page: the right edge for
                // pages on the left, the left edge for pages on the right.
                page.setPivotX(p < 0 ? page.getWidth() : 0);
                page.setRotation(MAX_ROTATION * p);
            }
        });
    }
}
