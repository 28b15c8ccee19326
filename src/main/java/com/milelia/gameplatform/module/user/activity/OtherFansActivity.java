/*
 * Lists the users returned by UserPresenter.getFansUser for the user id carried in the "userid"
 * intent extra, paged with pull-to-refresh and load-more, and opens a profile when a row is
 * tapped. onCreate creates the presenter and a fresh list, and initView then builds the adapter
 * over that list and requests page 1. Replies arrive in onModelLoaded, which replaces fansList for
 * page 1 and appends to it for later pages. The click listener reads fansList by position, so
 * fansList and the adapter must keep the same rows in the same order.
 */
package com.milelia.gameplatform.module.user.activity;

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
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.module.user.adapter.OtherFansAdapter;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;

import java.util.ArrayList;

public class OtherFansActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    private String userId;

    private OtherFansAdapter adapter;
    private UserPresenter userPresenter;

    private ArrayList<AttentionFansModel.AttentionUserData> fansList = new ArrayList<>();


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new FansRefreshListener());
        // The adapter starts on the list created in onCreate; onModelLoaded later swaps in the
        // reply's list through setData.
        adapter = new OtherFansAdapter(fansList);
        adapter.setOnItemClickListener(new OnItemClickListener<AttentionFansModel.AttentionUserData>() {
            @Override
            public void onItemClick(AttentionFansModel.AttentionUserData model, int position) {
                // The model argument is ignored here; the row is read from fansList by position.
                openUserDetail(fansList.get(position).user_id);
            }
        });

        recyclerView.setAdapter(adapter);
        // Read before initData so the first request carries it; when the extra is absent, a null
        // id is passed on as is.
        userId = getIntent().getStringExtra("userid");

        // Needs userPresenter, which onCreate creates before calling initView.
        initData();

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }


    @Override
    public void initData() {
        currentPage = 1;
        userPresenter.getFansUser(userId, currentPage);
    }


    /**
     * Passes the id under the same "userid" key this screen reads, so the opened screen receives
     * the tapped user's id.
     */
    public void openUserDetail(String id) {
        Intent intent = new Intent();
        intent.setClass(this, UserDetailActivity.class);
        intent.putExtra("userid", id);
        startActivity(intent);
    }

    public class FansRefreshListener implements OnRefreshLoadMoreListener {

        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }

        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is raised before the request; a failed reply steps it back in
            // onModelLoaded.
            currentPage++;
            userPresenter.getFansUser(userId, currentPage);
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof AttentionFansModel) {
                AttentionFansModel attentionModel = (AttentionFansModel) model;
                if (attentionModel.data != null && attentionModel.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        // pageCount is not set from page 1 here; it only changes when a page comes
                        // back empty.
                        this.fansList = attentionModel.data;
                        adapter.setData(this.fansList);
                    } else {
                        fansList.addAll(attentionModel.data);
                        adapter.addData(attentionModel.data);
                    }
                } else {
                    if (currentPage == 1) {
                        fansList.clear();
                        showNoContentView();
                        // Sets the empty-state message after switching to the empty view.
                        showNoContent(R.string.no_people_attention);
                        adapter.setData(fansList);
                    }
                    // Caps pageCount at the page just requested, e.g. an empty page 3 sets
                    // pageCount to 3.
                    pageCount = currentPage;
                }
            }

        } else {
            // A failed reply shows the server's message as well as stepping back the page.
            ToastUtil.show(model.msg);
            // A later page that failed is asked for again on the next load-more.
            stepBackLoadMore();
        }
        completeLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initView, because initView ends by calling initData, which uses it.
        userPresenter = new UserPresenter(this);
        fansList = new ArrayList<>();
        titleBar.setTitle(getString(R.string.other_fans));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }
}
