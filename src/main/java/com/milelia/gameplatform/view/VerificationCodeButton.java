/*
 * Compound send-code control: a label and a progress bar inside an inflated layout, switched
 * between idle, loading and counting looks. startCountDown hands the label to CountDownHelper and
 * keeps that helper so reset and onDetachedFromWindow can cancel it. showCountDown starts no timer
 * and only writes the second value its caller passes.
 */
package com.milelia.gameplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.countdown.CountDownHelper;
import com.calnelor.baselib.countdown.CountDownText;
import com.milelia.gameplatform.R;

public class VerificationCodeButton extends RelativeLayout {

    private Context context;
    private CountDownHelper countDownTimer;

    public TextView sendCodeView;
    public ProgressBar progressBar;
    private RelativeLayout codeLayout;

    public VerificationCodeButton(Context context) {
        super(context);
        initView(context, null);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Both constructors end here and attrs is not read; inflating with this as root puts the
     * layout inside this view, so the lookups find its children.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        View view = View.inflate(context, R.layout.verification_code_btn2, this);
        sendCodeView = view.findViewById(R.id.tv_send_verifi_code);
        codeLayout = view.findViewById(R.id.rl_layout);
        progressBar = view.findViewById(R.id.pb);
    }

    /**
     * Example: 60 sets the label to "60s" followed by a string resource, then the helper counts
     * down from a CountDownText of "60s".
     */
    public void startCountDown(int second) {
        sendCodeView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Disabled so the click listener cannot fire while the countdown runs.
        sendCodeView.setEnabled(false);
        String leftSecond = second + "s" + context.getResources().getString(R.string.button_text_had_send_verifi_code);
        sendCodeView.setText(leftSecond);

        CountDownText countDown = new CountDownText(second + "s");
        (countDownTimer = CountDownHelper.with(sendCodeView)).add(countDown).start();
        sendCodeView.setTextColor(context.getResources().getColor(R.color.colorGray3));
        codeLayout.setBackgroundResource(R.drawable.blue2_white_4);
    }

    /**
     * INVISIBLE keeps the label's space, so the control keeps its size while the progress bar
     * shows.
     */
    public void showLoading() {
        sendCodeView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Restores text, color and background and re-enables clicks, but does not touch the helper;
     * reset cancels it first.
     */
    public void resetToIdle() {
        sendCodeView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        sendCodeView.setText(context.getString(R.string.button_text_send_verifi_code));
        sendCodeView.setTextColor(context.getResources().getColor(R.color.blue_color_2));
        codeLayout.setBackgroundResource(R.drawable.blue2_white_4);
        sendCodeView.setEnabled(true);
    }

    /**
     * Loading look while the code request is on its way.
     */
    public void showSending() {
        showLoading();
    }

    /**
     * Back to idle: any running countdown is stopped first.
     */
    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        resetToIdle();
    }

    /**
     * Shows the seconds left when the caller runs its own timer, e.g. "59s".
     */
    public void showCountDown(int second) {
        // Each call shows one value and leaves the background unchanged, so a caller driving its
        // own timer calls it on every tick.
        sendCodeView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        sendCodeView.setEnabled(false);
        sendCodeView.setText(second + "s" + context.getResources().getString(R.string.button_text_had_send_verifi_code));
        sendCodeView.setTextColor(context.getResources().getColor(R.color.colorGray3));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels and clears the stored helper when the view leaves its window.
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * sendCodeView is looked up in initView, so the null check matters only if the layout has no
     * view with that id.
     */
    public void setSendVerifiCodeOnClickListener(View.OnClickListener sendVerifiCodeOnClickListener) {
        if (sendCodeView != null) {
            sendCodeView.setOnClickListener(sendVerifiCodeOnClickListener);
        }
    }
}
