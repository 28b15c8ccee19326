/*
 * Loads one user's discussion posts page by page through UserPresenter, whose replies all arrive
 * in onModelLoaded and are applied to a list shared with NewCircleAdapter. A pull to refresh, the
 * first load and a SendTopicNotify event all restart at page 1. Load more advances the page first,
 * and a failed reply steps it back. A DataBooleanModel reply that reports true is passed on as a
 * DeleteTopicNotify carrying topicId. Taps on an avatar or a comment open the user detail or
 * discussion detail screen.
 */
package com.milelia.gameplatform.module.user.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragment;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.eventbus.circle.DeleteTopicNotify;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.CircleActionHelper;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.adapter.NewCircleAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;
import com.milelia.gameplatform.support.log.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the discussions posted by one user, paged through the refresh layout. Page state (currentPage,
 * pageCount) lives in BaseRefreshFragment; only page 1 replaces the list, later pages append.
 */
public class UserCircleFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    private NewCircleAdapter adapter;
    /**
     * Backing list handed to the adapter; a first page swaps in the response's list, and later
     * pages are added to whatever list is current.
     */
    private ArrayList<DiscussListModel.DataBeanX.DataBean> discussList = new ArrayList<>();
    private String userId;
    private UserPresenter presenter;
    private CircleActionHelper circleActionHelper;
    /**
     * Id placed in the DeleteTopicNotify posted after a successful DataBooleanModel reply.
     */
    private int topicId;

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        presenter = new UserPresenter(this);
        circleActionHelper = new CircleActionHelper(this);

        discussList = new ArrayList<>();
        // The fragment must be created with an arguments bundle; a missing bundle throws a
        // NullPointerException here.
        userId = getArguments().getString("userid");

        // Runs after presenter and recyclerView are set, because the listeners it installs call
        // the presenter.
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The first fetch goes through initListener, so it always requests page 1.
        initListener();
    }

    @Override
    public void initListener() {
        // Resetting to 1 is what makes onModelLoaded replace rather than append.
        currentPage = 1;
        presenter.getUserDiscussList(userId,currentPage);
    }

    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One listener serves both pull to refresh and load more on the base class's refresh
        // layout.
        setOnLoadMoreListener(new CircleRefreshListener());
        adapter = new NewCircleAdapter(getActivity(), discussList);
        adapter.setActionListener(new NewCircleAdapter.CircleActionListener() {
            @Override
            public void onAvatarClick(String userId) {
                openUserDetail(userId);
            }

            @Override
            public void onCommentClick(String circleId, int isExcellent, boolean showInput) {
                // showInput is ignored; isExcellent is forwarded as the circle_type extra.
                openDiscussDetail(circleId,isExcellent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void openDiscussDetail(String circleId, int circle_type) {
        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
        intent.putExtra("discuss_id",circleId);
        intent.putExtra("circle_type",circle_type);
        startActivity(intent);
    }

    public void openUserDetail(String userid) {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userid", userid);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel message) {
        // cd 0 is the success path; any other code goes to the toast branch below.
        if (message.cd == 0) {
            if (message instanceof DiscussListModel) {
                DiscussListModel discussListModel = (DiscussListModel) message;
                // A null data or an empty page ends paging: pageCount is set to the current page.
                // Only an empty first page shows the empty view; data.data itself is assumed
                // non-null.
                if (discussListModel.data != null && discussListModel.data.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        // Takes the response's list as the new backing list. setData below copies
                        // it into the adapter, and a later page is added to it and passed again.
                        discussList = discussListModel.data.data;
                    } else {
                        discussList.addAll(discussListModel.data.data);
                    }
                    adapter.setData(discussList);
                } else {
                    if (currentPage == 1) {
                        showNoContentView();
                        showNoContentText(getString(R.string.no_publish_anything));
                    }
                    // Example: load more reaches page 4 and gets nothing, so pageCount becomes 4,
                    // marking it as the last page.
                    pageCount = currentPage;
                }
            } else if (message instanceof DataBooleanModel) {
                DataBooleanModel dataBooleanModel = (DataBooleanModel) message;
                // A false result only finishes the refresh, with no event posted.
                if (dataBooleanModel.data) {
                    LogUtils.d("Ivo", "话题删除成功");
                    DeleteTopicNotify deleteTopicNotify = new DeleteTopicNotify(topicId, true);
                    EventBus.getDefault().post(deleteTopicNotify);
                }
            }
        } else {
            // Example: load more to page 3 fails, so currentPage returns to 2 and the next load
            // more asks for 3 again. A failed page 1 or a failed delete leaves the page alone.
            if (message instanceof DiscussListModel && currentPage > 1) {
                currentPage--;
            }
            ToastUtil.show(message.msg);
        }
        // Runs on every outcome, success or error, so the refresh or load-more indicator always
        // stops.
        finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendTopicNotify event) {
        // A newly sent topic reloads from page 1, replacing the list instead of appending.
        initListener();
    }

    /**
     * onLoadMore is load more and onRefresh is pull to refresh. onLoadMore increments the page
     * before the request, and a failed request steps it back in onModelLoaded.
     */
    public class CircleRefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            currentPage++;
            presenter.getUserDiscussList(userId,currentPage);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            initListener();
        }
    }
}
