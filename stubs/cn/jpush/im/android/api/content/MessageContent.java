/* Stand-in for the JMessage IM library (cn.jpush.im), which is not served: only the members this app calls. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {

    private final Map<String, String> mStringExtras = new HashMap<>();

    public abstract ContentType getContentType();

    public void setStringExtra(String key, String value) {
        mStringExtras.put(key, value);
    }

    public String getStringExtra(String key) {
        return mStringExtras.get(key);
    }
}
