/*
 * Runs the first step of sign-up by phone: the user types a number, asks for an SMS code, types
 * the code, ticks the protocol box and submits the code for checking. The send-code click stores
 * the number in mobile. The code reply stores smsId and starts a sixty-second countdown on the
 * send button. The commit click stores inputCode and asks the presenter to verify it. When
 * verification succeeds, the three values go to SetPasswordActivity with type 0 and this screen
 * closes, so a code must be requested before commit because only the send-code click fills mobile.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.LoadingView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.activity.NormalWebActivity;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.ParamKeys;
import com.milelia.gameplatform.module.user.model.GetVerfyCodeModel;
import com.milelia.gameplatform.module.user.model.RegisterVerifyCodeModel;
import com.milelia.gameplatform.view.ClearEditText;
import com.milelia.gameplatform.view.SendVerificationCodeButton;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener, LoadingView {
    private TitleBar titleBar;
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private SendVerificationCodeButton sendCodeButton;
    private CheckBox protocolCheckBox;
    private TextView commitView;
    private TextView protocolView;
    private RelativeLayout rootLayout;
    private UserPresenter presenter;
    /**
     * Id taken from the data of a successful code reply; stays null until one arrives and is
     * replaced by each later one.
     */
    private String smsId;
    /**
     * Number captured and format-checked at the last send-code click; later edits to the phone
     * field are not read again before commit.
     */
    private String mobile;
    private String inputCode;
    /**
     * At most one timer is kept; cancelCountDown stops it and clears this field.
     */
    private CountDownTimer countDownTimer;

    /**
     * isLoading wins over isReset, and seconds is only used when both are false; for example
     * (true, 0, true) shows the sending state, not the reset one.
     */
    private void updateSendCodeButton(boolean isReset, int seconds, boolean isLoading) {
        if (isLoading) {
            sendCodeButton.showSending();
        } else if (isReset) {
            sendCodeButton.resetButton();
        } else {
            sendCodeButton.showCountDown(seconds);
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model instanceof GetVerfyCodeModel) {
            if (model.cd == 0) {
                smsId = ((GetVerfyCodeModel) model).data;
                cancelCountDown();
                // Cancelling first keeps an earlier timer from driving the button alongside the
                // new one; this one ticks every second for sixty seconds.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 42,800 ms left shows 42.
                        updateSendCodeButton(false, (int)(millisUntilFinished / 1000), false);
                    }

                    @Override
                    public void onFinish() {
                        // Clears the reference so the next code reply starts from an empty slot.
                        cancelCountDown();
                        updateSendCodeButton(true, 0, false);
                    }
                };
                countDownTimer.start();
            } else {
                ToastUtil.show(model.msg);
                // A refused code request frees the button so the user can ask again.
                updateSendCodeButton(true, 0, false);
            }
        } else if (model instanceof RegisterVerifyCodeModel) {
            if (model.cd == 0) {
                // Type 0 makes SetPasswordActivity register the number; finishing here means going
                // back from that screen does not return to this one.
                openSetPassword(inputCode, smsId, 0, mobile);
                finish();
            } else {
                ToastUtil.show(model.msg);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Any failed request, including verification, returns the button to its idle state.
        updateSendCodeButton(true, 0, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_layout:
                AppUtils.hideSoftInput(RegisteredActivity.this, rootLayout);
                break;
            case R.id.tv_regist_commit:
                inputCode = codeEdit.getText().toString().trim();
                // Checks run in order, number and code first and then the protocol box, so a
                // missing code is reported before an unchecked box.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(inputCode)) {
                    ToastUtil.show("手机号、验证码为空");
                    return;
                }

                if (!protocolCheckBox.isChecked()) {
                    ToastUtil.show("请同意 新物集 《用户协议》");
                    return;
                }

                // String.valueOf yields the text "null" if no code reply has set smsId yet.
                presenter.verifySmsCode(inputCode, String.valueOf(smsId), this);
                break;
            case R.id.tv_send_verifi_code:
                mobile = phoneEdit.getText().toString().trim();
                boolean isPhoneNumber = AppUtils.isMobileNumber(mobile);
                if (!isPhoneNumber) {
                    ToastUtil.show(getString(R.string.toast_need_correct_mobile));
                    return;
                }

                // The button stays in its sending state until the code reply or onError changes
                // it.
                updateSendCodeButton(true, 0, true);
                presenter.sendRegisterCode(mobile);
                codeEdit.requestFocus();
                break;
            case R.id.tv_user_protocol:
                Intent intent = new Intent(this, NormalWebActivity.class);
                intent.putExtra("title", getString(R.string.user_protocol));
                // ParamKeys.SECRET_URL is the page opened under the user protocol title.
                intent.putExtra("weblink", ParamKeys.SECRET_URL);
                startActivityWithAnim(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        titleBar = findViewById(R.id.title_bar);
        phoneEdit = findViewById(R.id.et_phone_number);
        codeEdit = findViewById(R.id.et_verifi_code);
        protocolCheckBox = findViewById(R.id.cb_input);
        commitView = findViewById(R.id.tv_regist_commit);
        protocolView = findViewById(R.id.tv_user_protocol);
        rootLayout = findViewById(R.id.rl_layout);
        sendCodeButton = findViewById(R.id.svcb);

        sendCodeButton.setSendVerifiCodeOnClickListener(this);
        commitView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        presenter = new UserPresenter(this);

        titleBar.setTitle(getString(R.string.register));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating the button after the screen is gone.
        cancelCountDown();
    }

    /**
     * The extras keys code, sms_id, type and phone must match what SetPasswordActivity reads in
     * onCreate.
     */
    public void openSetPassword(String code, String smsId, int type, String phone) {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("sms_id", smsId);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        startActivityWithAnim(intent);
    }
}
