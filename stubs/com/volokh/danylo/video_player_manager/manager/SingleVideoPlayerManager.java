/* Stand-in for the VideoPlayerManager library (com.volokh.danylo), which is not served: only the members this app calls. */
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/** One video at a time: a new one stops the view that was playing. */
public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {

    private final PlayerItemChangeListener mListener;
    private VideoPlayerView mCurrentPlayer;

    public SingleVideoPlayerManager(PlayerItemChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl) {
        stopAnyPlayback();
        mCurrentPlayer = videoPlayerView;
        videoPlayerView.setDataSource(videoUrl);
        videoPlayerView.prepare();
        if (mListener != null) {
            mListener.onPlayerItemChanged(currentItemMetaData);
        }
    }

    @Override
    public void stopAnyPlayback() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.stop();
            mCurrentPlayer = null;
        }
    }
}
