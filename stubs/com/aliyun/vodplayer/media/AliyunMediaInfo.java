/* Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which is not served: only the members this app calls. */
package com.aliyun.vodplayer.media;

public class AliyunMediaInfo {

    private int mDuration;

    AliyunMediaInfo(int duration) {
        mDuration = duration;
    }

    /** In milliseconds. */
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
