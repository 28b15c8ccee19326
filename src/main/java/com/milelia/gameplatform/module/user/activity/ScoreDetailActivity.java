/*
 * Shows a paged list of score and experience records with pull-to-refresh and load-more. loadData
 * restarts at page 1, and loadNextPage asks ApiRequester for the following page. onDataLoaded
 * replaces the list on page 1, appends on later pages, and shows the empty view only when the
 * first page is empty.
 */
package com.milelia.gameplatform.module.user.activity;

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
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.module.user.adapter.ScoreDetailAdapter;
import com.milelia.gameplatform.module.user.model.ScoreExpData;
import com.milelia.gameplatform.module.user.model.ScoreExpModel;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    private ApiRequester presenter;

    private ScoreDetailAdapter adapter;

    private List<ScoreExpData> scoreList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenter();
    }

    private void initViews() {
        titleBar.setTitle(R.string.score_detail);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setContentBackgroundColor(getResources().getColor(R.color.white));

        recyclerView = findViewById(R.id.recyclerview);
        final LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);

        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    private void initPresenter() {
        presenter = new ApiRequester(this);
        loadData();
    }

    /**
     * currentPage is raised before the request so that the response is handled as that page.
     */
    private void loadNextPage(){
        currentPage++;
        presenter.requestScoreExpList(currentPage);
    }

    private void updateAdapter(){
        // The adapter is created once and is then given the new list.
        if (adapter == null){
            adapter = new ScoreDetailAdapter(scoreList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(scoreList);
        }
    }


    @Override
    public void loadData() {
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        currentPage = 1;
        presenter.requestScoreExpList(currentPage);
    }

    @Override
    public void onDataLoaded(BaseModel data) {
        /**3、实际数据结果处理*/
        if (data.cd == 0) {
            if (data instanceof ScoreExpModel){
                ScoreExpModel scoreExpModel = (ScoreExpModel) data;
                // A null wrapper, a null list or an empty list all count as no data.
                if (scoreExpModel.data != null && scoreExpModel.data.data != null && scoreExpModel.data.data.size() > 0){
                    //有数据
                    /** 关闭空白页加载 */
                    hideEmptyView();
                    // Page 1 takes the response list as scoreList and records total_page.
                    if (currentPage == 1){
                        totalPage = scoreExpModel.data.total_page;

                        scoreList = scoreExpModel.data.data;

                        updateAdapter();

                    } else {
                        // Later pages are added both to scoreList and to the adapter.
                        scoreList.addAll(scoreExpModel.data.data);

                        if (adapter != null){
                            adapter.addData(scoreExpModel.data.data);
                        }
                    }

                } else {
                    //没有数据
                    if (currentPage == 1){
                        // Reached only for an empty first page. An empty later page leaves the
                        // rows already loaded untouched.
                        showEmptyView();

                        scoreList.clear();

                        updateAdapter();
                    }
                }
            }

        } else {
            /**实际数据数据状态错误*/
            stepBackLoadMore();
            ToastUtil.show(data.msg);
        }
        // Ends the refresh or load-more indicator for every response.
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        stepBackLoadMore();
        super.onError(e);
    }
}
