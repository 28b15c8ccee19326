/*
 * Shows a paged list of project update messages with pull-to-refresh and load-more, and opens the
 * crowdfunding update detail for a tapped row. onCreate wires the list and refresh callbacks, then
 * creates the MessagePresenter and requests page 1. Replies arrive in onModelLoaded, which
 * replaces projectMsgs for page 1, appends on later pages and toggles a separate layout according
 * to the reply's source_type. A failed reply and a thrown error both step the page back, so the
 * next load-more asks for the same page again.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.MessagePresenter;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateDetailActivity;
import com.milelia.gameplatform.module.user.adapter.ProjectUpdateListAdapter;
import com.milelia.gameplatform.module.user.model.ProjectMsgModel;

import java.util.ArrayList;
import java.util.List;

public class ProjectUpdateMsgActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    private MessagePresenter messagePresenter;
    private ProjectUpdateListAdapter adapter;
    private List<ProjectMsgModel.DataBeanX.DataBean> projectMsgs = new ArrayList<>();
    /**
     * Shown only when a non-empty reply has source_type "recommend", and hidden for any other
     * source type.
     */
    private LinearLayout noDataLayout;
    private final static String RECOMMEND_TYPE = "recommend";
    private final static String NOTICE_TYPE = "notice";

    private void initView() {
        titleBar.setTitle(getString(R.string.project_update));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noDataLayout = findViewById(R.id.ll_no_data);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Refresh restarts at page 1 through initData, while load-more goes through loadMore,
        // which raises the page first.
        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void initPresenter() {
        // The presenter must exist before initData sends the first request.
        messagePresenter = new MessagePresenter(this);
        initData();
    }

    private void loadMore() {
        // Raised before the request; onModelLoaded or onError steps it back when the reply fails.
        currentPage++;
        messagePresenter.loadProjectUpdates(currentPage);
    }

    /**
     * 打开众筹更新页面
     */
    private void openCrowdUpdateDetail(int record_id) {
        Intent intent = new Intent(ProjectUpdateMsgActivity.this, CrowdUpdateDetailActivity.class);
        intent.putExtra("record_id", record_id);
        startActivity(intent);
    }

    private void updateAdapter() {
        if (adapter == null) {
            // The first call builds and attaches the adapter and its click listener once; later
            // calls only hand over the current list.
            adapter = new ProjectUpdateListAdapter(projectMsgs);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<ProjectMsgModel.DataBeanX.DataBean>() {
                @Override
                public void onItemClick(ProjectMsgModel.DataBeanX.DataBean model, int position) {
                    // The tapped row's own model supplies record_id, so no lookup in projectMsgs
                    // is needed.
                    openCrowdUpdateDetail(model.record_id);
                }
            });
        } else {
            adapter.setData(projectMsgs);
        }
    }

    @Override
    public void initData() {
        // Resets paging to page 1 for both the first load and pull-to-refresh.
        currentPage = 1;
        messagePresenter.loadProjectUpdates(currentPage);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof ProjectMsgModel) {
                ProjectMsgModel projectMsgModel = (ProjectMsgModel) model;
                if (null != projectMsgModel.data && projectMsgModel.data.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        // total_page from the page-1 reply sets the page limit; later pages never
                        // change it.
                        pageCount = projectMsgModel.data.total_page;
                        this.projectMsgs = projectMsgModel.data.data;
                        updateAdapter();
                    } else {
                        projectMsgs.addAll(projectMsgModel.data.data);
                        if (adapter != null) {
                            // Appended to both projectMsgs and the adapter so the two keep the
                            // same rows.
                            adapter.addData(projectMsgModel.data.data);
                        }
                    }

                    // Checked on every non-empty page, so a later page can change the visibility
                    // set by page 1; an empty reply leaves it as it was.
                    if (RECOMMEND_TYPE.equals(projectMsgModel.data.source_type)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (currentPage == 1) {
                        projectMsgs.clear();
                        showNoContentView();
                        updateAdapter();
                    }
                    // Caps pageCount at the page just requested, e.g. an empty page 3 sets
                    // pageCount to 3.
                    pageCount = currentPage;
                }
            }
        } else {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            stepBackLoadMore();
        }
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Steps back before super.onError handles the error, so a load-more of page 3 that ends in
        // an exception is requested as page 3 again.
        stepBackLoadMore();
        super.onError(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPresenter();
    }

    @Override
    public int getContentLayoutId() {
        // This layout holds both the recyclerview and the ll_no_data views that initView looks up.
        return R.layout.activity_project_update_msg;
    }
}
