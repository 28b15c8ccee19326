/*
 * Dialog base that sends back presses and outside touches to the subclass's onCancel when its own
 * flags allow it. setDismissOptions writes these flags and the platform's cancelable settings
 * together so the two agree.
 */
package com.calnelor.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {

    public boolean cancelableOnBack = true;
    public boolean cancelableOnTouchOutside = true;

    public View contentView;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void dismissDialog() {
        this.dismiss();
    }

    public void setDismissOptions(boolean onBack,boolean touchOutside) {
        this.cancelableOnBack = onBack;
        this.cancelableOnTouchOutside = touchOutside;
        setCancelable(onBack);
        setCanceledOnTouchOutside(touchOutside);
    }

    public abstract void onCancel();

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only notifies onCancel; nothing in this method dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelableOnBack) {
                onCancel();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(getContext(), event) && cancelableOnTouchOutside) {
                onCancel();
            }
        }
        return false;
    }

    /**
     * Touch coordinates are window-relative, so a point beyond the decor view, widened by the
     * window touch slop, counts as outside. Example: a width of 300 and a slop of 8 put x 309
     * outside and x 305 inside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

}
