/*
 * Told when the user closes a dialog.
 */
package com.calnelor.baselib.dialog;

public interface DialogCloseListener {
    /**
     * 关闭弹窗时调用
     */
    void onClose();
}
