package com.milelia.gameplatform.utils;

/**
 * DialogFragment返回评论的文字内容接口
 */

public interface DialogFragmentDataCallback {
    /**
     * Text shown in the comment input, read when the dialog needs it.
     */
    String getCommentText();

    void setCommentText(String content);
}
