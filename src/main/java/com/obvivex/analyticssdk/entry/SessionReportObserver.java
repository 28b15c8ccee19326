/*
 * Observer for a session upload. On success it removes the uploaded sessions' rows along with
 * their activity and event rows, then clears the entry's onReportSession flag. On failure it
 * cancels the remote task and clears the flag, keeping all rows.
 */
package com.obvivex.analyticssdk.entry;

import android.util.Log;

import com.obvivex.analyticssdk.action.ActionObserver;
import com.obvivex.analyticssdk.action.ActionSupport;
import com.obvivex.analyticssdk.support.CollectDatabase;
import com.obvivex.analyticssdk.support.CollectInfoManager;
import com.obvivex.analyticssdk.support.DataPackSet;
import com.obvivex.analyticssdk.support.DataPackable;
import com.obvivex.analyticssdk.support.SessionInfo;

import java.util.List;

class SessionReportObserver extends ActionObserver {

    final BaseSdkEntry    entry;
    final List            packs;

    SessionReportObserver(BaseSdkEntry entry, ActionSupport actionSupport, List packs) {
        super(actionSupport);
        this.entry = entry;
        this.packs = packs;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        Log.i("AnalyticsSdk", "report sessions failure, cancel remote task");
        CollectInfoManager.cancelRemoteTask();
        entry.onReportSession = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data) {
        Log.i("AnalyticsSdk", "report sessions success");
        for (DataPackSet.DataPack dataPack : (List<DataPackSet.DataPack>) packs) {
            DataPackable info = dataPack.data;
            if (info instanceof SessionInfo) {
                SessionInfo sessionInfo = (SessionInfo) info;
                // The sessions row matching entry.sessionInfo is kept. Any other session's row,
                // and every row when no session is held, is deleted by _id.
                if (entry.sessionInfo == null || !entry.sessionInfo.sessionId.equals(sessionInfo.sessionId)) {
                    CollectInfoManager.deleteDataInfos(CollectDatabase.TYPE_SESSION, String.valueOf(sessionInfo._id));
                }
                // activityIds and eventIds go through unchanged as the id lists for the delete.
                CollectInfoManager.deleteDataInfos(CollectDatabase.TYPE_ACTIVITY, sessionInfo.activityIds);
                CollectInfoManager.deleteDataInfos(CollectDatabase.TYPE_EVENT, sessionInfo.eventIds);
            }
        }
        entry.onReportSession = false;
        // With synchronizationSend set, the remote task is cancelled and woken again right after a
        // successful upload.
        if (entry.synchronizationSend) {
            CollectInfoManager.cancelRemoteTask();
            CollectInfoManager.awakeRemoteTask();
        }
    }
}
