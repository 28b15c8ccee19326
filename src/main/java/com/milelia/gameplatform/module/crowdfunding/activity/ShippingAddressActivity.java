/*
 * Lists the user's saved shipping addresses and opens AddShippingAddressActivity to add or edit
 * one. The list is requested with addressPresenter.getShippingAddresses on start, on pull-to-refresh
 * and whenever an AddressUpdateModel event arrives, and the reply is handled in onModelLoaded as a
 * ShippingAddressListModel. What the item's delete action does depends on which screen opened this
 * one, as named in the "crowd_resource" extra.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.adapter.ShippingAddressListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.AddressData;
import com.milelia.gameplatform.module.crowdfunding.model.AddressUpdateModel;
import com.milelia.gameplatform.module.crowdfunding.model.ShippingAddressListModel;
import com.milelia.gameplatform.module.user.activity.SettingAndHelpActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShippingAddressActivity extends BaseRefreshActivity {
    private ShopOrderPresenter addressPresenter;
    private List<AddressData> addresses = new ArrayList<>();
    private RecyclerView addressRecycler;
    private ShippingAddressListAdapter addressAdapter;
    /**
     * Simple class name of the opening screen; onItemClick compares it with ConfirmOrderActivity
     * and SettingAndHelpActivity, so it must be non-null when items are tapped.
     */
    private String sourcePage;

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_bg_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sourcePage = getIntent().getStringExtra("crowd_resource");
        titleBar.setTitle(getString(R.string.shipping_address));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightTextResource(getString(R.string.button_add));
        titleBar.setRightTextColor(getResources().getColor(R.color.new_main_color));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressForm(null);
            }
        });
        addressRecycler = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressRecycler.setLayoutManager(layoutManager);

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // The presenter is created after the recycler is set up, so a reply always finds it ready.
        addressPresenter = new ShopOrderPresenter(this);
        initData();
    }

    @Override
    public void initData() {
        addressPresenter.getShippingAddresses();
    }

    private void showAddresses() {
        // The adapter is built once with the first list, and later replies pass their list in
        // through setData.
        if (addressAdapter == null) {
            addressAdapter = new ShippingAddressListAdapter(addresses);
            addressRecycler.setAdapter(addressAdapter);
            addressAdapter.setAddressActionListener(new ShippingAddressListAdapter.AddressActionListener() {
                @Override
                public void onEditClick(int position, AddressData address) {
                    openAddressForm(address);
                }

                @Override
                public void onItemClick(int position, AddressData address) {
                    // From ConfirmOrderActivity the address is posted on EventBus and the screen
                    // closes. From SettingAndHelpActivity the edit form opens. Any other source
                    // does nothing.
                    if (sourcePage.equals(ConfirmOrderActivity.class.getSimpleName())) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(address);
                        finish();
                    } else if (sourcePage.equals(SettingAndHelpActivity.class.getSimpleName())) {
                        openAddressForm(address);
                    }
                }
            });
        } else {
            addressAdapter.setData(addresses);
        }
    }

    /**
     * A null address opens an empty form for a new entry; otherwise the address is passed in for
     * editing.
     */
    public void openAddressForm(AddressData address) {
        Intent intent = new Intent(ShippingAddressActivity.this, AddShippingAddressActivity.class);
        if (address != null) {
            intent.putExtra("crowd_address", address);
        }
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // The list has no paging, so load-more is closed on every reply.
        finishLoadMoreWithNoMoreData();
        if (model.cd == 0) {
            if (model instanceof ShippingAddressListModel) {
                ShippingAddressListModel addressModel = (ShippingAddressListModel) model;
                if (addressModel.data != null && addressModel.data.size() > 0) {
                    addresses = addressModel.data;
                } else {
                    // An empty or missing list clears the shown addresses rather than keeping the
                    // old ones.
                    addresses.clear();
                }
                showAddresses();
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    /**
     * Any address change reported on EventBus reloads the whole list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressUpdateModel model) {
        initData();
    }
}
