/*
 * instantiateItem creates a plain ImageView per page, loads the url from getUrl into it with Glide
 * and adds it to the pager. The view itself is the page key: isViewFromObject compares it by
 * identity and destroyItem removes it. getCount and getUrl are the two hooks that subclasses
 * replace to page over another data source.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrario.android.R;

import java.util.List;

/**
 * One full-size picture page per image url.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {
    private List<String> mUrls;
    private Context mContext;

    public PhotoViewPagerAdapter(List<String> urls, Context context) {
        mUrls = urls;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    /**
     * A protected hook; instantiateItem reads urls only through it.
     */
    protected String getUrl(int position) {
        return mUrls.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // CENTER_CROP fills the whole page and cuts the edges off pictures whose aspect ratio
        // differs.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(getUrl(position)).dontAnimate()
                .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
