/*
 * Runs on the UI thread after the IM login reports an error.
 */
package com.milelia.gameplatform.module.user.activity;

import com.calnelor.baselib.view.ToastUtil;

class LoginErrorRunnable implements Runnable {
    final ImLoginCallback callback;
    final int code;
    final String message;

    LoginErrorRunnable(ImLoginCallback imLoginCallback, int code, String message) {
        callback = imLoginCallback;
        this.code = code;
        this.message = message;
    }

    public void run() {
        // An error code of 200 still completes the bind like a success; any other code is shown in
        // a toast as the code, an arrow and the message.
        if (code == 200) {
            callback.activity.onBindSuccess(callback.data);
        } else {
            ToastUtil.show(code + "---->" + message);
        }
    }
}
