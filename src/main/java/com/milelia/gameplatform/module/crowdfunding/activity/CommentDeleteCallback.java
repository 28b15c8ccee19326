/*
 * Handles the server result of deleting a comment. On success it removes the item at the position
 * captured by CommentDeleteListener from both the activity's list and the adapter, and shows the
 * empty view once the list is empty. On failure it shows the server message or a network error,
 * and the loading indicator is hidden on every path.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteCrowdModel;

class CommentDeleteCallback extends BaseObserver<DeleteCrowdModel> {
    final CommentDeleteListener listener;

    CommentDeleteCallback(CommentDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(DeleteCrowdModel deleteCrowdModel) {
        listener.activity.hideLoading();
        if (deleteCrowdModel.cd == 0) {
            // The position was captured when the dialog opened; if the list has since shrunk, for
            // example after a refresh returned fewer items, an out-of-range position is ignored.
            if (listener.position < 0 || listener.position >= listener.activity.comments.size()) {
                return;
            }
            // The list and the adapter are updated together, so that positions stay aligned for
            // later deletes and updates.
            listener.activity.comments.remove(listener.position);
            listener.activity.commentAdapter.removeItem(listener.position);
            if (listener.activity.comments.size() == 0) {
                listener.activity.showEmptyView();
            }
        } else {
            ToastUtil.show(deleteCrowdModel.msg);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        listener.activity.hideLoading();
        ToastUtil.show(R.string.net_error);
    }
}
