/*
 * Handles the result of the device detail report. Success stores the preference firstLaunch as the
 * string "true", while failure only logs and writes nothing, so the preference stays as it was.
 */
package com.obvivex.analyticssdk.entry;

import android.content.Context;
import android.util.Log;

import com.obvivex.analyticssdk.action.ActionObserver;
import com.obvivex.analyticssdk.action.ActionSupport;
import com.obvivex.analyticssdk.util.ResourceUtil;

class DeviceDetailReportObserver extends ActionObserver {

    final BaseSdkEntry entry;
    final Context      context;

    DeviceDetailReportObserver(BaseSdkEntry entry, ActionSupport actionSupport, Context context) {
        super(actionSupport);
        this.entry = entry;
        this.context = context;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        Log.i("AnalyticsSdk", "report device detail failure");
    }

    @Override
    public void onSuccess(Object data) {
        // The value is saved as the text "true", not as a boolean.
        ResourceUtil.savePreferences(context, "firstLaunch", "true");
        Log.i("AnalyticsSdk", "report device detail success");
    }
}
