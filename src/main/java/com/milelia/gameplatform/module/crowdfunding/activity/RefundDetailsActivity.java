/*
 * Shows one refund request for an order and lets the user withdraw it while it is still pending.
 * onCreate binds views first. initData then reads order_id and creates the presenter before the
 * first query, because refreshData uses the presenter. Each query result goes to onModelLoaded,
 * which binds goods and status, and a pending refund also starts a countdown of its remaining
 * time. A confirmed cancel posts an AfterSalesRefreshModel with the refund id and queries again;
 * each query and onDestroy cancel any running timer first.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.model.eventbus.crowdfunding.AfterSalesRefreshModel;
import com.milelia.gameplatform.module.crowdfunding.model.CancelRefundModel;
import com.milelia.gameplatform.module.crowdfunding.model.OrderRefundDetailModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.view.SpannableTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RefundDetailsActivity extends BaseRefreshActivity {

    private ShopOrderPresenter presenter;
    private int orderId;

    /**
     * Last loaded refund; the cancel dialog and the cancel result read their ids from it.
     */
    private OrderRefundDetailModel.DataBean refundDetail;
    private SpannableTextView refundTimeView;
    private TextView cancelRefundView;
    private TextView statusView;
    private LinearLayout refundingLayout;
    private RelativeLayout refundPriceLayout;
    private TextView priceView;
    private TextView titleView;
    private TextView nameView;
    private TextView shortNameView;
    private TextView realPriceView;
    private TextView replyTimeView;
    private TextView refundCodeView;
    private ImageView iconView;
    private CommonDialog cancelDialog;
    /**
     * Only one timer exists at a time: createCountDown cancels the old one, and onFinish,
     * refreshData and onDestroy all clear this field.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_refund_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        titleBar.setTitle(getString(R.string.refund_details));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        cancelRefundView = findViewById(R.id.btn_cancel_refund);
        refundTimeView = findViewById(R.id.tv_refund_time);
        statusView = findViewById(R.id.tv_status);
        refundingLayout = findViewById(R.id.ll_refunding_layout);
        refundPriceLayout = findViewById(R.id.rl_refund_price);
        priceView = findViewById(R.id.tv_price);
        nameView = findViewById(R.id.tv_name);
        shortNameView = findViewById(R.id.tv_short_name);
        titleView = findViewById(R.id.tv_title);
        realPriceView = findViewById(R.id.tv_real_price);
        replyTimeView = findViewById(R.id.tv_reply_time);
        refundCodeView = findViewById(R.id.refund_code);
        iconView = findViewById(R.id.iv_icon);

        cancelRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    @Override
    public void initData() {
        // A missing extra gives 0, and that id is still queried.
        orderId = getIntent().getIntExtra("order_id", 0);
        presenter = new ShopOrderPresenter(this);

        refreshData();
    }

    /**
     * time is in seconds. Example: 120 gives a 120000 ms timer ticking each second. A tick at
     * 119500 ms is cast to int and then divided, so 119 seconds is passed to formatDuration and
     * highlighted in the label.
     */
    private void createCountDown(int time) {
        cancelCountDown();
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeFormat = TimeUtils.formatDuration((int)millisUntilFinished / 1000);
                refundTimeView.setHighlightText(timeFormat + getString(R.string.refund_time), timeFormat, getResources().getColor(R.color.light_yellow));
            }

            @Override
            public void onFinish() {
                // Clearing the finished timer makes a later startCountDown do nothing until the
                // next binding creates a new timer.
                cancelCountDown();
            }
        };
    }

    private void showCancelDialog() {
        dismissCancelDialog();
        cancelDialog = new CommonDialog(this);
        cancelDialog.setContent(getString(R.string.dialog_cancel_refund_title), getString(R.string.back), getString(R.string.sure_cancel));
        cancelDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // Sends the order id and refund id from the last loaded detail. The dialog closes
                // at once, and the outcome arrives in onModelLoaded.
                presenter.cancelRefund(refundDetail.order_id, refundDetail.id);
                dismissCancelDialog();
            }

            @Override
            public void onCancel() {
                dismissCancelDialog();
            }
        });
        cancelDialog.show();
    }

    private void dismissCancelDialog() {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }
    /**
     * Status values not listed below leave the status text, the time label and both layouts as the
     * previous binding set them.
     */
    private void bindRefundDetail() {

        bindGoodsInfo();

        // 10: refunding, 30: refund succeeded, 11/40: refund closed
        if (refundDetail.status == 10) {
            statusView.setText(R.string.wait_for_business);
            // refreshData already cancelled the previous timer, so each pending binding starts a
            // fresh countdown from the server's remaining time.
            createCountDown(refundDetail.remaining_time);
            startCountDown();
            refundingLayout.setVisibility(View.VISIBLE);
            refundPriceLayout.setVisibility(View.GONE);
        } else if (refundDetail.status == 30) {
            statusView.setText(R.string.refund_success);
            refundTimeView.setText(refundDetail.updated_at);
            refundingLayout.setVisibility(View.GONE);
            refundPriceLayout.setVisibility(View.VISIBLE);
        } else if (refundDetail.status == 11
            || refundDetail.status == 40) {
            statusView.setText(R.string.close_refund);
            refundTimeView.setText(refundDetail.updated_at);
            refundingLayout.setVisibility(View.GONE);
            refundPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first goods entry is shown, and its amount fills both the price and the refund
     * price. If the order or its goods list is missing, all these views keep their earlier text.
     */
    private void bindGoodsInfo() {
        if (refundDetail.order != null) {
            List<OrderRefundDetailModel.DataBean.OrderBean.OrderGoodsBean> orderGoodsBeans = refundDetail.order.orderGoods;
            if (orderGoodsBeans != null && orderGoodsBeans.size() > 0) {
                ImageLoader.loadImage(this, refundDetail.order.orderGoods.get(0).goods.thumbnail, iconView);
                titleView.setText(refundDetail.order.order_title);
                nameView.setText(refundDetail.order.orderGoods.get(0).goods.name);
                shortNameView.setText(refundDetail.order.orderGoods.get(0).goods.short_name);
                priceView.setText("\uffe5" + refundDetail.order.orderGoods.get(0).amount);
                realPriceView.setText(getString(R.string.refund_price) + refundDetail.order.orderGoods.get(0).amount);
                replyTimeView.setText(getString(R.string.reply_time) + refundDetail.created_at);
                refundCodeView.setText(getString(R.string.refund_code) + refundDetail.refund_no);
            }
        }

    }

    /**
     * Cancelling first stops the old countdown from overwriting the time label while the new
     * detail loads.
     */
    public void refreshData() {
        cancelCountDown();
        presenter.queryRefundDetail(orderId);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing to views after the activity is gone.
        cancelCountDown();
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // Runs for every result, including failures and cancel results, before the model is
        // examined.
        finishLoadMoreWithNoMoreData();

        if (model.cd == 0) {
            if (model instanceof OrderRefundDetailModel) {
                refundDetail = ((OrderRefundDetailModel) model).data;
                bindRefundDetail();
            } else if (model instanceof CancelRefundModel) {
                // The event carries the refund id so that its subscribers can refresh, and the
                // detail is queried again to show the new status.
                AfterSalesRefreshModel refreshModel = new AfterSalesRefreshModel();
                refreshModel.id = refundDetail.id;
                EventBus.getDefault().post(refreshModel);
                refreshData();
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }
}
