/* Stand-in for the VideoPlayerManager library (com.volokh.danylo), which is not served: only the members this app calls. */
package com.volokh.danylo.video_player_manager.ui;

public abstract class MediaPlayerWrapper {

    /** Player events, called on the main thread. */
    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();
    }
}
