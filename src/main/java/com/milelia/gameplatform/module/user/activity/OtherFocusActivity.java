/*
 * Lists the users returned by UserPresenter.getAttentionFans for the user id carried in the
 * "userid" intent extra, paged with pull-to-refresh and load-more, and opens a profile when a row
 * is tapped. onCreate creates the presenter and a fresh list, and initView builds the adapter over
 * that list, then requests page 1. Replies land in onModelLoaded, which replaces focusList for
 * page 1 and appends to it for later pages. pageCount is only set when a page comes back empty.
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
import com.milelia.gameplatform.module.user.adapter.OtherAttentionAdapter;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;

import java.util.ArrayList;

public class OtherFocusActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    private String userId;

    private OtherAttentionAdapter adapter;
    private UserPresenter userPresenter;

    private ArrayList<AttentionFansModel.AttentionUserData> focusList = new ArrayList<>();


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new FocusRefreshListener());
        // The adapter starts on the list created in onCreate; a page-1 reply later replaces both
        // through setData.
        adapter = new OtherAttentionAdapter(focusList);
        adapter.setOnItemClickListener(new OnItemClickListener<AttentionFansModel.AttentionUserData>() {
            @Override
            public void onItemClick(AttentionFansModel.AttentionUserData model, int position) {
                // Position indexes into focusList, so it must stay in step with the adapter's rows.
                openUserDetail(focusList.get(position).user_id);
            }
        });

        recyclerView.setAdapter(adapter);
        // Read before initData so the first request carries it; when the extra is absent, a null
        // id is sent as is.
        userId = getIntent().getStringExtra("userid");

        // Relies on userPresenter, which onCreate creates before calling initView.
        initData();

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }


    @Override
    public void initData() {
        currentPage = 1;
        userPresenter.getAttentionFans(userId, currentPage);
    }

    /**
     * Passes the id under the same "userid" key this screen reads, so the opened screen gets the
     * tapped user's id.
     */
    public void openUserDetail(String id) {
        Intent intent = new Intent();
        intent.setClass(this, UserDetailActivity.class);
        intent.putExtra("userid", id);
        startActivity(intent);
    }

    public class FocusRefreshListener implements OnRefreshLoadMoreListener {

        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }

        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Raises the page before asking; a failed reply steps it back in onModelLoaded.
            currentPage++;
            userPresenter.getAttentionFans(userId, currentPage);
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
                        // The reply's own list becomes focusList, so later pages append to it and
                        // clicks index into it.
                        this.focusList = attentionModel.data;
                        adapter.setData(this.focusList);
                    } else {
                        focusList.addAll(attentionModel.data);
                        // Appended to focusList and the adapter together, so positions still line
                        // up.
                        adapter.addData(attentionModel.data);
                    }
                } else {
                    if (currentPage == 1) {
                        focusList.clear();
                        showNoContentView();
                        // Sets this screen's empty-state message after switching to the empty
                        // view.
                        showNoContent(R.string.no_focus);
                        adapter.setData(focusList);
                    }
                    // Caps pageCount at the page just requested, e.g. an empty page 2 sets
                    // pageCount to 2; an empty later page leaves earlier rows on screen.
                    pageCount = currentPage;
                }
            }

        } else {
            // On failure the server's message is shown before the page is stepped back.
            ToastUtil.show(model.msg);
            // A later page that failed is asked for again on the next load-more.
            stepBackLoadMore();
        }
        completeLoading();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initView, whose initData call uses the presenter.
        userPresenter = new UserPresenter(this);
        focusList = new ArrayList<>();
        titleBar.setTitle(getString(R.string.other_attention));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }
}
