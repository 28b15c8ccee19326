/*
 * First step of resetting a password. The user asks for an SMS code for a phone number, then
 * submits the code, and a successful check opens SetPasswordActivity with the code, the SMS id,
 * type 1 and the phone. The send-code reply stores smsId and drives a 60-second countdown on the
 * send button through updateCodeButton; failures and errors re-enable the button. smsId is only
 * set by a successful send, so the commit step depends on that request having completed first.
 * Both replies arrive in onModelLoaded and are told apart by model type.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.baselib.view.LoadingView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.module.user.model.GetVerfyCodeModel;
import com.milelia.gameplatform.module.user.model.VerifyResetPwdCodeModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.ClearEditText;
import com.milelia.gameplatform.view.SendVerificationCodeButton;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, LoadingView {

    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private TextView commitText;
    private SendVerificationCodeButton sendCodeButton;
    private LinearLayout layout;
    private TitleBar titleBar;
    /**
     * At most one countdown runs at a time. It is cancelled before a new one starts and when the
     * activity is destroyed.
     */
    private CountDownTimer countDownTimer;

    private UserPresenter presenter;
    /**
     * Id returned by the send-code reply. It is passed to both the verify call and the next
     * screen.
     */
    private String smsId;
    private String phone;
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        layout = (LinearLayout) findViewById(R.id.ll_layout);
        phoneEdit = (ClearEditText) findViewById(R.id.et_phone_number);
        codeEdit = (ClearEditText) findViewById(R.id.et_verifi_code);
        commitText = (TextView) findViewById(R.id.tv_regist_commit);
        sendCodeButton = (SendVerificationCodeButton) findViewById(R.id.svcb);
        sendCodeButton.setSendVerifiCodeOnClickListener(this);
        commitText.setOnClickListener(this);
        layout.setOnClickListener(this);

        presenter = new UserPresenter(this);

        titleBar.setTitle(getString(R.string.forget_password));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * isReset takes precedence over the other flags. Otherwise, remove re-enables sending, and
     * false shows the seconds left.
     */
    private void updateCodeButton(boolean remove, int time, boolean isReset) {
        if (isReset) {
            sendCodeButton.resetState();
        }else {
            if (remove) {
                sendCodeButton.enableResend();
            } else {
                sendCodeButton.updateCountDown(time);
            }
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        LogUtils.d("Kai", "111");
        if (model instanceof GetVerfyCodeModel) {
            if (model.cd == 0) {
                smsId = ((GetVerfyCodeModel) model).data;
                // Cancelling any running timer first keeps a second send from leaving two timers
                // updating the button.
                cancelCountDown();
                // Runs 60 s in total with one tick per second. Each tick shows whole seconds left,
                // e.g. 45,700 ms left shows 45, because the division drops the fraction.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateCodeButton(false, (int) (millisUntilFinished / 1000), false);
                    }

                    @Override
                    public void onFinish() {
                        updateCodeButton(true, 0, false);
                        cancelCountDown();
                    }
                };
                countDownTimer.start();
            } else {
                ToastUtil.show(model.msg);
                // A refused send frees the button at once so the user can try again.
                updateCodeButton(true, 0, false);
            }
        } else if (model instanceof VerifyResetPwdCodeModel) {
            if (model.cd == 0) {
                // The phone set on commit is passed, not the field's current text.
                openSetPassword(verifyCode, smsId, 1, phone);
            } else {
                ToastUtil.show(model.msg);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Failures delivered through onError, rather than as a model, free the send button the
        // same way.
        updateCodeButton(true, 0, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist_commit:
                // phone and verifyCode are stored on each commit so that the verify reply can
                // forward them.
                phone = phoneEdit.getText().toString().trim();
                verifyCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(this.phone)) {
                    ToastUtil.show(getString(R.string.please_input_phone));
                    return;
                }

                if (TextUtils.isEmpty(this.verifyCode)) {
                    ToastUtil.show(getString(R.string.hint_text_verifi_code));
                    return;
                }

                // smsId comes from the earlier send-code reply.
                presenter.verifyResetCode(this.verifyCode, String.valueOf(smsId), this);
                break;
            case R.id.tv_send_verifi_code:
                LogUtils.d("test", "发送验证码");
                // Sending also overwrites phone, so the value forwarded later is from whichever of
                // send or commit ran last.
                phone = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    presenter.sendResetCode(phone);
                } else {
                    ToastUtil.show(getString(R.string.please_input_phone));
                }

                break;
            case R.id.ll_layout:
                // Tapping the background hides the soft keyboard.
                AppUtils.hideSoftInput(this, layout);
                break;
            default:
                break;
        }
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button of a destroyed screen.
        cancelCountDown();
    }

    public void openSetPassword(String code, String smsId, int type, String phone) {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("sms_id", smsId);
        intent.putExtra("type", type);
        intent.putExtra("phone",phone);
        startActivityWithAnim(intent);
        // Drops this screen from the back stack once the set-password screen is opened.
        finish();
    }
}
