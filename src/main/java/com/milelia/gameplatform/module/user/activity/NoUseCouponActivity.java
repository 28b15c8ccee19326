/*
 * Shows a read-only list of the user's coupons requested with status 3, with pull-to-refresh.
 * onCreate binds the list in initTitleBar, then initPresenter creates the presenter and loads the
 * first time. Each UserCouponsModel reply replaces the list and switches between content and the
 * no-content view.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;
import com.milelia.gameplatform.module.user.adapter.MyCouponsListAdapter;
import com.milelia.gameplatform.module.user.model.UserCouponsModel;

import java.util.ArrayList;
import java.util.List;

public class NoUseCouponActivity extends BaseRefreshActivity {
    private RecyclerView recyclerView;
    private ShopOrderPresenter presenter;
    /**
     * Replaced by each non-empty reply and cleared by an empty one.
     */
    private List<NewbieCouponData> coupons = new ArrayList<>();
    private MyCouponsListAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_bg_layout;
    }

    private void initTitleBar() {
        titleBar.setTitle(R.string.nouse_coupon);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);

    }

    private void initPresenter() {
        presenter = new ShopOrderPresenter(this);
        // The first load runs once the presenter exists. Pull-to-refresh repeats the same request.
        initData();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // This list has no paging, so every reply ends load-more with no more data.
        finishLoadMoreWithNoMoreData();
        if (model.cd == 0) {
            if (model instanceof UserCouponsModel) {
                UserCouponsModel entity = (UserCouponsModel) model;
                // A null or empty list clears the rows and shows the base no-content view.
                // Otherwise the content view is shown with the new list.
                if (entity.data != null && entity.data.size() > 0) {
                    showContent();
                    coupons = entity.data;
                } else {
                    coupons.clear();
                    showNoContentView();
                }

                updateCouponList();

            }
        } else {
            // Any non-zero cd shows the server message and leaves the current list as it is.
            ToastUtil.show(model.msg);
        }
    }

    private void updateCouponList() {
        // The adapter is created on the first reply, even an empty one, and later replies pass the
        // new list to setData.
        if (adapter == null) {
            adapter = new MyCouponsListAdapter(coupons);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(coupons);
        }
    }

    @Override
    public void initData() {
        presenter.getUserCoupons(3);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initPresenter();
    }
}
