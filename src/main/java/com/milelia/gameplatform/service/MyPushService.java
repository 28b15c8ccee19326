/*
 * Extends the Getui push service so that each start also initializes Heytap push. Where that
 * channel is supported, it polls for the register id before requesting notification permission.
 * The polling runs on a static Handler shared by all instances and is cancelled when the service
 * is destroyed.
 */
package com.milelia.gameplatform.service;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
    private static Handler handler = new Handler();

    private Runnable registerIdCheck = new RegisterIdChecker();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeytapPushManager.init(getApplicationContext(), false);
        if (HeytapPushManager.isSupportPush()) {
            handler.postDelayed(registerIdCheck, 1000L);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    protected static class RegisterIdChecker implements Runnable {

        @Override
        public void run() {
            String registerId = HeytapPushManager.getRegisterID();
            if (TextUtils.isEmpty(registerId)) {
                // No id yet: this same runnable is posted again to check in 2 seconds, repeating
                // until an id appears or onDestroy clears the handler.
                handler.postDelayed(this, 2000);
            } else {
                HeytapPushManager.requestNotificationPermission();
            }
        }
    }

}
