/*
 * Receives identifiers from MiitHelper, stores the OAID in the shared DeviceInfo, and only then
 * notifies the optional callback, so the callback already sees the new value.
 */
package com.obvivex.analyticssdk.support;

import android.util.Log;

import com.obvivex.analyticssdk.GetOaidCallback;
import com.obvivex.analyticssdk.entry.BaseConfig;
import com.obvivex.analyticssdk.util.MiitHelper;

class OaidUpdateListener implements MiitHelper.AppIdsUpdater {
    final DeviceInfo deviceInfo;
    final GetOaidCallback callback;

    OaidUpdateListener(DeviceInfo deviceInfo, GetOaidCallback callback) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
    }

    @Override
    public void OnIdsAvalid(String oaid, String vaid, String aaid) {
        if (BaseConfig.isDebug()) Log.d("AnalyticsSdk", "oaid = " + ((oaid == null) ? "" : oaid));

        // Only oaid is stored here. The vaid and aaid arguments are not kept.
        deviceInfo.oaid = oaid;

        if (callback != null) callback.onGetOaid();
    }
}
