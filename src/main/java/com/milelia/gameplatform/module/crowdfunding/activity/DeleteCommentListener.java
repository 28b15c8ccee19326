/*
 * Handles the delete-comment confirmation for CrowdDetailActivity. Confirming closes the dialog,
 * shows loading and asks the presenter to delete the comment, with a DeleteCommentObserver built
 * from this listener; cancelling only closes the dialog.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import com.calnelor.baselib.dialog.CancelListener;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;

class DeleteCommentListener extends CancelListener {

    final CommentItemData commentItem;
    final int position;

    final CrowdDetailActivity activity;

    DeleteCommentListener(CrowdDetailActivity activity, CommentItemData commentItem, int position) {
        this.activity = activity;
        this.commentItem = commentItem;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.dismissDeleteDialog();
        activity.showLoading();

        // When the answer arrives, the observer reads position and activity back from this
        // listener.
        activity.presenter.deleteComment(activity.projectId, commentItem.id, new DeleteCommentObserver(this));
    }

    @Override
    public void onCancel() {
        activity.dismissDeleteDialog();
    }
}
