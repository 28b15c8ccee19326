/*
 * Adapts a comment-text callback to ValueHolder, so the generic getValue and setValue calls read
 * and write the comment text through getCommentText and setCommentText.
 */
package com.milelia.gameplatform.utils;

import com.milelia.gameplatform.util.ValueHolder;

/**
 * DialogFragment返回评论的文字内容接口
 */

public interface DialogFragmentDataCallback extends ValueHolder {
    String getCommentText();

    void setCommentText(String content);

    // 评论框（CommentDialogFragment）经 ValueHolder 读写未发送的文字
    @Override
    default String getValue() {
        return getCommentText();
    }

    @Override
    default void setValue(String value) {
        setCommentText(value);
    }
}
