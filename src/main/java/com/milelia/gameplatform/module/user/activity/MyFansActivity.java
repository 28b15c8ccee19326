/*
 * Shows the signed-in user's fans in a paged list with pull-to-refresh and load-more, and lets the
 * user follow or unfollow each fan from its row. initViews builds the list and its listeners and
 * then calls initData, which asks the presenter for page 1. Every reply comes back through
 * onModelLoaded: AttentionFansModel replies replace or extend the list, and AttentionModel replies
 * flip the tapped row's type. pendingFollows links each button tap to its later reply.
 * attentionChanged records any successful change, so that leaving the screen posts
 * UserInfoUpdateNotify.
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
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.adapter.UserFansAdapter;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;
import com.milelia.gameplatform.module.user.model.AttentionModel;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TokenExpiredDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MyFansActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    private UserFansAdapter adapter;
    /**
     * Rows that the click handlers index into. onModelLoaded swaps in the page-1 response list and
     * passes it to adapter.setData, which keeps this list and the adapter in the same order.
     */
    private ArrayList<AttentionFansModel.AttentionUserData> fans;
    private UserPresenter presenter;
    /**
     * Rows whose follow or unfollow request is awaiting its AttentionModel reply, oldest first.
     */
    private final ArrayList<AttentionFansModel.AttentionUserData> pendingFollows = new ArrayList<>();
    private String userId;
    /**
     * Set once any follow or unfollow reply succeeds. Both exit paths read it to decide whether to
     * post UserInfoUpdateNotify.
     */
    private boolean attentionChanged = false;
    /**
     * Set while a load-more request is outstanding, so that an error reply can step the page back.
     */
    private boolean loadingMore = false;

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);
        // RefreshLoadListener handles both pull-to-refresh and load-more.
        setOnLoadMoreListener(new RefreshLoadListener());

        // The adapter starts with the empty list made in onCreate. Rows appear only after the
        // first reply reaches onModelLoaded.
        adapter = new UserFansAdapter(fans);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int postion) {
                // The user id is read from fans rather than from the data argument, so fans must
                // match the adapter's row order.
                openUserDetail(fans.get(postion).user_id);
            }
        });

        adapter.setListener(new UserFansAdapter.OnFansFocusListener() {
            @Override
            public void onFocusClicked(int position) {
                AttentionFansModel.AttentionUserData data = fans.get(position);
                // Type 1 sends followStar(id, 1). If the reply's data is "1", the row's type
                // becomes 2. Tapping again sends followStar(id, 0), and a reply of "0" sets the
                // type back to 1. Any other type sends no request.
                if (data.type == 1) {

                    pendingFollows.add(data);
                    presenter.followStar(data.user_id, 1);
                } else if (data.type == 2) {
                    pendingFollows.add(data);
                    presenter.followStar(data.user_id, 0);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        // userId must be set before initData, which passes it to the presenter.
        userId = AppUtils.getUserId();

        initData();
    }

    @Override
    public void initData() {
        // Resetting to page 1 makes onModelLoaded replace the list instead of appending to it.
        currentPage = 1;
        loadingMore = false;
        presenter.getFansUser(userId, currentPage);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter must exist before initViews runs, because initViews ends by calling
        // initData.
        presenter = new UserPresenter(this);
        fans = new ArrayList<>();
        titleBar.setTitle(getString(R.string.my_fans));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionChanged) {
                    // Subscribers are told only if a follow state changed while this screen was
                    // open.
                    EventBus.getDefault().post(new UserInfoUpdateNotify(null, 100));
                }
                finish();
            }
        });

        initViews();
    }

    public void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void openUserDetail(String userId) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
    }

    public class RefreshLoadListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is incremented before the request, so the reply sees currentPage > 1 and
            // appends. For example, after page 1 has loaded, load-more asks for page 2.
            currentPage++;
            loadingMore = true;
            presenter.getFansUser(userId, currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {

        // cd 0 is handled by model type, cd 16 opens the token-expired dialog, and any other code
        // shows the server message as a toast.
        if (model.cd != 0 && loadingMore && !(model instanceof AttentionModel)) {
            loadingMore = false;
            stepBackLoadMore();
        }
        if (model.cd != 0 && model instanceof AttentionModel && !pendingFollows.isEmpty()) {
            // A refused request leaves its row as it is; only its pending entry is dropped.
            pendingFollows.remove(0);
        }
        if (model.cd == 0) {
            if (model instanceof AttentionFansModel) {
                loadingMore = false;
                AttentionFansModel attentionFansModel = (AttentionFansModel) model;
                if (attentionFansModel.data != null && attentionFansModel.data.size() > 0) {
                    showContent();
                    // On page 1 the response list object itself becomes fans. On later pages its
                    // rows are appended both to fans and to the adapter.
                    if (currentPage == 1) {
                        fans = attentionFansModel.data;
                        adapter.setData(fans);
                    } else {
                        fans.addAll(attentionFansModel.data);
                        adapter.addData(attentionFansModel.data);
                    }
                } else {
                    // An empty reply clears the rows and shows the empty view only on page 1. An
                    // empty later page keeps the existing rows, and pageCount is set to the page
                    // that came back empty.
                    if (currentPage == 1) {
                        fans.clear();
                        showNoContentView();
                        showNoContent(R.string.no_people_attention);
                        adapter.setData(fans);
                    }

                    pageCount = currentPage;
                }
            } else if (model instanceof AttentionModel) {
                AttentionModel entity = (AttentionModel) model;
                attentionChanged = true;
                // The reply's data is parsed as an integer. A non-numeric string throws
                // NumberFormatException, and values other than 0 or 1 leave the row unchanged.
                int type = Integer.parseInt(entity.data);
                // The reply belongs to the oldest pending tap, not to the row tapped last.
                AttentionFansModel.AttentionUserData row = pendingFollows.isEmpty() ? null : pendingFollows.remove(0);
                if (type == 1) {
                    if (row != null) {
                        row.type = 2;
                    }
                    ToastUtil.show(getResources().getString(R.string.attent_success));

                } else if (type == 0) {
                    if (row != null) {
                        row.type = 1;
                    }
                    ToastUtil.show(getResources().getString(R.string.cancel_success));
                }
                // The full list is set again so that the flipped row redraws its button.
                adapter.setData(fans);
                if (fans.size() == 0) {
                    showNoContentView();
                    showNoContent(R.string.no_people_attention);
                }

            }
        } else if (model.cd == 16) {
            //token失效的dialog
            TokenExpiredDialog tokenExpiredDialog = new TokenExpiredDialog(this, new TokenExpiredDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    goLogin();
                }
            });
            // Dismissing the dialog opens LoginActivity.
            tokenExpiredDialog.showTokenExpiredDialog();
        } else {
            ToastUtil.show(model.msg);
        }

        // Runs after every reply, including errors, so the refresh and load-more indicators always
        // stop.
        completeLoading();
    }

    @Override
    public void onBackPressed() {
        // Calls the default back handling first, then posts the change notice if needed and
        // finishes.
        super.onBackPressed();

        if (attentionChanged) {
            EventBus.getDefault().post(new UserInfoUpdateNotify(null, 100));
        }
        finish();
    }
}
