/*
 * Collects a refund reason and an optional note for one order item and submits them as a refund
 * request. initData fills the goods summary from intent extras. The commit button becomes usable
 * only after the reason popup returns a non-empty reason. A submission sends the order id, the
 * reason and the trimmed note. On success the screen posts a RefreshOrderModel of type 3, which
 * MyOrderSubFragment's event handler treats as a reload of its first page, and then closes.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.model.eventbus.crowdfunding.RefreshOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsBean;
import com.milelia.gameplatform.module.crowdfunding.model.ReturnMoneyModel;
import com.milelia.gameplatform.module.crowdfunding.view.ReturnReasonPopupWindow;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.SpannableTextView;

import org.greenrobot.eventbus.EventBus;

public class RequestReturnMoneyActivity extends BaseActivity {
    private ShopOrderPresenter presenter;
    private TitleBar titleBar;
    private LinearLayout containerLayout;
    private SpannableTextView reasonLabelView;
    private Button commitButton;
    private LinearLayout reasonLayout;

    private ImageView thumbnailView;
    private TextView nameView;
    private TextView shortNameView;
    private TextView optionNameView;
    private TextView returnMoneyView;
    private TextView numView;

    private GoodsBean goods;
    private int goodsNum;
    private String goodsAmount;
    private String goodsPrice;
    private int orderId;
    private String orderTitle;
    private EditText contentEdit;
    private TextView reasonView;

    /**
     * Last non-empty reason chosen; a later empty choice disables submission but does not clear
     * this value.
     */
    private String reason;
    private String content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_return_money);
        initViews();
        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.request_return_money));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        reasonLabelView = findViewById(R.id.tv_return_reason);
        containerLayout = findViewById(R.id.ll_container);
        commitButton = findViewById(R.id.btn_commit);
        reasonLayout = findViewById(R.id.ll_choose_reason);
        nameView = findViewById(R.id.tv_name);
        shortNameView = findViewById(R.id.tv_short_name);
        optionNameView = findViewById(R.id.tv_option_name);
        thumbnailView = findViewById(R.id.iv_thumbnail);
        returnMoneyView = findViewById(R.id.tv_return_money);
        numView = findViewById(R.id.tv_num);
        contentEdit = findViewById(R.id.et_content);
        reasonView = findViewById(R.id.tv_reason);

        reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonPicker();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note is trimmed and may be empty; only the reason is checked before
                // applyRefund.
                content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.show(R.string.reason_not_null);
                } else {
                    presenter.applyRefund(orderId, reason, content);

                }
            }
        });
        // Submission stays disabled until a non-empty reason is picked; the click handler still
        // checks the reason as well. Set after setOnClickListener, which makes the view clickable.
        commitButton.setClickable(false);
    }

    private void initData() {
        goods = getIntent().getParcelableExtra("order_goods");
        // When these extras are absent, the item count defaults to 1 and the order id to 0; amount
        // and price are strings shown as they arrive.
        goodsNum = getIntent().getIntExtra("order_goods_num", 1);
        goodsAmount = getIntent().getStringExtra("order_goods_amount");
        goodsPrice = getIntent().getStringExtra("order_goods_price");
        orderId = getIntent().getIntExtra("order_id", 0);
        orderTitle = getIntent().getStringExtra("order_title");

        presenter = new ShopOrderPresenter(this);

        String labelText = getString(R.string.refund_resaon) + "*";
        int color = getResources().getColor(R.color.crowd_deep_red);
        // Only the asterisk appended to the label is highlighted, in the deep red color.
        reasonLabelView.setHighlightText(labelText, "*", color);

        ImageLoader.loadImage(this, goods.thumbnail, thumbnailView);
        nameView.setText(orderTitle);
        // Example: a name "Cup" and a price "9.90" show as "Cup", two spaces, the currency sign
        // and "9.90"; a count of 2 shows as "x 2".
        shortNameView.setText(goods.name + "  \u00a5" + goodsPrice);
        optionNameView.setText(goods.short_name);
        returnMoneyView.setText("\u00a5" + goodsAmount);
        numView.setText("x " + goodsNum);
    }

    private void showReasonPicker() {
        ReturnReasonPopupWindow reasonPopupWindow = new ReturnReasonPopupWindow(this, new ReturnReasonPopupWindow.ReasonChooseListener() {
            @Override
            public void onReasonChosen(String reason) {
                // An empty choice greys the button and makes it unclickable again; a non-empty one
                // stores the reason, shows it and restores the active background.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.show(R.string.reason_not_null);
                    commitButton.setClickable(false);
                    commitButton.setBackgroundResource(R.drawable.shape_btn_grey);
                } else {
                    RequestReturnMoneyActivity.this.reason = reason;
                    reasonView.setText(reason);
                    commitButton.setClickable(true);
                    commitButton.setBackgroundResource(R.drawable.ic_crowd_btn_blue_long);
                }
            }
        });
        reasonPopupWindow.showAtLocation(containerLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            if (baseModel instanceof ReturnMoneyModel) {
                // The event asks the order lists to reload before this screen finishes. A failure
                // only toasts the message and keeps the form open for another try.
                ToastUtil.show(R.string.requeset_success);
                RefreshOrderModel refreshOrderModel = new RefreshOrderModel();
                refreshOrderModel.type = 3;
                EventBus.getDefault().post(refreshOrderModel);
                finish();
            }
        } else {
            ToastUtil.show(baseModel.msg);
        }
    }
}
