package com.obvivex.analyticssdk.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.obvivex.analyticssdk.entry.BaseConfig;

/**
 * 通过移动安全联盟 (MSA) SDK 获取 OAID/VAID/AAID; 设备支持时结果交给 AppIdsUpdater。
 * JLibrary.InitEntry 须已在 BaseSdk.init 中调用。
 */
public class MiitHelper implements IIdentifierListener {

    private static final String TAG = "AnalyticsSdk";

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater callback) {
        listener = callback;
    }

    /**
     * The ids arrive later through OnSupport; the returned code only says whether the request
     * started, so it is just logged.
     */
    public void getDeviceIds(Context cxt) {
        int nres = MdidSdkHelper.InitSdk(cxt, true, this);
        if (BaseConfig.isDebug()) Log.d(TAG, "oaid init result " + nres);
    }

    /**
     * Called by the MSA SDK; nothing is passed on when it gives no supplier.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        if (listener != null) {
            listener.OnIdsAvalid(oaid, vaid, aaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }
}
