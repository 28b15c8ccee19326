/*
 * Report action in a comment's more popup: it closes the popup, then opens the report screen
 * through the adapter with type 1 and the comment's id.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.view.View;

import com.calnelor.baselib.dialog.PopupManager;

class ReportClickListener implements View.OnClickListener {
    final MoreClickListener moreListener;
    ReportClickListener(MoreClickListener l) {
        moreListener = l;
    }
    @Override
    public void onClick(View v) {
        PopupManager.getInstance().dismiss();
        moreListener.adapter.gotoReport(1, moreListener.bean.commid);
    }
}
