/*
 * Lists one tab of the user's shop orders in a paged, pull-to-refresh list and lets an unpaid
 * order be paid through WeChat Pay or Alipay. initData maps the tab argument to a status filter
 * and requests page 1. onModelLoaded receives every presenter result: it either fills the adapter
 * or passes payment data to the matching SDK. A pay tap stores orderId and orderNo in fields, and
 * both the popup callback and the later success path read them. Both payment routes end in
 * sendPaySuccessDelayed: WeChat through a RefreshOrderModel event of type 1, and Alipay through
 * PayHandler reading the result on the handler's thread.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnelor.baselib.activity.BaseRefreshFragment;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.model.eventbus.crowdfunding.RefreshOrderModel;
import com.milelia.gameplatform.module.crowdfunding.adapter.MyOrderListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.AliOrderPayModel;
import com.milelia.gameplatform.module.crowdfunding.model.MyOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.PayResult;
import com.milelia.gameplatform.module.crowdfunding.model.WechatOrderPayModel;
import com.milelia.gameplatform.module.crowdfunding.view.PayPopupWindow;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderSubFragment extends BaseRefreshFragment {

    /**
     * Message codes for PayHandler: a delayed success that opens the order detail, and a raw
     * Alipay result posted from the payment thread.
     */
    public static final int PAY_SUCCESS_WHAT = 1;
    public static final int PAY_RESULT_WHAT = 2;

    /**
     * Backing list for the adapter; the server list replaces it on page 1, and later pages are
     * appended to it.
     */
    private List<MyOrderModel.DataBean> orders = new ArrayList<>();
    private int orderType;
    /**
     * The order being paid. onPayOrder sets it, and it is read both when a payment method is
     * chosen and when the success message opens the detail page.
     */
    private int orderId;
    private String orderNo;
    private RecyclerView recyclerView;
    private MyOrderListAdapter adapter;

    private ShopOrderPresenter orderPresenter;
    private PayPopupWindow payTypePopup;

    private IWXAPI wxApi;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. handleMessage runs there even for messages sent from the
     * Alipay thread.
     */
    private Handler handler = new PayHandler();

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_bg_layout;
    }

    /**
     * Dismisses and forgets the popup, so showing a new one or finishing a payment never leaves an
     * older popup on screen.
     */
    private void dismissPayPopup() {
        if (payTypePopup != null) {
            payTypePopup.dismiss();
            payTypePopup = null;
        }
    }

    /**
     * The page is advanced before the request so that onModelLoaded sees currentPage above 1 and
     * appends instead of replacing.
     */
    private void loadNextPage() {
        currentPage++;
        orderPresenter.getMyOrders(currentPage, orderType);
    }

    /**
     * The popup is closed first; the success toast and the detail page follow one second later
     * through PAY_SUCCESS_WHAT, and onDestroy removes that message if it is still pending.
     */
    private void sendPaySuccessDelayed() {
        dismissPayPopup();

        Message msg = handler.obtainMessage();
        msg.what = PAY_SUCCESS_WHAT;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending message would open the order detail from a fragment no longer attached.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData() {

        Bundle bundle = getArguments();
        // Example: type 2 gives orderType 25, while a missing or unlisted type gives 0.
        int type = bundle.getInt("type");
        // Map the tab type to the order status used by the server query
        if (type == 1) {
            orderType = 10;
        } else if (type == 2) {
            orderType = 25;
        } else if (type == 3) {
            orderType = 30;
        } else if (type == 4) {
            orderType = 40;
        } else {
            orderType = 0;
        }

        // The app key is registered on this instance before any payment, since startWechatPay
        // sends its request through it.
        wxApi = WXAPIFactory.createWXAPI(YokaApplication.appContext, null);
        wxApi.registerApp(getString(R.string.weChat_key));

        orderPresenter = new ShopOrderPresenter(this);
        initListener();
    }

    @Override
    protected void initView(View view) {

        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses initListener, which resets to page 1 so the next result
                // replaces the list.
                initListener();
            }
        });
    }

    /**
     * Resets paging and requests page 1; it is also used for refresh and for any RefreshOrderModel
     * whose type is not 1.
     */
    @Override
    public void initListener() {
        currentPage = 1;
        orderPresenter.getMyOrders(currentPage, orderType);
    }

    private void showPayDialog() {

        dismissPayPopup();

        payTypePopup = new PayPopupWindow(getActivity(), 0, new PayPopupWindow.PayChooseListener() {
            @Override
            public void onPayChosen(int type) {
                // Nothing is requested when no order number was stored from the tapped order.
                if (TextUtils.isEmpty(orderNo)) {
                    return;
                }

                // 0: WeChat Pay, 1: Alipay
                if (type == 0) {
                    // WeChat Pay needs the WeChat app installed; without it only a toast is shown
                    // and no payment is requested.
                    if (AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        orderPresenter.payOrderByWechat(orderNo);
                    } else {
                        ToastUtil.show(R.string.tip_not_install_wechat);
                    }
                } else if (type == 1) {
                    orderPresenter.payOrderByAlipay(orderNo);
                }
            }
        });

        payTypePopup.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The first call creates the adapter and its action listener; later calls only hand it the
     * current list, so the listener is set once.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new MyOrderListAdapter(orders);
            recyclerView.setAdapter(adapter);

            adapter.setClickListener(new MyOrderListAdapter.OrderActionListener() {
                @Override
                public void onViewOrder(MyOrderModel.DataBean order) {
                    openOrderDetail(order.id, order.order_no);
                }

                @Override
                public void onPayOrder(MyOrderModel.DataBean order) {
                    orderId = order.id;
                    orderNo = order.order_no;
                    showPayDialog();
                }
            });
        } else {
            adapter.setData(orders);
        }
    }

    private void openOrderDetail(int orderId, String orderNo) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_no", orderNo);
        startActivity(intent);
    }

    /**
     * Example: page 1 with 10 orders replaces the list, and page 2 with 10 more appends them to
     * both orders and the adapter. An empty page 2 changes nothing, while an empty page 1 clears
     * the list and shows the empty view. finishLoading runs for every result, failures included.
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof MyOrderModel) {
                MyOrderModel myOrderModel = (MyOrderModel) model;
                if (myOrderModel.data != null && myOrderModel.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        orders = myOrderModel.data;
                        setupAdapter();
                    } else {
                        orders.addAll(myOrderModel.data);
                        if (adapter != null) {
                            adapter.addData(myOrderModel.data);
                        }
                    }
                } else if (currentPage == 1) {
                    orders.clear();
                    showNoContentView();
                    setupAdapter();
                }
            } else if (model instanceof WechatOrderPayModel) {
                WechatOrderPayModel wxModel = (WechatOrderPayModel) model;
                if (wxModel.data != null) {
                    startWechatPay(wxModel);
                }
            } else if (model instanceof AliOrderPayModel) {
                AliOrderPayModel aliModel = (AliOrderPayModel) model;
                if (!TextUtils.isEmpty(aliModel.data)) {
                    startAliPay(aliModel.data);
                }
            }
        } else {
            // Only a failed list request calls stepBackLoadMore, so a failed payment request
            // leaves paging state alone.
            if (model instanceof MyOrderModel) {
                stepBackLoadMore();
            }
            ToastUtil.show(model.msg);
        }

        finishLoading();
    }

    /**
     * Copies each field of the server's prepay data into a PayReq; the outcome arrives later
     * through the RefreshOrderModel event, not here.
     */
    private void startWechatPay(WechatOrderPayModel wxModel) {

        PayReq request = new PayReq();
        WechatOrderPayModel.DataBean payInfo = wxModel.data;
        request.appId = payInfo.appid;
        request.partnerId = payInfo.partnerid;
        request.prepayId = payInfo.prepayid;
        request.packageValue = payInfo.packageX;
        request.nonceStr = payInfo.noncestr;
        request.timeStamp = payInfo.timestamp;
        request.sign = payInfo.sign;
        wxApi.sendReq(request);

    }

    /**
     * payV2 blocks, so it runs on a new thread and hands its result map to the handler as
     * PAY_RESULT_WHAT instead of touching views itself.
     */
    public void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Type 1 marks a finished payment and takes the success path; any other type reloads the first
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderModel model) {
        if (model.type == 1) {
            sendPaySuccessDelayed();
        } else {
            initListener();
        }
    }

    class PayHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == PAY_SUCCESS_WHAT) {
                ToastUtil.show(R.string.pay_success);
                openOrderDetail(orderId, orderNo);
            } else if (msg.what == PAY_RESULT_WHAT) {
                // Wraps the map produced by startAliPay; only its status string decides between
                // the success path and the failure toast.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // "9000" is Alipay's success status
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    sendPaySuccessDelayed();
                } else {
                    ToastUtil.show(R.string.pay_fail);
                }
            }
        }
    }
}
