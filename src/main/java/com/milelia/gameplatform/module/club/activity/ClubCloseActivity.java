/*
 * Screen where a club owner closes a club after SMS verification. The intent supplies the owner's
 * phone number, the club id and the previous screen's name, and the tips show that number masked.
 * The user must retype the exact number before a code is requested; the presenter's answer stores
 * the returned value in mSmsCode and starts a 60-second countdown on the send button. The close
 * button sends the club id, user id, mSmsCode and the typed code; on success the screen posts
 * mClubActivityModel with result code 2006 over EventBus and finishes. Request errors reset the
 * send button, and onDestroy cancels the countdown.
 */
package com.milelia.gameplatform.module.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.model.ClubActivityModel;
import com.milelia.gameplatform.module.club.model.ClubCloseResultModel;
import com.milelia.gameplatform.module.club.model.ClubVerifyCodeResult;
import com.milelia.gameplatform.module.club.view.SendClubVerificationCodeButton;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ClubCloseActivity extends BaseActivity implements View.OnClickListener, IBaseView {
    private TitleBar mTitleBar;
    private TextView mTipsTV;
    private TextView mPhoneTitleTV;
    private TextView mPhoneHintTV;
    private TextView mVerifyCodeHintTv;
    private EditText mPhoneNumET;
    private EditText mVerifyCodeET;
    private SendClubVerificationCodeButton mVerifyCodeBT;
    private Button mCloseSureBT;

    private int mClubId;
    private String mUserId;
    private long mClubIm;
    private String mPhoneNum;
    private CountDownTimer mTimer;
    /**
     * Stays 0 until a verify-code response succeeds, so a close request sent before any code was
     * received carries 0.
     */
    private int mSmsCode;
    private ClubPresenter mPresenter;
    /**
     * Its nowActivityName and preActivityName are filled in initData, and its resultCode is set
     * only when the close succeeds.
     */
    private ClubActivityModel mClubActivityModel; //模块间传递的活动信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_club);
        init();
        // Must run after init, because it writes into the views that init looks up.
        initData();
    }

    private void init() {
        mTitleBar = (TitleBar) findViewById(R.id.close_club_title);
        mTitleBar.setTitle(R.string.club_master_close_club);
        mTipsTV = (TextView) findViewById(R.id.close_club_tips);
        View inputNumLayout = findViewById(R.id.close_club_input_phone);
        // The phone row reuses a layout whose ids are named for club creation, so its views are
        // found inside inputNumLayout rather than the whole screen.
        mPhoneTitleTV = (TextView) inputNumLayout.findViewById(R.id.create_club_name_tv);
        mPhoneHintTV = (TextView) inputNumLayout.findViewById(R.id.create_club_name_hint_tv);
        mPhoneNumET = (EditText) inputNumLayout.findViewById(R.id.create_club_name_et);
        //限制输入框字符数
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        // Caps input at 11 characters, the same length initData assumes when it masks mPhoneNum.
        mPhoneNumET.setFilters(filters);
        mVerifyCodeET = (EditText) findViewById(R.id.close_club_verify_code_et);
        mVerifyCodeHintTv = (TextView) findViewById(R.id.close_club_verify_code_hint_tv);
        mCloseSureBT = (Button) findViewById(R.id.close_club_bt);
        mVerifyCodeBT = (SendClubVerificationCodeButton) findViewById(R.id.close_club_verify_code_bt);
        mVerifyCodeBT.setSendVerifiCodeOnClickListener(this);
        mCloseSureBT.setOnClickListener(this);

        initInputListener(mPhoneNumET);
        initInputListener(mVerifyCodeET);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mPhoneNumET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mVerifyCodeET.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * isLoading wins over clickEnable; only when both are false does the button show the remaining
     * seconds.
     */
    private void setVerifiCodeButtonState(boolean clickEnable, int time, boolean isLoading) {
        if (isLoading) {
            mVerifyCodeBT.showLoading();
        } else if (clickEnable) {
            mVerifyCodeBT.showNormal();
        } else {
            mVerifyCodeBT.showHadSend(time);
        }
    }

    //输入框输入监听
    private void initInputListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // One watcher is added per field, and comparing the captured editText picks which
                // hint to toggle. INVISIBLE keeps the hint's layout space.
                if (editText == mPhoneNumET) {
                    if (TextUtils.isEmpty(charSequence)) {
                        mPhoneHintTV.setVisibility(View.VISIBLE);
                    } else {
                        mPhoneHintTV.setVisibility(View.INVISIBLE);
                    }
                } else if (editText == mVerifyCodeET) {
                    if (TextUtils.isEmpty(charSequence)) {
                        mVerifyCodeHintTv.setVisibility(View.VISIBLE);
                    } else {
                        mVerifyCodeHintTv.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData() {
        mClubActivityModel = new ClubActivityModel();
        mClubActivityModel.nowActivityName = ClubCloseActivity.class.getSimpleName();
        mPresenter = new ClubPresenter(this);
        Intent intent = getIntent();
        mPhoneNum = intent.getStringExtra("phone");
        mClubId = intent.getIntExtra("clubId", 0);
        mClubIm = intent.getLongExtra("clubIm", 0);
        mClubActivityModel.preActivityName = intent.getStringExtra("activityName");
        mUserId = AppUtils.getUserId(this);
        // Needs mPhoneNum of at least 11 characters, or substring throws. It keeps the first 3 and
        // the last 4, so "12345678901" becomes "123****8901".
        String phone = mPhoneNum.substring(0, 3) + "****" +
                mPhoneNum.substring(7, 11);
        mTipsTV.setText(getResources().getString(R.string.club_close_first_line_tips) + '\n' +
                getResources().getString(R.string.club_close_second_line_tips) + "  " + phone);
        mPhoneTitleTV.setText(R.string.club_phone);
        mPhoneHintTV.setText(R.string.please_inout_phone_hint);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_club_bt: {
                String verifyCode = mVerifyCodeET.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(this, R.string.hint_text_verifi_code, Toast.LENGTH_SHORT);
                } else {
                    // mSmsCode comes from the earlier verify-code response and is sent along with
                    // the typed code.
                    mPresenter.closeClub(mClubId, mUserId, mSmsCode, verifyCode);
                }
                break;
            }
            case R.id.tv_send_verifi_code: {
                String phoneText = mPhoneNumET.getText().toString().trim();
                // The number must pass the mobile check and equal the one passed in, so a
                // different valid number is rejected with the same toast.
                if (AppUtils.isMobileNumber(phoneText) && phoneText.equals(mPhoneNum)) {
                    mPresenter.sendVerifyCode(mClubId, mUserId);
                    // The button stays in loading until RequestSuccess or RequestError resets it.
                    setVerifiCodeButtonState(true, 0, true);
                    mVerifyCodeET.requestFocus();
                } else {
                    ToastUtil.show(this, R.string.toast_need_correct_mobile, Toast.LENGTH_SHORT);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void RequestSuccess(BaseModel response) {
        if (response instanceof ClubVerifyCodeResult) {
            ClubVerifyCodeResult result = (ClubVerifyCodeResult) response;
            if (result.cd == 0) {
                mSmsCode = result.data;
                // The timer is built once and reused. Each later successful code restarts it from
                // 60 seconds, and onTick turns, for example, 59000 ms left into 59.
                if (mTimer == null) {
                    mTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            setVerifiCodeButtonState(false, (int)(millisUntilFinished / 1000), false);
                        }

                        @Override
                        public void onFinish() {
                            setVerifiCodeButtonState(true, 0, false);
                        }
                    };
                }
                mTimer.start();
            } else {
                ToastUtil.show(this, result.msg, Toast.LENGTH_SHORT);
                // Puts the button back to normal so the user can ask for another code.
                setVerifiCodeButtonState(true, 0, false);
            }
        } else if (response instanceof ClubCloseResultModel) {
            ClubCloseResultModel result = (ClubCloseResultModel) response;
            if (result.cd != 0) {
                ToastUtil.show(this, result.msg, Toast.LENGTH_SHORT);
            } else {
                // Subscribers to ClubActivityModel read 2006 and the screen names to react to the
                // club being closed.
                mClubActivityModel.resultCode = 2006;
                ToastUtil.show(this, R.string.close_club_success, Toast.LENGTH_SHORT);
                EventBus.getDefault().post(mClubActivityModel);
                finish();
            }
        }
    }

    @Override
    public void RequestError(Throwable throwable) {
        super.RequestError(throwable);
        // Every error, including a failed close, resets the send button; a running countdown
        // replaces this state at its next tick.
        setVerifiCodeButtonState(true, 0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the screen is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
