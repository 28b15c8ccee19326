/*
 * Runs the club creation form: it collects a name, a main game and/or a location, an icon, a phone
 * number with an SMS verification code and a description, then submits them through ClubPresenter.
 * Picks from other screens come back through onActivityResult, and the location picker answers
 * through onOptionsSelect. Both store their values in fields that realCreateClub reads later.
 * Server replies all arrive in RequestSuccess, which branches on the model type: a verification
 * code result starts the resend countdown, a create result opens the new club's details, and an IP
 * city result opens the location picker.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.circle.activity.GameSearchActivity;
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.model.ClubActivityModel;
import com.milelia.gameplatform.module.club.model.ClubCreateResult;
import com.milelia.gameplatform.module.club.model.ClubRequestCreate;
import com.milelia.gameplatform.module.club.model.ClubVerifyCodeResult;
import com.milelia.gameplatform.module.club.view.SendClubVerificationCodeButton;
import com.milelia.gameplatform.module.user.model.IpCityModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.calnelor.baselib.util.Prefs;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.LocationPickerView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreatClubActivity extends BaseActivity implements View.OnClickListener, IBaseView, LocationPickerView.PickerCallback {

    /**
     * Type codes for the three included picker rows; initIncludeContent uses them to choose each
     * row's label, which child view stays visible and what a tap opens.
     */
    private static final int TYPE_GAME = 0;
    private static final int TYPE_ADDRESS = 1;
    private static final int TYPE_ICON = 2;

    private String mUserId;
    private int mClubId;
    private TitleBar mTitleBar;
    private ClubPresenter mPresenter;
    private ClubRequestCreate mRequestCreate;

    private EditText mClubNameET;
    private TextView mClubNameHintTV;
    private TextView mClubName;

    private TextView mClubGameTV;
    private TextView mClubAddressTV;
    private ImageView mClubIconIV;

    private EditText mClubPhoneNumET;
    private TextView mClubPhoneNumHintTV;
    private TextView mClubPhoneNumTV;

    private EditText mClubVerifyCodeET;
    private TextView mClubVerifyCodeTV;
    private SendClubVerificationCodeButton mClubVerifyCodeBT;

    private EditText mClubContentET;
    private TextView mClubContentTV;

    private Button mClubCreateBT;

    /**
     * Values chosen on other screens or in the picker, read only when realCreateClub builds the
     * request; mGameId stays 0 and the location fields stay null until something is chosen.
     */
    private String mClubIcon;
    private int mGameId;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    /**
     * SMS id from a successful verification code reply; it stays 0 until a code is sent, and
     * realCreateClub refuses to submit while it is 0.
     */
    private int mSIMCode;

    /**
     * Carries this screen's name, the caller's name and, after a successful create, a result code.
     */
    private ClubActivityModel mClubActivityModel;

    /**
     * Created on the first successful code send and reused for every later send, so only one
     * countdown ever runs.
     */
    private CountDownTimer mTimer;
    private UserPresenter mUserPresenter;


    public static final String CLUB_CREATE_FLAG = "create_club";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_club);
        initView();
    }

    /**
     * Wires every input row, the presenters and the request object; the presenters are created
     * here, so no click can reach them before onCreate has run.
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_club_create_title_bar);
        mTitleBar.setTitle(R.string.create_club_china);

        View clubNameView = findViewById(R.id.create_club_input_name);
        // The name and phone rows come from the same included layout and share child ids, so each
        // lookup is scoped to its own row view.
        mClubNameET = (EditText) clubNameView.findViewById(R.id.create_club_name_et);
        // Caps typing at 10 characters; realCreateClub separately requires 2 to 10 characters
        // after trimming.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        mClubNameET.setFilters(filters);
        mClubNameHintTV = (TextView) clubNameView.findViewById(R.id.create_club_name_hint_tv);
        mClubName = (TextView) clubNameView.findViewById(R.id.create_club_name_tv);
        mClubName.setText(R.string.club_name);
        mClubNameHintTV.setText(R.string.club_name_input_hint);

        initEditTextListener(mClubNameET, mClubNameHintTV);


        View clubChooseGame = findViewById(R.id.create_club_choose_game);
        View clubChooseClubAddress = findViewById(R.id.create_club_choose_club_address);
        View clubChooseIcon = findViewById(R.id.create_club_choose_icon);

        initIncludeContent(clubChooseGame, TYPE_GAME);
        initIncludeContent(clubChooseClubAddress, TYPE_ADDRESS);
        initIncludeContent(clubChooseIcon, TYPE_ICON);

        View clubPhoneView = findViewById(R.id.create_club_input_phone);
        mClubPhoneNumET = (EditText) clubPhoneView.findViewById(R.id.create_club_name_et);
        mClubPhoneNumET.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Eleven digits is the limit typed here; whether the number is valid is left to
        // AppUtils.isMobileNumber at send and submit time.
        InputFilter[] infilters = {new InputFilter.LengthFilter(11)};
        mClubPhoneNumET.setFilters(infilters);
        mClubPhoneNumHintTV = (TextView) clubPhoneView.findViewById(R.id.create_club_name_hint_tv);
        mClubPhoneNumTV = (TextView) clubPhoneView.findViewById(R.id.create_club_name_tv);
        mClubPhoneNumTV.setText(R.string.club_phone);
        mClubPhoneNumHintTV.setText(R.string.please_inout_phone_hint);

        initEditTextListener(mClubPhoneNumET, mClubPhoneNumHintTV);

        mClubVerifyCodeET = (EditText) findViewById(R.id.create_club_verify_code_et);
        mClubVerifyCodeET.setInputType(InputType.TYPE_CLASS_NUMBER);

        mClubVerifyCodeTV = (TextView) findViewById(R.id.create_club_verify_code_hint_tv);
        mClubVerifyCodeBT = (SendClubVerificationCodeButton) findViewById(R.id.create_club_verify_code_bt);

        initEditTextListener(mClubVerifyCodeET, mClubVerifyCodeTV);
        mClubVerifyCodeBT.setSendVerifiCodeOnClickListener(this);

        mClubContentET = (EditText) findViewById(R.id.create_club_content_et);
        mClubContentTV = (TextView) findViewById(R.id.create_club_content_hint_tv);

        mClubCreateBT = (Button) findViewById(R.id.create_club_bt);

        initEditTextListener(mClubContentET, mClubContentTV);
        mClubCreateBT.setOnClickListener(this);

        mPresenter = new ClubPresenter(this);
        mUserPresenter = new UserPresenter(this);

        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mRequestCreate = new ClubRequestCreate();
        mUserId = AppUtils.getUserId(this);

        mClubActivityModel = new ClubActivityModel();
        mClubActivityModel.nowActivityName = CreatClubActivity.class.getSimpleName();
        // The caller's name comes from the "activityName" extra and may be null if the launcher
        // did not set it.
        mClubActivityModel.preActivityName = getIntent().getStringExtra("activityName");
    }

    /**
     * Configures one of the three rows that share a single layout: the game and address rows hide
     * the icon image and keep their text view, and the icon row hides the text and keeps the
     * image. The kept view is stored in the matching field, which later results update.
     */
    private void initIncludeContent(View view, final int type) {
        TextView clubChooseTV = (TextView) view.findViewById(R.id.create_club_choose_tv);
        TextView clubAddressTV = (TextView) view.findViewById(R.id.create_club_address_or_game_tv);
        ImageView clubIconIV = (ImageView) view.findViewById(R.id.create_club_icon_iv);

        switch (type) {
            case TYPE_GAME:
                clubChooseTV.setText(R.string.choose_main_game);
                clubIconIV.setVisibility(View.GONE);
                mClubGameTV = clubAddressTV;
                break;
            case TYPE_ADDRESS:
                clubChooseTV.setText(R.string.club_address);
                clubIconIV.setVisibility(View.GONE);
                mClubAddressTV = clubAddressTV;
                break;
            case TYPE_ICON:
                clubChooseTV.setText(R.string.choose_club_icon);
                clubAddressTV.setVisibility(View.GONE);
                mClubIconIV = clubIconIV;
                break;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early whenever AppUtils.isFastClick() reports true, so a rapid double
                // tap cannot open a screen twice.
                if (AppUtils.isFastClick()) return;
                switch (type) {
                    case TYPE_GAME:
                        startGameSearchActivity();
                        break;
                    case TYPE_ADDRESS:
                        // A location saved in preferences opens the picker at once. If province or
                        // city is missing, the IP city lookup runs first, and RequestSuccess opens
                        // the picker when that reply arrives.
                        String province = Prefs.getString(CreatClubActivity.this, "province", "");
                        String city = Prefs.getString(CreatClubActivity.this, "city", "");
                        String district = Prefs.getString(CreatClubActivity.this, "district", "");
                        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                            LocationPickerView pickerView = new LocationPickerView(CreatClubActivity.this, province, city, district);
                            pickerView.setPickerCallback(CreatClubActivity.this);
                        } else {
                            mUserPresenter.requestIpCity(true);
                        }

                        break;
                    case TYPE_ICON:
                        startClubSelectIconActivity();
                        break;
                }
            }
        });
    }

    public void startClubSelectIconActivity() {
        Intent intent = new Intent(CreatClubActivity.this, ClubSelectIconActivity.class);
        // Every screen this activity launches uses request code 1002; onActivityResult tells the
        // replies apart only by result code (2003 for the icon).
        startActivityForResultAnim(intent, 1002);
    }

    //EditText 监听
    private void initEditTextListener(EditText editText, final TextView titleTV) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    titleTV.setVisibility(View.VISIBLE);
                } else {
                    titleTV.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        // A verification code reply with cd 0 saves the SMS id and starts a 60 second countdown
        // that ticks once a second. For example, a tick at 42,300 ms left shows 42, because the
        // integer division drops the remainder.
        if (data instanceof ClubVerifyCodeResult) {
            if (data.cd == 0) {
                mSIMCode = ((ClubVerifyCodeResult) data).data;
                if (mTimer == null) {
                    mTimer = new CountDownTimer(60000L, 1000) {
                        public void onTick(long millisUntilFinished) {
                            setVerifiCodeButtonState(false, (int) (millisUntilFinished / 1000), false);
                        }
                        //结束的时变成获取验证码
                        public void onFinish() {
                            setVerifiCodeButtonState(true, 0, false);
                        }
                    };
                }
                mTimer.start();
            } else {
                // On a failed send the server message is shown, and the button leaves its loading
                // state so the user can try again.
                ToastUtil.show(CreatClubActivity.this, data.msg, Toast.LENGTH_SHORT);
                setVerifiCodeButtonState(true, 0, false);

            }
        } else if (data instanceof ClubCreateResult) {
            ClubCreateResult result = (ClubCreateResult) data;
            if (result.cd == 0) {
                // On success the new club id is saved before goToClubDetailsActivity reads it. The
                // model is tagged 2007 and this screen then finishes.
                mClubId = result.data.club_id;
                ToastUtil.show(CreatClubActivity.this, getResources().getString(R.string.create_club_success), Toast.LENGTH_SHORT);
                goToClubDetailsActivity();
                mClubActivityModel.resultCode = 2007;
                EventBus.getDefault().post(mClubActivityModel);
                finish();
            } else {
                ToastUtil.show(CreatClubActivity.this, result.msg, Toast.LENGTH_SHORT);
            }
        } else if (data instanceof IpCityModel) {
            // Answer to requestIpCity from the address row; the looked-up location seeds the
            // picker just as saved preferences would.
            IpCityModel model = (IpCityModel) data;
            String province = model.getData().province;
            String city = model.getData().city;
            String district = model.getData().district;
            LogUtils.d("Dev", "province--->" + province + "city--->" + city + "district--->" + district);
            LocationPickerView pickerView = new LocationPickerView(CreatClubActivity.this, province, city, district);
            pickerView.setPickerCallback(CreatClubActivity.this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_club_bt:
                if (AppUtils.isFastClick()) {
                    return;
                }
                realCreateClub();
                break;
            // Sending a code needs a valid mobile number first. The button switches to loading
            // before the request goes out and stays there until RequestSuccess or RequestError
            // changes it.
            case R.id.tv_send_verifi_code:
                String phoneNum = mClubPhoneNumET.getText().toString().trim();
                if (!AppUtils.isMobileNumber(phoneNum)) {
                    ToastUtil.show(CreatClubActivity.this, R.string.toast_need_correct_mobile, Toast.LENGTH_SHORT);
                    return;
                }

                setVerifiCodeButtonState(true, 0, true);
                // Moves focus to the code field so the user can type the code as soon as it
                // arrives.
                mClubVerifyCodeET.requestFocus();
                mPresenter.sendVerifyCode(phoneNum);
                break;
        }
    }

    public void startGameSearchActivity() {
        Intent intent = new Intent(CreatClubActivity.this, GameSearchActivity.class);
        startActivityForResultAnim(intent, 1002);
    }

    /**
     * Passes the new club id and this activity's name so the details screen knows which club to
     * show and where it was opened from.
     */
    public void goToClubDetailsActivity() {
        Intent intent = new Intent(this, ClubDetailsActivity.class);
        intent.putExtra("club_id", mClubId);
        intent.putExtra("activityName", CreatClubActivity.class.getSimpleName());
        startActivityForResultAnim(intent, 1002);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast. The order is:
     * name (present, no illegal characters, not all digits, 2 to 10 characters), icon, phone, code
     * (typed and an SMS id held), description, and then game or location. Only then does it fill
     * the request and hand it to the presenter.
     */
    private void realCreateClub() {
        String name = mClubNameET.getText().toString().trim();
        String clubGame = mClubGameTV.getText().toString();
        String clubAddress = mClubAddressTV.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.please_input_club_name));
            return;
        }

        if (AppUtils.containsIllegalChar(name)) {
            showToast(getResources().getString(R.string.toast_club_name_char_illegal));
            return;
        }

        if (AppUtils.isAllDigits(name)) {
            showToast(getResources().getString(R.string.toast_club_name_char_is_integer));
            return;
        }

        if (!(name.length() >= 2 && name.length() <= 10)) {
            showToast(getResources().getString(R.string.toast_club_name_length_illegal));
            return;
        }

        if (TextUtils.isEmpty(mClubIcon)) {
            showToast(getResources().getString(R.string.please_choose_club_icon));
            return;
        }

        String phoneNum = mClubPhoneNumET.getText().toString().trim();
        if (!AppUtils.isMobileNumber(phoneNum)) {
            showToast(getResources().getString(R.string.toast_need_correct_mobile));
            return;
        }


        String verifyCode = mClubVerifyCodeET.getText().toString().trim();
        // A code typed before any successful send is still rejected, because mSIMCode is only set
        // by a successful reply.
        if (TextUtils.isEmpty(verifyCode) || mSIMCode == 0) {
            showToast(getResources().getString(R.string.hint_text_verifi_code));
            return;
        }

        String content = mClubContentET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getResources().getString(R.string.please_input_club_content));
            return;
        }

        // Rebuilds the description without blank lines: "a\n\nb" or "a\n  \nb" splits into "a",
        // an empty or space-only line and "b", which gives "a\nb". Spaces inside a line are kept.
        // The trimmed text never ends in a line break, so no trailing separator is left.
        String[] contents = content.split("\n");
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (!TextUtils.isEmpty(contents[i].trim())) {
                if (i == contents.length - 1) {
                    builder.append(contents[i]);
                } else {
                    builder.append(contents[i] + "\n");
                }
            }
        }


        // At least one of game and location is required; when only one is chosen, the other is
        // sent with a placeholder value.
        if (TextUtils.isEmpty(clubGame) && TextUtils.isEmpty(clubAddress)) {
            showToast(getResources().getString(R.string.please_choose_game_or_address));
            return;
        }

        if (TextUtils.isEmpty(clubGame) && !TextUtils.isEmpty(clubAddress)) {
            // No game chosen, so game id 0 is sent, even if an earlier pick had set another id.
            mGameId = 0;
        } else if (!TextUtils.isEmpty(clubGame) && TextUtils.isEmpty(clubAddress)) {
            // No location chosen, so "0" is sent for the province, city and district.
            mProvince = mCity = mDistrict = "0";
        }

        mRequestCreate.user_id = mUserId;
        mRequestCreate.name = name;
        mRequestCreate.game_id = mGameId;
        mRequestCreate.img_url = mClubIcon;
        mRequestCreate.content = builder.toString();

        mRequestCreate.province = mProvince;
        mRequestCreate.city = mCity;
        mRequestCreate.district = mDistrict;
        mRequestCreate.phone = phoneNum;
        mRequestCreate.sms_id = mSIMCode;
        mRequestCreate.verifyCode = verifyCode;

        // The result arrives in RequestSuccess as a ClubCreateResult.
        mPresenter.createClub(mRequestCreate);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so no further ticks reach the button after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2010 is a game pick from GameSearchActivity, carrying its name and id; 2003
        // is an icon pick, carrying an image URL that is kept for the request and shown in the
        // icon row.
        if (requestCode == 1002 && resultCode == 2010) {
            String gameName = data.getStringExtra("name");
            mGameId = data.getIntExtra("game_id", 0);
            mClubGameTV.setText(gameName);
        } else if (requestCode == 1002 && resultCode == 2003) {
            mClubIcon = data.getStringExtra("image_url");
            ImageLoader.loadImage(CreatClubActivity.this, mClubIcon, mClubIconIV);
        }
    }

    @Override
    public void onOptionsSelect(String province, String city, String district) {
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mClubAddressTV.setText(city + "  " + district);
    }

    /**
     * Loading takes priority over the other flags; otherwise the button shows either the normal
     * send state or the remaining seconds of the countdown.
     */
    private void setVerifiCodeButtonState(boolean canSendVerifiSMS, int cutDownSecond, boolean showLoading) {
        if (showLoading) {
            mClubVerifyCodeBT.showLoading();
        } else {
            if (canSendVerifiSMS) {
                mClubVerifyCodeBT.showNormal();
            } else {
                mClubVerifyCodeBT.showHadSend(cutDownSecond);
            }
        }
    }

    /**
     * Closes this screen on the main thread when a ClubActivityModel arrives with result code 2006
     * from ClubCloseActivity or 2007 from ClubDetailsActivity; any other combination is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCreateClubResult(ClubActivityModel clubActivityModel) {
        if ((clubActivityModel.resultCode == 2006
                && clubActivityModel.nowActivityName.equals(ClubCloseActivity.class.getSimpleName())) || (
                clubActivityModel.resultCode == 2007 && clubActivityModel.nowActivityName.equals(ClubDetailsActivity.class.getSimpleName()))) {
            finish();
        }
    }

    private void showToast(String msg) {
        ToastUtil.show(CreatClubActivity.this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void RequestError(Throwable ex) {
        super.RequestError(ex);
        setVerifiCodeButtonState(true, 0, false);
    }
}
