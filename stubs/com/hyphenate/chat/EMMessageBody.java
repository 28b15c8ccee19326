/*
 * Stand-in for EMMessageBody of the Hyphenate (Easemob) IM SDK, which no registry serves: the body
 * of a message, of one kind per message type.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
