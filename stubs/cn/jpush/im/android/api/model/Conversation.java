/* Stand-in for the JMessage IM library (cn.jpush.im), which is not served: only the members this app calls. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A one-to-one conversation, kept in memory for the life of the process together with the
 * messages created in it.
 */
public class Conversation {

    private static final Map<String, Conversation> SINGLES = new LinkedHashMap<>();

    private final String mTargetId;
    private final String mTargetAppKey;
    private final List<Message> mMessages = new ArrayList<>();
    private volatile String mExtra = "";

    private Conversation(String targetId, String targetAppKey) {
        mTargetId = targetId;
        mTargetAppKey = targetAppKey;
    }

    private static String key(String userName, String appKey) {
        return userName + "\n" + (appKey == null ? "" : appKey);
    }

    /** The existing conversation with that user, or a new one; null without a user name. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        if (userName == null || userName.length() == 0) {
            return null;
        }
        synchronized (SINGLES) {
            Conversation conversation = SINGLES.get(key(userName, appKey));
            if (conversation == null) {
                conversation = new Conversation(userName, appKey == null ? "" : appKey);
                SINGLES.put(key(userName, appKey), conversation);
            }
            return conversation;
        }
    }

    /** Lookup used by JMessageClient.getSingleConversation. */
    public static Conversation findSingleConversation(String userName, String appKey) {
        synchronized (SINGLES) {
            return SINGLES.get(key(userName, appKey));
        }
    }

    /** All conversations, the one with the latest message first. Used by JMessageClient. */
    public static List<Conversation> allConversations() {
        List<Conversation> list;
        synchronized (SINGLES) {
            list = new ArrayList<>(SINGLES.values());
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.lastTime(), a.lastTime());
            }
        });
        return list;
    }

    private long lastTime() {
        Message latest = getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getTargetAppKey() {
        return mTargetAppKey;
    }

    /** No nickname is known, so the title is the user name. */
    public String getTitle() {
        return mTargetId;
    }

    /** The app's own text kept with the conversation. */
    public boolean updateConversationExtra(String extra) {
        mExtra = extra;
        return true;
    }

    public String getExtra() {
        return mExtra;
    }

    public List<Message> getAllMessage() {
        synchronized (mMessages) {
            return new ArrayList<>(mMessages);
        }
    }

    public Message getLatestMessage() {
        synchronized (mMessages) {
            return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
        }
    }

    /** A text message from the logged-in user, added to this conversation; send it with JMessageClient.sendMessage. */
    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    /** A message of any content (a file, say) from the logged-in user, added to this conversation. */
    public Message createSendMessage(MessageContent content) {
        UserInfo me = JMessageClient.getMyInfo();
        Message message = new Message(content, me == null ? "" : me.getUserName());
        synchronized (mMessages) {
            mMessages.add(message);
        }
        return message;
    }
}
