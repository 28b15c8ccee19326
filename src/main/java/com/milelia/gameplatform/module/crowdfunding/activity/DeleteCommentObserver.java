package com.milelia.gameplatform.module.crowdfunding.activity;

import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteCrowdModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Removes the deleted comment from both the list and the adapter by the saved position. It is
 * bounds-checked because the list may have changed since the dialog opened. Built either from a
 * DeleteCommentListener (CrowdDetailActivity) or from a DeleteCommentCallback
 * (CrowdUpdateDetailActivity); the field for the other one stays null.
 */
class DeleteCommentObserver implements Observer<DeleteCrowdModel> {

    final DeleteCommentListener listener;
    final DeleteCommentCallback callback;

    DeleteCommentObserver(DeleteCommentListener listener) {
        this.listener = listener;
        this.callback = null;
    }

    DeleteCommentObserver(DeleteCommentCallback callback) {
        this.listener = null;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(DeleteCrowdModel model) {
        if (callback != null) {
            // Removes from the activity's list and from the adapter at the same index, so both
            // need to share the same positions.
            if (model.cd == 0) {
                // The bounds check guards against the list changing, for example after a reload,
                // while the delete was in flight.
                if (callback.position >= 0 && callback.position < callback.activity.comments.size()) {
                    callback.activity.comments.remove(callback.position);
                    callback.activity.commentAdapter.removeItem(callback.position);
                }
            } else {
                ToastUtil.show(model.msg);
            }
            return;
        }
        listener.activity.hideLoading();

        if (model.cd == 0) {
            // Out-of-range positions skip the local removal, but the server delete has already
            // succeeded.
            if (listener.position >= 0
                    && listener.position < listener.activity.comments.size()) {
                listener.activity.comments.remove(listener.position);
                listener.activity.commentAdapter.removeItem(listener.position);
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.activity.hideLoading();
        } else {
            listener.activity.hideLoading();
        }
        ToastUtil.show(R.string.net_error);
    }

    @Override
    public void onComplete() {
        // For a DeleteCommentCallback the loading indicator is hidden here on success and in
        // onError on failure; its onNext never hides it.
        if (callback != null) {
            callback.activity.hideLoading();
        }
    }
}
