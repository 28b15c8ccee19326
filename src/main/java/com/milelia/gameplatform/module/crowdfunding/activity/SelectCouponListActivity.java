/*
 * Shows the coupons that apply to a goods id and quantity taken from intent extras, and marks the
 * coupon chosen earlier. The list is loaded with couponPresenter.getEffectiveCoupons, also run on
 * pull-to-refresh, and the reply is handled in onModelLoaded as an EffectiveCouponModel. A choice
 * goes back to the caller by posting a NewbieCouponData on EventBus and finishing. Tapping the
 * "don't use" text posts an empty NewbieCouponData instead.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.milelia.gameplatform.module.crowdfunding.adapter.SelectCouponsListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.EffectiveCouponModel;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponListActivity extends BaseRefreshActivity implements View.OnClickListener {

    private List<NewbieCouponData> coupons = new ArrayList<>();
    private ShopOrderPresenter couponPresenter;
    private RecyclerView couponRecycler;
    private SelectCouponsListAdapter couponAdapter;
    private int goodsId;
    /**
     * Defaults to 1 when the extra is missing.
     */
    private int quality;
    private TextView unuseText;
    /**
     * Defaults to 0, so no coupon is pre-marked unless one has id 0.
     */
    private int selectedCouponId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be set up first because initParams starts the request whose reply fills
        // couponRecycler.
        initViews();
        initParams();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_select_coupon_list;
    }

    @Override
    public void initData() {
        // Relies on couponPresenter, which initParams creates before calling this.
        couponPresenter.getEffectiveCoupons(goodsId, quality);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // The list has no paging, so load-more is closed on every reply.
        finishLoadMoreWithNoMoreData();
        if (model.cd == 0) {
            if (model instanceof EffectiveCouponModel) {
                EffectiveCouponModel couponModel = (EffectiveCouponModel) model;
                if (couponModel.data != null && couponModel.data.size() > 0) {
                    showContent();
                    // Replaces the list reference; on later replies the adapter receives the new
                    // list through setData.
                    coupons = couponModel.data;
                } else {
                    showNoContentView();
                    coupons.clear();
                }
                showCoupons();
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_unuse: //不使用
                // A fresh object with default fields tells subscribers that no coupon was chosen.
                NewbieCouponData model = new NewbieCouponData();
                org.greenrobot.eventbus.EventBus.getDefault().post(model);
                finish();
                break;
        }
    }

    private void initViews() {
        titleBar.setTitle(R.string.select_conpons);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        couponRecycler = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRecycler.setLayoutManager(layoutManager);
        unuseText = findViewById(R.id.tv_unuse);
        unuseText.setOnClickListener(this);
    }

    private void initParams() {
        couponPresenter = new ShopOrderPresenter(this);
        goodsId = getIntent().getIntExtra("crowd_goods_id", 0);
        quality = getIntent().getIntExtra("crowd_quality", 1);
        selectedCouponId = getIntent().getIntExtra("crowd_coupons_id", 0);

        initData();

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void showCoupons() {
        // Only the first coupon whose id matches is marked, after which the loop stops.
        for (int i = 0; i < coupons.size(); i++) {
            if (selectedCouponId == coupons.get(i).id) {
                coupons.get(i).isSelect = true;
                break;
            }
        }
        if (couponAdapter == null) {
            couponAdapter = new SelectCouponsListAdapter(coupons);
            couponRecycler.setAdapter(couponAdapter);
            couponAdapter.setOnItemClickListener(new OnItemClickListener<NewbieCouponData>() {
                @Override
                public void onItemClick(NewbieCouponData model, int position) {
                    // Posts the tapped coupon object itself and closes the screen.
                    org.greenrobot.eventbus.EventBus.getDefault().post(model);
                    finish();
                }
            });
        } else {
            couponAdapter.setData(coupons);
        }
    }
}
