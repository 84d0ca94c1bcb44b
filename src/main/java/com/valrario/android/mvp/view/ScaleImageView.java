/*
 * Sizes a rounded image view so its height follows a preset aspect ratio taken from the width it
 * is given. setInitSize stores that ratio and onMeasure applies it, falling back to normal
 * measuring until both stored sizes are positive.
 */
package com.valrario.android.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joooonho.SelectableRoundedImageView;

public class ScaleImageView extends SelectableRoundedImageView {
    private int initWidth;
    private int initHeight;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitSize(int width, int height) {
        this.initWidth = width;
        this.initHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (initWidth > 0 && initHeight > 0) {
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Height-to-width ratio: an initial size of 400x300 with a measured width of 1080
            // gives 0.75 and a height of 810.
            float scaleFactor = (float) this.initHeight / this.initWidth;

            // With a zero width, the height from the spec is kept as it is.
            if (widthSize > 0) {
                heightSize = (int) (widthSize * scaleFactor);
            }
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
