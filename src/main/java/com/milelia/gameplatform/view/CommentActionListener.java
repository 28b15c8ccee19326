package com.milelia.gameplatform.view;

import android.view.View;
import android.widget.TextView;

/**
 * Taps on a comment row, with the row position and its item. Every callback is empty, so a screen
 * overrides only the taps it handles.
 */
public abstract class CommentActionListener<T> {
    public void onItemClick(int position, T item) {
    }

    public void onLikeClick(int position, T item) {
    }

    public void onReplyClick(int position, T item) {
    }

    /**
     * anchor is the view the options popup is shown at.
     */
    public void onMoreClick(int position, T item, View anchor) {
    }

    public void onUserClick(int position, T item) {
    }

    /**
     * A long press on the text of a comment (commentPosition) inside the row parentPosition.
     */
    public void onContentLongClick(int parentPosition, int commentPosition, String content, TextView anchor) {
    }
}
