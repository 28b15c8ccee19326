/*
 * Runnable that calls the entry's reportSessions with the stored context, so that call can be
 * handed to anything that runs a Runnable.
 */
package com.obvivex.analyticssdk.entry;

import android.content.Context;

class SessionReportTask implements Runnable {

    final BaseSdkEntry entry;
    final Context context;

    SessionReportTask(BaseSdkEntry entry, Context context) {
        this.entry = entry;
        this.context = context;
    }

    @Override
    public void run() {
        entry.reportSessions(context);
    }
}
