/* Stand-in for the ImageWatcher library (com.github.ielse.imagewatcher), which is not served: only the members this app calls. */
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Puts an ImageWatcher over the activity's content the first time pictures are shown (kept below the status bar
 * by the translucent-status offset, with the other view on top), and lets the back key close it.
 */
public class ImageWatcherHelper {
    private final Activity mActivity;
    private final ImageWatcher.Loader mLoader;
    private int mTranslucentStatus;
    private int mErrorImageRes;
    private ImageWatcher.OnPictureLongPressListener mLongPressListener;
    private ImageWatcher.OnStateChangedListener mStateListener;
    private View mOtherView;
    private ImageWatcher.LoadingUIProvider mLoadingUIProvider;
    private ImageWatcher mWatcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        mActivity = activity;
        mLoader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        mTranslucentStatus = statusBarHeight;
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int resId) {
        mErrorImageRes = resId;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        mLongPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        mStateListener = listener;
        return this;
    }

    public ImageWatcherHelper setOtherView(View otherView) {
        mOtherView = otherView;
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider provider) {
        mLoadingUIProvider = provider;
        return this;
    }

    public void show(List<Uri> uris, int position) {
        if (mWatcher == null) {
            mWatcher = new ImageWatcher(mActivity, null);
            mWatcher.setPadding(0, mTranslucentStatus, 0, 0);
            if (mOtherView != null) {
                mWatcher.addView(mOtherView);
            }
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            content.addView(mWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mWatcher.mLoader = mLoader;
        mWatcher.mLoadingUIProvider = mLoadingUIProvider;
        mWatcher.mErrorImageRes = mErrorImageRes;
        mWatcher.mLongPressListener = mLongPressListener;
        mWatcher.mStateListener = mStateListener;
        mWatcher.show(uris, position);
    }

    /** Closes the shown pictures and answers true; answers false when nothing is shown. */
    public boolean handleBackPressed() {
        if (mWatcher != null && mWatcher.getVisibility() == View.VISIBLE) {
            mWatcher.hide();
            return true;
        }
        return false;
    }
}
