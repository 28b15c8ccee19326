/*
 * Timer task that runs the entry's forced initialization when the delay elapses, unless the OAID
 * callback got there first; both check and set the entry's shared isCalled flag.
 */
package com.obvivex.analyticssdk.entry;

import android.content.Context;
import android.util.Log;

import java.util.TimerTask;

class DelayInitTask extends TimerTask {

    final BaseSdkEntry entry;
    final Context      context;

    DelayInitTask(BaseSdkEntry entry, Context context) {
        this.entry = entry;
        this.context = context;
    }

    @Override
    public void run() {
        if (entry.isCalled) {
            return;
        }
        entry.isCalled = true;
        if (BaseConfig.isDebug()) {
            Log.e("AnalyticsSdk", "initial after delay time");
        }
        entry.initForce(context);
    }
}
