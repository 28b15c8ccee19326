/*
 * Dismisses the shared popup, then passes the row position and the reply's reply_id to the
 * adapter's delete listener, which must already be set on the adapter.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.view.View;

import com.calnelor.baselib.dialog.PopupManager;

class DeleteClickListener implements View.OnClickListener{

    final MoreClickListener moreListener;

    DeleteClickListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void onClick(View v) {
        PopupManager.getInstance().dismiss();
        GameCommentOneAdapter.OnCommentDeleteListener listener = moreListener.adapter.listener;
        listener.onCommentDelete(moreListener.position, moreListener.bean.reply_id);
    }
}
