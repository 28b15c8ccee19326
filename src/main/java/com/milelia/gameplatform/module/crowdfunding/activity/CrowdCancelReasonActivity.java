/*
 * Shows why a crowdfunding project was cancelled: the cancel time, the paid and refunded amounts,
 * and the reason. The project id from the intent is sent through
 * ShopOrderPresenter.getProjectCancel at start and on pull-to-refresh. A successful
 * CrowdProjectCancelModel reply is bound into the views, with zero amounts hiding their rows.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectCancelModel;

public class CrowdCancelReasonActivity extends BaseRefreshActivity {

    private ConstraintLayout payMoneyLayout;
    private ConstraintLayout refundMoneyLayout;
    private TextView cancelTimeText;
    private TextView payMoneyText;
    private TextView refundMoneyText;
    private TextView refundReasonText;
    private ShopOrderPresenter apiClient;
    private int projectId;
    /**
     * Data from the latest reply; bindCancelData reads its fields, so it must be set before that
     * call.
     */
    private CrowdProjectCancelModel.DataBean cancelData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initArguments();
    }

    private void initViews() {
        titleBar.setTitle(R.string.crowd_cancel_reason);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        cancelTimeText = findViewById(R.id.tv_cancel_time);
        payMoneyText = findViewById(R.id.tv_pay_money);
        refundMoneyText = findViewById(R.id.tv_refund_money);
        refundReasonText = findViewById(R.id.tv_refund_reason);
        payMoneyLayout = findViewById(R.id.constrain_pay_money);
        refundMoneyLayout = findViewById(R.id.constrain_refund_money);
    }

    private void initArguments() {
        apiClient = new ShopOrderPresenter(this);
        // Defaults to 0 when the extra is missing, and the presenter is built first because
        // initData uses it straight away.
        projectId = getIntent().getIntExtra("project_id", 0);
        initData();
    }

    // Empty or unparsable amounts count as zero.
    private boolean isZeroAmount(String moneyString) {
        // Parsing accepts decimals, so a string such as "12.50" counts as nonzero and keeps its
        // row.
        if (TextUtils.isEmpty(moneyString)) {
            return true;
        }
        double money = 0;
        try {
            money = Double.parseDouble(moneyString);
        } catch (Exception exception) {

        }
        if (money == 0) {
            return true;
        }
        return false;
    }

    /**
     * Empty text leaves the view's current text, the layout default or an earlier value,
     * unchanged.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Each money row is hidden when its amount counts as zero and otherwise shown with the yuan
     * suffix: pay_amount "30" shows 30 plus the yuan text, "0" hides the row.
     */
    private void bindCancelData() {
        setTextIfNotEmpty(cancelTimeText, cancelData.created_at);
        if (isZeroAmount(cancelData.pay_amount)) {
            payMoneyLayout.setVisibility(View.GONE);
        } else {
            payMoneyLayout.setVisibility(View.VISIBLE);
            setTextIfNotEmpty(payMoneyText, cancelData.pay_amount + getString(R.string.yuan));
        }
        if (isZeroAmount(cancelData.refund_amount)) {
            refundMoneyLayout.setVisibility(View.GONE);
        } else {
            refundMoneyLayout.setVisibility(View.VISIBLE);
            setTextIfNotEmpty(refundMoneyText, cancelData.refund_amount + getString(R.string.yuan));
        }
        setTextIfNotEmpty(refundReasonText, cancelData.describe);
    }

    @Override
    public void initData() {
        apiClient.getProjectCancel(projectId);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A nonzero cd toasts the server message and leaves the views as they were.
        if (model.cd == 0) {
            if (model instanceof CrowdProjectCancelModel) {
                cancelData = ((CrowdProjectCancelModel) model).data;
                bindCancelData();
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_crowd_cancel;
    }
}
