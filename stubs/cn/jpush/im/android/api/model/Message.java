/* Stand-in for the JMessage IM library (cn.jpush.im), which is not served: only the members this app calls. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

public class Message {

    private static int sNextId = 1;

    private final int mId;
    private final MessageContent mContent;
    private final String mFromName;
    private final long mCreateTime = System.currentTimeMillis();
    private BasicCallback mSendCompleteCallback;

    Message(MessageContent content, String fromName) {
        synchronized (Message.class) {
            mId = sNextId++;
        }
        mContent = content;
        mFromName = fromName;
    }

    public int getId() {
        return mId;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public String getFromName() {
        return mFromName;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        mSendCompleteCallback = callback;
    }

    /** Read by JMessageClient.sendMessage. */
    public BasicCallback getOnSendCompleteCallback() {
        return mSendCompleteCallback;
    }
}
