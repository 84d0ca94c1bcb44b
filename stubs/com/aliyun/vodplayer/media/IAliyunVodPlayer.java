/* Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which is not served: only the members this app calls. */
package com.aliyun.vodplayer.media;

import android.view.Surface;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Error, Released
    }

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }

    interface OnErrorListener {
        void onError(int errorCode, int errorEvent, String errorMsg);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    void prepareAsync(AliyunLocalSource source);

    void start();

    void pause();

    void resume();

    void stop();

    void reset();

    void release();

    void seekTo(int position);

    boolean isPlaying();

    PlayerState getPlayerState();

    AliyunMediaInfo getMediaInfo();

    long getDuration();

    long getCurrentPosition();

    int getBufferingPosition();

    int getVideoWidth();

    int getVideoHeight();

    int getRotation();

    void setSurface(Surface surface);

    void setAutoPlay(boolean autoPlay);

    void setCirclePlay(boolean circlePlay);

    void setMuteMode(boolean mute);

    void setVideoScalingMode(VideoScalingMode mode);

    void setReferer(String referer);

    void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize);

    void enableNativeLog();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnFirstFrameStartListener(OnFirstFrameStartListener listener);

    void setOnLoadingListener(OnLoadingListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener);
}
