/*
 * Keeps one listener per key, in registration order, and hands each message to every registered
 * listener. Registration and the listener snapshot both lock on the single instance.
 */
package com.valrario.android.push;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands incoming push messages (JSON text) to the listeners registered under a key; one listener per key.
 */
public class MessageNotificationDispatcher {

    public interface MessageListener {
        void onMessage(String message);
    }

    private static MessageNotificationDispatcher instance;

    private final Map<String, MessageListener> listeners = new LinkedHashMap<>();

    private MessageNotificationDispatcher() {
    }

    public static synchronized MessageNotificationDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageNotificationDispatcher();
        }
        return instance;
    }

    public synchronized void regMessageNotification(String key, MessageListener listener) {
        // Registering under an existing key replaces that key's listener, and the key keeps its
        // original place in the order.
        listeners.put(key, listener);
    }

    public void dispatchMessage(String message) {
        List<MessageListener> copy;
        synchronized (this) {
            // The snapshot is taken under the lock, so listeners run outside it and can register
            // others without affecting this loop.
            copy = new ArrayList<>(listeners.values());
        }
        for (MessageListener listener : copy) {
            listener.onMessage(message);
        }
    }
}
