/* Stand-in for the ImageWatcher library (com.github.ielse.imagewatcher), which is not served: only the members this app calls. */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen black layer that pages through pictures. Each page's picture comes from the loader, with the
 * loading view shown until it arrives and the error image when it fails. A tap closes the layer, a long press is
 * reported.
 */
public class ImageWatcher extends FrameLayout {
    /** States reported to OnStateChangedListener.onStateChanged. */
    public static final int STATE_SHOWN = 1;
    public static final int STATE_HIDDEN = 2;

    private final ViewPager mPager;
    private List<Uri> mUris = new ArrayList<>();
    Loader mLoader;
    LoadingUIProvider mLoadingUIProvider;
    int mErrorImageRes;
    OnPictureLongPressListener mLongPressListener;
    OnStateChangedListener mStateListener;

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    void show(List<Uri> uris, int position) {
        mUris = uris;
        mPager.setAdapter(new Adapter());
        mPager.setCurrentItem(position, false);
        setVisibility(VISIBLE);
        bringToFront();
        if (mStateListener != null) {
            mStateListener.onStateChanged(this, position, mUris.get(position), STATE_SHOWN);
        }
    }

    void hide() {
        setVisibility(GONE);
        if (mStateListener != null) {
            int position = mPager.getCurrentItem();
            mStateListener.onStateChanged(this, position, position < mUris.size() ? mUris.get(position) : null, STATE_HIDDEN);
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(getContext());
            final ImageView image = new ImageView(getContext());
            // The picture is only fitted to the page: this stub has no pinch zoom or
            // drag-to-close, which the library's pages support.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final View loading = mLoadingUIProvider != null ? mLoadingUIProvider.initialView(getContext()) : null;
            if (loading != null) {
                page.addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                loading.setVisibility(GONE);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap hides the layer at once, with no closing animation, unlike the
                    // library, which animates the picture out.
                    hide();
                }
            });
            image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongPressListener != null) {
                        mLongPressListener.onPictureLongPress(image, mUris.get(position), position);
                    }
                    return true;
                }
            });
            container.addView(page);
            mLoader.load(getContext(), mUris.get(position), new LoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    stopLoading(loading);
                    image.setImageDrawable(resource);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    image.setImageDrawable(placeholder);
                    if (loading != null) {
                        loading.setVisibility(VISIBLE);
                        mLoadingUIProvider.start(loading);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    stopLoading(loading);
                    if (mErrorImageRes != 0) {
                        image.setImageResource(mErrorImageRes);
                    } else {
                        image.setImageDrawable(errorDrawable);
                    }
                }
            });
            return page;
        }

        private void stopLoading(View loading) {
            if (loading != null) {
                mLoadingUIProvider.stop(loading);
                loading.setVisibility(GONE);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface LoadingUIProvider {
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        /**
         * This stub never calls onStateChangeUpdate, while the library reports the progress of its
         * open and close animation through it.
         */
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri,
                                 float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }
}
