/*
 * A dialog with no title bar that inflates one of two layouts by type and exposes its title, left
 * and right text views for callers to fill and wire up. The views exist only after show(type, ...)
 * has inflated a layout. Call setTexts and the click setters after it; before that they log or do
 * nothing. TYPE_CHOOSE binds only the left and right views. TYPE_LOGIN binds the title and left
 * views and sets the title text.
 */
package com.milelia.gameplatform.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.support.log.LogUtils;

public class MessageDialog extends Dialog {
    private static final String TAG = MessageDialog.class.getName();

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_CHOOSE = 2;

    /**
     * These public views stay null until show(type, ...) inflates and binds them, and any view
     * whose id was passed as 0 stays null.
     */
    public View contentView;
    public TextView titleView;
    public TextView rightView;
    public TextView leftView;

    //找到左边TextView
    private void findLeftView(int id) {
        leftView = (TextView) contentView.findViewById(id);
    }

    //找到右边TextView
    private void findRightView(int id) {
        rightView = (TextView) contentView.findViewById(id);
    }

    //找到中间TextView
    private void findTitleView(int id) {
        titleView = (TextView) contentView.findViewById(id);
    }

    /**
     * Empty or null text keeps what the layout already shows, and unbound views are skipped. For
     * example, setTexts(null, "OK", null) changes only the left view.
     */
    public void setTexts(String titleText, String leftText, String rightText) {

        if(!TextUtils.isEmpty(titleText)) {
            if(titleView != null) {
                titleView.setText(titleText);
            }
        }

        if(!TextUtils.isEmpty(leftText)) {
            if(leftView != null) {
                leftView.setText(leftText);
            }
        }

        if(!TextUtils.isEmpty(rightText)) {
            if(rightView != null) {
                rightView.setText(rightText);
            }
        }

    }

    /**
     * show dialog
     * @param type dialog type
     */
    public void show(int type, boolean cancelable, String title) {
        // Android requires window features to be requested before content is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(cancelable);

        // A type other than the two constants inflates no new layout.
        if (type == TYPE_CHOOSE) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_choose, null);
            // The title id is 0 because this layout binds no title view; the title argument is
            // unused for this type.
            bindViews(0, R.id.tv_dialog_left, R.id.tv_dialog_right);
        } else if (type == TYPE_LOGIN) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, null);
            bindViews(R.id.tv_title, R.id.tv_dialog_left, 0);
            setTexts(title, null, null);
        }
        setContentView(contentView);
        super.show();
    }

    /**
     * Looks up the title, left and right views; an id of 0 skips that view.
     * @param titleId titleId
     * @param leftId leftId
     * @param rightId rightId
     */
    public void bindViews(int titleId, int leftId, int rightId) {
        // bindViews needs an inflated contentView, so outside show it has no effect until a layout
        // has been inflated.
        if(contentView == null) {
            LogUtils.d(TAG, "please init parent view");
            return;
        }
        if (titleId != 0) {
            findTitleView(titleId);
        }

        if (leftId != 0) {
            findLeftView(leftId);
        }

        if (rightId != 0) {
            findRightView(rightId);
        }
    }



    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Effective only after show has bound leftView; otherwise it only logs.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        if(leftView != null) {
            leftView.setOnClickListener(listener);
        } else {
            LogUtils.d(TAG, "please init left view");
        }
    }

    public void setRightClickListener(View.OnClickListener listener) {
        if(rightView != null) {
            rightView.setOnClickListener(listener);
        } else {
            LogUtils.d(TAG, "please init right view");
        }
    }


    public MessageDialog(@NonNull Context context) {
        super(context);
    }
}
