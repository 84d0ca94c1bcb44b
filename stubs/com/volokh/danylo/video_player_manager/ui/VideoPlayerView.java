/* Stand-in for the VideoPlayerManager library (com.volokh.danylo), which is not served: only the members this app calls. */
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws nothing. prepare() reports the size (read from a local file, 0 for a remote source) and
 * "prepared" to the listeners on the main thread, or an error when a local file does not exist;
 * stop() reports "stopped".
 */
public class VideoPlayerView extends ScalableTextureView {

    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mSource;
    private int mGeneration;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mListeners.add(listener);
    }

    public void setDataSource(String source) {
        mSource = source;
    }

    public void prepare() {
        final int generation = ++mGeneration;
        final String source = mSource;
        final File file = source == null ? null : source.startsWith("file://") ? new File(source.substring(7))
                : source.contains("://") ? null : new File(source);
        final boolean missing = source == null || source.length() == 0 || (file != null && !file.isFile());
        final int[] size = new int[2];
        if (!missing && file != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                size[0] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                size[1] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                // not a readable video: size stays 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) {
                    return;
                }
                for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : mListeners) {
                    if (missing) {
                        listener.onErrorMainThread(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    } else {
                        listener.onVideoSizeChangedMainThread(size[0], size[1]);
                        listener.onVideoPreparedMainThread();
                    }
                }
            }
        });
    }

    public void stop() {
        mGeneration++;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : mListeners) {
                    listener.onVideoStoppedMainThread();
                }
            }
        });
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
