/*
 * Connects an RxJava stream of BaseModel responses to a BaseView. Items go to onDataLoaded and a
 * failure goes to onLoadError. An optional LoadingView is shown on subscribe and hidden on
 * completion or error. Exceptions thrown by the view are caught and logged so they stay out of the
 * stream.
 */
package com.calnelor.baselib.present;

import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.LoadingView;
import com.milelia.gameplatform.support.log.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ModelObserver<T extends BaseModel> implements Observer<T> {
    private BaseView view;
    private LoadingView loadingView;
    /**
     * Stays null unless setError is called before a failure arrives.
     */
    private Throwable error;

    public ModelObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onNext(T model) {
        try {
            view.onDataLoaded(model);
        } catch (Exception e) {
            LogUtils.d("kato", "e = "+e);
        }
    }


    /**
     * Call before subscribing, since onSubscribe is where the loading view is shown.
     */
    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public void onComplete() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            // 预先设置的错误优先于实际发生的错误
            if (error != null) {
                view.onLoadError(error);
            } else {
                view.onLoadError(e);
            }
        } catch (Exception ex) {
            LogUtils.d("kato", "ex = "+ex);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }
}
