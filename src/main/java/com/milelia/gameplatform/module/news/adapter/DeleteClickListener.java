/*
 * Delete action in a comment's more popup: it closes the popup, then hands the row position, news
 * id and comment id to the adapter's delete listener, which must already be set.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.view.View;

import com.calnelor.baselib.dialog.PopupManager;

class DeleteClickListener implements View.OnClickListener {
    final MoreClickListener moreListener;
    DeleteClickListener(MoreClickListener l) {
            moreListener = l;
    }
    @Override
    public void onClick(View v) {
        PopupManager.getInstance().dismiss();
        moreListener.adapter.listener.onDelete(moreListener.position, moreListener.adapter.newsId, moreListener.bean.commid);
    }
}
