/*
 * Builds a title-less dialog from one of two layouts and exposes its title, left and right text
 * views so callers can fill them and attach listeners. initDialog inflates the layout chosen by
 * type, finds the views through initLayout and sets the content view. initContent and the listener
 * setters only act on views that lookup found, so they must run after initDialog.
 */
package com.milelia.gameplatform.view;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.support.log.LogUtils;

public class CustomChooseDialog extends Dialog{


    /**
     * TYPE_TWO uses the two-button layout with no title; TYPE_ONE uses the login layout with a
     * title and only a left button.
     */
    public static final int TYPE_TWO = 2;
    public static final int TYPE_ONE = 1;

    public View parentView;
    public TextView leftView;
    public TextView rightView;
    public TextView titleView;

    private static final String TAG = CustomChooseDialog.class.getName();

    public CustomChooseDialog(@NonNull Context context) {
        super(context);
    }

    public void initDialog(int type, boolean isCanCancle, String content) {
        // This must run before setContentView below, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(isCanCancle);

        if (type == TYPE_TWO) {
            parentView =  LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_club_null_result, null);
            initLayout(0, R.id.dialog_search_club_left, R.id.dialog_search_club_right);
        } else if (type == TYPE_ONE) {
            parentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, null);
            initLayout(R.id.tv_title, R.id.dialog_search_club_left, 0);
            // Only the one-button layout shows the content, and it goes into the title view; with
            // TYPE_TWO the content argument is ignored.
            initContent(content, null, null);
        }

        setContentView(parentView);
    }

    /**
     * A zero id means skip, and each nonzero id is looked up inside parentView. For example,
     * TYPE_ONE passes 0 for right, so rightView stays null on a fresh dialog.
     */
    public void initLayout(int titleRes, int leftRes, int rightRes) {
        if (parentView == null) {
            LogUtils.e(TAG, "please init parent view");
            return;
        }

        if (titleRes != 0) {
            setTitleView(titleRes);
        }

        if (leftRes != 0) {
            setLeftView(leftRes);
        }

        if (rightRes != 0) {
            setRightView(rightRes);
        }

    }

    private void setLeftView(int leftRes) {
        leftView = parentView.findViewById(leftRes);
    }

    private void setRightView(int rightRes) {
        rightView = parentView.findViewById(rightRes);
    }

    private void setTitleView(int titleRes) {
        titleView = parentView.findViewById(titleRes);
    }

    /**
     * Null or empty strings leave the existing text in place, and so do views that initLayout
     * never found.
     */
    public void initContent(String title, String left, String right) {
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(left) && leftView != null) {
            leftView.setText(left);
        }

        if (!TextUtils.isEmpty(right) && rightView != null) {
            rightView.setText(right);
        }
    }

    /**
     * If leftView was never looked up, this logs an error and drops the listener.
     */
    public void setOnLeftClickListener(View.OnClickListener listener) {
        if (leftView != null) {
            leftView.setOnClickListener(listener);
        } else {
            LogUtils.e(TAG, "please init left view");
        }
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        if (rightView != null) {
            rightView.setOnClickListener(listener);
        } else {
            LogUtils.e(TAG, "please init right view");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
