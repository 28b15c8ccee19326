/*
 * OAID-ready callback that runs the entry's forced initialization unless the delay timer already
 * did. It checks and sets the same isCalled flag as DelayInitTask, so whichever fires first calls
 * initForce and the other returns.
 */
package com.obvivex.analyticssdk.entry;

import android.content.Context;
import android.util.Log;

import com.obvivex.analyticssdk.GetOaidCallback;

class OaidInitCallback implements GetOaidCallback {

    final BaseSdkEntry entry;
    final Context context;

    OaidInitCallback(BaseSdkEntry entry, Context context) {
        this.entry = entry;
        this.context = context;
    }

    @Override
    public void onGetOaid() {
        if (entry.isCalled) {
            return;
        }
        entry.isCalled = true;
        if (BaseConfig.isDebug()) {
            Log.e("AnalyticsSdk", "initial after oaid callback");
        }
        entry.initForce(context);
    }
}
