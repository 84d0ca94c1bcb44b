/* Stand-in for the VideoPlayerManager library (com.volokh.danylo), which is not served: only the members this app calls. */
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.util.AttributeSet;

/** Draws nothing and plays nothing, so its listeners never hear of an event. */
public class VideoPlayerView extends ScalableTextureView {

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept only: nothing is played here, so no event reaches the listener. */
    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
    }
}
