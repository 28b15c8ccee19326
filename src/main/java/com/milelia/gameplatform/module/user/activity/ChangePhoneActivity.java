/*
 * Changes the account phone number in two steps: the current number is verified with an SMS code,
 * then a new number is entered and bound with its own code. The state field decides what the
 * confirm button does and is sent with every code request. onModelLoaded reacts by model type. A
 * code response starts a 60-second countdown on the code button. A verified old number moves the
 * screen to the bind step. A successful bind saves the new number to Prefs and closes the screen.
 * The countdown timer and two dialogs are held in fields and released in onDestroy.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.dialog.TitleDialog;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.easeui.ui.ECChatActivity;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.dialog.VerifyTipDialog;
import com.milelia.gameplatform.module.user.model.BindNewMobileModel;
import com.milelia.gameplatform.module.user.model.GetChangePhoneVerfyCodeModel;
import com.milelia.gameplatform.module.user.model.MobileVerfiyResModel;
import com.milelia.gameplatform.view.VerificationCodeButton;

public class ChangePhoneActivity extends BaseActivity {
    /**
     * Second step: a new number is typed and bound.
     */
    private static final int STATE_BIND_NEW = 11;
    /**
     * First step: the number passed in the intent is verified.
     */
    private static final int STATE_VERIFY_OLD = 10;
    private VerificationCodeButton codeButton;
    private EditText codeInput;
    private TitleDialog backDialog;
    private CountDownTimer countDownTimer;
    /**
     * Taken from the intent and sent as the userId extra when the customer service chat opens.
     */
    private String customServiceId;
    /**
     * Holds the trimmed phoneInput text from the last send or confirm in either step, so in step
     * one it is the current number; after a bind it is written to Prefs.
     */
    private String newPhone;
    private EditText phoneInput;
    private ApiRequester requester;
    private LinearLayout rootLayout;
    private int state = STATE_VERIFY_OLD;
    private VerifyTipDialog tipDialog;
    private TextView verifyHintText;
    private TextView verifyTipView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_phone);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissBackDialog();
        dismissTipDialog();
        stopCountDown();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        stopCountDown();
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            if (baseModel instanceof GetChangePhoneVerfyCodeModel) {
                startCountDown();
            } else if (baseModel instanceof MobileVerfiyResModel) {
                // Once the old number is verified, the screen switches to the bind step with both
                // fields cleared. The countdown is stopped so a code for the new number can be
                // sent at once.
                this.state = STATE_BIND_NEW;
                updateViewsForState();
                this.phoneInput.setText("");
                this.codeInput.setText("");
                hideKeyboard();
                stopCountDown();
            } else if (baseModel instanceof BindNewMobileModel) {
                // Stored under the "phone" key before the screen closes.
                Prefs.putString(YokaApplication.appContext, "phone", this.newPhone);
                ToastUtil.show(R.string.bind_phone_success);
                finish();
            }
        } else {
            stopCountDown();
            ToastUtil.show(baseModel.msg);
        }
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePhoneActivity.this.handleBack();
            }
        });
        titleBar.setLineVisiable(View.GONE);
        this.codeButton = (VerificationCodeButton) findViewById(R.id.svcb);
        this.verifyHintText = (TextView) findViewById(R.id.tv_verfiy_text);
        this.phoneInput = (EditText) findViewById(R.id.et_phone_num);
        this.codeInput = (EditText) findViewById(R.id.et_verifi_code);
        this.rootLayout = (LinearLayout) findViewById(R.id.ll_layout);
        TextView confirmView = (TextView) findViewById(R.id.tv_confilm);
        this.verifyTipView = (TextView) findViewById(R.id.tv_verfy_tip);
        this.verifyTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePhoneActivity.this.showVerifyTipDialog();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button serves both steps, chosen by state.
                if (ChangePhoneActivity.this.state == STATE_VERIFY_OLD) {
                    ChangePhoneActivity.this.verifyOldPhone();
                } else {
                    ChangePhoneActivity.this.bindNewPhone();
                }
            }
        });
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePhoneActivity.this.hideKeyboard();
            }
        });
    }

    private void initData() {
        // The current number arrives through the intent and fills the phone field, which stays
        // disabled in step one.
        String phone = getIntent().getStringExtra("phone");
        this.customServiceId = getIntent().getStringExtra("custom_service_id");
        this.phoneInput.setText(phone);
        this.requester = new ApiRequester(this);
        this.codeButton.setSendVerifiCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePhoneActivity activity = ChangePhoneActivity.this;
                activity.newPhone = activity.phoneInput.getText().toString().trim();
                if (!AppUtils.isMobileNumber(activity.newPhone)) {
                    ToastUtil.show(activity.getString(R.string.toast_need_correct_mobile));
                    return;
                }
                // The button shows its sending look before the request. The countdown starts only
                // when the code response arrives, and an error resets the button.
                activity.updateCodeButton(true, 0, true);
                activity.requester.getChangePhoneCode(activity.state, activity.newPhone);
                activity.codeInput.requestFocus();
            }
        });
        updateViewsForState();
    }

    private void handleBack() {
        // Step one closes at once; in step two a confirmation dialog comes first.
        if (this.state == STATE_VERIFY_OLD) {
            finish();
        } else {
            showBackDialog();
        }
    }

    private void verifyOldPhone() {
        // The number comes from the prefilled, disabled field, but it is still checked like user
        // input.
        this.newPhone = this.phoneInput.getText().toString().trim();
        if (!AppUtils.isMobileNumber(this.newPhone)) {
            ToastUtil.show(getString(R.string.toast_need_correct_mobile));
            return;
        }
        String code = this.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.hint_text_verifi_code);
            return;
        }
        this.phoneInput.requestFocus();
        this.requester.verifyOldMobile(this.newPhone, code);
    }

    private void bindNewPhone() {
        // The same checks as step one, this time on the number the user typed.
        this.newPhone = this.phoneInput.getText().toString().trim();
        if (!AppUtils.isMobileNumber(this.newPhone)) {
            ToastUtil.show(getString(R.string.toast_need_correct_mobile));
            return;
        }
        String code = this.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.hint_text_verifi_code);
            return;
        }
        this.requester.bindNewMobile(this.newPhone, code);
    }

    private void updateViewsForState() {
        // Step one shows the current-number hint and locks the field; step two unlocks it for the
        // new number.
        if (this.state == STATE_VERIFY_OLD) {
            this.verifyHintText.setText(R.string.now_phone_verfiy);
            // The tip link is offered only while the old number is being verified.
            this.verifyTipView.setVisibility(View.VISIBLE);
            this.phoneInput.setEnabled(false);
            return;
        }
        this.verifyHintText.setText(R.string.input_new_phone);
        // INVISIBLE keeps the tip's space so the layout does not shift.
        this.verifyTipView.setVisibility(View.INVISIBLE);
        this.phoneInput.setEnabled(true);
    }

    private void startCountDown() {
        // Any running timer is stopped first so two countdowns never update the button at once.
        stopCountDown();
        this.countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are taken by integer division, so 59400 ms left shows as 59.
                ChangePhoneActivity.this.updateCodeButton(false, (int) (millisUntilFinished / 1000), false);
            }

            @Override
            public void onFinish() {
                ChangePhoneActivity.this.stopCountDown();
            }
        };
        this.countDownTimer.start();
    }

    private void stopCountDown() {
        // The button is reset even when no timer exists, so this can be called repeatedly.
        updateCodeButton(true, 0, false);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    private void updateCodeButton(boolean reset, int secondsLeft, boolean sending) {
        // Priority: sending wins over reset, and reset wins over showing secondsLeft.
        if (sending) {
            // Call sites use (true, 0, true) before a code request, (false, n, false) on each
            // tick, and (true, 0, false) to reset.
            this.codeButton.showSending();
        } else if (reset) {
            this.codeButton.reset();
        } else {
            this.codeButton.showCountDown(secondsLeft);
        }
    }

    private void showBackDialog() {
        // Any earlier dialog is closed before a new one is created. In the new dialog, onConfirm
        // closes it and finishes the activity, and onCancel only closes it.
        dismissBackDialog();
        this.backDialog = new TitleDialog(this);
        this.backDialog.setContent(getString(R.string.sure_to_back), getString(R.string.change_phone_back_tip), getString(R.string.think_again), getString(R.string.ok));
        this.backDialog.show();
        this.backDialog.setListener(new CancelListener() {

            @Override
            public void onConfirm() {
                ChangePhoneActivity.this.dismissBackDialog();
                ChangePhoneActivity.this.finish();
            }

            @Override
            public void onCancel() {
                ChangePhoneActivity.this.dismissBackDialog();
            }
        });
    }

    private void dismissBackDialog() {
        // The field is cleared after dismissing, so a second call does nothing.
        TitleDialog dialog = this.backDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.backDialog = null;
        }
    }

    private void dismissTipDialog() {
        VerifyTipDialog verifyTipDialog = this.tipDialog;
        if (verifyTipDialog != null) {
            verifyTipDialog.dismiss();
            this.tipDialog = null;
        }
    }

    private void showVerifyTipDialog() {
        // In this dialog, onConfirm only closes it, while onCancel closes it and opens the
        // customer service chat.
        dismissTipDialog();
        this.tipDialog = new VerifyTipDialog(this);
        this.tipDialog.show();
        this.tipDialog.setListener(new CancelListener() {

            @Override
            public void onConfirm() {
                ChangePhoneActivity.this.dismissTipDialog();
            }

            @Override
            public void onCancel() {
                ChangePhoneActivity.this.dismissTipDialog();
                ChangePhoneActivity.this.openChat();
            }
        });
    }

    private void openChat() {
        // The countdown is stopped and the code button reset before the chat screen is opened.
        stopCountDown();
        Intent intent = new Intent(this, ECChatActivity.class);
        intent.putExtra("userId", this.customServiceId);
        startActivity(intent);
    }
}
