/*
 * Shows a payment success dialog that cannot be dismissed by back press or an outside touch,
 * leaving only its two buttons. Views are bound in onCreate, and each button only reports to
 * ConfirmListener; closing the dialog is up to the listener.
 */
package com.milelia.gameplatform.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milelia.gameplatform.R;

public class PaySuccessDialog extends AlertDialog {
    private ConfirmListener listener;

    private CharSequence positiveText;

    private CharSequence negativeText;

    private TextView positiveView;

    private TextView negativeView;

    private TextView contentView;

    private String titleText;

    private String messageText;


    public PaySuccessDialog(@NonNull Activity context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Left empty, so the back key neither cancels nor dismisses.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The listener is read at click time, so setListener may be called before or after the dialog
     * is shown; with none set, taps do nothing.
     */
    private void bindListeners() {
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }

    /**
     * Runs after super.onCreate and before bindListeners, which needs these views.
     */
    private void initViews() {
        setContentView(R.layout.dialog_pay_success);
        contentView = findViewById(R.id.tv_content);
        positiveView = findViewById(R.id.tv_positive);
        negativeView = findViewById(R.id.tv_negative);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }
}
