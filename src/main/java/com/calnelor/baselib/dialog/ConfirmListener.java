/*
 * Sure-button callback; the dialogs also call it on cancel gestures unless it is a CancelListener.
 */
package com.calnelor.baselib.dialog;

public interface ConfirmListener {
    /**
     * 确定时调用
     */
    void onConfirm();
}
