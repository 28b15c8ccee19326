/*
 * Shows the news items related to one crowdfunding project in a vertical list that can be reloaded
 * and paged. The project id comes from the "project_id" intent extra. loadData asks the
 * ApiRequester for that project's news, and onModelLoaded either replaces or extends newsList
 * according to the inherited page counter. The adapter is created on the first first-page response
 * and after that only receives new data. Every response, successful or not, ends with
 * completeLoading.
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.module.crowdfunding.adapter.RelatedNewsAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.NewsItemData;
import com.milelia.gameplatform.module.crowdfunding.model.RelatedNewsModel;

import java.util.ArrayList;
import java.util.List;

public class RelatedNewsActivity extends BaseRefreshActivity {

    /**
     * Created in initData before the first loadData call; loadData dereferences it, so loadData
     * must not run before initData.
     */
    private ApiRequester presenter;

    private RecyclerView recyclerView;
    private RelatedNewsAdapter adapter;
    /**
     * Starts empty. A first-page response replaces this reference with the response's own list,
     * and later pages append to it.
     */
    private List<NewsItemData> newsList = new ArrayList<>();

    /**
     * Read from the "project_id" extra and defaults to 0 when the extra is missing; onNewIntent
     * overwrites it.
     */
    private int projectId;

    private void initViews() {
        titleBar.setTitle(R.string.relate_news);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        projectId = getIntent().getIntExtra("project_id", 0);
        presenter = new ApiRequester(this);
        setOnRefreshListener(new RefreshListener());
        loadData();
    }

    /**
     * The adapter is built on the first call and its item click opens the news detail for the
     * clicked item's id. Later calls only pass the current newsList to setData, so the click
     * listener is attached once.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new RelatedNewsAdapter(newsList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<NewsItemData>() {
                @Override
                public void onItemClick(NewsItemData data, int pos) {
                    Navigator.openNewsDetail(RelatedNewsActivity.this,data.id);
                }
            });
        } else {
            adapter.setData(newsList);
        }
    }

    public void loadData() {
        presenter.loadRelatedNews(projectId);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A nonzero cd skips all list changes and shows the model's msg as a toast. A zero cd with
        // a model of another type changes nothing.
        if (model.cd == 0) {
            if (model instanceof RelatedNewsModel) {
                RelatedNewsModel dataModel = (RelatedNewsModel) model;
                if (dataModel.data != null && dataModel.data.data != null && dataModel.data.data.size() > 0) {
                    // Page 1 replaces the whole list, so a reload drops every earlier page. Any
                    // later page is appended both to newsList and, if the adapter exists, to the
                    // adapter.
                    if (currentPage == 1) {
                        newsList = dataModel.data.data;
                        updateAdapter();
                    } else {
                        newsList.addAll(dataModel.data.data);
                        if (adapter != null) {
                            adapter.addData(dataModel.data.data);
                        }
                    }
                } else {
                    // An empty first page clears the list and rebinds, so items from an earlier
                    // load do not stay on screen.
                    if (currentPage == 1) {
                        newsList.clear();
                        updateAdapter();
                    } else {
                        // no more items: the current page is the last one
                        pageCount = currentPage;
                    }
                }
            }
        } else {
            ToastUtil.show(model.msg);
        }
        // Reached on every path, including error codes and unexpected model types, so the loading
        // state is always ended.
        completeLoading();
    }

    /**
     * Its onRefresh callback starts a new request by calling loadData with the current projectId.
     */
    class RefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            loadData();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first because the first response can reach updateAdapter, which uses
        // recyclerView.
        initViews();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, the new intent's project_id replaces projectId and the data
        // is requested again. The existing views and adapter are kept.
        projectId = intent.getIntExtra("project_id", 0);
        loadData();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }
}
