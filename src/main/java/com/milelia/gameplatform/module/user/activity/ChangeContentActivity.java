/*
 * Edit screen for the user's short profile text, capped at MAX_LENGTH characters. A TextWatcher
 * keeps a remaining-characters counter and trims input past the cap. The Save button in the title
 * bar sends the text through UserPresenter.updateUser, and the reply comes back in onModelLoaded,
 * which on success posts the new text over EventBus and closes the screen. The starting text
 * arrives in the content extra.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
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
 * 更改个人简介
 */

public class ChangeContentActivity extends BaseActivity {

    private static final int MAX_LENGTH = 30;
    private LinearLayout rootLayout;
    private EditText contentEdit;
    private TextView countText;

    private UserPresenter presenter;

    @Override
    public void onModelLoaded(BaseModel model) {
        // Three outcomes by cd: 0 with an UpdateUserModel whose data is true posts the change and
        // finishes; 0 with data false does nothing, leaving the screen open with no message; 16
        // shows the token-expired dialog, whose dismissal opens LoginActivity; any other value
        // shows the failure toast.
        if (model.cd == 0) {
            if (model instanceof UpdateUserModel) {
                if (((UpdateUserModel) model).data) {
                    // The text is read from the field when the reply arrives, so it is the field's
                    // current content that gets posted; the second argument is 2 here, where the
                    // nickname screen posts 1.
                    UserInfoUpdateNotify notify = new UserInfoUpdateNotify(contentEdit.getText().toString(), 2);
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
        setContentView(R.layout.activity_change_content);
        rootLayout = findViewById(R.id.ll_layout);
        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tx_count);
        contentEdit.addTextChangedListener(textWatcher);
        presenter = new UserPresenter(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.private_content));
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
                String content = contentEdit.getText().toString().trim();
                // The limit is checked on the trimmed text, while the untrimmed field text is what
                // gets sent; empty text passes the check and is sent too.
                if (!TextUtils.isEmpty(content) && content.length() > MAX_LENGTH) {
                    ToastUtil.show(R.string.toast_content_is_over_twenty);
                } else {
                    presenter.updateUser("content", contentEdit.getText().toString());
                }
            }
        });


        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());
            contentEdit.requestFocus();
        }

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideSoftInput(ChangeContentActivity.this, rootLayout);
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            // The counter is computed before any trimming, so typing the 31st character gives 30 -
            // 31 = -1 here until the setText below runs the watcher again on the shortened text.
            countText.setText(String.valueOf(MAX_LENGTH - lastText.length()));
            if (lastText.length() > MAX_LENGTH) {
                // With the cursor at position 0 there is no character before it, and
                // selectionStart - 1 would be -1, an invalid start for delete, so the over-long
                // text is left as it is.
                if (selectionStart == 0 && selectionEnd == 0) {
                    return;
                }
                // Removes the character just before the cursor plus any selected range; for
                // example, 31 characters with the cursor at the end drops index 30 and leaves 30.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                contentEdit.setText(s);
                contentEdit.setSelection(tempSelection);
            }
        }
    };

}
