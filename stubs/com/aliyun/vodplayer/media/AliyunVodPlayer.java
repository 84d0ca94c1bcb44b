/* Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which is not served: only the members this app calls. */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;

/**
 * Renders nothing. prepareAsync reads the size, rotation and duration of a local file (a remote
 * source gives zeros), then reports loading, prepared and, once started, the first frame, all on
 * the main thread. A local file that does not exist is reported to the OnErrorListener. The play
 * position follows the clock while started.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {

    private static final int ERROR_SOURCE_NOT_FOUND = 4003;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerState mState = PlayerState.Idle;
    /** Bumped by stop/reset/release/prepare so callbacks of an earlier source are dropped. */
    private int mGeneration;
    private boolean mAutoPlay;
    private boolean mCirclePlay;
    private boolean mFirstFrameShown;
    private AliyunMediaInfo mMediaInfo;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mRotation;
    private long mDuration;
    private long mPosition;
    private long mStartedAt;

    private OnPreparedListener mPreparedListener;
    private OnFirstFrameStartListener mFirstFrameListener;
    private OnLoadingListener mLoadingListener;
    private OnErrorListener mErrorListener;
    private OnSeekCompleteListener mSeekCompleteListener;

    public AliyunVodPlayer(Context context) {
    }

    @Override
    public void prepareAsync(AliyunLocalSource source) {
        mGeneration++;
        mState = PlayerState.Idle;
        mFirstFrameShown = false;
        mPosition = 0;
        mMediaInfo = null;
        mVideoWidth = mVideoHeight = mRotation = 0;
        mDuration = 0;
        final String path = source.getSource();
        File file = localFile(path);
        if (path == null || path.length() == 0 || (file != null && !file.isFile())) {
            post(new Runnable() {
                @Override
                public void run() {
                    mState = PlayerState.Error;
                    if (mErrorListener != null) {
                        mErrorListener.onError(ERROR_SOURCE_NOT_FOUND, 0, "source not found: " + path);
                    }
                }
            });
            return;
        }
        if (file != null) {
            readMetadata(file.getAbsolutePath());
        }
        final AliyunMediaInfo info = new AliyunMediaInfo((int) mDuration);
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadStart();
                    mLoadingListener.onLoadProgress(100);
                    mLoadingListener.onLoadEnd();
                }
                mMediaInfo = info;
                mState = PlayerState.Prepared;
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
                if (mAutoPlay && mState == PlayerState.Prepared) {
                    start();
                }
            }
        });
    }

    private static File localFile(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            return new File(path.substring("file://".length()));
        }
        return path.contains("://") ? null : new File(path);
    }

    private void readMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            mVideoWidth = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mVideoHeight = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mRotation = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            mDuration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            // not a readable video: sizes stay 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void post(final Runnable task) {
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration) {
                    task.run();
                }
            }
        });
    }

    @Override
    public void start() {
        if (mState != PlayerState.Prepared && mState != PlayerState.Paused) {
            return;
        }
        // Playback here is only a clock: the position counts uptime from this moment, while the
        // real Aliyun player decodes the media and shows its frames on the surface.
        mStartedAt = SystemClock.uptimeMillis();
        mState = PlayerState.Started;
        if (!mFirstFrameShown) {
            mFirstFrameShown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mFirstFrameListener != null) {
                        mFirstFrameListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (mState == PlayerState.Started) {
            mPosition = getCurrentPosition();
            mState = PlayerState.Paused;
        }
    }

    @Override
    public void resume() {
        if (mState == PlayerState.Paused) {
            start();
        }
    }

    @Override
    public void stop() {
        mGeneration++;
        if (mState != PlayerState.Idle && mState != PlayerState.Released) {
            mState = PlayerState.Stopped;
        }
        mPosition = 0;
    }

    @Override
    public void reset() {
        mGeneration++;
        mState = PlayerState.Idle;
        mMediaInfo = null;
        mPosition = 0;
    }

    @Override
    public void release() {
        mGeneration++;
        mState = PlayerState.Released;
    }

    @Override
    public void seekTo(int position) {
        if (mState != PlayerState.Prepared && mState != PlayerState.Started && mState != PlayerState.Paused) {
            return;
        }
        // No media is read on a seek: the position is only clamped to the duration (seekTo(90000)
        // on a 60000 ms file gives 60000), and completion is posted at once, not after the real
        // player has reached the new point in the stream.
        mPosition = Math.max(0, mDuration > 0 ? Math.min(position, mDuration) : position);
        mStartedAt = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return mState == PlayerState.Started;
    }

    @Override
    public PlayerState getPlayerState() {
        return mState;
    }

    @Override
    public AliyunMediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        long position = mPosition;
        if (mState == PlayerState.Started) {
            position += SystemClock.uptimeMillis() - mStartedAt;
        }
        if (mDuration > 0) {
            // Looping only wraps the clock here: with circle play, 70000 ms of play on a 60000 ms
            // file reads as 10000, and no media is restarted.
            position = mCirclePlay ? position % mDuration : Math.min(position, mDuration);
        }
        return position;
    }

    /** Local sources are buffered whole. */
    @Override
    public int getBufferingPosition() {
        return (int) mDuration;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getRotation() {
        return mRotation;
    }

    @Override
    public void setSurface(Surface surface) {
        // nothing is drawn
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    @Override
    public void setCirclePlay(boolean circlePlay) {
        mCirclePlay = circlePlay;
    }

    @Override
    public void setMuteMode(boolean mute) {
        // no sound is played
    }

    @Override
    public void setVideoScalingMode(VideoScalingMode mode) {
        // nothing is drawn
    }

    @Override
    public void setReferer(String referer) {
        // no request is made
    }

    @Override
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        // nothing is downloaded
    }

    @Override
    public void enableNativeLog() {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        mFirstFrameListener = listener;
    }

    @Override
    public void setOnLoadingListener(OnLoadingListener listener) {
        mLoadingListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
        // a local source never expires
    }
}
