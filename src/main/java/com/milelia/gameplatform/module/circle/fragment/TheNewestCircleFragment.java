/*
 * Shows a paged discussion feed in a vertical list. initData creates the CircleActionHelper, maps
 * the "circle_type" argument to a request type and loads page 1. RefreshLoadListener and initListener()
 * send page requests through the helper. onModelLoaded merges each returned page into discussList
 * and hands it to NewCircleAdapter. currentPage and pageCount are inherited state that the request
 * and response paths share. Taps on avatars and comments open the user or discussion detail
 * screens.
 */
package com.milelia.gameplatform.module.circle.fragment;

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
import com.milelia.gameplatform.module.circle.CircleActionHelper;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.adapter.NewCircleAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class TheNewestCircleFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Holds every loaded item. A first-page response replaces this reference, so the adapter is
     * always given the list again with setData.
     */
    private ArrayList<DiscussListModel.DataBeanX.DataBean> discussList = new ArrayList<>();
    private NewCircleAdapter adapter;
    private CircleActionHelper presenter;
    private int circleType;
    private int circleTypeArg = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void initData() {
        presenter = new CircleActionHelper(this);
        circleTypeArg = getArguments().getInt("circle_type", 0);

        // Only two request types are ever produced. An argument of 0 gives 0, and any other value
        // (for example 5) gives 3.
        if (circleTypeArg == 0) {
            circleType = 0;
        } else {
            circleType = 3;
        }

        // Runs after the helper exists, so initListener() passes its presenter null check and sends the
        // first request.
        initListener();
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new RefreshLoadListener());
        adapter = new NewCircleAdapter(getActivity(), discussList);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(new NewCircleAdapter.CircleActionListener() {
            @Override
            public void onAvatarClick(String userId) {
                openUserDetail(userId);
            }

            @Override
            public void onCommentClick(String circleId, int circleType, boolean clickCountFlag) {
                openDiscussDetail(circleId, circleType);
            }
        });
    }

    public class RefreshLoadListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // The page number is raised before the request, so after page 1 this asks for page 2.
            // An empty reply leaves currentPage at that value.
            currentPage++;
            presenter.loadDiscussList(currentPage, circleType, "", "");
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resets to page 1 instead of adding a page.
            initListener();
        }
    }

    @Override
    public void onModelLoaded(BaseModel message) {
        // Any cd other than 0 counts as a failure, and its msg is shown as a toast.
        if (message.cd == 0) {
            if (message instanceof DiscussListModel) {
                DiscussListModel model = (DiscussListModel) message;
                if (model.data != null && model.data.data.size() > 0) {
                    showContent();

                    if (currentPage == 1) {
                        // Page 1 replaces all earlier items. Later pages are appended, so page 2
                        // after 10 items gives 10 plus page 2's items.
                        discussList = model.data.data;
                    } else {
                        discussList.addAll(model.data.data);
                    }
                } else {
                    // An empty first page shows the empty view and drops the old items. An empty
                    // later page keeps what is already shown.
                    if (currentPage == 1) {
                        showNoContentView();
                        discussList.clear();
                    }

                    // Stores the page that came back empty, for example 3 after pages 1 and 2 had
                    // items.
                    pageCount = currentPage;

                }

                adapter.setData(discussList);
            }
        } else {
            ToastUtil.show(message.msg);
            if (currentPage > 1) {
                currentPage--;
            }
        }

        // Called on every response, including errors and other message types, so the refresh and
        // load-more indicators always stop.
        finishRefresh();
        finishLoadMore();
    }

    @Override
    public void initListener() {
        // presenter is only created in initData, so a call before that does nothing.
        if (presenter != null) {
            recyclerView.smoothScrollToPosition(0);
            currentPage = 1;
            presenter.loadDiscussList(currentPage, circleType, "", "");
        }
    }

    /**
     * Reloads the feed from page 1, as a pull-to-refresh does.
     */
    public void refresh() {
        initListener();
    }

    public void openUserDetail(String userid) {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userid", userid);
        startActivity(intent);
    }

    public void openDiscussDetail(String id, int type) {
        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
        intent.putExtra("discuss_id", id);
        intent.putExtra("circle_type", type);
        startActivity(intent);
    }
}
