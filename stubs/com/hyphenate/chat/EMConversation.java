/*
 * Stand-in for EMConversation of the Hyphenate (Easemob) IM SDK, which no registry serves; the app
 * uses only its conversation kinds.
 */
package com.hyphenate.chat;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }
}
