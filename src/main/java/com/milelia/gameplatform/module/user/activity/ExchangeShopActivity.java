/*
 * Lists the user's exchange records as a paged list. Page 1 loads on open and on pull-to-refresh,
 * and the next page loads on load-more. currentPage and pageCount come from the base class.
 * initData and loadNextPage set currentPage before each request, and onModelLoaded reads it to
 * decide whether a reply replaces the rows or extends them. records holds the rows given to the
 * adapter.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.module.user.adapter.ExchangeShopListAdapter;
import com.milelia.gameplatform.module.user.model.ShopHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class ExchangeShopActivity extends BaseRefreshActivity {
    private RecyclerView recyclerView;

    private UserPresenter presenter;
    private ExchangeShopListAdapter adapter;

    /**
     * Rows shown so far. Page 1 replaces this with the reply's own list, and later pages are
     * appended to that list.
     */
    private List<ShopHistoryModel.DataBean> records = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_bg_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenter();
    }

    private void initViews() {
        titleBar.setTitle(R.string.exchange_record);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initData();
            }
        });
    }

    private void initPresenter() {
        presenter = new UserPresenter(this);
        initData();
    }

    /**
     * Advances the page before asking, so the reply handler sees the page the reply belongs to.
     */
    private void loadNextPage() {
        ++currentPage;
        presenter.getShopHistory(currentPage);
    }

    /**
     * Builds the adapter once and attaches it. After that, only its data is swapped, and the
     * RecyclerView keeps the same adapter.
     */
    private void bindAdapter() {
        if (adapter == null) {
            adapter = new ExchangeShopListAdapter(records);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(records);
        }
    }

    /**
     * Resets to page 1, so the reply replaces the rows rather than appending to them.
     */
    @Override
    public void initData() {
        currentPage = 1;
        presenter.getShopHistory(currentPage);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof ShopHistoryModel) {
                ShopHistoryModel shopListModel = (ShopHistoryModel) model;
                // A null or empty list marks the end: pageCount is set to the current page. If
                // that is page 1, the empty view with the no-record text is shown over an empty
                // adapter.
                if (shopListModel.data !=null&&shopListModel.data.size() > 0) {
                    showContent();
                    if (currentPage == 1){
                    records = shopListModel.data;
                    bindAdapter();
                    } else {
                        // Later pages go into both records and the adapter. For example, 20 rows
                        // from page 1 plus 20 from page 2 leave 40 rows in records.
                        records.addAll(shopListModel.data);
                        if (null != adapter) {
                            adapter.addData(shopListModel.data);
                        }
                    }
                } else {
                    pageCount = currentPage;
                    if (currentPage == 1) {
                        showNoContentView();
                        showNoContentImage(getString(R.string.no_record),6);
                        records = new ArrayList<>();
                        bindAdapter();
                    }
                }
            }
        } else {
            // A failed reply calls stepBackLoadMore and shows the server message.
            stepBackLoadMore();
            ToastUtil.show(model.msg);
        }

        // Runs after every reply to end the refresh or load-more indicator.
        completeLoading();
    }
}
