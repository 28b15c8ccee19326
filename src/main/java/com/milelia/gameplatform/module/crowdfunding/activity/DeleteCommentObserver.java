package com.milelia.gameplatform.module.crowdfunding.activity;

import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteCrowdModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Removes the deleted comment from both the list and the adapter by the saved position. It is
 * bounds-checked because the list may have changed since the dialog opened.
 */
class DeleteCommentObserver implements Observer<DeleteCrowdModel> {

    final DeleteCommentListener listener;

    DeleteCommentObserver(DeleteCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(DeleteCrowdModel model) {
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
            ToastUtil.showToast(model.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        listener.activity.hideLoading();
        ToastUtil.showToast(R.string.net_error);
    }

    @Override
    public void onComplete() {

    }
}
