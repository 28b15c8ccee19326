package com.milelia.gameplatform.client.engine.callback;

/**
 * Callback for one HTTP request, which ends in either onResponse or onError.
 */
public interface BaseHttpCallBack<T> {
    public abstract void onResponse(T obj);

    public abstract void onError(Throwable throwable);
}
