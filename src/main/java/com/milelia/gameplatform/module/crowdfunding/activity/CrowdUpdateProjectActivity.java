/*
 * Shows a paged, vertically scrolling list of update records for one crowdfunding project, whose
 * id comes from the "project_id" intent extra. initData resets the shared currentPage to 1 and
 * loadMore advances it, and both ask ShopOrderPresenter for 20 items of that page. onModelLoaded
 * then reads currentPage to decide whether the response replaces the list or is appended to it.
 * Pull-to-refresh and load-more both reach these methods through RefreshListener, and tapping a
 * row opens CrowdUpdateDetailActivity with that row's id.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdUpdateAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateModel;
import com.milelia.gameplatform.module.crowdfunding.model.UpdateItemData;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目更新列表
 */
public class CrowdUpdateProjectActivity extends BaseRefreshActivity {
    private RecyclerView recyclerView;

    private ShopOrderPresenter presenter;

    private CrowdUpdateAdapter adapter;

    /**
     * Backing list for the rows, so click positions index into it; page 1 replaces the reference
     * and later pages extend it.
     */
    private List<UpdateItemData> updates = new ArrayList<>();
    /**
     * Stays 0 when the intent carries no "project_id" extra.
     */
    private int projectId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because the request started here ends in setupAdapter, which
        // needs recyclerView to exist.
        initPresenter();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    private void initView() {
        titleBar.setTitle(R.string.project_update);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from page 1, using the id the new intent carries.
        projectId = intent.getIntExtra("project_id", 0);
        initData();
    }

    private void initPresenter() {
        projectId = getIntent().getIntExtra("project_id", 0);
        presenter = new ShopOrderPresenter(this);
        setOnLoadMoreListener(new RefreshListener());
        initData();
    }

    @Override
    public void initData() {
        currentPage = 1;
        // Every page is requested with a size of 20, both here and in loadMore.
        presenter.getUpdateRecords(projectId, currentPage, 20);
    }

    private void loadMore() {
        // The page number is raised before the request, so onModelLoaded sees the new value; for
        // example, after page 1, the next call requests page 2.
        currentPage++;
        presenter.getUpdateRecords(projectId, currentPage, 20);
    }

    @Override
    public void onModelLoaded(BaseModel loadModel) {
        if (loadModel.cd == 0) {
            if (loadModel instanceof CrowdUpdateModel) {
                CrowdUpdateModel updateModel = (CrowdUpdateModel) loadModel;
                // A missing data wrapper, a missing inner list and an empty list are all handled
                // as an empty page.
                if (updateModel.data != null && updateModel.data.data != null && updateModel.data.data.size() > 0) {
                    if (currentPage == 1) {
                        // On page 1 the list reference is swapped for the response list, and
                        // setupAdapter either creates the adapter or passes it the new list.
                        updates = updateModel.data.data;
                        setupAdapter();
                    } else {
                        // Appended to both updates and the adapter, so a tapped position still
                        // maps to the right record in updates.
                        updates.addAll(updateModel.data.data);
                        if (adapter != null) {
                            adapter.addData(updateModel.data.data);
                        }
                    }
                } else {
                    if (currentPage == 1) {
                        // An empty first page clears the list and still goes through setupAdapter,
                        // so the screen ends with zero rows rather than stale ones.
                        updates.clear();
                        setupAdapter();
                    } else {
                        // An empty later page stores its number in pageCount; for example, if page
                        // 3 comes back empty, pageCount becomes 3.
                        pageCount = currentPage;
                    }
                }
            }
        } else {
            stepBackLoadMore();
            ToastUtil.show(loadModel.msg);
        }
        // Runs after every response, including error responses, so the refresh or load-more
        // indicator always stops.
        completeLoading();
    }

    private void setupAdapter() {
        if (adapter == null) {
            adapter = new CrowdUpdateAdapter(updates);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openDetail(updates.get(position));
                }
            });
        } else {
            adapter.setData(updates);
        }
    }

    private void openDetail(UpdateItemData itemData) {
        Intent intent = new Intent(this, CrowdUpdateDetailActivity.class);
        intent.putExtra("record_id", itemData.id);
        startActivity(intent);
    }

    /**
     * Sends pull-to-refresh to initData (back to page 1) and load-more to loadMore (next page).
     */
    class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadMore();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }
    }
}
