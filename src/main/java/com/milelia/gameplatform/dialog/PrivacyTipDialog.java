/*
 * Shows a privacy notice that blocks back and outside-touch dismissal, with a clickable link
 * inside its text and a confirm button. onCreate inflates the views and then styles the text. The
 * link reports onProtocolClick, and the button dismisses the dialog before reporting onConfirm.
 */
package com.milelia.gameplatform.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milelia.gameplatform.R;

public class PrivacyTipDialog extends AlertDialog {
    private PrivacyTipListener listener;
    private Context context;

    private TextView contentView;

    private TextView positiveView;


    public PrivacyTipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onBackPressed() {

    }

    /**
     * The span covers characters 18 to 29 of the resource string, end exclusive, so that string
     * must be at least 30 characters long or setSpan throws IndexOutOfBoundsException.
     */
    private void setupProtocolText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(context.getString(R.string.welcome_read_secret_protocol_1));
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onProtocolClick();
                }
            }
        }, 18, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(sb);

        //点击的文字设置颜色
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0BAAFE")), 18, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight stops the pressed link from being tinted.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(sb);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the confirm callback runs with the dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.dialog_secret_protocol_tip);
        contentView = findViewById(R.id.tv_content);
        positiveView = findViewById(R.id.tv_positive);
    }

    public void setListener(PrivacyTipListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupProtocolText();
    }

    public interface PrivacyTipListener {
        void onConfirm();

        void onProtocolClick();
    }
}
