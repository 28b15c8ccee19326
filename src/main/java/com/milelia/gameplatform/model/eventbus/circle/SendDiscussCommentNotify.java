/*
 * Holds no fields; an instance carries meaning only through its class.
 */
package com.milelia.gameplatform.model.eventbus.circle;

public class SendDiscussCommentNotify {

    public SendDiscussCommentNotify() {
    }
}
