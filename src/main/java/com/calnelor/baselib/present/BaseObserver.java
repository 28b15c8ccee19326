package com.calnelor.baselib.present;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for one request. The whole envelope model reaches onNext whatever its cd, so the
 * subclass checks cd == 0 itself and shows msg otherwise; onError gets network and parse failures
 * only. Subscribe, completion and, unless the subclass handles it, an error need no handling.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
