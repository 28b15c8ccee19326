/*
 * Shows the user's followed crowdfunding projects in a paged list with refresh and load-more.
 * initData restarts at page 1 and loadNextPage increments currentPage, and both call
 * loadAttentionProjects. onModelLoaded replaces the list on page 1 and appends on later pages. An
 * empty page ends paging by setting pageCount to the current page, and tapping an item opens its
 * detail unless its status is 15.
 */
package com.milelia.gameplatform.module.user.activity;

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
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.circle.model.CrowdListModel;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注界面
 */
public class MyAttentProjectActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    private ShopOrderPresenter presenter;
    /**
     * Current rows; on page 1 it is replaced by the response's own list rather than a copy of it.
     */
    private List<CrowdItemData> projectList = new ArrayList<>();
    private CrowdListAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initPresenter must follow initView because it requests page 1 at once, and the response
        // uses the recycler view.
        initPresenter();
    }

    private void initView() {
        titleBar.setTitle(R.string.focus_project);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void initPresenter() {
        presenter = new ShopOrderPresenter(this);
        initData();
    }

    private void loadNextPage() {
        // Advances currentPage before requesting, e.g. from page 2 to 3; the first argument is
        // always null here.
        currentPage++;
        presenter.loadAttentionProjects(null, currentPage);
    }

    @Override
    public void initData() {
        // Resets paging to page 1 so the response replaces the list instead of appending to it.
        currentPage = 1;
        presenter.loadAttentionProjects(null, currentPage);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        super.onModelLoaded(model);
        // Only cd 0 is treated as data; other codes toast the server message.
        if (model.cd == 0) {
            if (model instanceof CrowdListModel) {
                CrowdListModel crowdListModel = (CrowdListModel) model;

                if (crowdListModel.data != null &&
                        crowdListModel.data.data != null && crowdListModel.data.data.size() > 0) {

                    showContent();

                    // Page 1 swaps in the new list and creates or resets the adapter; later pages
                    // append the same items to both projectList and the adapter.
                    if (currentPage == 1) {
                        projectList = crowdListModel.data.data;
                        refreshAdapter();
                    } else {
                        projectList.addAll(crowdListModel.data.data);
                        if (adapter != null) {
                            adapter.addData(crowdListModel.data.data);
                        }
                    }
                } else {
                    // For a missing or empty page, page 1 clears the list and shows the empty
                    // view. Any page sets pageCount to currentPage, so an empty page 3 leaves the
                    // list unchanged and sets pageCount to 3.
                    if (currentPage == 1) {
                        projectList.clear();
                        showNoContentView();
                        refreshAdapter();
                    }
                    pageCount = currentPage;
                }
            }
        } else {
            stepBackLoadMore();
            ToastUtil.show(model.msg);
        }
        // Runs after every response, including error codes.
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        stepBackLoadMore();
        super.onError(e);
    }

    /**
     * Creates the adapter on first use, in pre-crowd mode with the item click handler attached;
     * afterwards it only hands the adapter the current list.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new CrowdListAdapter(projectList);
            adapter.setPreCrowdMode(true);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new OnItemClickListener<CrowdItemData>() {
                @Override
                public void onItemClick(CrowdItemData item, int position) {
                    // Items with status 15 do not open; a project-not-started toast appears
                    // instead.
                    if (item.status != 15) {
                        openProjectDetail(item);
                    } else {
                        ToastUtil.show(R.string.project_not_start);
                    }
                }
            });
        } else {
            adapter.setData(projectList);
        }
    }

    private void openProjectDetail(CrowdItemData item) {
        Intent intent = new Intent(this, CrowdDetailActivity.class);
        // The detail screen gets the project id through the project_id extra.
        intent.putExtra("project_id", item.id);
        startActivity(intent);
    }
}
