/*
 * Shows the user's coupons, requested with status 1, and lets the user redeem an exchange code,
 * read the coupon rules and open the status-3 list in NoUseCouponActivity. onCreate first binds
 * the views in initTitleBar, then initPresenter creates the presenter, loads the data and enables
 * pull-to-refresh. List, exchange and rule replies arrive in onModelLoaded. The rule button can
 * also fetch the rule text itself through an Observer callback. The rule text is cached in
 * explain, so once it is known it is not requested again. Each dialog field holds at most one open
 * dialog and is cleared when that dialog is dismissed or the activity is destroyed.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.dialog.CouponExchangeDialog;
import com.milelia.gameplatform.dialog.CouponRuleDialog;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdListActivity;
import com.milelia.gameplatform.module.crowdfunding.model.ExplainCouponModel;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;
import com.milelia.gameplatform.module.user.adapter.MyCouponsListAdapter;
import com.milelia.gameplatform.module.user.model.ExchangeCodeModel;
import com.milelia.gameplatform.module.user.model.UserCouponsModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyNewBieCouponActivity extends BaseRefreshActivity implements View
        .OnClickListener {
    private RecyclerView recyclerView;
    private ShopOrderPresenter presenter;
    private TextView quickExchangeView;
    private TextView noUseView;
    private EditText codeInput;
    /**
     * At most one exchange-result dialog at a time. dismissDetailDialog closes it and sets the
     * field to null.
     */
    private CouponExchangeDialog detailDialog;
    /**
     * At most one rule dialog at a time. dismissRuleDialog closes it and sets the field to null.
     */
    private CouponRuleDialog ruleDialog;
    private NoContentView emptyView;
    /**
     * Cached rule text. While it is empty, initData requests it and the rule button fetches it
     * before showing the dialog.
     */
    private String explain;
    /**
     * Replaced by each non-empty list reply and cleared by an empty one.
     */
    private List<NewbieCouponData> coupons = new ArrayList<>();
    /**
     * Created on the first non-empty list and reused afterwards through setData.
     */
    private MyCouponsListAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_newbi_coupon;
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.actvity_my_newbi_bottom;
    }

    /**
     * Safe to call repeatedly, since the null check makes a second call do nothing.
     */
    private void dismissRuleDialog() {
        if (ruleDialog != null) {
            ruleDialog.dismissDialog();
            ruleDialog = null;
        }
    }

    private void dismissDetailDialog() {
        if (detailDialog != null) {
            detailDialog.dismissDialog();
            detailDialog = null;
        }
    }

    private void exchangeCode() {
        // Input is trimmed, so a code made only of spaces counts as empty and no request is sent.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.code_not_null);
            return;
        }
        presenter.exchangeCoupon(code);
    }

    private void initTitleBar() {
        titleBar.setTitle(R.string.my_newbie_coupon);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightImageView(R.drawable.coupon_rule);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cached text opens the dialog at once. Otherwise the text is fetched first and
                // the dialog opens only if it comes back non-empty.
                if (!TextUtils.isEmpty(explain)) {
                    showRuleDialog();
                } else {
                    presenter.getCouponExplanationWithCallback("coupon", new Observer<ExplainCouponModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ExplainCouponModel explainCouponModel) {
                            // A successful reply with empty text does nothing, so explain stays
                            // empty and the next tap asks again. Errors and completion are
                            // ignored.
                            if (explainCouponModel.cd == 0) {
                                if (explainCouponModel.data != null) {
                                    if (!TextUtils.isEmpty(explainCouponModel.data.explain)) {
                                        explain = explainCouponModel.data.explain;
                                        showRuleDialog();
                                    }

                                }

                            } else {
                                ToastUtil.show(explainCouponModel.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        });
        // The list and bottom-bar views are bound here too. This must run before initPresenter,
        // because replies touch recyclerView, emptyView and codeInput.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);

        quickExchangeView = (TextView) findViewById(R.id.tv_quick_exchange);
        noUseView = (TextView) findViewById(R.id.tv_nouse);
        codeInput = (EditText) findViewById(R.id.ed_exchange_code);
        emptyView = (NoContentView) findViewById(R.id.nocontentview);
        noUseView.setOnClickListener(this);
        quickExchangeView.setOnClickListener(this);
        // Tapping the code field makes its cursor visible, as handled in onClick.
        codeInput.setOnClickListener(this);

    }

    private void initPresenter() {
        presenter = new ShopOrderPresenter(this);
        // The first load runs right after the presenter is assigned. Later refreshes repeat the
        // same requests.
        initData();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void showRuleDialog() {
        // Any open rule dialog is closed before a new one is made, so only one is shown.
        dismissRuleDialog();
        ruleDialog = new CouponRuleDialog(this);
        ruleDialog.showRule(explain);
        ruleDialog.show();
        ruleDialog.setListener(new CouponRuleDialog.SureListener() {
            @Override
            public void onSure() {
                MyNewBieCouponActivity.this.dismissRuleDialog();
            }
        });
    }

    private void showDetailDialog(final NewbieCouponData packageItem) {
        dismissDetailDialog();
        detailDialog = new CouponExchangeDialog(this);
        detailDialog.show(packageItem);
        // Closing only clears the field through dismissDetailDialog.
        detailDialog.setListener(new CouponExchangeDialog.CloseListener() {
            @Override
            public void onClose() {
                MyNewBieCouponActivity.this.dismissDetailDialog();
            }
        });
        detailDialog.show();
    }

    private void openCrowdDetail(int projectId) {
        Intent intent = new Intent(this, CrowdDetailActivity.class);
        // The project id is passed as an int extra under "project_id".
        intent.putExtra("project_id", projectId);
        startActivity(intent);
    }

    private void openCrowdList() {
        Intent intent = new Intent(this, CrowdListActivity.class);
        startActivity(intent);
    }

    private void openNoUseCoupons() {
        Intent intent = new Intent(this, NoUseCouponActivity.class);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // Every reply ends load-more with no more data, because this list has no paging and
        // refresh reloads everything.
        finishLoadMoreWithNoMoreData();
        if (model.cd == 0) {
            if (model instanceof UserCouponsModel) {
                UserCouponsModel entity = (UserCouponsModel) model;
                if (entity.data != null && entity.data.size() > 0) {
                    coupons = entity.data;
                } else {
                    // An empty or null list clears the current coupons so that the empty view is
                    // shown.
                    coupons = new ArrayList<>();
                }
                updateCouponList();
            } else if (model instanceof ExchangeCodeModel) {
                ExchangeCodeModel entity = (ExchangeCodeModel) model;
                // A successful exchange clears the input, shows the exchanged coupon in the detail
                // dialog and reloads the list so that it includes the new coupon.
                codeInput.setText("");
                showDetailDialog(entity.data);
                initData();
            } else if (model instanceof ExplainCouponModel) {
                // This path, reached from initData, only caches the rule text. Unlike the rule
                // button's callback, it opens no dialog.
                ExplainCouponModel explainCouponModel = (ExplainCouponModel) model;
                if (explainCouponModel.data != null) {
                    if (!TextUtils.isEmpty(explainCouponModel.data.explain)) {
                        explain = explainCouponModel.data.explain;
                    }
                }
            }
        } else {
            // Any non-zero cd shows the server message. This screen has no token-expiry branch.
            ToastUtil.show(model.msg);
        }
    }

    private void updateCouponList() {
        // An empty list shows the empty view and hands the empty list to any existing adapter.
        if (coupons.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setData(coupons);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            // The adapter and its click listener are set up only once, when the first non-empty
            // list arrives.
            if (adapter == null) {
                adapter = new MyCouponsListAdapter(coupons);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener<NewbieCouponData>() {
                    @Override
                    public void onItemClick(NewbieCouponData data, int postion) {
                        // Conditions 1 and 2 open the crowdfunding list. Any other value opens the
                        // detail of condition_id; for example, use_condition 3 with condition_id
                        // 42 opens CrowdDetailActivity with project_id 42.
                        if (data.use_condition == 1 || data.use_condition == 2) {
                            openCrowdList();
                        } else {
                            openCrowdDetail(data.condition_id);
                        }
                    }
                });
            } else {
                adapter.setData(coupons);
            }
        }
    }

    @Override
    public void initData() {
        presenter.getUserCoupons(1);
        // 如果没有查询到规则,就去查询一次
        if (TextUtils.isEmpty(explain)) {
            // The rule text is requested only while it is still unknown, so refreshes after the
            // first successful fetch skip this call.
            presenter.getCouponExplanation("coupon");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quick_exchange:
                exchangeCode();
                break;
            case R.id.tv_nouse:
                openNoUseCoupons();
                break;
            case R.id.ed_exchange_code:
                codeInput.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialogs when the activity is destroyed.
        dismissDetailDialog();
        dismissRuleDialog();
    }
}
