/*
 * Dismisses the shared popup, then opens the report screen through the adapter, passing the
 * adapter's reportType and the tapped reply's reply_id.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.view.View;

import com.calnelor.baselib.dialog.PopupManager;

class ReportClickListener implements View.OnClickListener{
    final MoreClickListener moreListener;

    ReportClickListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void onClick(View v) {
        PopupManager.getInstance().dismiss();
        GameCommentOneAdapter adapter = moreListener.adapter;
        adapter.openReport(adapter.reportType, moreListener.bean.reply_id);
    }
}
