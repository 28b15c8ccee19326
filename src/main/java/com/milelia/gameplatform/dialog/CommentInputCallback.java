package com.milelia.gameplatform.dialog;

/**
 * Implemented by the screen that opens a comment input: the input keeps its unsent text in the
 * screen between openings and uses the screen's input layout.
 */
public interface CommentInputCallback {
    String getInputText();

    void setInputText(String text);

    int getInputLayoutId();

    /**
     * 发送回复；replyId 为项目或进展 id，targetId 为被回复的评论 id
     */
    default void sendComment(int replyId, String content, int targetId) {
    }
}
