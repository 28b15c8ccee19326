/*
 * Read-only account screen that shows the user's phone number under a title bar whose back button
 * closes it. The number comes from the intent's phone extra and, when that is missing or empty,
 * from the phone key in Prefs with an empty default.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;

/**
 * 账号管理
 */

public class AccountManageActivity extends BaseActivity {
    private TextView phoneText;
    private TextView wechatText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.account_manage));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneText = findViewById(R.id.tv_phone);
        wechatText = findViewById(R.id.tv_wechat);

        // When both sources are null or empty, setText below is skipped and the TextView keeps
        // whatever text the layout gave it.
        String phone = getIntent().getStringExtra("phone");
        if (TextUtils.isEmpty(phone)) {
            phone = Prefs.getString(YokaApplication.appContext, "phone", "");
        }

        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        }

    }

}
