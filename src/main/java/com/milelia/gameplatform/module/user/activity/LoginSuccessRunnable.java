/*
 * Runs on the UI thread after the IM login succeeds and completes the bind with the user data held
 * by the callback.
 */
package com.milelia.gameplatform.module.user.activity;

class LoginSuccessRunnable implements Runnable {
    final ImLoginCallback callback;

    LoginSuccessRunnable(ImLoginCallback imLoginCallback) {
        callback = imLoginCallback;
    }

    public void run() {
        callback.activity.onBindSuccess(callback.data);
    }
}
