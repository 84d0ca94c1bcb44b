/*
 * Implements the banner library's page holder. createView makes one centre-cropped ImageView and
 * keeps it. onBind loads the page's URL into that view with Glide, showing pic_loading while it
 * loads and again on error.
 */
package com.valrario.android.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * A banner page showing one picture, given by its URL.
 */
public class PictureViewPagerViewHolder implements MZViewHolder<String> {
    /**
     * Set in createView and used by onBind, so createView has to run first for this holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, String url) {
        // Uses the application context, so the request is not tied to an Activity's lifecycle.
        Glide.with(MyApplication.getInstace())
                .load(url)
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading)
                .into(imageView);
    }
}
