/*
 * Shows a two-column grid of shop goods loaded page by page from the presenter, with the user's
 * point balance above it. initData asks for page 1, whose reply replaces the list and the balance;
 * each load-more reply appends to both goodsList and the adapter, and an empty page marks the last
 * page through pageCount. Tapping a goods item opens ScoreShopDetailActivity with its goods_id and
 * the current balance. Login-info and exchange events from EventBus reload page 1, so the balance
 * and list are refreshed after the detail screen confirms an exchange.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.adapter.ScoreShopListAdapter;
import com.milelia.gameplatform.module.user.model.ExchangeGoodsModel;
import com.milelia.gameplatform.module.user.model.ShopGoodsData;
import com.milelia.gameplatform.module.user.model.ShopListModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreShopActivity extends BaseRefreshActivity {
    /**
     * Extra key shared with ScoreShopDetailActivity for passing the balance.
     */
    public static final String USER_POINT_KEY = "user_point";

    private RelativeLayout pointLayout;
    private RelativeLayout exchangeRecordLayout;
    private RecyclerView recyclerView;
    private UserPresenter presenter;
    private ScoreShopListAdapter adapter;
    private TextView pointView;
    /**
     * Must hold the same items, in the same order, as the adapter, because item clicks look up
     * goods_id here by adapter position.
     */
    private ArrayList<ShopGoodsData> goodsList = new ArrayList<>();
    /**
     * Balance read only from page-1 replies; stays 0 until the first one arrives.
     */
    private int userPoint;

    public class PagingListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page number goes up before the request and is rolled back if the request
            // fails.
            currentPage++;
            presenter.getShopList(currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-to-refresh resets to page 1 rather than reloading the current page.
            initData();
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);
        setOnLoadMoreListener(new PagingListener());

        adapter = new ScoreShopListAdapter(goodsList);

        recyclerView.setAdapter(adapter);

        // position indexes goodsList, so it is only valid while goodsList and the adapter stay in
        // step.
        adapter.setOnItemClickListener((object, position) -> {
            String goodsId = goodsList.get(position).goods_id;
            openGoodsDetail(goodsId);
        });
    }

    private void openExchangeRecord() {
        Intent intent = new Intent(this, ExchangeShopActivity.class);
        startActivity(intent);
    }

    private void openGoodsDetail(String goodsId) {
        Intent intent = new Intent(this, ScoreShopDetailActivity.class);
        intent.putExtra("crowd_goods_id", goodsId);
        intent.putExtra(USER_POINT_KEY, userPoint);
        startActivity(intent);
    }

    private void showPoint() {
        // The label text and the number are joined directly, for example the label followed by
        // 120.
        pointView.setText(getString(R.string.point) + userPoint);
    }

    @Override
    public void initData() {
        // Resetting to 1 makes the next reply take the replace path in onModelLoaded.
        currentPage = 1;
        presenter.getShopList(currentPage);
    }

    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof ShopListModel){
                ShopListModel shopListModel = (ShopListModel) model;
                if (shopListModel.data != null && shopListModel.data.list.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        // The balance comes with the first page only; later pages leave it alone.
                        userPoint = ((ShopListModel) model).data.user.point;
                        showPoint();
                        // goodsList is replaced by the reply's list object, so later appends go
                        // into that list.
                        goodsList = ((ShopListModel) model).data.list;
                        adapter.setData(goodsList);
                    } else {
                        // Appending to both keeps click positions lined up with what the adapter
                        // shows.
                        goodsList.addAll(((ShopListModel) model).data.list);
                        adapter.addData(((ShopListModel) model).data.list);
                    }
                } else {
                    // An empty later page keeps the items already shown; only an empty first page
                    // clears the grid and shows the no-content tip.
                    if (currentPage == 1) {
                        goodsList.clear();
                        showNoContentView();
                        showNoContent(R.string.tip_no_shop_content);
                        adapter.setData(goodsList);
                    }
                    // Records the empty page as the last one, for example an empty page 4 sets
                    // pageCount to 4.
                    pageCount = currentPage;
                }
            }
        } else {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            stepBackLoadMore();
        }

        // Runs for every reply, successful or not, so the refresh and load-more indicators stop.
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Goes back one page before the inherited error handling runs.
        stepBackLoadMore();
        super.onError(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBar is inherited and is not looked up here.
        titleBar.setTitle(R.string.score_shop);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pointView = findViewById(R.id.tv_point);
        pointLayout = findViewById(R.id.rl_point);
        exchangeRecordLayout = findViewById(R.id.rl_exchange_record);

        initRecyclerView();
        exchangeRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                } else {
                    openExchangeRecord();
                }
            }
        });

        // Created before initData, which calls it.
        presenter = new UserPresenter(this);
        initData();

        pointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap from a logged-in user does nothing.
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                }
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_score_shop;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify data) {
        // Reloads page 1 when login details change, which also refreshes the balance.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExchangeGoodsModel data) {
        // Reloads page 1 to show the new balance and stock after an exchange is confirmed on the
        // detail screen.
        initData();
    }
}
