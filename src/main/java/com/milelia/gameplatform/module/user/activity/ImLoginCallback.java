/*
 * Receives the IM login result, which may arrive off the main thread, logs it and passes success
 * or error to a Runnable posted with runOnUiThread on the binding activity. Progress updates are
 * ignored.
 */
package com.milelia.gameplatform.module.user.activity;

import com.hyphenate.EMCallBack;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.support.log.LogUtils;

class ImLoginCallback implements EMCallBack {
    final ThirdLoginBindPhoneActivity activity;
    final UserData data;

    ImLoginCallback(ThirdLoginBindPhoneActivity thirdLoginBindPhoneActivity, UserData userData) {
        activity = thirdLoginBindPhoneActivity;
        data = userData;
    }

    public void onSuccess() {
        LogUtils.d("yunli", "EMClient onSuccess ");
        // Both outcomes pass this callback along, so the runnable can reach the activity and the
        // user data.
        activity.runOnUiThread(new LoginSuccessRunnable(this));
    }

    public void onProgress(int i, String s) {
    }

    public void onError(int i, String s) {
        LogUtils.d("yunli", "EMClient onError " + i + "---->" + s);
        activity.runOnUiThread(new LoginErrorRunnable(this, i, s));
    }
}
