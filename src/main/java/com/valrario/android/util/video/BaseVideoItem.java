package com.valrario.android.util.video;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrario.android.R;
import com.valrario.android.util.PicViewHolder;
import com.volokh.danylo.video_player_manager.manager.VideoItem;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.visibility_utils.items.ListItem;

/**
 * A feed entry with a video: it builds its row, and plays when its row becomes the most visible
 * one of the list and stops when it no longer is.
 */
public abstract class BaseVideoItem implements VideoItem, ListItem {

    public interface PlayInterface {
        void playVideo(View view, int position);
    }

    private final Rect mCurrentViewRect = new Rect();
    private final VideoPlayerManager<MetaData> mVideoPlayerManager;

    protected BaseVideoItem(VideoPlayerManager<MetaData> videoPlayerManager) {
        mVideoPlayerManager = videoPlayerManager;
    }

    public abstract void update(int position, PicViewHolder holder, VideoPlayerManager videoPlayerManager);

    /**
     * Inflates the feed row, tagged with its PicViewHolder; the player is a square as wide as the
     * screen.
     */
    public View createView(ViewGroup parent, int screenWidth) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_detail_bt, parent, false);
        PicViewHolder holder = new PicViewHolder(view);
        view.setTag(holder);
        ViewGroup.LayoutParams lp = holder.mPlayer.getLayoutParams();
        lp.height = screenWidth;
        holder.mPlayer.setLayoutParams(lp);
        return view;
    }

    /**
     * Percent of the row's height on screen: height 200 with 50 hidden at the top gives 75.
     */
    @Override
    public int getVisibilityPercents(View currentView) {
        int percents = 100;
        currentView.getLocalVisibleRect(mCurrentViewRect);
        int height = currentView.getHeight();
        if (mCurrentViewRect.top > 0) {
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else if (mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height) {
            percents = mCurrentViewRect.bottom * 100 / height;
        }
        return percents;
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        PicViewHolder holder = (PicViewHolder) newActiveView.getTag();
        playNewVideo(new CurrentItemMetaData(newActiveViewPosition, newActiveView), holder.mPlayer, mVideoPlayerManager);
    }

    @Override
    public void deactivate(View currentView, int position) {
        stopPlayback(mVideoPlayerManager);
    }
}
