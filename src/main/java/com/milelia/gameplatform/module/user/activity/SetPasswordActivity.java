/*
 * Handles the last step of phone sign-up (type 0) or password reset (type 1): the user enters a
 * password twice, and it is sent with the SMS code and id passed in the intent. Replies are told
 * apart by their class. A login reply with a token stores the token and user data; for type 0 it
 * then requests the login toast, whose reply shows a reward message and opens
 * PerfectPersonalInfoActivity. A text reply shows its message, reopens LoginActivity with
 * clear_all_sub set and closes this screen.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.model.DataStringModel;
import com.milelia.gameplatform.module.user.model.LoginToastModel;
import com.milelia.gameplatform.module.user.model.UserLoginModel;
import com.milelia.gameplatform.view.ClearEditText;

public class SetPasswordActivity extends BaseActivity {
    /**
     * Read from the intent with 0 as the default; 0 registers, 1 resets, and any other value makes
     * the finish button send nothing.
     */
    int type;
    private UserPresenter presenter;
    private String phone;
    private ClearEditText passwordEdit;
    private ClearEditText reviewPasswordEdit;
    Button finishButton;
    LinearLayout rootLayout;
    TitleBar titleBar;



    @Override
    public void onModelLoaded(BaseModel model) {
        // A null reply is ignored.
        if (model == null) {
            return;
        }

        if (model.cd == 0) {
            if (model instanceof UserLoginModel) {
                UserLoginModel userLoginModel = (UserLoginModel) model;
                // A login reply without a token is ignored, leaving the user on this screen.
                if (!TextUtils.isEmpty(userLoginModel.data.token)) {
                    // Stores the token in the shared AppConfig field before saving the reply's
                    // user data.
                    AppConfig.token = userLoginModel.data.token;
                    AppUtils.saveUserData(userLoginModel.data);

                    // A nonzero type closes the screen after login; type 0 loads the login toast,
                    // whose login-reward reply is handled below.
                    if (type != 0) {
                        finish();
                    }
                    else{
                        presenter.getLoginToast();
                    }
                }
            } else if (model instanceof DataStringModel) {
                ToastUtil.show(((DataStringModel) model).data);
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                // LoginActivity gets the clear_all_sub flag set to true, and this screen finishes
                // right after.
                intent.putExtra("clear_all_sub", true);
                startActivity(intent);
                finish();
            }

            else if(model instanceof LoginToastModel)
            {
                LoginToastModel.DataBean dataBean= ((LoginToastModel) model).data;
                // Types 1, 2, 4 and 5 each show a reward toast; any other type, or missing data,
                // shows nothing but still opens the next screen.
                if(dataBean!=null)
                {
                    switch (dataBean.type)
                    {
                        case 1:
                            ToastUtil.show("登录成功\n经验，积分 +1");
                            break;
                        case 2:
                            ToastUtil.show("连续登录\n经验，积分 +2");
                            break;
                        case 4:
                            ToastUtil.show("连续登录\n经验 +1");
                            break;
                        case 5:
                            ToastUtil.show("连续登录\n经验 +2");
                            break;
                        default:
                            break;
                    }
                }
                Intent intent=new Intent();
                intent.setClass(this, PerfectPersonalInfoActivity.class);
                // This screen is not finished here, unlike the other success paths.
                startActivityWithAnim(intent);
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        presenter = new UserPresenter(this);

        titleBar = findViewById(R.id.title_bar);
        rootLayout = findViewById(R.id.ll_layout);
        passwordEdit = findViewById(R.id.et_password);
        // Only the first field gets the default typeface and masking here; the confirm field keeps
        // whatever its layout sets.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        reviewPasswordEdit = findViewById(R.id.et_review_password);
        finishButton = findViewById(R.id.btn_finish);

        final String verifiCode = getIntent().getStringExtra("code");
        final String smsId = getIntent().getStringExtra("sms_id");
        type = getIntent().getIntExtra("type", 0);
        phone = getIntent().getStringExtra("phone");

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so surrounding spaces are dropped before the checks and
                // the comparison.
                String password = passwordEdit.getText().toString().trim();
                String reviewPassword = reviewPasswordEdit.getText().toString().trim();

                // An empty field returns without any message.
                if (password.isEmpty() || reviewPassword.isEmpty()) {
                    return;
                }

                // Only the first password is checked for format; the second must then match it
                // exactly.
                if (!AppUtils.isValidPassword(password)) {
                    ToastUtil.show("密码为（6-16位字母数字组合");
                    return;
                }

                if (password.equals(reviewPassword)) {
                    if (type == 0) {
                        // Registration also sends the phone, while a reset sends only the code,
                        // SMS id and password.
                        presenter.registerByPhone(verifiCode, smsId, password, phone);
                    } else if (type == 1) {
                        presenter.resetPassword(verifiCode, smsId, password);
                    }
                } else {
                    ToastUtil.show("密码和确认密码不一样");
                }
            }
        });

        titleBar.setTitle(getString(R.string.set_password));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background outside the fields hides the keyboard.
                AppUtils.hideSoftInput(SetPasswordActivity.this, rootLayout);
            }
        });
    }
}
