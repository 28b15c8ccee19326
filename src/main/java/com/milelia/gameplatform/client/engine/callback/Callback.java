package com.milelia.gameplatform.client.engine.callback;

/**
 * Result of one engine request: onSuccess with the reply, or onFailure with the error.
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(Throwable e);
}
