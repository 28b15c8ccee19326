/*
 * Shows shipment details for one order. The thumbnail, title, carrier name and tracking number
 * come from intent extras, and a timeline of tracking traces is fetched through
 * ShopOrderPresenter. The query runs only when a shipper code was passed. If no query runs, or the
 * fetched trace list is empty, showEmptyView reveals the address view. onModelLoaded puts the
 * received traces into the timeline adapter in reversed order, and a copy button places the
 * tracking number on the clipboard.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.adapter.ExpressProgressAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.ExpressDeliveryDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsBean;
import com.milelia.gameplatform.module.crowdfunding.model.TracesBean;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.nodeprogressview.TimelineDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpressDeliveryDetailActivity extends BaseActivity {
    private ImageView iconView;
    private TextView titleView;
    private TextView expressView;
    private TextView deliveryNumberView;
    private Button copyButton;
    private TextView addressView;

    private String shipperCode;
    private String deliveryNumber;
    private String orderTitle;
    /**
     * Starts empty, so showEmptyView can test its size before any response arrives or when no
     * query is made.
     */
    private List<TracesBean> traces = new ArrayList<>();
    private GoodsBean goods;
    private String express;

    private ExpressProgressAdapter progressAdapter;
    private ShopOrderPresenter expressPresenter;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_delivery_detail);
        deliveryNumber = getIntent().getStringExtra("delivery_number");
        shipperCode = getIntent().getStringExtra("shippper_code");
        orderTitle = getIntent().getStringExtra("order_title");
        goods = getIntent().getParcelableExtra("order_goods");
        express = getIntent().getStringExtra("express");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.express_delivery_detail));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        expressView = findViewById(R.id.tv_express);
        deliveryNumberView = findViewById(R.id.tv_delivery_number);
        copyButton = findViewById(R.id.btn_copy);
        addressView = findViewById(R.id.tv_deliver_address);
        // goods.thumbnail is read with no null check, so the "order_goods" extra must be present.
        ImageLoader.loadImage(this, goods.thumbnail, iconView);
        titleView.setText(orderTitle);
        // Each label string is followed directly by its value; for example, the express label is
        // followed by the carrier name from the "express" extra.
        expressView.setText(getString(R.string.express) + express);
        deliveryNumberView.setText(getString(R.string.delivery_number) + deliveryNumber);

        goods = getIntent().getParcelableExtra("order_goods");
        // TextUtils.isEmpty is true for both null and "", so the trace query needs a non-empty
        // "shippper_code" extra.
        if (!TextUtils.isEmpty(shipperCode)) {
            expressPresenter = new ShopOrderPresenter(this);
            expressPresenter.queryExpressByNumber(deliveryNumber, shipperCode);
        } else {
            // No request is made on this path, so traces stays empty and the address view is shown
            // at once.
            showEmptyView();
        }

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.copyToClipboard(deliveryNumber);
                ToastUtil.show(getString(R.string.copy_success));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty initial list, and setData later replaces it.
        progressAdapter = new ExpressProgressAdapter(traces);
        // Draws the timeline with the ic_round_express drawable, using sizes of 15dp and 1dp
        // converted to pixels by AppUtils.dpToPx.
        recyclerView.addItemDecoration(new TimelineDecoration(AppUtils.dp2px(15.0F), 0,
                ContextCompat.getDrawable(this, R.drawable.ic_round_express), AppUtils.dp2px(15.0F), AppUtils.dp2px(1.0F)));
        recyclerView.setAdapter(progressAdapter);
    }

    @Override
    public void onModelLoaded(BaseModel loadModel) {
        if (loadModel.cd == 0) {
            if (loadModel instanceof ExpressDeliveryDetailModel) {
                ExpressDeliveryDetailModel model = (ExpressDeliveryDetailModel) loadModel;
                // Replaces the field with the response's list; model.data is read without a null
                // check.
                traces = model.data.Traces;
                // Collections.reverse works in place, so the response list itself is reversed; for
                // example, traces received as A, B, C are shown as C, B, A.
                Collections.reverse(traces);
                progressAdapter.setData(traces);
                // After a successful load, the address view appears only when the received trace
                // list is empty.
                showEmptyView();
            }
        } else {
            ToastUtil.show(loadModel.msg);
        }
    }

    private void showEmptyView() {
        // This only ever makes the address view visible; no path here hides it again.
        if (traces.size() == 0) {
            addressView.setVisibility(View.VISIBLE);
        }
    }
}
