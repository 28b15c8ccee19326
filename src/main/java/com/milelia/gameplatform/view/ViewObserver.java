/*
 * The observer is both the subscription and the result handler. load subscribes this instance, and
 * onSubscribe records the request and may show progress. onNext, onError and onComplete then route
 * the result by checking at run time which interfaces the view object implements. Progress is
 * hidden on error or completion, not on each result.
 */
package com.milelia.gameplatform.view;

import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.BaseView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 把一个请求的回复交给宿主：实现 IBaseView 时原样交给 RequestSuccess，实现 BaseView 时交给
 * onDataLoaded，由宿主按 model 类型和 cd 处理；连不上服务器时调 IBaseControl.NetWorkError，
 * 其余失败调 RequestError（BaseView 宿主收到 onLoadError）。
 * requests 不为空时记下每个请求，好在退出登录时一并取消；showProgress 时请求期间显示加载框。
 */
public class ViewObserver<T extends BaseModel> implements Observer<T> {
    private final Object view;
    private final CompositeDisposable requests;
    private final boolean showProgress;

    public ViewObserver(Object view) {
        this(view, null, false);
    }

    public ViewObserver(Object view, CompositeDisposable requests, boolean showProgress) {
        this.view = view;
        this.requests = requests;
        this.showProgress = showProgress;
    }

    /**
     * io 线程请求，主线程回调，宿主销毁时解除订阅。
     */
    public void load(LifecycleProvider<?> provider, Observable<T> observable) {
        // Work runs on the io scheduler and callbacks on the main thread; bindToLifecycle ends the
        // stream at the provider's matching lifecycle event, so callbacks stop once that event
        // passes.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<T>bindToLifecycle())
                .subscribe(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (requests != null) {
            // Keeping the Disposable lets the owner cancel this request together with the others
            // by clearing the container.
            requests.add(d);
        }
        if (showProgress && view instanceof IBaseControl) {
            ((IBaseControl) view).showProgress();
        }
    }

    @Override
    public void onNext(T model) {
        // IBaseView is tested first, so a view that implements both interfaces gets only
        // RequestSuccess.
        if (view instanceof IBaseView) {
            ((IBaseView) view).RequestSuccess(model);
        } else if (view instanceof BaseView) {
            ((BaseView) view).onDataLoaded(model);
        }
    }

    @Override
    public void onError(Throwable e) {
        hideProgress();
        if (view instanceof IBaseControl) {
            // Any IOException, such as a refused connection or a socket timeout, counts as a
            // network error.
            if (e instanceof IOException) {
                ((IBaseControl) view).NetWorkError();
            } else {
                ((IBaseControl) view).RequestError(e);
            }
        } else if (view instanceof BaseView) {
            ((BaseView) view).onLoadError(e);
        }
    }

    @Override
    public void onComplete() {
        hideProgress();
    }

    private void hideProgress() {
        if (showProgress && view instanceof IBaseControl) {
            ((IBaseControl) view).HideProgress();
        }
    }
}
