/*
 * Lists the users the signed-in user follows, in pages with pull-to-refresh and load-more, and
 * lets each row be unfollowed. A button tap queues the row and sends followStar(id, 0). Each
 * AttentionModel reply then removes the oldest queued row, not reading its contents. The list is
 * loaded through initData and RefreshLoadListener, and every reply lands in onModelLoaded, which
 * replaces or appends pages. A main-thread EventBus subscriber also removes a user when a
 * CancelAttentionPersonsNotify arrives. attentionChanged causes UserInfoUpdateNotify to be posted
 * when the user leaves through the title bar or the back key.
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
import com.milelia.gameplatform.model.eventbus.user.CancelAttentionPersonsNotify;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.adapter.UserAttentionAdapter;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;
import com.milelia.gameplatform.module.user.model.AttentionModel;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TokenExpiredDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFocusActivity extends BaseRefreshActivity {
    private RecyclerView recyclerView;
    private UserAttentionAdapter adapter;
    /**
     * Assigned here and again in onCreate. onModelLoaded replaces it with the page-1 response
     * list.
     */
    private ArrayList<AttentionFansModel.AttentionUserData> attentions = new ArrayList<>();
    private UserPresenter presenter;
    /**
     * Rows whose unfollow request is awaiting its AttentionModel reply, oldest first.
     */
    private final ArrayList<AttentionFansModel.AttentionUserData> pendingUnfollows = new ArrayList<>();
    private String userId;
    /**
     * Becomes true after any successful unfollow, so that leaving the screen notifies subscribers.
     */
    private boolean attentionChanged = false;

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);
        setOnLoadMoreListener(new RefreshLoadListener());

        adapter = new UserAttentionAdapter(attentions);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int postion) {
                // Looks up user_id by index in attentions, so the list must stay in the adapter's
                // order.
                openUserDetail(attentions.get(postion).user_id);
            }
        });

        adapter.setListener(new UserAttentionAdapter.OnFocusActionListener() {
            @Override
            public void onFocusClicked(int position) {
                AttentionFansModel.AttentionUserData data = attentions.get(position);
                pendingUnfollows.add(data);

                // Always sends 0, whatever the row's type. A successful reply removes the row.
                presenter.followStar(data.user_id, 0);
            }
        });
        recyclerView.setAdapter(adapter);
        // Read before initData, which needs it for the request.
        userId = AppUtils.getUserId();

        initData();
    }

    @Override
    public void initData() {
        // Page 1 tells onModelLoaded to replace the list rather than append to it.
        currentPage = 1;
        presenter.getAttentionFans(userId, currentPage);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initViews, because initViews ends with initData, which uses the
        // presenter.
        presenter = new UserPresenter(this);
        attentions = new ArrayList<>();
        titleBar.setTitle(getString(R.string.my_attention));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionChanged) {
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
            // Advanced before the request, so the reply is appended. For example, after page 2 has
            // loaded, the next load-more asks for page 3.
            currentPage++;
            presenter.getAttentionFans(userId, currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {

        // cd 0 is handled by model type, cd 16 shows the token-expired dialog that leads to login,
        // and any other code shows the server message.
        if (model.cd == 0) {
            if (model instanceof AttentionFansModel) {
                AttentionFansModel attentionFansModel = (AttentionFansModel) model;
                if (attentionFansModel.data != null && attentionFansModel.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        attentions = attentionFansModel.data;
                        adapter.setData(attentions);
                    } else {
                        attentions.addAll(attentionFansModel.data);
                        adapter.addData(attentionFansModel.data);
                    }
                } else {
                    // Only an empty first page clears the list and shows the no_focus empty view.
                    // An empty later page keeps the rows and records its number in pageCount.
                    if (currentPage == 1) {
                        attentions.clear();
                        showNoContentView();
                        showNoContent(R.string.no_focus);
                        adapter.setData(attentions);
                    }
                    pageCount = currentPage;
                }
            } else if (model instanceof AttentionModel) {
                attentionChanged = true;
                // Removes the row of the oldest pending unfollow and then refreshes the adapter
                // with the whole list.
                if (!pendingUnfollows.isEmpty()) {
                    attentions.remove(pendingUnfollows.remove(0));
                }
                adapter.setData(attentions);
                // When the last followed user is removed, the empty view is shown with the
                // no_people_attention text instead of no_focus.
                if (attentions.size() == 0) {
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
            tokenExpiredDialog.showTokenExpiredDialog();
        } else {
            ToastUtil.show(model.msg);
        }

        if (model.cd != 0 && model instanceof AttentionModel && !pendingUnfollows.isEmpty()) {
            // A refused unfollow keeps its row; only its pending entry is dropped.
            pendingUnfollows.remove(0);
        }
        if (model.cd != 0 && model instanceof AttentionFansModel) {
            // A later page that failed is asked for again on the next load-more.
            stepBackLoadMore();
        }
        // Called for every reply so that refresh and load-more indicators stop.
        completeLoading();
    }

    @Override
    public void onBackPressed() {
        // Closes with finish() without calling the default back handling, posting the notice first
        // if anything changed.
        if (attentionChanged) {
            EventBus.getDefault().post(new UserInfoUpdateNotify(null, 100));
        }
        finish();
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelAttentionPersonsNotify cancleAttentionPersonNotify) {
        String uid = cancleAttentionPersonNotify.getUid();
        // Linear search by user_id that skips null rows, removes only the first match and then
        // stops. If no row matches, nothing changes.
        for (int i = 0; i < attentions.size(); i++) {
            if (attentions.get(i) != null) {
                if (attentions.get(i).user_id.equals(uid)) {
                    attentions.remove(i);
                    if (adapter != null) {
                        // Removes the same index from the adapter, so both lists stay in step
                        // without a full reload.
                        adapter.removeItem(i);
                    }
                    break;
                }
            }
        }
    }
}
