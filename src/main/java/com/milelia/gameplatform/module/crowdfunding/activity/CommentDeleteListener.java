/*
 * Confirm-dialog listener for deleting one comment: it holds the activity, the comment and its
 * list position. On confirm it closes the dialog, shows loading and sends the delete request with
 * a CommentDeleteCallback that reads these fields back; cancel only closes the dialog.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import com.calnelor.baselib.dialog.CancelListener;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;

class CommentDeleteListener extends CancelListener {
    final CrowdCommentActivity activity;
    final CommentItemData data;
    final int position;

    CommentDeleteListener(CrowdCommentActivity activity, CommentItemData data, int position) {
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.dismissDeleteDialog();
        activity.showLoading();
        activity.commentPresenter.deleteComment(activity.projectId, data.id, new CommentDeleteCallback(this));
    }

    @Override
    public void onCancel() {
        activity.dismissDeleteDialog();
    }
}
