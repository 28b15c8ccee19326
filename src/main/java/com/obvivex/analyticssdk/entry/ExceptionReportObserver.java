/*
 * Observer for an upload of stored exception rows. On success it deletes each uploaded
 * ExceptionInfo from the exceptions table by its _id; on failure it only logs, so the rows stay
 * stored.
 */
package com.obvivex.analyticssdk.entry;

import android.util.Log;

import com.obvivex.analyticssdk.action.ActionObserver;
import com.obvivex.analyticssdk.action.ActionSupport;
import com.obvivex.analyticssdk.support.CollectDatabase;
import com.obvivex.analyticssdk.support.CollectInfoManager;
import com.obvivex.analyticssdk.support.DataPackSet;
import com.obvivex.analyticssdk.support.DataPackable;
import com.obvivex.analyticssdk.support.ExceptionInfo;

class ExceptionReportObserver extends ActionObserver {

    final BaseSdkEntry entry;
    final DataPackSet  dataPackSet;

    ExceptionReportObserver(BaseSdkEntry entry, ActionSupport actionSupport, DataPackSet dataPackSet) {
        super(actionSupport);
        this.entry = entry;
        this.dataPackSet = dataPackSet;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        Log.i("AnalyticsSdk", "report exceptions failure");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data) {
        Log.i("AnalyticsSdk", "report exceptions success");
        for (DataPackSet.DataPack dataPack : dataPackSet.getPacks()) {
            DataPackable info = dataPack.data;
            // Packs holding other types are skipped here; only exception rows are removed, with
            // one delete call per row.
            if (info instanceof ExceptionInfo) {
                ExceptionInfo exceptionInfo = (ExceptionInfo) info;
                // _id is the row id that was assigned when the info was inserted or read back by
                // select.
                CollectInfoManager.deleteDataInfos(CollectDatabase.TYPE_EXCEPTION, String.valueOf(exceptionInfo._id));
            }
        }
    }
}
