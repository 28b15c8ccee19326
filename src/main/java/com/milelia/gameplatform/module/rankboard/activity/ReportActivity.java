/*
 * Lets a logged-in user report something by picking a reason from a radio group and submitting it.
 * The report type and suspect id come from intent extras, and the submit handler sends them with
 * the chosen button's text through GamePresenter.reportSuspect. onModelLoaded then closes the
 * screen on success or shows the server message. Users who are not logged in are sent to
 * LoginActivity instead.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.user.activity.LoginActivity;

public class ReportActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SUSPECT_ID = "suspect_id";
    private int suspectId;
    private int reportType;
    private GamePresenter presenter;
    private RadioGroup reasonGroup;
    private Button submitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Both extras default to 0 when absent and are sent unchanged with the report.
        reportType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        suspectId = getIntent().getIntExtra(EXTRA_SUSPECT_ID, 0);
        initViews();
    }

    private void initViews() {
        presenter = new GamePresenter(this);
        reasonGroup = findViewById(R.id.rg_group);
        submitButton = findViewById(R.id.btn_report);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.report));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLoggedIn()) {
                    goToLogin();
                } else {
                    // With nothing checked the group returns -1 (View.NO_ID), for which
                    // findViewById gives null, so the null branch asks the user to pick a reason.
                    int checkedId = reasonGroup.getCheckedRadioButtonId();
                    RadioButton reasonButton = findViewById(checkedId);
                    if (reasonButton != null) {
                        // The reason sent is the button's visible label, so changing the label
                        // text changes what the server receives.
                        String reason = reasonButton.getText().toString();
                        presenter.reportSuspect(reportType, suspectId, reason);
                    } else {
                        ToastUtil.show(R.string.please_check_report_reason);
                    }
                }
            }
        });
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            ToastUtil.show(R.string.report_success);
            finish();
        } else {
            // On failure the screen stays open with the selection intact, so the user can submit
            // again.
            ToastUtil.show(baseModel.msg);
        }
    }

    public void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityWithAnim(intent);
    }
}
