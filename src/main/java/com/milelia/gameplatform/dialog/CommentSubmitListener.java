/*
 * Callback through which a host receives a submitted comment with its project and reply ids.
 */
package com.milelia.gameplatform.dialog;

public interface CommentSubmitListener {
    void submitComment(int projectId, String content, int replyId);
}
