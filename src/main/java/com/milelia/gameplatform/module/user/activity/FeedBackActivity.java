/*
 * Collects free-text feedback and submits it from the title bar's right-hand action. The text is
 * checked locally before MessagePresenter sends it. The reply decides whether the screen closes
 * (on success) or stays open with the server message so the user can try again.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.MessagePresenter;
import com.milelia.gameplatform.utils.AppUtils;

public class FeedBackActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText feedbackEdit;

    private MessagePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.feedback));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        feedbackEdit = (EditText) findViewById(R.id.et_feedback);

        presenter = new MessagePresenter(this);

        titleBar.setRightTextResource(getString(R.string.commit));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps, so one press sends one request.
                if (AppUtils.isFastClick()) {
                    return;
                }

                String content = feedbackEdit.getText().toString();

                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(getString(R.string.tip_content_empty));
                    return;
                }

                // Checked after the empty test: 9 characters are refused with a hint, and 10 or
                // more are sent. The text is not trimmed, so spaces count toward the length.
                if (content.length() < 10) {
                    ToastUtil.show(getString(R.string.tip_less_than_10));
                    return;
                }

                presenter.sendFeedback(content);
            }
        });
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            ToastUtil.show(R.string.commit_success);
            finish();
        } else {
            ToastUtil.show(model.msg);
        }
    }
}
