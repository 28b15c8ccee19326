/*
 * Screen for reporting a project. It shows the name passed in the "report_name" extra and offers a
 * button that copies the report email address string to the clipboard and confirms with a toast.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.utils.AppUtils;

public class ReportProjectActivity extends BaseActivity {

    private TextView tvName;
    private TextView tvCopy;

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.report_project));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These lookups only work after setContentView in onCreate, which is why initViews runs
        // after it.
        tvName = findViewById(R.id.tv_name);
        tvCopy = findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.copyToClipboard(getString(R.string.report_email_address));
                ToastUtil.show(getString(R.string.copy_success));
            }
        });
    }

    private void showReportName() {
        // If the extra is missing, getStringExtra returns null and the TextView shows empty text.
        String name = getIntent().getStringExtra("report_name");
        tvName.setText(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_project);
        initViews();
        showReportName();
    }
}
