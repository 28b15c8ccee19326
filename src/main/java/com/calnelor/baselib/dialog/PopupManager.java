/*
 * Single shared holder that keeps at most one popup open. showPopup closes any current popup and
 * builds a new focusable, outside-touchable popup below the anchor, and dismiss drops the
 * reference.
 */
package com.calnelor.baselib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calnelor.baselib.R;
import com.calnelor.baselib.util.UiUtils;

public class PopupManager {
    private static PopupManager instance = null;

    private PopupWindow popupWindow;

    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                instance = new PopupManager();
            }
        }
        return instance;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so that a later dismiss call does nothing until the next showPopup.
            popupWindow = null;
        }
    }

    public void showPopup(Context context, View view, View anchor, int offsetX, int offsetY) {

        dismiss();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final PopupWindow shown = popupWindow;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == shown) {
                    popupWindow = null;
                }
            }
        });
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Offsets are taken in dp and negated, so positive values move the popup left and up; an
        // offsetX of 10 becomes -dp2px(10) pixels.
        popupWindow.showAsDropDown(anchor, -UiUtils.dp2px(offsetX), -UiUtils.dp2px(offsetY));
    }
}
