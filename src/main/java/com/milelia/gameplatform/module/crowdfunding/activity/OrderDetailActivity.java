/*
 * Shows one crowdfunding shop order on a refreshable screen and runs the actions that order
 * allows. onCreate reads the order id, order number, pay status and pay method from the intent,
 * binds the views, registers the WeChat API, creates the presenter and asks for the order detail.
 * Every presenter reply comes back through onModelLoaded, which dispatches on the model's class. A
 * detail reply fills the page and may start a logistics query, whose reply builds the package
 * list. Pay replies launch WeChat Pay or Alipay, and the confirm and close replies move the flow
 * on. The field order is set by each detail load and read by most click handlers, while EventBus
 * events and ResultHandler messages feed back into reloads and the pay-success dialog.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.easeui.ui.ECChatActivity;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.activity.MainActivity;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.dialog.PaySuccessDialog;
import com.milelia.gameplatform.model.eventbus.crowdfunding.RefreshOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.AliOrderPayModel;
import com.milelia.gameplatform.module.crowdfunding.model.BatchDeliverModel;
import com.milelia.gameplatform.module.crowdfunding.model.CloseOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.ConfirmOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.ModifyAddressModel;
import com.milelia.gameplatform.module.crowdfunding.model.OrderDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.PayResult;
import com.milelia.gameplatform.module.crowdfunding.model.RefundBean;
import com.milelia.gameplatform.module.crowdfunding.model.ShipperDetailData;
import com.milelia.gameplatform.module.crowdfunding.model.WechatOrderPayModel;
import com.milelia.gameplatform.module.crowdfunding.view.DeliverItemView;
import com.milelia.gameplatform.module.crowdfunding.view.PayPopupWindow;
import com.milelia.gameplatform.module.rankboard.view.StarView;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.SpannableTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each detail load redraws the whole page from the latest order, so any view a status branch
 * leaves untouched keeps what an earlier load put there.
 */
public class OrderDetailActivity extends BaseRefreshActivity implements View.OnClickListener {
    /**
     * Values a caller can pass under EXTRA_PAY_STATUS. onModelLoaded compares payStatus only
     * against PAY_STATUS_FAILED, which makes the pay popup open by itself.
     */
    public static final int PAY_STATUS_SUCCESS = 1;
    public static final int PAY_STATUS_FAILED = 2;
    /**
     * Intent extra keys read in onCreate. openOrderDetail sets only EXTRA_ORDER_ID, so a screen
     * opened that way gets the defaults for the other three: 0, null, 0 and 0.
     */
    private static final String EXTRA_PAY_METHOD = "pay_mehtod";
    private static final String EXTRA_PAY_STATUS = "pay_status";
    private static final String EXTRA_ORDER_NO = "order_no";
    private static final String EXTRA_ORDER_ID = "order_id";

    /**
     * Views bound once in initViews and rewritten by fillOrderInfo and updateStatusView on every
     * successful detail load.
     */
    private TextView statusView;
    private SpannableTextView statusTimeView;
    private TextView scoreView;
    private TextView nicknameView;
    private TextView telView;
    private LinearLayout deliveryInfoLayout;
    private TextView cancelTimeView;
    private RelativeLayout rootLayout;
    private TextView receiveTimeView;
    private TextView sendTimeView;
    private TextView payTimeView;
    private TextView createTimeView;
    private TextView addressView;
    private ImageView coverView;
    private TextView nameView;
    private TextView priceView;
    private TextView numView;
    private TextView shortNameView;
    private TextView closeStatusView;
    private TextView preSendTimeView;
    private TextView realPriceView;
    private TextView priveMessageView;
    private TextView deliverStatusView;
    /**
     * The text and meaning of the two bottom buttons depend on order.status. onClick checks the
     * status again to pick the action, so its branches must stay in step with the labels set in
     * updateStatusView.
     */
    private TextView bottomLeftView;
    private TextView bottomRightView;
    private LinearLayout scoreLayout;
    private LinearLayout deliveryLayout;
    /**
     * Stay null until addExpandButton inflates the toggle row, which happens only when the
     * logistics reply has more than one package.
     */
    private TextView expandTextView;
    private ImageView expandImageView;

    private TextView bottomLocationView;

    private TextView orderNumberView;
    private TextView copyView;
    private TextView remarkView;

    private LinearLayout crowdHeadLayout;

    private RelativeLayout goodsTotalLayout;
    private RelativeLayout couponsLayout;
    private TextView goodsTotalCountView; //订单金额
    private TextView goodsCouponView;

    /**
     * Handed to PayPopupWindow as its starting choice. It is read once from the intent and never
     * changed here.
     */
    private int payMethod;

    private StarView starView;
    private CommonDialog cancelOrderDialog;
    private CommonDialog deleteOrderDialog;

    /**
     * Flipped by the expand row's click listener before toggleExpand runs, so toggleExpand sees
     * the new state.
     */
    private boolean expanded = false; //物流信息是否展开

    private PayPopupWindow payWindow;
    /**
     * Built while the activity is constructed on the main thread, so the Handler binds to the main
     * looper and the Alipay thread's result is handled on the UI thread.
     */
    private Handler resultHandler = new ResultHandler();
    private int orderId;
    private String orderNo;
    /**
     * Null until the first detail reply with cd == 0, then replaced by each later one. Handlers
     * that can run before that check for null first.
     */
    private OrderDetailModel.DataBean order;
    private int payStatus = 0;
    /**
     * Cleared the first time the popup opens itself, so pull-to-refresh and event reloads do not
     * open it again.
     */
    private boolean firstLoad = true;

    /**
     * Three parallel lists indexed by package position and rebuilt together in setupShipperInfo.
     * The delivery item listeners read entry i for the view built from reply item i.
     */
    private List<String> deliveryNumbers = new ArrayList<>();
    private List<String> expressNames = new ArrayList<>();
    private List<String> shipperCodes = new ArrayList<>();

    private ShopOrderPresenter presenter;
    private IWXAPI wxApi;

    /**
     * Reached from the confirm-receipt reply and from the right button on a status 50 order. Only
     * the first orderGoods entry is sent to the evaluation screen.
     */
    private void openReturnEvaluation() {
        Intent intent = new Intent(this, ReturnEvaluationActivity.class);
        intent.putExtra("order_id", order.id);
        intent.putExtra("order_goods", order.orderGoods.get(0).goods);
        intent.putExtra("order_goods_id", order.orderGoods.get(0).id);
        intent.putExtra("order_title", order.order_title);
        startActivity(intent);
    }

    /**
     * Shows the change-address button only when a loaded order has is_can_update_addrress equal to
     * 1. updateStatusView calls this last, so showBottomLayout here brings the bar back even after
     * a status branch hid it.
     */
    private void updateAddressVisibility() {
        if (order != null && order.is_can_update_addrress == 1) {
            showBottomLayout();
            bottomLocationView.setVisibility(View.VISIBLE);
        } else {
            bottomLocationView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the batch logistics reply into rows. With several packages you get numbered,
     * collapsible rows, with one package a single row, and with none a placeholder.
     */
    private void showDeliveryInfo(BatchDeliverModel data) {
        deliveryInfoLayout.removeAllViews();
        List<BatchDeliverModel.DataBean> items = data.data;
        // Rows are numbered downward: with 3 packages the rows read 3, 2, 1 from the top. The top
        // row is the one left visible.
        if (items.size() > 1) {
            for (int i = 0; i < items.size(); i++) {
                // A final copy of the index for the anonymous listener, so each row opens the
                // express detail for its own package.
                final int position = i;
                DeliverItemView itemView = new DeliverItemView(this);
                itemView.showPackageItem(items.size() - i, items.get(i).Traces);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String delivery_number = deliveryNumbers.get(position);
                        String express = expressNames.get(position);
                        String shipper_code = shipperCodes.get(position);
                        if (!TextUtils.isEmpty(delivery_number)) {
                            openExpressDetail(delivery_number, express, shipper_code);
                        }
                    }
                });
                deliveryInfoLayout.addView(itemView);
                // Every row after the first starts hidden. expandDeliverItems makes them visible
                // when the user expands the list.
                if (i > 0) {
                    itemView.setVisibility(View.GONE);
                }
                // Runs on each pass with the same string, so the header reads delivery_info
                // whenever there is more than one package.
                deliverStatusView.setText(R.string.delivery_info);
            }
            // Added after the loop so the toggle row is the last child. The collapse and expand
            // loops skip it because it is not a DeliverItemView.
            addExpandButton();
        } else if (items.size() == 1) {
            DeliverItemView itemView = new DeliverItemView(this);
            // The numbered package style is used only for a status 30 order that has shipper
            // details. Any other single-package case uses the simple row.
            if (order.status == 30 && order.shipper_detail != null && order.shipper_detail.size() > 0) {
                itemView.showPackageItem(1, items.get(0).Traces);
            } else {
                itemView.showSimpleItem(items.get(0).Traces);
            }
            deliveryInfoLayout.addView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String delivery_number = deliveryNumbers.get(0);
                    String express = expressNames.get(0);
                    String shipper_code = shipperCodes.get(0);
                    if (!TextUtils.isEmpty(delivery_number)) {
                        openExpressDetail(delivery_number, express, shipper_code);
                    } else if (deliveryNumbers.size() > 0) {
                        openExpressDetail(delivery_number, express, shipper_code);
                    }
                }
            });
        } else {
            // Covers an empty reply list.
            showEmptyDelivery();
        }
    }

    /**
     * expanded has already been flipped by the click, so true here shows every row and relabels
     * the toggle pack_up with the up icon.
     */
    private void toggleExpand() {
        if (expanded) {
            expandTextView.setText(R.string.pack_up);
            expandImageView.setImageResource(R.drawable.ic_crowd_up);
            expandDeliverItems();
        } else {
            expandTextView.setText(R.string.expand);
            expandImageView.setImageResource(R.drawable.ic_crowd_down);
            collapseDeliverItems();
        }
    }

    /**
     * Shows one simple row with no traces. Tapping it opens the express detail with the first
     * stored delivery number, express name and shipper code.
     */
    private void showEmptyDelivery() {
        deliveryInfoLayout.removeAllViews();
        DeliverItemView itemView = new DeliverItemView(this);
        itemView.showSimpleItem(null);
        deliveryInfoLayout.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String delivery_number = deliveryNumbers.get(0);
                String express = expressNames.get(0);
                String shipper_code = shipperCodes.get(0);
                openExpressDetail(delivery_number, express, shipper_code);
            }
        });
    }

    /**
     * Each time row goes through setOptionalText, so a null or empty field hides its row and a
     * later load with a value shows it again.
     */
    private void fillTimeInfo() {
        setOptionalText(order.remark, remarkView, getString(R.string.order_remark));
        setOptionalText(order.created_at, createTimeView, getString(R.string.create_time));
        setOptionalText(order.pay_at, payTimeView, getString(R.string.pay_time));
        setOptionalText(order.send_at, sendTimeView, getString(R.string.send_time));
        setOptionalText(order.confirm_at, receiveTimeView, getString(R.string.receive_time));

        // Only statuses 11, 12 and 13 show a cancel time, built from updated_at. Status 14 shares
        // the closed header in updateStatusView but hides this row.
        int status = order.status;
        if (status == 11 || status == 12 || status == 13) {
            setOptionalText(order.updated_at, cancelTimeView, getString(R.string.order_cancel));
        } else {
            cancelTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * One branch per known status value sets the header, status-time line, delivery section, score
     * row and bottom buttons. A status with no branch leaves those views as they were, and then
     * only the address check runs.
     */
    private void updateStatusView(OrderDetailModel.DataBean order, TextView statusView) {
        int status = order.status;
        if (status == 10) {
            statusView.setText(R.string.ready_to_pay);
            deliveryLayout.setVisibility(View.GONE);

            // Integer division: remaining_time 150 gives 2 and 45 gives 0. The 0 is raised to 1,
            // so the text never reads zero minutes.
            int time_min = order.remaining_time / 60;
            if (time_min == 0) {
                time_min = 1;
            }
            // Both strings fill their %s with a plain String.replace, not String.format, so the
            // resources must contain the literal %s.
            String timeStr = getString(R.string.minute_time).replace("%s", String.valueOf(time_min));
            String detailTimeStr = getString(R.string.cancel_detail_time).replace("%s", String.valueOf(time_min));
            // The minute phrase inside the longer cancel sentence is drawn in light_yellow.
            statusTimeView.setHighlightText(detailTimeStr, timeStr, getResources().getColor(R.color.light_yellow));
            statusTimeView.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);

            bottomLeftView.setText(R.string.cancel);
            bottomRightView.setText(R.string.to_pay);

            bottomLeftView.setVisibility(View.VISIBLE);
            bottomRightView.setVisibility(View.VISIBLE);

            showBottomLayout();

        } else if (status == 25) {
            statusView.setText(R.string.pay_success);
            deliveryLayout.setVisibility(View.GONE);

            statusTimeView.setTextColor(getResources().getColor(R.color.white));
            // formatEndTime can return null. In that case the end-time line is hidden instead of
            // showing a bare prefix.
            String timeStr = TimeUtils.formatEndTime(order.funding_project.over_time);
            if (timeStr != null) {
                statusTimeView.setText(getString(R.string.crowd_end_time) + timeStr);
                statusTimeView.setVisibility(View.VISIBLE);
            } else {
                statusTimeView.setVisibility(View.GONE);
            }
            scoreLayout.setVisibility(View.GONE);

            RefundBean refund = order.refund;
            // With no refund, or a refund whose status is 11, the refund button is offered. Any
            // other refund status hides the whole bottom bar.
            if (refund != null) {
                if (refund.status == 11) {
                    bottomLeftView.setText(R.string.apply_rebund_money);
                    bottomLeftView.setVisibility(View.VISIBLE);
                    bottomRightView.setVisibility(View.GONE);
                    showBottomLayout();
                } else {
                    bottomRightView.setVisibility(View.GONE);
                    bottomLeftView.setVisibility(View.GONE);
                    hideBottomLayout();
                }
            } else {
                bottomLeftView.setText(R.string.apply_rebund_money);
                bottomLeftView.setVisibility(View.VISIBLE);
                bottomRightView.setVisibility(View.GONE);
                showBottomLayout();
            }
        } else if (status == 30) {
            // The header and delivery section depend on whether any shipment exists yet. An empty
            // or null shipper_detail hides the section.
            if (order.shipper_detail == null || order.shipper_detail.size() == 0) {
                statusView.setText(R.string.wait_to_send_goods);
                deliveryLayout.setVisibility(View.GONE);
            } else {
                statusView.setText(R.string.part_send_goods);
                deliveryLayout.setVisibility(View.VISIBLE);
            }
            statusTimeView.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);

            bottomRightView.setVisibility(View.GONE);
            bottomLeftView.setVisibility(View.GONE);
            hideBottomLayout();
        } else if (status == 40) {
            statusView.setText(R.string.wait_to_receive_goods);
            deliveryLayout.setVisibility(View.VISIBLE);

            // The status 40 and status 50 branches fill their template from
            // formatRemainingTime(remaining_time) in the same way.
            String time = TimeUtils.formatRemainingTime(order.remaining_time);
            statusTimeView.setText(getString(R.string.wait_to_receive_goods_time).replace("%s", time));
            statusTimeView.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);

            bottomRightView.setVisibility(View.VISIBLE);
            bottomRightView.setText(R.string.sure_receive);
            bottomLeftView.setVisibility(View.GONE);
            showBottomLayout();
        } else if (status == 50) {
            statusView.setText(R.string.wait_to_comment);
            deliveryLayout.setVisibility(View.VISIBLE);

            String time = TimeUtils.formatRemainingTime(order.remaining_time);
            statusTimeView.setText(getString(R.string.wait_to_comment_time).replace("%s", time));
            statusTimeView.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);

            bottomRightView.setVisibility(View.VISIBLE);
            bottomRightView.setText(R.string.to_comment);
            bottomLeftView.setVisibility(View.GONE);
            showBottomLayout();
        } else if (status == 60) {
            statusView.setText(R.string.already_comment);
            statusTimeView.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.VISIBLE);

            // 显示评分
            starView.setMark(order.orderGoods.get(0).commentDetail.score);
            scoreLayout.setVisibility(View.VISIBLE);
            scoreView.setText(order.orderGoods.get(0).commentDetail.score * 2 + "分");

            bottomRightView.setVisibility(View.GONE);
            bottomLeftView.setVisibility(View.GONE);
            hideBottomLayout();
        } else if (status == 11 || status == 12 || status == 13) {
            deliveryLayout.setVisibility(View.GONE);

            statusView.setText(R.string.already_close);
            statusTimeView.setText(R.string.order_is_cancel);
            statusTimeView.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);

            bottomRightView.setVisibility(View.GONE);
            bottomLeftView.setVisibility(View.VISIBLE);
            bottomLeftView.setText(R.string.delete_order);
            showBottomLayout();
        } else if (status == 14) {
            statusView.setText(R.string.already_close);
            deliveryLayout.setVisibility(View.GONE);

            // A closed status 14 order picks its refund wording from funding_project.status. The
            // value 30 selects pre_crowd_error_refund.
            if (order.funding_project.status == 30) {
                statusTimeView.setText(R.string.pre_crowd_error_refund);
            } else {
                statusTimeView.setText(R.string.order_is_refund);
            }

            statusTimeView.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);

            bottomRightView.setVisibility(View.GONE);
            bottomLeftView.setVisibility(View.VISIBLE);
            bottomLeftView.setText(R.string.delete_order);

            showBottomLayout();
        }

        // Runs after every branch so the address button can show the bottom bar even when the
        // branch hid it.
        updateAddressVisibility();
    }

    /**
     * Hides the row when the content is empty and shows it again when a later load has content.
     */
    private void setOptionalText(String content, TextView textView, String prefix) {
        // TextUtils.isEmpty treats null and "" the same, so missing fields from the server simply
        // hide the row.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(prefix + content);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * setupShipperInfo runs first, so the logistics query is in flight while the rest of the page
     * fills. The goods fields read only the first orderGoods entry.
     */
    private void fillOrderInfo() {
        setupShipperInfo();

        updateStatusView(order, statusView);

        nicknameView.setText(order.address.consignee);
        telView.setText(order.address.mobile);
        // The city goes through AppUtils.formatCity. The parts are then joined with no separators
        // in province, city, district, street order.
        String city = AppUtils.formatCity(order.address.city);
        String address = order.address.province + city +
                order.address.district + order.address.address;
        addressView.setText(address);

        ImageLoader.loadImage(this, order.orderGoods.get(0).goods.thumbnail, coverView);
        nameView.setText(order.order_title);
        priceView.setText("¥ " + order.orderGoods.get(0).price);
        numView.setText("x " + order.orderGoods.get(0).quantity);
        String shortName = order.orderGoods.get(0).goods.name + ":" + order.orderGoods.get(0).goods.short_name;
        shortNameView.setText(shortName);

        orderNumberView.setText(getString(R.string.order_number) + order.order_no);

        // The refund label shows for refund status 10 and for 30 or 40. onClick opens the refund
        // detail for those same three values, so the two lists must match.
        RefundBean refund = order.refund;
        if (refund != null) {
            int refund_status = refund.status;
            if (refund_status == 10) {
                closeStatusView.setText(R.string.refunding);
                closeStatusView.setVisibility(View.VISIBLE);
            } else if (refund_status == 30 || refund_status == 40) {
                closeStatusView.setText(R.string.already_refund);
                closeStatusView.setVisibility(View.VISIBLE);
            } else {
                closeStatusView.setVisibility(View.GONE);
            }
        } else {
            closeStatusView.setVisibility(View.GONE);
        }

        // The expected send date comes from the first goods entry's delivery_time, formatted by
        // TimeUtils.formatDate.
        preSendTimeView.setText(getString(R.string.send_goods_time) + TimeUtils.formatDate(order.orderGoods.get(0).goods.delivery_time));

        goodsTotalCountView.setText(order.goods_amount + getString(R.string.yuan));
        // The coupon row shows only when user_coupon_id is non-zero. coupon_type 1 is shown as an
        // amount off, and any other type as a discount rate with the zhe suffix.
        if (order.user_coupon_id != 0) { //优惠券 现金或折扣
            if (order.coupon_type == 1) {
                goodsCouponView.setText("-" + order.discount_text + getString(R.string.yuan));
            } else {
                goodsCouponView.setText(order.discount_text + getString(R.string.zhe));
            }

            couponsLayout.setVisibility(View.VISIBLE);
        } else {
            couponsLayout.setVisibility(View.GONE);
        }

        // The amount paid comes from order.amount as sent by the server. Nothing is computed from
        // the goods total and the coupon here.
        realPriceView.setText(order.amount + getString(R.string.yuan));

        // Time rows go last. They depend only on order fields, not on the views set above.
        fillTimeInfo();
    }

    /**
     * Must run before initWechat, because initData's replies write into the views bound here.
     */
    private void initViews() {
        titleBar.setTitle(R.string.order_detail);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh calls initData again through RefreshListener.
        setOnRefreshListener(new RefreshListener());

        statusView = (TextView) findViewById(R.id.tv_status);
        statusTimeView = (SpannableTextView) findViewById(R.id.tv_status_time);
        starView = (StarView) findViewById(R.id.starview);
        scoreView = (TextView) findViewById(R.id.tv_score);
        scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        telView = (TextView) findViewById(R.id.tv_tel);
        addressView = (TextView) findViewById(R.id.tv_address);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        numView = (TextView) findViewById(R.id.tv_num);
        shortNameView = (TextView) findViewById(R.id.tv_short_name);
        closeStatusView = (TextView) findViewById(R.id.tv_close_status);
        preSendTimeView = (TextView) findViewById(R.id.tv_pre_send_time);
        realPriceView = (TextView) findViewById(R.id.tv_real_price);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        payTimeView = (TextView) findViewById(R.id.tv_pay_time);
        sendTimeView = (TextView) findViewById(R.id.tv_send_time);
        receiveTimeView = (TextView) findViewById(R.id.tv_receive_time);
        cancelTimeView = (TextView) findViewById(R.id.tv_cancel_time);

        bottomLeftView = (TextView) findViewById(R.id.tv_bottom_left);
        bottomRightView = (TextView) findViewById(R.id.tv_bottom_right);
        deliveryLayout = (LinearLayout) findViewById(R.id.ll_delivery_layout);
        deliveryInfoLayout = (LinearLayout) findViewById(R.id.ll_delivery_info);
        deliverStatusView = (TextView) findViewById(R.id.tv_deliver_status);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        priveMessageView = (TextView) findViewById(R.id.tv_sixin);
        crowdHeadLayout = (LinearLayout) findViewById(R.id.ll_crowd_head);

        bottomLocationView = (TextView) findViewById(R.id.tv_bottom_location);

        remarkView = (TextView) findViewById(R.id.tv_remark);
        orderNumberView = (TextView) findViewById(R.id.tv_order_num);
        copyView = (TextView) findViewById(R.id.tv_copy);

        goodsTotalLayout = (RelativeLayout) findViewById(R.id.rl_good_total);
        couponsLayout = (RelativeLayout) findViewById(R.id.rl_coupons);
        goodsTotalCountView = (TextView) findViewById(R.id.tv_goods_total_count);
        goodsCouponView = (TextView) findViewById(R.id.tv_goods_coupon);

        // Every click goes through this activity's onClick, which switches on the view id.
        copyView.setOnClickListener(this);
        bottomLeftView.setOnClickListener(this);
        bottomRightView.setOnClickListener(this);
        closeStatusView.setOnClickListener(this);
        priveMessageView.setOnClickListener(this);
        crowdHeadLayout.setOnClickListener(this);
        bottomLocationView.setOnClickListener(this);
    }

    /**
     * Registers the WeChat API with the application context and the configured key, then creates
     * the presenter. The presenter must exist before initData, which is called last.
     */
    private void initWechat() {
        wxApi = WXAPIFactory.createWXAPI(YokaApplication.appContext, null);
        wxApi.registerApp(getString(R.string.weChat_key));
        presenter = new ShopOrderPresenter(this);
        initData();
    }

    /**
     * Closes the pay popup, then posts message 1 one second later. ResultHandler turns that
     * message into the pay-success dialog.
     */
    private void delayedRefresh() {
        dismissPayPopup();
        Message message = resultHandler.obtainMessage();
        message.what = 1;
        resultHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Called on create, on pull-to-refresh and by both EventBus handlers. The reply arrives in
     * onModelLoaded as an OrderDetailModel.
     */
    @Override
    public void initData() {
        presenter.getOrderDetail(orderId);
    }

    /**
     * With no shipments, only the package rows are cleared and the three lists keep their old
     * contents. Otherwise the lists are rebuilt in shipper_detail order and sent, with the
     * consignee's mobile, to queryLogistics, whose reply reaches showDeliveryInfo.
     */
    private void setupShipperInfo() {
        List<ShipperDetailData> details = order.shipper_detail;
        if (details == null || details.size() == 0) {
            deliveryInfoLayout.removeAllViews();
        } else {
            details = order.shipper_detail;
            deliveryNumbers = new ArrayList<>();
            expressNames = new ArrayList<>();
            shipperCodes = new ArrayList<>();
            for (int i = 0; i < details.size(); i++) {
                deliveryNumbers.add(details.get(i).delivery_number);
                expressNames.add(details.get(i).express);
                shipperCodes.add(details.get(i).shipper_code);
            }
            presenter.queryLogistics(deliveryNumbers, shipperCodes, order.address.mobile);
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        finishLoadMoreWithNoMoreData();
        if (model.cd == 0) {
            if (model instanceof OrderDetailModel) {
                order = ((OrderDetailModel) model).data;
                fillOrderInfo();
                // The pay popup opens by itself only once, on the first successful load when the
                // caller passed PAY_STATUS_FAILED; firstLoad stops later refreshes from opening it
                // again.
                if (payStatus == PAY_STATUS_FAILED && firstLoad) {
                    firstLoad = false;
                    showPayPopup();
                }
            } else if (model instanceof BatchDeliverModel) {
                showDeliveryInfo((BatchDeliverModel) model);
            } else if (model instanceof WechatOrderPayModel) {
                WechatOrderPayModel payModel = (WechatOrderPayModel) model;
                // The WeChat request is sent only when the reply has data, and Alipay starts only
                // when its order string is non-empty. Otherwise the reply is dropped without a
                // message.
                if (payModel.data != null) {
                    launchWechatPay(payModel);
                }
            } else if (model instanceof AliOrderPayModel) {
                AliOrderPayModel payModel = (AliOrderPayModel) model;
                if (!TextUtils.isEmpty(payModel.data)) {
                    startAliPay(payModel.data);
                }
            } else if (model instanceof ConfirmOrderModel) {
                // A successful confirm-receipt reply leads straight to the evaluation screen.
                openReturnEvaluation();
            } else if (model instanceof CloseOrderModel) {
                // A successful close posts a type 4 RefreshOrderModel. onEventMainThread treats
                // any type other than 1 as a plain reload.
                RefreshOrderModel refreshModel = new RefreshOrderModel();
                refreshModel.type = 4;
                EventBus.getDefault().post(refreshModel);
            }

        } else {
            ToastUtil.show(model.msg);
        }
    }

    /**
     * Copies the server's signed fields one by one into a PayReq and hands it to the WeChat app.
     * The pay result is not handled in this class.
     */
    private void launchWechatPay(WechatOrderPayModel payModel) {
        PayReq req = new PayReq();
        req.appId = payModel.data.appid;
        req.partnerId = payModel.data.partnerid;
        req.prepayId = payModel.data.prepayid;
        req.packageValue = payModel.data.packageX;
        req.nonceStr = payModel.data.noncestr;
        req.timeStamp = payModel.data.timestamp;
        req.sign = payModel.data.sign;
        wxApi.sendReq(req);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map goes
     * back to the UI thread as message 2 on resultHandler.
     */
    public void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                resultHandler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Walks from the last child down to index 1, leaving the first package row visible. The toggle
     * row is not a DeliverItemView, so it stays shown.
     */
    private void collapseDeliverItems() {
        for (int i = deliveryInfoLayout.getChildCount() - 1; i > 0; i--) {
            if (deliveryInfoLayout.getChildAt(i) instanceof DeliverItemView) {
                deliveryInfoLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes every package row after the first visible again. The toggle row keeps its state for
     * the same type reason.
     */
    private void expandDeliverItems() {
        for (int i = 1; i < deliveryInfoLayout.getChildCount(); i++) {
            if (deliveryInfoLayout.getChildAt(i) instanceof DeliverItemView) {
                deliveryInfoLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The row is inflated against deliveryInfoLayout for its layout params, then added by hand so
     * it sits after the package rows. Its text and icon views are kept for toggleExpand.
     */
    private void addExpandButton() {
        View view = LayoutInflater.from(this).inflate(R.layout.expand_deliver_view, deliveryInfoLayout, false);
        deliveryInfoLayout.addView(view);
        expandTextView = (TextView) view.findViewById(R.id.tv_expand);
        expandImageView = (ImageView) view.findViewById(R.id.iv_expand);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils.isFastClick drops rapid repeat taps, so one quick double tap does not
                // flip expanded twice.
                if (AppUtils.isFastClick()) {
                    return;
                }
                expanded = !expanded;
                toggleExpand();
            }
        });
    }

    /**
     * The bottom buttons, header, refund label and private message check that the order has
     * loaded. Copy and address do not, and they read order directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                AppUtils.copyToClipboard(order.order_no);
                ToastUtil.show(R.string.copy_success);
                break;
            case R.id.tv_bottom_left:
                if (order == null) {
                    // Stops a running refresh before telling the user to retry, because the order
                    // has not loaded yet.
                    finishRefresh();
                    ToastUtil.show(R.string.get_order_info_try_again);
                    return;
                }
                int status = order.status;
                // These branches match the left-button labels set in updateStatusView: status 10
                // cancels, 25 asks for a refund, and 11 to 14 delete. Any other status does
                // nothing.
                if (status == 10) {
                    showCancelDialog();
                } else if (status == 25) {
                    openRequestRefund();
                } else if (status == 11 || status == 12 || status == 13 || status == 14) {
                    showDeleteDialog();
                }
                break;
            case R.id.tv_bottom_right:
                if (order == null) {
                    finishRefresh();
                    ToastUtil.show(R.string.get_order_info_try_again);
                    return;
                }
                int state = order.status;
                // Status 10 opens the pay popup, 40 sends confirmReceipt, whose reply opens the
                // evaluation screen, and 50 opens the evaluation screen directly.
                if (state == 10) {
                    showPayPopup();
                } else if (state == 40) {
                    presenter.confirmReceipt(order.order_no);
                } else if (state == 50) {
                    openReturnEvaluation();
                }
                break;
            case R.id.ll_crowd_head:
                if (order == null) {
                    finishRefresh();
                    ToastUtil.show(R.string.get_order_info_try_again);
                    return;
                }
                openCrowdDetail(order.activity_id);

                break;
            case R.id.tv_close_status:
                if (order == null) {
                    finishRefresh();
                    ToastUtil.show(R.string.get_order_info_try_again);
                    return;
                }
                RefundBean refund = order.refund;

                if (refund == null) {
                    return;
                }
                int refund_status = refund.status;
                // Same refund statuses that make the label visible in fillOrderInfo.
                if (refund_status == 10 || refund_status == 30 || refund_status == 40) {
                    openRefundDetail();
                }
                break;
            case R.id.tv_sixin:
                // openChatWithStore checks order for null itself but does not call finishRefresh.
                openChatWithStore();
                break;
            case R.id.tv_bottom_location:
                openModifyAddress();
                break;
        }
    }

    /**
     * Starts a chat with the store user only when the order is loaded and store_user_id is
     * non-empty. Otherwise it shows a toast or does nothing.
     */
    private void openChatWithStore() {
        if (order == null) {
            ToastUtil.show(R.string.get_order_info_try_again);
            return;
        }
        String store_user_id = order.store_user_id;
        if (!TextUtils.isEmpty(store_user_id)) {
            ECChatActivity.startChat(this, store_user_id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to 0 or null. An order id of 0 is still sent to getOrderDetail.
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0);
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO);
        payStatus = intent.getIntExtra(EXTRA_PAY_STATUS, 0);
        payMethod = intent.getIntExtra(EXTRA_PAY_METHOD, 0);

        initViews();
        initWechat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases windows and pending messages tied to this activity so they do not outlive it.
        resultHandler.removeCallbacksAndMessages(null);
        // The dismiss helpers also null their fields, so nothing here refers to a closed window.
        dismissCancelDialog();
        dismissDeleteDialog();
        dismissPayPopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderModel model) {
        // Type 1, which ResultHandler posts after an Alipay success, leads to the delayed success
        // dialog. Every other type reloads the order.
        if (model.type == 1) {
            delayedRefresh();
        } else {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyAddressModel model) {
        initData();
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.order_detail_bottom;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Each dismiss helper closes its window and then nulls the field, so the show methods can call
     * it first and at most one of each window exists.
     */
    private void dismissCancelDialog() {
        if (cancelOrderDialog != null) {
            cancelOrderDialog.cancel();
            cancelOrderDialog = null;
        }
    }

    private void dismissDeleteDialog() {
        if (deleteOrderDialog != null) {
            deleteOrderDialog.dismiss();
            deleteOrderDialog = null;
        }
    }

    private void dismissPayPopup() {
        if (payWindow != null) {
            payWindow.dismiss();
            payWindow = null;
        }
    }

    /**
     * Named inner class, so it holds a reference to this activity, as the anonymous listeners do.
     */
    class RefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }
    }

    /**
     * Closes any earlier cancel dialog before making a new one. Confirming sends closeOrder, and
     * dismissing simply closes the dialog.
     */
    private void showCancelDialog() {
        dismissCancelDialog();
        cancelOrderDialog = new CommonDialog(this);
        cancelOrderDialog.setContent(getString(R.string.cancel_order_desc), getString(R.string.cancel), getString(R.string.sure_to_close));
        cancelOrderDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // The cancel confirmation calls closeOrder with the order id. Its reply is
                // routed by model class in onModelLoaded.
                presenter.closeOrder(orderId);
                dismissCancelDialog();
            }

            @Override
            public void onCancel() {
                dismissCancelDialog();
            }
        });
        cancelOrderDialog.show();
    }

    /**
     * Deleting uses its own Observer instead of onModelLoaded. Loading shows before the call and
     * hides in both onNext and onError. Success posts a type 5 RefreshOrderModel and finishes this
     * screen, and any failure is shown as a toast.
     */
    private void showDeleteDialog() {
        dismissDeleteDialog();
        deleteOrderDialog = new CommonDialog(this);
        deleteOrderDialog.setContent(getString(R.string.sure_to_del_order), getString(R.string.cancel), getString(R.string.sure_del));
        deleteOrderDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                dismissDeleteDialog();
                showLoading();
                presenter.deleteOrder(orderId, new Observer<DeleteOrderModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeleteOrderModel model) {
                        hideLoading();
                        if (model.cd == 0) {
                            ToastUtil.show(R.string.delete_success);
                            RefreshOrderModel refreshModel = new RefreshOrderModel();
                            refreshModel.type = 5;
                            EventBus.getDefault().post(refreshModel);
                            finish();
                        } else {
                            ToastUtil.show(model.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtil.show(R.string.net_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onCancel() {
                dismissDeleteDialog();
            }
        });
        deleteOrderDialog.show();
    }

    /**
     * Choice 0 pays through WeChat only when the app with that package name is installed, and
     * choice 1 pays through Alipay. Any other choice, or an empty orderNo, does nothing.
     */
    private void showPayPopup() {
        dismissPayPopup();
        payWindow = new PayPopupWindow(this, payMethod, new PayPopupWindow.PayChooseListener() {
            @Override
            public void onPayChosen(int position) {
                if (TextUtils.isEmpty(orderNo)) {
                    return;
                }
                if (position == 0) {
                    if (AppUtils.isAppInstalled(OrderDetailActivity.this, "com.tencent.mm")) {
                        presenter.payOrderByWechat(orderNo);
                    } else {
                        ToastUtil.show(R.string.tip_not_install_wechat);
                    }
                } else if (position == 1) {
                    presenter.payOrderByAlipay(orderNo);
                }
            }
        });
        // Anchored to the bottom of the root layout with no offset.
        payWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Both buttons close the dialog and finish this screen. Positive opens a fresh detail screen
     * for the same orderId, and negative opens MainActivity.
     */
    private void showOrderSuccessDialog() {
        final PaySuccessDialog dialog = new PaySuccessDialog(this);
        dialog.setListener(new PaySuccessDialog.ConfirmListener() {
            @Override
            public void onPositive() {
                dialog.cancel();
                openOrderDetail(orderId);
                finish();
            }

            @Override
            public void onNegative() {
                dialog.cancel();
                openMain();
                finish();
            }
        });
        dialog.show();
    }

    private void openCrowdDetail(int projectId) {
        Intent intent = new Intent(this, CrowdDetailActivity.class);
        intent.putExtra("project_id", projectId);
        startActivity(intent);
    }

    /**
     * Extra keys, including "shippper_code" as spelled, must match what
     * ExpressDeliveryDetailActivity reads. Goods and title come from the first order entry.
     */
    private void openExpressDetail(String deliveryNumber, String expressName, String shipperCode) {
        Intent intent = new Intent(this, ExpressDeliveryDetailActivity.class);
        intent.putExtra("delivery_number", deliveryNumber);
        intent.putExtra("express", expressName);
        intent.putExtra("shippper_code", shipperCode);
        intent.putExtra("order_goods", order.orderGoods.get(0).goods);
        intent.putExtra("order_title", order.order_title);
        startActivity(intent);
    }

    private void openMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the current address and the intent's orderId. The ModifyAddressModel event then
     * reloads this screen.
     */
    private void openModifyAddress() {
        Intent intent = new Intent(this, ModifyAddressActivity.class);
        intent.putExtra("crowd_address", order.address);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void openOrderDetail(int orderId) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        startActivity(intent);
    }

    /**
     * Does nothing when there is no refund or the refund id is 0. The refund's own id is passed
     * under the "order_id" key.
     */
    private void openRefundDetail() {
        RefundBean refund = order.refund;
        if (refund == null) {
            return;
        }

        if (refund.id != 0) {
            Intent intent = new Intent(this, RefundDetailsActivity.class);
            intent.putExtra("order_id", order.refund.id);
            startActivity(intent);
        }
    }

    /**
     * Sends quantity, unit price and paid amount from the first goods entry and the order, for the
     * refund request screen.
     */
    private void openRequestRefund() {
        Intent intent = new Intent(this, RequestReturnMoneyActivity.class);
        intent.putExtra("order_goods_num", order.orderGoods.get(0).quantity);
        intent.putExtra("order_goods_price", order.orderGoods.get(0).price);
        intent.putExtra("order_goods_amount", order.amount);
        intent.putExtra("order_id", order.id);
        intent.putExtra("order_goods", order.orderGoods.get(0).goods);
        intent.putExtra("order_title", order.order_title);
        startActivity(intent);
    }

    /**
     * Main-thread handler for two message kinds: what == 1 shows the pay-success dialog, what == 2
     * carries the Alipay result map posted from the pay thread. It holds an implicit reference to
     * this activity, and pending messages are removed in onDestroy.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showOrderSuccessDialog();
            } else if (msg.what == 2) {
                // The cast is unchecked. The map is the one payV2 returned in startAliPay.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Success is not handled here directly: posting a type 1 event leads
                    // onEventMainThread to delayedRefresh and then the success dialog.
                    RefreshOrderModel refreshModel = new RefreshOrderModel();
                    refreshModel.type = 1;
                    EventBus.getDefault().post(refreshModel);
                } else {
                    // Any other status, including a missing one, only shows pay_fail. The order is
                    // not reloaded.
                    ToastUtil.show(R.string.pay_fail);
                }
            }
        }
    }
}
