/*
 * Phone-binding step after a third-party login. A send-code tap checks the phone number, calls
 * sendOAuthBindCode and shows a sending state; a successful ThirdBindVerifyCodeModel reply then
 * starts a 60-second countdown and stores a token. Commit sends that token with the typed code and
 * password. A successful VerifyCodeModel reply logs into the IM service through ImLoginCallback,
 * whose result ends in onBindSuccess on the UI thread. Leaving by back or by the title bar clears
 * the saved token.
 */
package com.milelia.gameplatform.module.user.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.model.eventbus.LoginBinderSuccess;
import com.milelia.gameplatform.module.user.model.ThirdBindVerifyCodeModel;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.module.user.model.VerifyCodeModel;
import com.milelia.gameplatform.view.ClearEditText;
import com.milelia.gameplatform.view.SendVerificationCodeButton;

import org.greenrobot.eventbus.EventBus;

public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private ClearEditText passwordEdit;
    private TextView commitButton;
    private SendVerificationCodeButton sendCodeButton;
    private UserPresenter presenter;
    /**
     * Token from the last successful send-code reply. It is 0 until one arrives, and commit sends
     * whatever value is held.
     */
    private int verifyToken;
    /**
     * At most one timer runs, because every new start and every exit goes through cancelCountDown
     * first.
     */
    private CountDownTimer countDownTimer;

    /**
     * loading takes priority; otherwise toEnd restores the idle button, and anything else shows
     * secondsLeft.
     */
    private void updateSendCodeButton(boolean toEnd, int secondsLeft, boolean loading) {
        if (loading) {
            sendCodeButton.showSending();
        } else if (toEnd) {
            sendCodeButton.reset();
        } else {
            sendCodeButton.showCountDown(secondsLeft);
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The callback holds this activity and the user data, so the IM result can complete the bind.
     */
    private void loginIm(final UserData userData) {
        // login IM service
        EMClient.getInstance().login(userData.im_user_id, userData.im_password, new ImLoginCallback(this, userData));
    }

    /**
     * Package-private so the runnables can call it: it saves the user data, posts
     * LoginBinderSuccess, then closes the screen.
     */
    final void onBindSuccess(UserData userData) {
        // 保存登录信息
        AppUtils.saveUserData(userData);
        EventBus.getDefault().post(new LoginBinderSuccess());
        this.finish();
    }

    /**
     * Clears both AppConfig.token in memory and the stored "token" preference before closing, so
     * leaving the bind leaves no saved token.
     */
    private void exitBindPhone() {
        AppConfig.token = "";
        Prefs.putString(YokaApplication.appContext, "token", "");
        finish();
    }

    private void initViews() {
        presenter = new UserPresenter(this);
        titleBar = findViewById(R.id.third_login_bind_phone_title);
        phoneEdit = findViewById(R.id.third_login_bind_phone_phone_number);
        codeEdit = findViewById(R.id.third_login_bind_phone_verifi_code);
        passwordEdit = findViewById(R.id.third_login_bind_phone_password);
        // Resets the typeface, then masks the input with a password transformation.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        commitButton = findViewById(R.id.third_login_bind_phone_regist_commit);
        sendCodeButton = findViewById(R.id.third_login_bind_phone_svcb);

        titleBar.setTitle(getResources().getString(R.string.bind_phone));
        titleBar.setLeftLayoutClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                exitBindPhone();
            }
        });

        commitButton.setOnClickListener(this);
        sendCodeButton.setSendVerifiCodeOnClickListener(this);
    }

    @Override
    public void onModelLoaded(BaseModel data) {
        if (data.cd == 0) {
            if (data instanceof ThirdBindVerifyCodeModel) {
                ThirdBindVerifyCodeModel model = (ThirdBindVerifyCodeModel) data;

                // Cancels any previous timer, so repeated sends never run two countdowns.
                cancelCountDown();
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onFinish() {
                        cancelCountDown();
                        updateSendCodeButton(true, 0, false);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Seconds are rounded down: 59500 ms shows 59.
                        updateSendCodeButton(false, (int) (millisUntilFinished / 1000), false);
                    }
                }.start();

                verifyToken = model.data;
                ToastUtil.show(getResources().getString(R.string.verify_code_send));
            } else if (data instanceof VerifyCodeModel) {
                VerifyCodeModel model = (VerifyCodeModel) data;
                loginIm(model.data);
            }
        } else {
            // A failed send-code reply restores the button from its sending state; every failure
            // shows the server message.
            if (data instanceof ThirdBindVerifyCodeModel) {
                updateSendCodeButton(true, 0, false);
            }
            ToastUtil.show(data.msg);
        }
    }

    @Override
    public void onBackPressed() {
        exitBindPhone();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.third_login_bind_phone_regist_commit) {
            String verifyCode = codeEdit.getText().toString().trim();
            // Checks run in order, empty code first and then AppUtils.isValidPassword; the phone
            // field is not checked again here.
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(getResources().getString(R.string.hint_text_verifi_code));
                return;
            }
            String password = passwordEdit.getText().toString().trim();
            if (!AppUtils.isValidPassword(password)) {
                ToastUtil.show(getResources().getString(R.string.please_input_correct_password));
                return;
            }
            presenter.registerByCode(verifyToken, verifyCode, password);
        } else if (i == R.id.tv_send_verifi_code) {
            String phone = phoneEdit.getText().toString().trim();
            if (!AppUtils.isMobileNumber(phone)) {
                ToastUtil.show(getResources().getString(R.string.toast_need_correct_mobile));
                return;
            }
            presenter.sendOAuthBindCode(phone);
            // The sending state stays until the reply arrives, and focus moves to the code field.
            updateSendCodeButton(true, 0, true);
            codeEdit.requestFocus();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thrid_login_bind_phone);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer update a destroyed view.
        cancelCountDown();
    }
}
