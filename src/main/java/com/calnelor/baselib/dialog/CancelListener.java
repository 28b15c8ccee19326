/*
 * Extending this makes the dialogs show the cancel button and send cancels to onCancel.
 */
package com.calnelor.baselib.dialog;

public abstract class CancelListener implements ConfirmListener {
    /**
     * 取消时调用
     */
    public abstract void onCancel();
}
