/*
 * Lets the user change their password: the finish button reads the three fields, requires all to
 * be non-empty and the two new entries to match, then passes the old and new password to the
 * presenter. The presenter reports back through onModelLoaded. The title bar's left area closes
 * the screen, and tapping the root layout hides the keyboard.
 */
package com.milelia.gameplatform.module.user.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.ClearEditText;

public class UpdatePasswordActivity extends BaseActivity {
    private ClearEditText originalPasswordEdit;
    private ClearEditText newPasswordEdit;
    private ClearEditText reviewPasswordEdit;
    private Button finishButton;
    private UserPresenter userPresenter;
    private TitleBar titleBar;

    LinearLayout rootLayout;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Result callback from the presenter. A null model is ignored. Code 0 shows the success toast
     * and ends the activity. Any other code shows the model's message and leaves the form open for
     * another try.
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        if (model != null) {
            if (model.cd == 0) {
                ToastUtil.show(R.string.change_pwd_success);
                finish();
            } else {
                ToastUtil.show(model.msg);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // The presenter is built with this activity as its view, which is how results reach
        // onModelLoaded.
        userPresenter = new UserPresenter(this);
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        originalPasswordEdit = (ClearEditText) findViewById(R.id.et_original_password);
        newPasswordEdit = (ClearEditText) findViewById(R.id.et_new_password);
        // Only the new-password field gets its typeface reset and a password transformation set in
        // code; the other two fields keep what the layout gives them.
        newPasswordEdit.setTypeface(Typeface.DEFAULT);
        newPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
        reviewPasswordEdit = (ClearEditText) findViewById(R.id.et_review_new_password);
        finishButton = (Button) findViewById(R.id.btn_finish);
        rootLayout = (LinearLayout) findViewById(R.id.ll_layout);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed before both the checks and the request, so a field holding
                // only spaces counts as empty, and " abc " is sent as "abc".
                String originalPassword = originalPasswordEdit.getText().toString().trim();
                String newPassword = newPasswordEdit.getText().toString().trim();
                String reviewPassword = reviewPasswordEdit.getText().toString().trim();
                if (!originalPassword.isEmpty() && !newPassword.isEmpty() && !reviewPassword.isEmpty()) {
                    // The comparison runs on the trimmed values and is case-sensitive, so "Abc"
                    // and "abc" do not match.
                    if (newPassword.equals(reviewPassword)) {
                        userPresenter.changePassword(originalPassword, newPassword);
                    } else {
                        ToastUtil.show("新密码和确认新密码不一样");
                    }
                } else {
                    ToastUtil.show(R.string.toast_password_is_null);
                }
            }
        });
        titleBar.setTitle(getString(R.string.update_password));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideSoftInput(UpdatePasswordActivity.this, rootLayout);
            }
        });
    }
}
