/*
 * When the token-expired dialog is dismissed, opens the login screen through the adapter, reached
 * via the observer and its click listener.
 */
package com.milelia.gameplatform.module.news.adapter;

import com.milelia.gameplatform.util.TokenExpiredDialog;

class LoginCallback implements TokenExpiredDialog.DismissCallback {
    final LikeObserver observer;
    LoginCallback(LikeObserver observer) {
        this.observer = observer;
    }
    @Override
    public void onDismiss() {
        observer.clickListener.adapter.gotoLogin();
    }
}
