/*
 * Confirmation dialog built by setContent from a message and optional cancel and sure labels;
 * setMessage passes both default labels, setMessageAndSure only the sure one. setListener must
 * follow setContent, since it shows or hides cancelText and centerLine, which exist only after
 * inflation. A CancelListener gets the cancel button and divider; a plain ConfirmListener does
 * not. Back presses and outside touches land in onCancel.
 */
package com.calnelor.baselib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnelor.baselib.R;
import com.calnelor.baselib.util.UiUtils;

public class CommonDialog extends BaseDialog {
    private Context context;
    private ConfirmListener listener;

    private TextView descText;
    private TextView cancelText;
    private TextView sureText;
    private View centerLine;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.baseDialog);
        this.context = context;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    /**
     * A plain ConfirmListener has no cancel callback, so dismissing gestures reach it as
     * onConfirm.
     */
    @Override
    public void onCancel() {
        if (listener != null) {
            if (listener instanceof CancelListener) {
                ((CancelListener) listener).onCancel();
            } else {
                listener.onConfirm();
            }
        }
    }

    /**
     * 只有desc
     *
     * @param desc 内容文字
     */
    public void setMessage(String desc) {
        setContent(desc, getContext().getString(R.string.cancel),
                getContext().getString(R.string.sure));
    }

    /**
     * 有desc 和 sure
     *
     * @param desc 内容文字
     * @param sure 确定
     */
    public void setMessageAndSure(String desc, String sure) {
        setContent(desc, null, sure);
    }

    public void setContent(String desc, String cancel, String sure) {
        // Inflates a fresh layout on every call, replacing the previous content view and its
        // views.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        descText = contentView.findViewById(R.id.tv_desc);
        cancelText = contentView.findViewById(R.id.tv_cancel);
        sureText = contentView.findViewById(R.id.tv_sure);
        centerLine = contentView.findViewById(R.id.center_line);

        // INVISIBLE, unlike GONE, keeps the space of the empty message.
        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.INVISIBLE);
        } else {
            descText.setText(desc);
        }

        // An empty label leaves the button with no text set here and no click handler, as happens
        // with setMessageAndSure.
        if (!TextUtils.isEmpty(cancel)) {
            cancelText.setText(cancel);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a CancelListener reacts. Neither button dismisses the dialog itself, so
                    // closing it is left to the listener.
                    if (listener != null) {
                        if (listener instanceof CancelListener) {
                            ((CancelListener) listener).onCancel();
                        }
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(sure)) {
            sureText.setText(sure);
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }

        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is fixed at 280 by 170 dp, whatever the message length.
        params.width = UiUtils.dp2px(280.0F);
        params.height = UiUtils.dp2px(170.0F);

        getWindow().setAttributes(params);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
        // Example: setMessage followed by a plain ConfirmListener still sets a cancel label, but
        // hides it and the divider.
        if (listener instanceof CancelListener) {
            cancelText.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
        } else {
            cancelText.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
