/*
 * Shows the discussion posts returned by getUserDiscussList for the id from AppUtils.getUserId, as
 * a paged list with pull-to-refresh and load-more. onCreate builds the presenter and title bar,
 * then initView sets up the list and adapter, reads the user id and requests page one. Results
 * arrive in onModelLoaded, which replaces the list on page one, appends on later pages and stops
 * paging on an empty page. Avatar and comment taps open the user and discussion detail screens,
 * and a SendTopicNotify event reloads from page one.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.adapter.NewCircleAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.LoginPromptDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDiscussListActivity extends BaseRefreshActivity {

    private UserPresenter presenter;

    private String userId;
    private RecyclerView recyclerView;
    private NewCircleAdapter adapter;

    private ArrayList<DiscussListModel.DataBeanX.DataBean> discussions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView, which sends the first request through it.
        presenter = new UserPresenter(this);
        // Must be the list passed to the adapter in initView; onModelLoaded later swaps or
        // extends it.
        discussions = new ArrayList<>();
        titleBar.setTitle(getString(R.string.my_game_circle));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    @Override
    public void initData() {
        currentPage = 1;
        presenter.getUserDiscussList(userId, currentPage);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        setOnLoadMoreListener(new DiscussRefreshListener());

        adapter = new NewCircleAdapter(this, discussions);
        adapter.setActionListener(new NewCircleAdapter.CircleActionListener() {
            @Override
            public void onAvatarClick(String userId) {
                openUserDetail(userId);
            }

            @Override
            public void onCommentClick(String id, int type, boolean isReupload) {
                openDiscussDetail(id, type);
            }
        });
        recyclerView.setAdapter(adapter);

        // Set before the first initData call so the request carries the user id.
        userId = AppUtils.getUserId();
        initData();
    }

    @Override
    public void onModelLoaded(BaseModel baseMessage) {
        // cd 0 is success, 16 opens a login prompt whose confirm starts LoginActivity, and other
        // codes toast the message; any non-zero code also steps the page back.
        if (baseMessage.cd == 0) {
            if (baseMessage instanceof DiscussListModel) {
                DiscussListModel listModel = (DiscussListModel) baseMessage;
                // An empty rows list ends paging by pinning pageCount to the current page, and on
                // page one it also shows the empty view.
                if (listModel.data != null && listModel.data.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        // On page one the field now points at the response list, which later pages
                        // extend and setData hands to the adapter again; for example, pages of 10
                        // and 4 rows leave 14.
                        this.discussions = listModel.data.data;
                    } else {
                        this.discussions.addAll(listModel.data.data);
                    }
                    adapter.setData(discussions);
                } else {
                    if (currentPage == 1) {
                        showNoContentView();
                        showNoContent(R.string.no_circle);
                    }
                    pageCount = currentPage;
                }
            }
        } else if (baseMessage.cd == 16) {
            LoginPromptDialog loginPromptDialog = new LoginPromptDialog(this, new LoginPromptDialog.LoginDialogListener() {
                @Override
                public void onConfirm() {
                    gotoLogin();
                }
            });
            loginPromptDialog.show();
        } else {
            ToastUtil.show(baseMessage.msg);
        }
        if (baseMessage.cd != 0) {
            stepBackLoadMore();
        }
        // Stops the refresh or load-more indicator on every path.
        completeLoading();
    }

    public void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void openUserDetail(String userId) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
    }

    public void openDiscussDetail(String id, int type) {
        Intent intent = new Intent(this, DiscussDetailActivity.class);
        intent.putExtra("discuss_id", id);
        intent.putExtra("circle_type", type);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so initData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendTopicNotify event) {
        // Each SendTopicNotify reloads from page one, replacing all pages loaded so far.
        initData();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    public class DiscussRefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // The page is incremented before the request; onModelLoaded steps it back when the
            // load fails.
            currentPage++;
            presenter.getUserDiscussList(userId, currentPage);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // A pull restarts at page one, so onModelLoaded replaces the list rather than
            // appending to it.
            initData();
        }
    }
}
