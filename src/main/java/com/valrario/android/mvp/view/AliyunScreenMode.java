package com.valrario.android.mvp.view;

/**
 * 阿里云视频播放器的屏幕模式
 */
public enum AliyunScreenMode {
    /**
     * The player has only these two display states.
     */
    Small,//小屏幕
    Full//全屏
}
