/*
 * Shows a confirm dialog in a custom layout, with an optional title, content text and up to two
 * text buttons. The constructors only store the texts; the views are looked up and filled in
 * onCreate, which the platform calls when the dialog is first shown. A press on either button
 * closes the dialog first and then tells the listener, if one is set.
 */
package com.milelia.gameplatform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.support.log.LogUtils;

public class NormalDialog extends AlertDialog {
    private Activity mActivity;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_positive;
    private TextView tv_negative;
    private View view_vertical_line;

    private CharSequence strTitle;
    private CharSequence strContent;
    private String strPositive;
    private String strNegative;

    private OnNormalDialogClickListener listener;

    public NormalDialog(@NonNull Activity activity, CharSequence strContent) {
        // Passes an empty title, which initData hides.
        this(activity,"", strContent);
    }

    public NormalDialog(@NonNull Activity activity, CharSequence strTitle, CharSequence strContent) {
        // Default button labels come from string resources.
        this(activity, strTitle, strContent, activity.getString(R.string.dialog_notify_positive), activity.getString(R.string.dialog_notify_negative));
    }

    public NormalDialog(@NonNull Activity activity, CharSequence strTitle, CharSequence strContent, String strPositive, String strNegative) {
        super(activity);
        this.mActivity = activity;
        this.strTitle = strTitle;
        this.strContent = strContent;
        this.strPositive = strPositive;
        this.strNegative = strNegative;

        // A tap outside the dialog cancels it, which runs the cancel listener and not the button
        // listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes into the views that initView finds.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.dialog_notify);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_positive = (TextView) findViewById(R.id.tv_positive);
        tv_negative = (TextView) findViewById(R.id.tv_negative);
        view_vertical_line = findViewById(R.id.view_vertical_line);
    }

    public void setListener(OnNormalDialogClickListener listener) {
        this.listener = listener;
    }

    private void initData() {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.d("test", "通用对话框被取消了");
            }
        });

        // An empty or null title or content hides its view instead of showing a blank line.
        if(TextUtils.isEmpty(strTitle)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(strTitle);
        }

        if(TextUtils.isEmpty(strContent)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(strContent);
        }

        if(!TextUtils.isEmpty(strPositive)) {
            tv_positive.setText(strPositive);
        } else {
            tv_positive.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(strNegative)) {
            tv_negative.setText(strNegative);
        } else {
            tv_negative.setVisibility(View.GONE);
        }

        // The divider between the buttons is kept only when both buttons are shown.
        if(TextUtils.isEmpty(strNegative) || TextUtils.isEmpty(strPositive)) {
            view_vertical_line.setVisibility(View.GONE);
        }

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("test", "通用对话框确定被点击了");
                // Dismissing before the callback lets the listener open another dialog without
                // this one still on screen.
                dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });

        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("test", "通用对话框取消被点击了");
                dismiss();
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }

    /**
     * Returns null until the dialog has been shown once, since the view is found in onCreate.
     */
    public TextView getContentTextView() {
        return tv_content;
    }

    public TextView getTitleTextView() {
        return tv_title;
    }

    public interface OnNormalDialogClickListener {
        void onPositive();

        void onNegative();
    }
}
