/*
 * Lists crowdfunding projects page by page in a RecyclerView, with two popup filters: one on
 * project status and one on sort order. Changing either filter, or pulling to refresh, calls
 * reloadFirstPage, which resets to page 1; load-more increments currentPage before querying. Every
 * presenter outcome (data, error or no network) ends in finishLoading, which sets load-more
 * availability from totalPages and stops the refresh or load-more indicator depending on the page.
 * Page 1 replaces the list and rebinds the adapter, and later pages append to both the list and
 * the adapter.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.dialog.CrowdListPopWindow;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdFoundModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdSelModel;
import com.milelia.gameplatform.support.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹项目列表，可按项目状态筛选和排序
 */
public class CrowdListActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private ShopOrderPresenter presenter;

    private CrowdListAdapter adapter;
    private List<CrowdItemData> projectList = new ArrayList<>();

    private LinearLayout projectFilterLayout;
    private LinearLayout rankFilterLayout;
    private TextView projectText;
    private TextView rankText;

    private CrowdListPopWindow filterPopup;
    private List<CrowdSelModel> projectOptions = new ArrayList<>();
    private List<CrowdSelModel> rankOptions = new ArrayList<>();
    private String[] projectNames;
    private String[] rankNames;
    private int statusFilter = 0;
    /**
     * Parallel by index to the crowd_pop_project and crowd_pop_rank string arrays, whose entries
     * are read up to each array's length. Index 0, with status 0 and an empty sort, is the option
     * checked at start.
     */
    private int[] statusCodes = new int[]{0, 10, 17, 20};
    private String[] sortCodes = new String[]{"", "new", "member", "amount"};
    /**
     * Null until a rank option is picked, and sent to the presenter as it is.
     */
    private String sortFilter;
    private static final int PROJECT_TAB = 1;
    private static final int RANK_TAB = 2;
    private NoContentView noContentView;

    /**
     * The last page requested. totalPages is set from a non-empty page-1 response and reset to 0
     * by an empty one, and a value of -1 makes updateLoadMoreState leave load-more as it is.
     */
    private int currentPage;
    private int totalPages;

    private RefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_list);
        initViews();
        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissFilterPopup();
        finishLoading();
    }

    private void updateLoadMoreState() {
        if (totalPages == -1) {
            return;
        }
        // For example, with totalPages 3, load-more stays enabled after page 2 and is disabled
        // once currentPage reaches 3. Before any response, totalPages is 0, so page 1 disables it.
        if (currentPage >= totalPages) {
            setLoadMoreEnabled(false);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    private void finishFailedLoading() {
        if (currentPage > 1) {
            currentPage--;
            updateLoadMoreState();
            finishLoadMore();
        } else {
            finishLoading();
        }
    }

    private void dismissFilterPopup() {
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }
    }

    private void setupRecyclerView() {
        // The presenter is created here, after initViews, because reloadFirstPage at the end needs
        // it.
        presenter = new ShopOrderPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        initFilterOptions();
        reloadFirstPage();
    }

    private void initFilterOptions() {
        projectNames = getResources().getStringArray(R.array.crowd_pop_project);
        rankNames = getResources().getStringArray(R.array.crowd_pop_rank);
        // Only the first option starts checked; each option's status or sort comes from the code
        // array at the same index.
        for (int i = 0; i < projectNames.length; i++) {
            CrowdSelModel crowdSelModel = new CrowdSelModel();
            crowdSelModel.name = projectNames[i];
            if (i == 0) {
                crowdSelModel.checked = true;
            } else {
                crowdSelModel.checked = false;
            }
            crowdSelModel.status = statusCodes[i];
            projectOptions.add(crowdSelModel);
        }

        for (int i = 0; i < rankNames.length; i++) {
            CrowdSelModel crowdSelModel = new CrowdSelModel();
            crowdSelModel.name = rankNames[i];
            if (i == 0) {
                crowdSelModel.checked = true;
            } else {
                crowdSelModel.checked = false;
            }
            crowdSelModel.sort = sortCodes[i];
            rankOptions.add(crowdSelModel);
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        projectFilterLayout = findViewById(R.id.ll_project);
        rankFilterLayout = findViewById(R.id.ll_rank);
        projectText = findViewById(R.id.tv_project);
        rankText = findViewById(R.id.tv_rank);
        noContentView = findViewById(R.id.nocontentview);

        titleBar.setTitle(getString(R.string.crowd_list));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeader= (ClassicsHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());

        projectFilterLayout.setOnClickListener(this);
        rankFilterLayout.setOnClickListener(this);
    }

    private void loadNextPage() {
        // Incremented before the request, so the matching finishLoading sees a page above 1 and
        // ends load-more rather than refresh.
        currentPage++;
        presenter.getFundingProjects(currentPage, statusFilter, sortFilter);
    }

    private void showFilterPopup(int type) {
        dismissFilterPopup();
        filterPopup = new CrowdListPopWindow(this, new com.milelia.gameplatform.view.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.d("devtag", "showPopUpWindow position = " + position);
                // type is captured from the call. Exactly one option ends up
                // checked, and it supplies both the label and the filter value. For example,
                // picking position 2 in the project popup sets statusFilter to statusCodes[2],
                // which is 17. The popup then closes and page 1 is reloaded.
                if (type == PROJECT_TAB) {
                    //项目筛选
                    for (int i = 0; i < projectOptions.size(); i++) {
                        CrowdSelModel crowdSelModel = projectOptions.get(i);
                        if (i == position) {
                            projectText.setText(crowdSelModel.name);
                            crowdSelModel.checked = true;
                            statusFilter = crowdSelModel.status;
                        } else {
                            crowdSelModel.checked = false;
                        }
                    }
                } else {
                    //排序
                    for (int i = 0; i < rankOptions.size(); i++) {
                        CrowdSelModel crowdSelModel = rankOptions.get(i);
                        if (i == position) {
                            rankText.setText(crowdSelModel.name);
                            crowdSelModel.checked = true;
                            sortFilter = crowdSelModel.sort;
                        } else {
                            crowdSelModel.checked = false;
                        }
                    }
                }

                dismissFilterPopup();
                reloadFirstPage();
            }
        });
        // The same option lists are passed each time, so the checked flags kept in these fields
        // show the current choice when the popup is opened again.
        filterPopup.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        if (type == PROJECT_TAB) {
            filterPopup.setData(projectOptions);
        } else {
            filterPopup.setData(rankOptions);
        }
    }

    private void openProjectDetail(CrowdItemData projectData) {
        Intent intent = new Intent(CrowdListActivity.this, CrowdDetailActivity.class);
        intent.putExtra("project_id", projectData.id);
        startActivity(intent);
    }

    private void bindAdapter() {
        // The first call creates the adapter in non-pre-crowd mode with a click listener, under
        // which items with status 15 show a toast instead of opening the detail. Later calls hand
        // over the new list through setData.
        if (adapter == null) {
            adapter = new CrowdListAdapter(projectList);
            adapter.setPreCrowdMode(false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<CrowdItemData>() {
                @Override
                public void onItemClick(CrowdItemData item, int position) {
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

    public void finishLoadMore() {
        if (refreshLayout != null) {
            // Both finish helpers and setLoadMoreEnabled call the refresh layout only when it
            // exists.
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void finishLoading() {
        updateLoadMoreState();
        // currentPage decides which indicator to stop: 1 means a refresh, and anything higher
        // means a load-more. onDestroy calls this as well.
        if (currentPage == 1) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    public void reloadFirstPage() {
        currentPage = 1;
        presenter.getFundingProjects(currentPage, statusFilter, sortFilter);
    }

    /**
     * 设置是否可加载更多
     *
     * @param enabled 是否可用
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A non-empty page 1 replaces projectList with the response list and stores total_page;
        // later pages append to both projectList and the adapter. An empty page 1 clears the list,
        // shows the empty view and rebinds; an empty later page changes nothing. finishLoading
        // runs whatever the outcome.
        if (model.cd == 0) {
            if (model instanceof CrowdFoundModel) {
                CrowdFoundModel crowdFoundModel = (CrowdFoundModel) model;
                CrowdFoundModel.DataBeanX dataBeanX = crowdFoundModel.data;
                if (dataBeanX != null && dataBeanX.data != null && dataBeanX.data.size() > 0) {
                    noContentView.setVisibility(View.GONE);
                    if (currentPage == 1) {
                        projectList = dataBeanX.data;
                        totalPages = dataBeanX.total_page;
                        bindAdapter();
                    } else {
                        projectList.addAll(crowdFoundModel.data.data);
                        if (adapter != null) {
                            adapter.addData(crowdFoundModel.data.data);
                        }
                    }
                } else {
                    //当retCode=0，且 data 返回为空时，显示空页面。
                    if (currentPage == 1) {
                        totalPages = 0;
                        projectList.clear();
                        noContentView.setVisibility(View.VISIBLE);
                        bindAdapter();
                    }
                }
            }

        } else {
            ToastUtil.show(model.msg);
            finishFailedLoading();
            return;
        }

        finishLoading();
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        finishFailedLoading();
    }

    @Override
    public void onNoNetwork() {
        finishFailedLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_project:
                showFilterPopup(PROJECT_TAB);
                break;
            case R.id.ll_rank:
                showFilterPopup(RANK_TAB);
                break;
        }
    }

    public class RefreshListener implements OnRefreshLoadMoreListener {
        /**
         * A pull maps to reloadFirstPage and load-more maps to loadNextPage.
         */
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            reloadFirstPage();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadNextPage();
        }
    }
}
