package com.valrario.android.util;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Posted on JMessage's EventBus, e.g. when a chat conversation has been created. No subscriber
 * reads its type or conversation.
 */
public class Event {

    private Event() {
    }

    public static class Builder {

        public Builder setType(EventType type) {
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            return this;
        }

        public Event build() {
            return new Event();
        }
    }
}
