/*
 * Shows a prompt asking the user to log in, built on the shared dialog_notify layout with its
 * title hidden. The constructor only stores the listener; onCreate fills the texts and wires both
 * buttons, so the views exist only once the dialog is shown. The positive button closes the dialog
 * and then calls the listener, and the negative one only closes it.
 */
package com.milelia.gameplatform.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milelia.gameplatform.R;

/**
 * 服务器回 cd == 16（未登录）时弹出的提示：“去登录”交给 listener，“取消”只关掉对话框。
 * 用通用对话框的布局 dialog_notify。
 */
public class LoginPromptDialog extends AlertDialog {

    /**
     * May be null; the positive button then only closes the dialog.
     */
    private LoginDialogListener listener;

    public LoginPromptDialog(Context context, LoginDialogListener listener) {
        super(context);
        this.listener = listener;
        // A tap outside the dialog closes it the way the negative button does, without calling the
        // listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvPositive = (TextView) findViewById(R.id.tv_positive);
        TextView tvNegative = (TextView) findViewById(R.id.tv_negative);
        // This prompt carries only a message, so the layout's title view is hidden.
        tvTitle.setVisibility(View.GONE);
        tvContent.setText(R.string.login_prompt_content);
        tvPositive.setText(R.string.login_prompt_positive);
        tvNegative.setText(R.string.login_prompt_negative);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Both methods are called one after the other, so whichever one the caller
                // overrides runs and the other stays the empty default.
                if (listener != null) {
                    listener.onConfirm();
                    listener.onLogin();
                }
            }
        });
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 同 show()
     */
    public void showDialog() {
        show();
    }

    /**
     * 点“去登录”后调用；调用方只需覆盖其中一个。
     */
    public interface LoginDialogListener {
        default void onConfirm() {
        }

        default void onLogin() {
        }
    }
}
