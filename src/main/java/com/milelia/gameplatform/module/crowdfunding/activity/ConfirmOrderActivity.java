/*
 * Confirms a crowdfunding goods order: it shows the shipping address, quantity, coupon and totals,
 * lets the user pick WeChat or Alipay, then commits the order and starts payment. Server replies
 * from ShopOrderPresenter arrive in onModelLoaded, which dispatches by model type to fill the
 * address, apply the best coupon or launch the matching payment SDK. EventBus events from other
 * screens replace the address or coupon, trigger a reload, or report a payment result. The order
 * id and number are kept after the first successful commit, so a later tap on pay only re-requests
 * payment for that same order. Views are bound first and intent extras read next, before any
 * server call is made.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.SimpleTextWatcher;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.activity.MainActivity;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.dialog.PaySuccessDialog;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.model.eventbus.crowdfunding.RefreshOrderModel;
import com.milelia.gameplatform.model.eventbus.crowdfunding.WeiXinPayError;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdOrderPayAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.AddressData;
import com.milelia.gameplatform.module.crowdfunding.model.AddressUpdateModel;
import com.milelia.gameplatform.module.crowdfunding.model.AliOrderPayModel;
import com.milelia.gameplatform.module.crowdfunding.model.CommitOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.DefaultAddressModel;
import com.milelia.gameplatform.module.crowdfunding.model.LocalPayData;
import com.milelia.gameplatform.module.crowdfunding.model.MaxDiscountModel;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;
import com.milelia.gameplatform.module.crowdfunding.model.PayResult;
import com.milelia.gameplatform.module.crowdfunding.model.WechatOrderPayModel;
import com.milelia.gameplatform.module.crowdfunding.view.GoodNumChangeView;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderActivity extends BaseRefreshActivity implements View.OnClickListener{
    //是否开启优惠券
    public static final int COUPON_ON = 1;
    public static final int COUPON_OFF = 0;

    public TextView nameText;
    public TextView phoneText;
    public TextView addressText;
    public TextView huibaoDescText;
    public TextView priceText;
    public TextView totalNumText;
    public TextView newbieNameText;
    /**
     * Read from the use_coupon_on extra and defaulting to COUPON_ON; only COUPON_OFF changes how
     * the coupon row is drawn.
     */
    public int useCouponOn;

    private RelativeLayout noLocationLayout;
    private RelativeLayout locationLayout;

    /**
     * Current shipping address; null until the default-address reply or an AddressData event sets
     * it, and submitOrder refuses to continue while it is null.
     */
    private AddressData address;

    private GoodNumChangeView numChangeView;
    private int crowdGoodsId;
    private String crowdPrice;
    private String crowdName;
    private TextView totalBottomNumText;
    private RecyclerView payRecycler;
    private CrowdOrderPayAdapter payAdapter;
    /**
     * Fixed order: index 0 is WeChat and index 1 is Alipay, and submitOrder compares the chosen
     * index against exactly these two values.
     */
    private List<LocalPayData> payMethods = new ArrayList<>();
    /**
     * Chosen index copied in submitOrder; it is also passed to the order detail screen.
     */
    private int payMethod;
    private TextView payButton;
    private PaySuccessDialog payDialog;
    private ShopOrderPresenter orderApi;
    private IWXAPI wxApi;
    private EditText remarkEdit;
    private AmountLimitWatcher remarkWatcher;
    private ImageView enterIcon;
    private ConstraintLayout newbieLayout;
    /**
     * Coupon currently applied, set from the first max-discount entry or from a NewbieCouponData
     * event. Its id is sent with the commit (0 when null), and a type of 0 means no coupon is in
     * use, so the bottom total then ignores it.
     */
    private NewbieCouponData newbieCoupon;

    /**
     * Caps the remark at 60 units, counting each CJK unified ideograph as 2 and any other char as
     * 1. When the running count passes 60 at index i, the text is cut to its first i chars: 30
     * ideographs make 60 and are kept, a 31st pushes the count to 62 and is dropped. The cut text
     * is within the limit, so the change that setText fires runs the loop again without a further
     * cut.
     */
    public class AmountLimitWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }
            int totalLimit = 60;
            int len = 0;
            for (int i = 0; i < s.length(); i++) {
                String text = s.toString();
                String val = text.substring(i, i + 1);
                if (val.matches("[\u4e00-\u9fa5]")) {
                    len +=2;
                } else {
                    len+=1;
                }
                if (len > totalLimit) {
                    remarkEdit.setText(s.toString().substring(0, i));
                    remarkEdit.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initPage, which writes to them and attaches the pay adapter
        // to the recycler.
        initViews();
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open payment-success dialog and detaches the remark watcher added in
        // initViews.
        dismissDialog();
        if (remarkEdit != null && remarkWatcher != null) {
            remarkEdit.removeTextChangedListener(remarkWatcher);
        }
    }


    /**
     * Only type 1 (success) is acted on: the success dialog appears one second later, and
     * showPayExitDialog does nothing if the activity is finishing by then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderModel orderModel) {
        //支付成功
        int successPay = 1;
        if (orderModel.type == successPay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPayExitDialog();
                }
            }, 1000);
        }
    }

    //更新地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressUpdateModel addressUpdateModel) {
        // Re-runs initData, refetching the data that onModelLoaded handles and re-sending the
        // current quantity.
        initData();
    }

    //更新地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify loginUserInfoUpdateNotify) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressData addressData) {
        // An address picked on another screen replaces the current one directly, with no server
        // round trip.
        address = addressData;
        showAddress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeiXinPayError error) {
        // A WeChat payment failure opens the order detail with status 2, and openOrderDetail also
        // finishes this screen.
        int failPay = 2;
        openOrderDetail(failPay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewbieCouponData newbieCouponData) {
        newbieCoupon = newbieCouponData;
        updateNewbieCouponView();
    }

    /**
     * Runs at start, on pull-to-refresh and on address or login events; replies come back through
     * onModelLoaded.
     */
    @Override
    public void initData() {
        orderApi.getDefaultAddress();
        updateGoodsNum();
    }

    private void initViews() {
        noLocationLayout = findViewById(R.id.rl_no_location);
        locationLayout = findViewById(R.id.rl_location);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        huibaoDescText = findViewById(R.id.tv_huibao_desc);
        priceText = findViewById(R.id.tv_price);
        numChangeView = findViewById(R.id.num_change);
        totalBottomNumText = findViewById(R.id.tv_total_bottom_num);
        payButton = findViewById(R.id.tv_pay);
        payRecycler = findViewById(R.id.recycle_pay);
        totalNumText = findViewById(R.id.tv_total_num);
        remarkEdit = findViewById(R.id.ed_remark);
        newbieNameText = findViewById(R.id.tv_newbie_name);
        enterIcon = findViewById(R.id.iv_enter);
        newbieLayout = findViewById(R.id.cl_newbie_layout);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        payRecycler.setLayoutManager(manager);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        titleBar.setTitle(R.string.sure_order);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noLocationLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        newbieLayout.setOnClickListener(this);
        // A quantity change pushes the new count to the cart and redraws both totals.
        numChangeView.setNumChangeInterface(new GoodNumChangeView.NumChangeListener() {
            @Override
            public void onNumChanged() {
                updateGoodsNum();
                updateTotalPrice();
            }
        });
        remarkWatcher = new AmountLimitWatcher();
        remarkEdit.addTextChangedListener(remarkWatcher);
    }

    private void initPage() {
        // The WeChat API is registered with the app key here, before startWechatPay can send any
        // PayReq through it.
        wxApi = WXAPIFactory.createWXAPI(YokaApplication.appContext, null);
        wxApi.registerApp(getString(R.string.weChat_key));
        crowdName = getIntent().getStringExtra("crowd_name");
        crowdPrice = getIntent().getStringExtra("crowd_price");
        crowdGoodsId = getIntent().getIntExtra("crowd_goods_id", 0);
        // crowdPrice is later parsed with Float.valueOf, so a missing or non-numeric price makes
        // updateTotalPrice throw; the goods id defaults to 0.
        useCouponOn = getIntent().getIntExtra("use_coupon_on", COUPON_ON);

        huibaoDescText.setText(crowdName);
        priceText.setText("￥ " + crowdPrice);
        // Runs before orderApi exists, which works because it only reads local fields and writes
        // views.
        updateTotalPrice();

        initPayMethods();
        // The presenter has to exist before initData, which calls it straight away.
        orderApi = new ShopOrderPresenter(this);
        initData();
    }

    /**
     * Set from the first successful commit; once both are set, later pay taps skip commitOrder,
     * and both are passed to the order detail screen.
     */
    private int orderId;
    private String orderNo;
    /**
     * Blocks a second commit while one is in flight; cleared in onComplete or onError, or at once on the path
     * that reuses an existing order.
     */
    private boolean creatingOrder = false;

    /**
     * Checks run in order: address present, a payment option chosen, no commit in flight. Only
     * then is payment requested, either for an earlier order or for a freshly committed one.
     */
    private void submitOrder() {
        if (address == null) {
            ToastUtil.show(R.string.address_cannot_null);
            return;
        }
        payMethod = getChosenPayIndex();
        if (payMethod == -1) {
            ToastUtil.show(R.string.please_choose_pay_method);
            return;
        }
        if (creatingOrder) {
            ToastUtil.show(R.string.creating_order);
            return;
        }
        creatingOrder = true;
        // An order already exists from an earlier tap, so only payment is requested again for the
        // same order number, with no loading indicator.
        if (orderId > 0 && !TextUtils.isEmpty(orderNo)) {
            creatingOrder = false;
            int wechatPayType = 0;
            int aliPayType = 1;
            if (payMethod == wechatPayType) {
                orderApi.payOrderByWechat(orderNo);
            } else if (payMethod == aliPayType) {
                orderApi.payOrderByAlipay(orderNo);
            }
            return;
        }
        showLoading();
        String remark = remarkEdit.getText().toString().trim();
        int couponId = 0;
        // Coupon id 0 is sent when no coupon is applied.
        if (newbieCoupon != null) {
            couponId = newbieCoupon.id;
        }
        // Commits with the address id, goods id, current quantity, coupon id and trimmed remark.
        orderApi.commitOrder(address.id, crowdGoodsId, numChangeView.getNum(), couponId, remark, new Observer<CommitOrderModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommitOrderModel commitOrderModel) {
                // On cd 0 the order id and number are stored first, so a retry or the detail
                // screen can use them, then the payment request for the chosen index goes out; its
                // payload returns as a WechatOrderPayModel or AliOrderPayModel in onModelLoaded.
                if (commitOrderModel.cd == 0) {
                    orderId = commitOrderModel.data.id;
                    orderNo = commitOrderModel.data.order_no;
                    int wechatPayType = 0;
                    int aliPayType = 1;
                    if (payMethod == wechatPayType) {
                        orderApi.payOrderByWechat(commitOrderModel.data.order_no);
                    } else if (payMethod == aliPayType) {
                        orderApi.payOrderByAlipay(commitOrderModel.data.order_no);
                    }
                } else {
                    ToastUtil.show(commitOrderModel.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("orderpay", "e");
                hideLoading();
                creatingOrder = false;
            }

            @Override
            public void onComplete() {
                // Clears the loading indicator and the in-flight flag after onNext has run.
                hideLoading();
                creatingOrder = false;
            }
        });
    }

    /**
     * Any earlier dialog is closed first so only one is ever held. Both buttons close the dialog
     * and leave, to the order detail with status 1 or to the main screen, finishing this activity.
     */
    private void showPayExitDialog() {
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        payDialog = new PaySuccessDialog(this);
        payDialog.setListener(new PaySuccessDialog.ConfirmListener() {
            @Override
            public void onPositive() {
                dismissDialog();
                int paySuccess = 1;
                openOrderDetail(paySuccess);
                finish();
            }

            @Override
            public void onNegative() {
                dismissDialog();
                goToMain();
                finish();
            }
        });
        payDialog.show();
    }

    /**
     * Does nothing when no dialog is open; the field is nulled so a later call cannot cancel the
     * same dialog twice.
     */
    private void dismissDialog() {
        if (payDialog != null) {
            payDialog.cancel();
            payDialog = null;
        }
    }

    private void openAddAddress() {
        Intent intent = new Intent(this, AddShippingAddressActivity.class);
        startActivity(intent);
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the status (1 for success, 2 for failure as used here) with the stored order number,
     * order id and pay index, the last under the key pay_mehtod, then finishes this screen.
     */
    private void openOrderDetail(int payStatus) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("pay_status", payStatus);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_mehtod", payMethod);
        startActivity(intent);
        finish();
    }

    /**
     * Reads newbieCoupon.id, so it may only be called with a coupon set, which onClick checks
     * first.
     */
    private void openCouponList() {
        Intent intent = new Intent(this, SelectCouponListActivity.class);
        intent.putExtra("crowd_goods_id", crowdGoodsId);
        intent.putExtra("crowd_quality", numChangeView.getNum());
        intent.putExtra("crowd_coupons_id", newbieCoupon.id);
        startActivity(intent);
    }

    private void openAddressList() {
        Intent intent = new Intent(this, ShippingAddressActivity.class);
        // crowd_resource tells the address list which screen opened it, by this class's simple
        // name.
        intent.putExtra("crowd_resource", ConfirmOrderActivity.class.getSimpleName());
        startActivity(intent);
    }

    /**
     * COUPON_OFF is tested first, so it wins over any coupon: it shows the not-available text with
     * the arrow hidden. No coupon shows the unused text with the arrow hidden; type 0 shows
     * not-in-use, type 1 shows the name with minus the amount in yuan, and any other type shows
     * the discount. Only when a coupon exists is the arrow shown and the total redrawn, since the
     * bottom total depends on it.
     */
    private void updateNewbieCouponView() {
        if (useCouponOn == COUPON_OFF) {
            newbieNameText.setText(R.string.no_coupon_on_goods);
            newbieNameText.setTextColor(getResources().getColor(R.color.third_text_color));
            enterIcon.setVisibility(View.GONE);
        } else if (newbieCoupon == null) {
            newbieNameText.setText(R.string.no_use_newbie_coupon);
            newbieNameText.setTextColor(getResources().getColor(R.color.third_text_color));
            enterIcon.setVisibility(View.GONE);
        } else {
            if (newbieCoupon.type == 0) {
                newbieNameText.setText(R.string.not_use_coupon);
                newbieNameText.setTextColor(getResources().getColor(R.color.third_text_color));
                enterIcon.setVisibility(View.VISIBLE);
            } else if (newbieCoupon.type == 1) {
                newbieNameText.setText("[" + newbieCoupon.name + "] -" + newbieCoupon.amount + getString(R.string.yuan));
                newbieNameText.setTextColor(getResources().getColor(R.color.crowd_deep_red));
            } else {
                newbieNameText.setText("[" + newbieCoupon.name + "] " + newbieCoupon.discount + getString(R.string.zhe));
                newbieNameText.setTextColor(getResources().getColor(R.color.crowd_deep_red));
            }
            enterIcon.setVisibility(View.VISIBLE);
            updateTotalPrice();
        }
    }

    /**
     * Builds the two options with WeChat preselected; a tap marks only the tapped index as chosen,
     * so one option stays selected.
     */
    private void initPayMethods() {
        payMethods.clear();
        LocalPayData wechatPay = new LocalPayData();
        wechatPay.choose = true;
        wechatPay.nameRes = R.string.weixin_pay;
        wechatPay.drawableRes = R.drawable.ic_weixin_pay;
        payMethods.add(wechatPay);

        LocalPayData aliPay = new LocalPayData();
        aliPay.choose = false;
        aliPay.nameRes = R.string.zhifubao_pay;
        aliPay.drawableRes = R.drawable.ic_zhifubao_pay;
        payMethods.add(aliPay);

        payAdapter = new CrowdOrderPayAdapter(payMethods);
        payRecycler.setAdapter(payAdapter);

        payAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                for (int i = 0; i < payMethods.size(); i++) {
                    if (i != position) {
                        payMethods.get(i).choose = false;
                    } else {
                        payMethods.get(i).choose = true;
                    }
                }
                payAdapter.setData(payMethods);
            }
        });
    }

    /**
     * Returns the first index marked chosen, or -1 when none is.
     */
    private int getChosenPayIndex() {
        int choosePayIndex = -1;
        for (int i = 0; i < payMethods.size(); i++) {
            if (payMethods.get(i).choose) {
                choosePayIndex = i;
                break;
            }
        }
        return choosePayIndex;
    }

    private void updateGoodsNum() {
        orderApi.getMaxDiscount(crowdGoodsId, numChangeView.getNum());
    }

    /**
     * The item total is price times quantity rounded half-up to 2 places, for example a price of
     * "19.9" with quantity 3 shows ￥ 59.7. The bottom payable amount is the coupon's pay_amount
     * whenever a coupon of nonzero type is applied, so it does not follow the quantity then;
     * otherwise it is the same item total.
     */
    private void updateTotalPrice() {
        int num = numChangeView.getNum();
        float totalPay = Float.valueOf(crowdPrice) * num;
        float payPrice = new BigDecimal(totalPay).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        totalNumText.setText("￥ " + payPrice);
        float payAmount = totalPay;
        if (newbieCoupon != null && newbieCoupon.type != 0) {
            payAmount = Float.valueOf(newbieCoupon.pay_amount);
        }
        BigDecimal payDecimal = new BigDecimal(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
        float real = payDecimal.floatValue();
        totalBottomNumText.setText("￥ " + real);
    }

    private void showAddress() {
        nameText.setText(address.consignee);
        phoneText.setText(address.mobile);
        // The city passes through AppUtils.getUniqueChars before being joined with province,
        // district and street.
        String vipAddressDetail = address.province + AppUtils.getUniqueChars(address.city) + address.district + address.address;
        addressText.setText(vipAddressDetail);
        // Showing an address also swaps the no-address prompt for the address block.
        locationLayout.setVisibility(View.VISIBLE);
        noLocationLayout.setVisibility(View.GONE);
    }

    /**
     * Copies the server-provided fields into a PayReq and sends it through the WeChat API
     * registered in initPage.
     */
    private void startWechatPay(WechatOrderPayModel payModel) {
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
     * payV2 blocks while the Alipay flow runs, so it is called on a new thread, and its result map
     * is passed back through payHandler to be handled there.
     */
    public void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("ttt", result.toString());

                Message msg = new Message();
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Success posts a RefreshOrderModel of type 1, which the subscriber turns into the delayed
     * success dialog; any other status opens the order detail with status 2 and shows a failure
     * toast.
     */
    class PayResultHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                RefreshOrderModel refreshOrderModel = new RefreshOrderModel();
                refreshOrderModel.type = 1;
                EventBus.getDefault().post(refreshOrderModel);
            } else {
                int failType = 2;
                openOrderDetail(failType);
                ToastUtil.show(R.string.pay_fail);
            }
        }
    }

    /**
     * Built with no Looper argument while the activity is being constructed, so it uses that
     * thread's Looper.
     */
    private Handler payHandler = new PayResultHandler();

    /**
     * Dispatches server replies by model type. With cd 0, the default address fills or hides the
     * address block, WeChat or Alipay payloads start the matching SDK, and the max-discount reply
     * sets the coupon. On failure the add-address prompt is shown and the message toasted, while a
     * failed discount query only redraws the coupon row, with no toast.
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof DefaultAddressModel) {
                finishLoadMoreWithNoMoreData();
                DefaultAddressModel addressModel = (DefaultAddressModel) model;
                if (addressModel.data != null) {
                    address = addressModel.data;
                    showAddress();
                } else {
                    locationLayout.setVisibility(View.GONE);
                    noLocationLayout.setVisibility(View.VISIBLE);
                }
            } else if (model instanceof WechatOrderPayModel) {
                WechatOrderPayModel payModel = (WechatOrderPayModel) model;
                // A reply with no data starts no payment and shows nothing.
                if (payModel.data != null) {
                    startWechatPay(payModel);
                }
            } else if (model instanceof AliOrderPayModel) {
                AliOrderPayModel aliModel = (AliOrderPayModel) model;
                if (!TextUtils.isEmpty(aliModel.data)) {
                    startAliPay(aliModel.data);
                }
            } else if (model instanceof MaxDiscountModel) {
                MaxDiscountModel maxModel = (MaxDiscountModel) model;
                if (maxModel.data != null && maxModel.data.size() > 0) {
                    // Only the first entry is taken; an empty list keeps whatever coupon was set
                    // before, and the row is redrawn from that.
                    newbieCoupon = maxModel.data.get(0);
                }
                updateNewbieCouponView();
            }
        } else {
            if (model instanceof DefaultAddressModel) {
                finishLoadMoreWithNoMoreData();
                locationLayout.setVisibility(View.GONE);
                noLocationLayout.setVisibility(View.VISIBLE);
            } else if (model instanceof MaxDiscountModel) {
                updateNewbieCouponView();
                return;
            }
            ToastUtil.show(model.msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_location:
                openAddressList();
                break;
            case R.id.rl_no_location:
                openAddAddress();
                break;
            case R.id.tv_pay:
                submitOrder();
                break;
            case R.id.cl_newbie_layout:
                // The coupon list opens only when a coupon is set, since openCouponList reads its
                // id.
                if (newbieCoupon != null) {
                    openCouponList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.activity_confirm_order_bottom;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_confirm_order;
    }
}
