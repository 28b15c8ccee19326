/*
 * Signs a user in with either a phone number and password or WeChat, QQ or Sina authorization,
 * then logs into the Hyphenate IM client before the session is saved. Both paths end in
 * onModelLoaded. A password login, or a third-party login whose user data has a phone, goes on to
 * loginIm. A third-party account with no phone stores only the token and opens the bind-phone
 * screen. Opening this screen while logged in first clears the old login, and finishLogin, reached
 * from the IM callback or a LoginBinderSuccess event, announces the login and closes the screen.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.activity.MainActivity;
import com.milelia.gameplatform.activity.NormalWebActivity;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.eventbus.LoginBinderSuccess;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.model.ThirdLoginResModel;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.module.user.model.UserLoginModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.third.UmengUtility;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.ParamKeys;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    /**
     * Intent extra key; when true, a finished login also starts MainActivity before this screen
     * closes.
     */
    public static final String CLEAR_ALL_SUB_KEY = "clear_all_sub";

    private LinearLayout toggleLayout;
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView registerAccountView;
    private TextView forgetPwdView;
    private LinearLayout sinaLoginLayout;
    private LinearLayout qqLoginLayout;
    private LinearLayout wechatLoginLayout;
    private UserPresenter loginPresenter;
    private CheckBox protocolCheckBox;
    private TextView userProtocolView;
    /**
     * Platform of the current third-party login (0 WeChat, 1 QQ, 2 Sina), set only when
     * authorization completes and saved as third_login_way after IM success; it keeps its default
     * 0 unless a third-party authorization completed in this activity.
     */
    private int thirdLoginWay;
    /**
     * Read from the CLEAR_ALL_SUB_KEY extra in onCreate; stays false when the extra is absent.
     */
    private boolean clearAllSub = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Entering the login screen ends any current session: stored login info is cleared and
        // LoginUserInfoUpdateNotify(1) is posted, the counterpart of the (0) that finishLogin
        // posts.
        if (AppUtils.isLoggedIn()) {
            AppUtils.clearUserCache();
            EventBus.getDefault().post(new LoginUserInfoUpdateNotify(1));
        }

        Button loginButton = (Button) findViewById(R.id.login);
        phoneInput = (EditText) findViewById(R.id.phoneNum);
        passwordInput = (EditText) findViewById(R.id.password);
        // The password field uses the default typeface; masking comes from the transformation
        // method set on the next line.
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod()); //设置密码不可见

        registerAccountView = (TextView) findViewById(R.id.tv_register_account);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
        toggleLayout = (LinearLayout) findViewById(R.id.ll_layout);
        wechatLoginLayout = (LinearLayout) findViewById(R.id.wechat_login_id);
        sinaLoginLayout = (LinearLayout) findViewById(R.id.sina_login_id);
        qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login_id);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_input);
        userProtocolView = (TextView) findViewById(R.id.tv_user_protocol);
        clearAllSub = getIntent().getBooleanExtra(CLEAR_ALL_SUB_KEY, false);
        loginPresenter = new UserPresenter(this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.login);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored; the checks below then run in order and each
                // returns with its own toast: empty phone, not a mobile number, empty password,
                // unchecked agreement.
                if (AppUtils.isFastClick()) {
                    return;
                }

                // Both inputs are trimmed, so a password of only spaces counts as empty and edge
                // spaces are never sent.
                String phoneNumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.show(R.string.please_input_phone);
                    return;
                }

                if (!AppUtils.isMobileNumber(phoneNumber)) {
                    ToastUtil.show(getString(R.string.toast_need_correct_mobile));
                    return;
                }

                String pwd = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show(R.string.please_input_password);
                    return;
                }

                // The request goes out only with the agreement box ticked; otherwise a toast asks
                // the user to accept the user agreement. The reply arrives in onModelLoaded or
                // onRequestError, which hide the loading shown here.
                if (protocolCheckBox.isChecked()) {
                    showLoading();
                    loginPresenter.login(phoneNumber, pwd);
                } else {
                    ToastUtil.show("请同意 《用户协议（含隐私协议）》");
                }
            }
        });

        registerAccountView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                goToRegister();

            }

        });

        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToForgetPwd();
            }
        });

        // Tapping the background layout closes the soft keyboard.
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideSoftInput(LoginActivity.this, toggleLayout);
            }
        });

        // The three platform buttons share the same double-click guard and differ only in the
        // SHARE_MEDIA value they pass.
        wechatLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                loginWithThirdParty(SHARE_MEDIA.WEIXIN);
            }
        });

        qqLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                loginWithThirdParty(SHARE_MEDIA.QQ);
            }
        });

        sinaLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                loginWithThirdParty(SHARE_MEDIA.SINA);
            }
        });

        userProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page in NormalWebActivity, passing a title and
                // ParamKeys.SECRET_URL as the weblink extra.
                Intent intent = new Intent(LoginActivity.this, NormalWebActivity.class);
                intent.putExtra("title",getString(R.string.user_protocol));
                intent.putExtra("weblink", ParamKeys.SECRET_URL);
                startActivityWithAnim(intent);
            }
        });
    }

    public void goToForgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivityWithAnim(intent);
    }

    public void goToRegister() {
        Intent intent = new Intent(this, RegisteredActivity.class);
        startActivityWithAnim(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // Only cd 0 is handled as success; any other code hides the loading and toasts the server
        // message.
        if (model.cd == 0) {
            if (model instanceof UserLoginModel) {
                UserLoginModel loginModel = (UserLoginModel) model;
                // A password login continues to the IM login only when the returned token is
                // non-empty.
                if (!TextUtils.isEmpty(loginModel.data.token)) {
                    loginIm(loginModel.data);
                }
            } else if (model instanceof ThirdLoginResModel) {
                ThirdLoginResModel thirdLoginResModel = (ThirdLoginResModel) model;
                UserData userData = thirdLoginResModel.data;
                if (userData != null) {
                    // A third-party account that already has a phone goes through the same IM
                    // login as a password login.
                    if (!TextUtils.isEmpty(userData.phone)) {
                        loginIm(thirdLoginResModel.data);
                    } else {
                        // 第三方登录后 没有绑定手机去绑定手机
                        Prefs.putString(YokaApplication.appContext, "token", thirdLoginResModel.data.token);
                        // The token is kept in both preferences and AppConfig.token, but no user
                        // data is saved and no IM login happens here. This screen stays open and
                        // finishes when a LoginBinderSuccess event reaches onEventMainThread.
                        AppConfig.token = thirdLoginResModel.data.token;
                        goToBindPhone();
                    }
                }
            }
        } else {
            hideLoading();
            ToastUtil.show(model.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to UmengUtility; a third-party authorization that returns
        // through an activity result depends on this to reach the UMAuthListener set in
        // loginWithThirdParty.
        UmengUtility.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Shared end of every successful login: posts LoginUserInfoUpdateNotify(0), opens MainActivity
     * only when clearAllSub was set, and always closes this screen.
     */
    private void finishLogin() {
        EventBus.getDefault().post(new LoginUserInfoUpdateNotify(0));
        if (clearAllSub) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivityWithAnim(intent);
        }
        finish();
    }

    /**
     * Hides the loading before opening the bind-phone screen; this activity is not finished here.
     */
    private void goToBindPhone() {
        hideLoading();
        Intent intent = new Intent(this, ThirdLoginBindPhoneActivity.class);
        startActivityWithAnim(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared LoadingManager dialog when the activity is destroyed.
        LoadingManager.getInstance().dismiss();
    }

    /**
     * Shows loading, asks the Umeng share API for the platform's user info, and on completion
     * sends the returned ids to the server through thirdLogin. WeChat and QQ send unionid,
     * access_token and openid with types 2 and 3. Sina sends uid, access_token and an empty openid
     * with type 1. Exceptions thrown while starting the request are caught with no action.
     */
    private void loginWithThirdParty(SHARE_MEDIA share) {
        try {
            showLoading();
            UMShareAPI.get(this).getPlatformInfo(this, share, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA arg0) {
                    LogUtils.d("devlog", "onStart");
                }

                @Override
                public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
                    LogUtils.d("devlog", "onError");
                    hideLoading();
                    // Only an error whose message contains the text 2008 shows a toast; any other
                    // failure just hides the loading.
                    if (!TextUtils.isEmpty(arg2.getMessage())) {
                        if (arg2.getMessage().contains("2008")) {
                            ToastUtil.show(R.string.not_install_wechat);
                        }
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
                    LogUtils.d("devlog", "onComplete");
                    // A null result map sends no server request.
                    if (arg2 != null) {
                        // only the keys are logged, the values contain tokens
                        LogUtils.d("devlog", "map = " + arg2.keySet().toString());
                        String unionid = arg2.get("unionid");
                        String access_token = arg2.get("access_token");
                        String openid = arg2.get("openid");

                        String uid = arg2.get("uid");
                        // thirdLoginWay is set before the request so that loginIm can save it once
                        // the IM login succeeds.
                        if (share == SHARE_MEDIA.WEIXIN) {
                            thirdLoginWay = 0;
                            loginPresenter.thirdPartyLogin(unionid, access_token, openid, 2);
                        } else if (share == SHARE_MEDIA.QQ) {
                            thirdLoginWay = 1;
                            loginPresenter.thirdPartyLogin(unionid, access_token, openid, 3);
                        } else if (share == SHARE_MEDIA.SINA) {
                            thirdLoginWay = 2;
                            loginPresenter.thirdPartyLogin(uid, access_token, "", 1);
                        }
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA arg0, int arg1) {
                    LogUtils.d("devlog", "onCancel");
                    // Cancelling authorization hides the loading and shows the not-logged-in
                    // toast.
                    hideLoading();
                    ToastUtil.show(R.string.not_login);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Logs into the Hyphenate IM client with the account's im_user_id and im_password. Both
     * callbacks move to the UI thread with runOnUiThread before saving data or finishing. On
     * success the login way and user data are saved and finishLogin runs. Codes other than 200
     * only toast the code and message, leaving the user on this screen.
     */
    private void loginIm(UserData userData) {
        EMClient.getInstance().login(userData.im_user_id, userData.im_password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                LogUtils.d("devlog", "EMClient onSuccess ");
                runOnUiThread(new Runnable() {
                    public void run() {
                        Prefs.putInt(YokaApplication.appContext, "third_login_way", thirdLoginWay);
                        AppUtils.saveUserData(userData);
                        finishLogin();
                        hideLoading();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                LogUtils.d("devlog", "EMClient onError " + code + "---->" + message);

                runOnUiThread(new Runnable() {
                    public void run() {
                        // Error code 200 is handled like success: the user data is saved and login
                        // finishes, but third_login_way is not written on this path.
                        if (code == 200) {
                            AppUtils.saveUserData(userData);
                            finishLogin();
                            hideLoading();
                        } else {
                            ToastUtil.show(code + "---->" + message);
                            hideLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * A LoginBinderSuccess event received on the main thread completes the login without another
     * IM step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginBinderSuccess loginBinderSuccess) {
        finishLogin();
    }
}
