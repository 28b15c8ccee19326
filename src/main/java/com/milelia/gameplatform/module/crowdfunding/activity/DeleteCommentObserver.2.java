package com.milelia.gameplatform.module.crowdfunding.activity;

import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteCrowdModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 删除评论的Observer
 */
class DeleteCommentObserver implements Observer<DeleteCrowdModel> {
    
    final DeleteCommentCallback callback;
    
    DeleteCommentObserver(DeleteCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DeleteCrowdModel deleteCrowdModel) {
        // Removes from the activity's list and from the adapter at the same index, so both need to
        // share the same positions.
        if (deleteCrowdModel.cd == 0) {
            // The bounds check guards against the list changing, for example after a reload, while
            // the delete was in flight.
            if (callback.position >= 0 && callback.position < callback.activity.comments.size()) {
                callback.activity.comments.remove(callback.position);
                callback.activity.commentAdapter.removeItem(callback.position);
            }
        } else {
            ToastUtil.showToastMessage(deleteCrowdModel.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        callback.activity.hideLoading();
        ToastUtil.showToast(R.string.net_error);
    }

    @Override
    public void onComplete() {
        // The loading indicator is hidden here on success and in onError on failure; onNext never
        // hides it.
        callback.activity.hideLoading();
    }
}
