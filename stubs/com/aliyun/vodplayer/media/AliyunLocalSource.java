/* Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which is not served: only the members this app calls. */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {

    private final String mSource;
    private final String mTitle;

    private AliyunLocalSource(String source, String title) {
        mSource = source;
        mTitle = title;
    }

    String getSource() {
        return mSource;
    }

    String getTitle() {
        return mTitle;
    }

    public static class AliyunLocalSourceBuilder {
        private String mSource;
        private String mTitle;

        public void setSource(String source) {
            mSource = source;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(mSource, mTitle);
        }
    }
}
