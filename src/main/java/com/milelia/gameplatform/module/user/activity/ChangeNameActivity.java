/*
 * Edit screen for the user's nickname, filled from the user_name extra. Save runs
 * AppUtils.validateNickname on the raw field text and calls UserPresenter.updateUser only when it
 * returns true. The reply arrives in onModelLoaded, which on success stores the name in Prefs,
 * posts it over EventBus and closes the screen. Tapping the root layout hides the soft keyboard.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.model.UpdateUserModel;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TokenExpiredDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称
 */

public class ChangeNameActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private EditText nameEdit;

    private UserPresenter presenter;

    @Override
    public void onModelLoaded(BaseModel model) {
        // Same split as the profile-text screen: cd 0 with a true UpdateUserModel succeeds, cd 16
        // shows the token-expired dialog leading to login, and anything else toasts a failure; cd
        // 0 with data false does nothing visible.
        if (model.cd == 0) {
            if (model instanceof UpdateUserModel) {
                if (((UpdateUserModel) model).data) {
                    // Prefs is written before the event is posted, so the stored nickname is
                    // already updated when the event goes out; both read the field text as it is
                    // when the reply arrives.
                    Prefs.putString(this, "nickname", nameEdit.getText().toString());
                    UserInfoUpdateNotify notify = new UserInfoUpdateNotify(nameEdit.getText().toString(), 1);
                    EventBus.getDefault().post(notify);
                    ToastUtil.show(R.string.change_success);
                    finish();
                }
            }
        } else if (model.cd == 16) {
            new TokenExpiredDialog(this, new TokenExpiredDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    openLogin();
                }
            }).showTokenExpiredDialog();
        } else {
            ToastUtil.show(R.string.change_failed);
        }
    }

    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityWithAnim(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        rootLayout = findViewById(R.id.ll_layout);
        nameEdit = findViewById(R.id.et_name);
        presenter = new UserPresenter(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.nickname));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightTextResource(getString(R.string.save));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No trimming here: leading or trailing spaces reach the validator and, if it
                // accepts them, the server.
                String content = nameEdit.getText().toString();
                if (AppUtils.validateNickname(ChangeNameActivity.this, content)) {
                    presenter.updateUser("nickname", content);
                }
            }
        });


        String content = getIntent().getStringExtra("user_name");
        // The cursor is put after the last character, so typing continues the existing name rather
        // than inserting at the front.
        if (!TextUtils.isEmpty(content)) {
            nameEdit.setText(content);
            nameEdit.setSelection(content.length());
            nameEdit.requestFocus();
        }

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideSoftInput(ChangeNameActivity.this, rootLayout);
            }
        });
    }


}
