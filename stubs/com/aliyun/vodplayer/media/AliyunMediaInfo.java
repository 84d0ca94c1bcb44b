/* Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which is not served: only the members this app calls. */
package com.aliyun.vodplayer.media;

public class AliyunMediaInfo {

    private final String mTitle;
    private int mDuration;

    AliyunMediaInfo(String title, int duration) {
        mTitle = title;
        mDuration = duration;
    }

    public String getTitle() {
        return mTitle;
    }

    /** In milliseconds. */
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
