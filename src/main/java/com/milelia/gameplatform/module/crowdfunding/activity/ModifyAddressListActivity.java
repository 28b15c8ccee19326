/*
 * Lists the user's shipping addresses so one can be picked for an order. The "address_id" extra
 * names the address in use, which setupAdapter marks as chosen. Tapping a row marks only that row,
 * posts its AddressData on the EventBus and closes the screen. The list is loaded through
 * ShopOrderPresenter on create, on pull-to-refresh and whenever an AddressUpdateModel event
 * arrives. The add button opens AddShippingAddressActivity.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.adapter.ModifyAddressListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.AddressData;
import com.milelia.gameplatform.module.crowdfunding.model.AddressUpdateModel;
import com.milelia.gameplatform.module.crowdfunding.model.ShippingAddressListModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择新地址
 */
public class ModifyAddressListActivity extends BaseRefreshActivity {
    private RecyclerView recyclerView;
    private TextView addNewView;

    /**
     * Starts empty; a non-empty response replaces the reference, and an empty one clears it in
     * place.
     */
    private List<AddressData> addresses = new ArrayList<>();
    private ShopOrderPresenter presenter;

    private ModifyAddressListAdapter adapter;
    /**
     * Falls back to 0 when the extra is missing; then no row is pre-marked unless some address has
     * id 0.
     */
    private int addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getString(R.string.modify_address));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        addNewView = findViewById(R.id.tv_add_new);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        // Must be read before initData, because setupAdapter compares every loaded row against it.
        addressId = getIntent().getIntExtra("address_id", 0);
        presenter = new ShopOrderPresenter(this);
        initData();
        addNewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAddress();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_bg_layout;
    }

    @Override
    public void initData() {
        // Used for the first load, pull-to-refresh and address-update events; onModelLoaded acts
        // only on a ShippingAddressListModel.
        presenter.getShippingAddresses();
    }

    public void openAddAddress() {
        Intent intent = new Intent(this, AddShippingAddressActivity.class);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel loadModel) {
        // No load-more listener is set here, so every response, even an error, ends in the
        // no-more-data state.
        finishLoadMoreWithNoMoreData();
        if (loadModel.cd == 0) {
            if (loadModel instanceof ShippingAddressListModel) {
                ShippingAddressListModel model = (ShippingAddressListModel) loadModel;
                if (model.data != null && model.data.size() > 0) {
                    addresses = model.data;
                } else {
                    // An empty or missing list clears the rows, and setupAdapter still runs so
                    // stale addresses disappear.
                    addresses.clear();
                }
                setupAdapter();
            }
        } else {
            ToastUtil.show(loadModel.msg);
        }
    }

    private void setupAdapter() {
        // mark the address the order currently uses
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).id == addressId) {
                addresses.get(i).choose = true;
                break;
            }
        }
        if (adapter == null) {
            adapter = new ModifyAddressListAdapter(addresses);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<AddressData>() {
                @Override
                public void onItemClick(AddressData data, int position) {
                    // Leaves exactly one row chosen; for example, tapping position 2 of 4 sets the
                    // flags false, false, true, false.
                    for (int i = 0; i < addresses.size(); i++) {
                        if (i != position) {
                            addresses.get(i).choose = false;
                        } else {
                            addresses.get(i).choose = true;
                        }
                    }
                    adapter.setData(addresses);
                    // ModifyAddressActivity's subscriber receives this object as the new
                    // selection.
                    EventBus.getDefault().post(data);
                    finish();
                }
            });
        } else {
            adapter.setData(addresses);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressUpdateModel model) {
        initData();
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.activity_modify_bottom_address;
    }
}
