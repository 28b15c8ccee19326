/*
 * Handles the delete-comment dialog's buttons for one comment and row position, and both choices
 * close the dialog through the activity.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import com.calnelor.baselib.dialog.CancelListener;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;

class DeleteCommentCallback extends CancelListener {
    final CommentItemData item;
    final int position;
    final CrowdUpdateDetailActivity activity;
    
    DeleteCommentCallback(CrowdUpdateDetailActivity activity, CommentItemData comment, int pos) {
        this.activity = activity;
        this.item = comment;
        this.position = pos;
    }

    @Override
    public void onConfirm() {
        activity.dismissDeleteDialog();
        activity.showLoading();
        // Shows loading, then asks the presenter to delete by comment id, handing this callback to
        // DeleteCommentObserver.
        activity.crowdApi.deleteUpdateComment(item.id,new DeleteCommentObserver(this));
    }

    @Override
    public void onCancel() {
        activity.dismissDeleteDialog();
    }
}
