/*
 * Lists the users who liked one dynamic, named by the dynamic_id intent extra, and opens a user's
 * profile when a row is tapped. The list loads in pages through DiscussPresenter. onCreate builds
 * the presenter and the adapter before reading the id, because reading it starts the first
 * request. Results arrive in onModelLoaded, where page 1 replaces the rows and later pages append
 * them. Load-more and refresh move currentPage.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.module.circle.adapter.LikePeoplesAdapter;
import com.milelia.gameplatform.module.circle.model.TopicLikePeopleModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;

import java.util.ArrayList;

public class LikePeoplesActivity extends BaseRefreshActivity {

    /**
     * Intent extra key the caller must set to the dynamic's id.
     */
    public static final String DYNAMIC_ID_KEY = "dynamic_id";
    private RecyclerView recyclerView;

    private ArrayList<TopicLikePeopleModel.DataBean> likeList = new ArrayList<>();
    private LikePeoplesAdapter adapter;
    private DiscussPresenter presenter;

    private String dynamicId;

    private void readDynamicId() {
        dynamicId = getIntent().getStringExtra(DYNAMIC_ID_KEY);
        // Loading starts as soon as the id is read, so the presenter must already exist.
        initData();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with the empty likeList; page-one responses replace that data
        // wholesale.
        adapter = new LikePeoplesAdapter(likeList);
        setOnLoadMoreListener(new LikePeoplesRefreshListener());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<TopicLikePeopleModel.DataBean>() {
            @Override
            public void onItemClick(TopicLikePeopleModel.DataBean dataBean, int idx) {
                // A tapped row opens that user's profile by user_id.
                gotoUserDetail(dataBean.user_id);
            }
        });
    }

    private void gotoUserDetail(String uid) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", uid);
        startActivity(intent);
    }


    @Override
    public void initData() {
        // Both the first load and refresh restart at page 1.
        currentPage = 1;
        presenter.getLikeList(dynamicId, currentPage);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof TopicLikePeopleModel) {
                TopicLikePeopleModel likePeopleModel = (TopicLikePeopleModel) model;
                if (likePeopleModel.data != null && likePeopleModel.data.size() > 0) {
                    showContent();
                    // Page 1 swaps in the response's own list. Later pages append to both the
                    // activity's list and the adapter.
                    if (currentPage == 1) {
                        likeList = likePeopleModel.data;
                        adapter.setData(likeList);
                    } else {
                        likeList.addAll(likePeopleModel.data);
                        adapter.addData(likePeopleModel.data);
                    }
                } else {
                    // An empty page also copies currentPage into pageCount. Only an empty page 1
                    // clears the rows and shows the no-content view; an empty later page keeps the
                    // rows.
                    if ((pageCount = currentPage) == 1) {
                        likeList.clear();
                        showNoContentView();
                        adapter.setData(likeList);
                    }
                }
            }
        } else {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            stepBackLoadMore();
        }
        // Runs for success and failure alike.
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        // A network error steps the page back the same way a failure code does.
        stepBackLoadMore();
        super.onError(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("点赞列表");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        // The presenter is created before initRecyclerView and readDynamicId, because
        // readDynamicId issues the first request.
        presenter = new DiscussPresenter(this);
        initRecyclerView();
        readDynamicId();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    public class LikePeoplesRefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before it is requested, for example from 1 to 2. A failure
            // steps it back through stepBackLoadMore, so the next load-more asks for page 2 again.
            currentPage++;
            presenter.getLikeList(dynamicId, currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }
    }
}
