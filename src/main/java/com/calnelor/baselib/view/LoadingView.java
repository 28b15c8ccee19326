package com.calnelor.baselib.view;

/**
 * Shows and hides the loading indicator around a request.
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();
}
