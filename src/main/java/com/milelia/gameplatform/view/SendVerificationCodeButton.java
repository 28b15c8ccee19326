package com.milelia.gameplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;

/**
 * Send-code button of the login, register, forgot-password and bind-phone screens. The screen
 * runs the countdown timer and tells the button what to show: sending (spinner), the seconds left
 * (disabled), or the idle send text again (enabled).
 */
public class SendVerificationCodeButton extends RelativeLayout {

    private Context context;

    public TextView sendCodeView;
    public ProgressBar progressBar;
    private RelativeLayout codeLayout;

    public SendVerificationCodeButton(Context context) {
        super(context);
        initView(context);
    }

    public SendVerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.verification_code_btn2, this);
        sendCodeView = view.findViewById(R.id.tv_send_verifi_code);
        codeLayout = view.findViewById(R.id.rl_layout);
        progressBar = view.findViewById(R.id.pb);
    }

    public void setSendVerifiCodeOnClickListener(View.OnClickListener listener) {
        if (sendCodeView != null) {
            sendCodeView.setOnClickListener(listener);
        }
    }

    /**
     * The code request is on its way: the text gives its place to the spinner and takes no taps.
     */
    public void showSending() {
        sendCodeView.setEnabled(false);
        sendCodeView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The code was sent: shows "Ns已发送" and stays disabled until reset.
     */
    public void showCountDown(int second) {
        sendCodeView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        sendCodeView.setEnabled(false);
        sendCodeView.setText(second + "s" + context.getString(R.string.button_text_had_send_verifi_code));
        sendCodeView.setTextColor(context.getResources().getColor(R.color.colorGray3));
    }

    public void updateCountDown(int second) {
        showCountDown(second);
    }

    /**
     * Back to the idle send text, enabled, so a new code can be asked for.
     */
    public void resetButton() {
        sendCodeView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        sendCodeView.setText(context.getString(R.string.button_text_send_verifi_code));
        sendCodeView.setTextColor(context.getResources().getColor(R.color.blue_color_2));
        codeLayout.setBackgroundResource(R.drawable.blue2_white_4);
        sendCodeView.setEnabled(true);
    }

    public void reset() {
        resetButton();
    }

    public void resetState() {
        resetButton();
    }

    /**
     * The countdown is over: the code may be sent again.
     */
    public void enableResend() {
        resetButton();
    }
}
