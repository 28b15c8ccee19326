package com.calnelor.baselib.view;

import com.calnelor.baselib.model.BaseModel;

/**
 * The screen a request presenter reports to. ModelObserver calls onDataLoaded with each model and
 * onLoadError with a failure; by default these go on to onModelLoaded and onError, which the base
 * activities and fragments implement.
 */
public interface BaseView {

    default void onDataLoaded(BaseModel model) {
        onModelLoaded(model);
    }

    default void onLoadError(Throwable e) {
        onError(e);
    }

    /**
     * 请求成功
     */
    default void onModelLoaded(BaseModel model) {
    }

    /**
     * 请求失败
     */
    void onError(Throwable e);

    default void onSuccess(BaseModel model) {
    }
}
