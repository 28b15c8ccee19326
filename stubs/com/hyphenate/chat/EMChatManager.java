/*
 * Stand-in for EMChatManager of the Hyphenate (Easemob) IM SDK, which no registry serves. There is
 * no IM server here: the conversations live in memory, one per kind and id, and a sent message is
 * only added to its conversation; nothing arrives from others.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    /**
     * Null when there is no such conversation and createIfNotExists is false.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String key = type + "/" + id;
        EMConversation conversation = conversations.get(key);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation();
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * Adds the message to the conversation with its receiver, of the kind its chat type names.
     */
    public void sendMessage(EMMessage message) {
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        getConversation(message.getTo(), type, true).appendMessage(message);
    }
}
