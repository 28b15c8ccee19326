package com.milelia.gameplatform.dialog;

import com.milelia.gameplatform.util.ValueHolder;

/**
 * Implemented by the screen that opens a comment input: the input keeps its unsent text in the
 * screen between openings and uses the screen's input layout.
 */
public interface CommentInputCallback extends ValueHolder {
    String getInputText();

    void setInputText(String text);

    int getInputLayoutId();

    /**
     * 发送回复；projectId 为项目或进展 id，targetId 为被回复的评论 id
     */
    default void sendComment(int projectId, String content, int targetId) {
    }

    // 评论框（CommentDialogFragment）经 ValueHolder 读写未发送的文字
    @Override
    default String getValue() {
        return getInputText();
    }

    @Override
    default void setValue(String value) {
        setInputText(value);
    }
}
