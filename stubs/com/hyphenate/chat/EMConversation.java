/*
 * Stand-in for EMConversation of the Hyphenate (Easemob) IM SDK, which no registry serves: the
 * conversation kinds, and a conversation holding in memory the messages sent in it.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final List<EMMessage> messages = new ArrayList<>();

    /**
     * The messages in the order they were added.
     */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
