/*
 * Lets the user change the shipping address of one order. It shows the current address from the
 * "crowd_address" extra and opens ModifyAddressListActivity when the address row is tapped. The
 * chosen AddressData comes back through the EventBus subscriber, which stores it and shows it.
 * Commit sends changeOrderAddress with the order id and the new address id; a successful
 * ModifyAddressModel is posted again on the EventBus and the screen closes.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.model.AddressData;
import com.milelia.gameplatform.module.crowdfunding.model.ModifyAddressModel;
import com.milelia.gameplatform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改地址
 */
public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    public TextView nameView;
    public TextView telView;
    public TextView detailAddressView;
    public ImageView imageView;
    private RelativeLayout addressLayout;
    private TextView cancelView;
    private TextView commitView;

    /**
     * The order's address when the screen opened; commit compares the selection against its id.
     */
    private AddressData address;

    private ShopOrderPresenter presenter;

    /**
     * Falls back to 0 when the intent has no "order_id" extra.
     */
    private int orderId;
    /**
     * Stays null until an AddressData event arrives, which is how commit knows nothing was picked.
     */
    private AddressData selectedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address);
        initView();
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle((getString(R.string.modify_address)));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameView = findViewById(R.id.tv_name);
        telView = findViewById(R.id.tv_tel);
        detailAddressView = findViewById(R.id.tv_address);
        imageView = findViewById(R.id.iv_img);
        addressLayout = findViewById(R.id.rl_address);
        cancelView = findViewById(R.id.tv_cancel);
        commitView = findViewById(R.id.tv_commit);
        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    private void initData() {
        presenter = new ShopOrderPresenter(this);
        imageView.setImageResource(R.drawable.ic_enter);
        address = getIntent().getParcelableExtra("crowd_address");
        orderId = getIntent().getIntExtra("order_id", 0);
        showAddress(address);
    }

    @Override
    public void onModelLoaded(BaseModel loadModel) {
        if (loadModel.cd == 0) {
            if (loadModel instanceof ModifyAddressModel) {
                // Passes the same response object on to other subscribers before closing.
                EventBus.getDefault().post(loadModel);
                finish();
            }
        } else {
            ToastUtil.show(loadModel.msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                openAddressList();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_commit:
                // address.id is read here with no null check, so commit needs the "crowd_address"
                // extra. If nothing was picked, or the pick has the same id, a toast is shown and
                // the screen closes without a request.
                if (selectedAddress == null || selectedAddress.id == address.id) {
                    ToastUtil.show(R.string.address_not_modify);
                    finish();
                    return;
                }
                presenter.changeOrderAddress(orderId, selectedAddress.id);
                break;
            default:
                break;
        }
    }

    private void openAddressList() {
        // With no current address the list is not opened; otherwise its id is passed so the list
        // can mark it as chosen.
        if (address != null) {
            Intent intent = new Intent(this, ModifyAddressListActivity.class);
            intent.putExtra("address_id", address.id);
            startActivity(intent);
        }
    }

    private void showAddress(AddressData address) {
        if (address != null) {
            nameView.setText(address.consignee);
            telView.setText(address.mobile);
            // Joins province, the city after AppUtils.getUniqueChars, district and street, with
            // single spaces between them.
            String detailAddress = address.province + " " + AppUtils.getUniqueChars(address.city) + " " + address.district + " " + address.address;
            detailAddressView.setText(detailAddress);
        }
    }

    /**
     * Receives the AddressData that ModifyAddressListActivity posts when a row is tapped, on the
     * main thread. The display changes at once, but the order only changes after commit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressData data) {
        selectedAddress = data;
        showAddress(data);
    }
}
