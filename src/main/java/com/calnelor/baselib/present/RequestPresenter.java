/*
 * Runs BaseModel observables for one BaseView. Each load variant builds a ModelObserver with an
 * optional substitute error and optional LoadingView, then subscribes it with work on io, results
 * on the Android main thread, and the subscription bound to the lifecycle provider.
 */
package com.calnelor.baselib.present;

import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.LoadingView;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RequestPresenter<T> {
    /**
     * Supplies bindToLifecycle, whose transformer ends each subscription when the bound lifecycle
     * ends.
     */
    private LifecycleProvider<T> transformer;
    private BaseView view;


    public RequestPresenter(LifecycleProvider<T> transformer, BaseView view) {

        this.view = view;
        this.transformer = transformer;
    }

    private void subscribeObserver(Observable<? extends BaseModel> observable, ModelObserver observer) {
        // subscribeOn puts the upstream work on io, observeOn delivers results on the main thread
        // where the view is touched, and compose ties the subscription to the lifecycle.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer.bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * A null error keeps the stream's own error; a null loadingView shows no indicator.
     */
    private ModelObserver createObserver(Throwable error, LoadingView loadingView) {
        ModelObserver modelObserver = new ModelObserver<>(view);
        modelObserver.setLoadingView(loadingView);
        modelObserver.setError(error);
        return modelObserver;
    }

    public void load(Observable<? extends BaseModel> observable) {
        ModelObserver observer = createObserver(null, null);
        subscribeObserver(observable, observer);
    }

    public void loadWithLoading(Observable<? extends BaseModel> observable, LoadingView loadingView) {
        ModelObserver observer = createObserver(null, loadingView);
        subscribeObserver(observable, observer);
    }

    /**
     * Same threading and lifecycle binding for a caller's own observer, which gets no
     * ModelObserver handling.
     */
    public void subscribeWith(Observable<? extends BaseModel>observable,Observer observer){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer.bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * No loading view; any failure reaches the view as the given error.
     */
    public void loadError(Observable<? extends BaseModel> observable, Throwable error) {
        ModelObserver observer = createObserver(error, null);
        subscribeObserver(observable, observer);
    }
    public void loadWithError(Observable<? extends BaseModel> observable, Throwable error, LoadingView loadingView) {
        ModelObserver observer = createObserver(error, loadingView);
        subscribeObserver(observable, observer);
    }
}
