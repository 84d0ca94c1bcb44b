package com.valrario.android.util.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrario.android.R;
import com.valrario.android.util.PicViewHolder;
import com.volokh.danylo.video_player_manager.manager.VideoItem;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

/** A feed entry with a video: it builds and binds its own row. */
public abstract class BaseVideoItem implements VideoItem {

    public interface PlayInterface {
        void playVideo(View view, int position);
    }

    protected BaseVideoItem(VideoPlayerManager<MetaData> videoPlayerManager) {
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
}
