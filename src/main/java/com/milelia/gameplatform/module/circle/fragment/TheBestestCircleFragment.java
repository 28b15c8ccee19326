/*
 * Shows a pull-to-refresh, load-more list of discussion posts fetched page by page through
 * CirclePresenter, and opens user or post detail screens when an item's avatar or comment is
 * tapped. initDataFragment creates the presenter and asks for page 1, while PageLoadingListener
 * and refreshData ask for the first or next page. RequestSuccess handles the results, replacing
 * the list on page 1 and appending otherwise. m_Page is the shared state: the callers change it
 * before each request, and a response is read against whatever m_Page holds when it arrives, not
 * the page it was requested for.
 */
package com.milelia.gameplatform.module.circle.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.circle.CirclePresenter;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.adapter.NewCircleAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.news.fragment.NewsAllFragment;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class TheBestestCircleFragment extends BaseFragment implements IBaseView{
    /**
     * List handed to the adapter. A successful page 1 swaps in the response's list, and later
     * pages are appended to whichever list is current.
     */
    private ArrayList<DiscussListModel.DataBeanX.DataBean> mListData = new ArrayList<>();
    /**
     * 1-based number of the last page asked for. A value of 1 means the next successful result
     * replaces the list instead of extending it.
     */
    private int m_Page = 1;
    private NewsAllFragment.onRefreshListener listener;
    private ViewGroup container;

    private XRecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private NewCircleAdapter mAdapter;
    private CirclePresenter mPresenter;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        this.container = container;
        View view = inflater.inflate(R.layout.fragment_the_bestest_circle, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // Runs after the lookup because every setup step in initRecycleView dereferences
        // mRecyclerView.
        initRecycleView();
    }

    @Override
    public void initDataFragment() {
        // The presenter exists only from this point, which is why refreshData checks it for null.
        mPresenter = new CirclePresenter(this);
        mPresenter.requestDiscussList(m_Page,3,"","");
    }

    private void initRecycleView() {
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Empty hints leave the footer without text both while loading and once no more pages
        // remain.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new PageLoadingListener());
        mAdapter = new NewCircleAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
        // Item taps are routed to the two start methods below, so the adapter itself opens no
        // screens.
        mAdapter.setActionListener(new NewCircleAdapter.CircleActionListener() {
            @Override
            public void onAvatarClick(String userid) {
                startUserDetailActivity(userid);
            }

            @Override
            public void onCommentClick(String _id, int type, boolean needJumpToCommentArea) {
                startDiscussDetailActivity(_id,type,needJumpToCommentArea);
            }
        });
    }


    @Override
    public void RequestSuccess(BaseModel data) {
        // A nonzero cd is a failure: its msg is shown, the open spinner is stopped and a failed
        // load-more page is stepped back so it is asked for again.
        if (data.cd == 0) {
            if (data instanceof DiscussListModel) {
                DiscussListModel model = (DiscussListModel) data;
                // A null data object or an empty list falls through to the no-more branch instead
                // of replacing or appending.
                if (model.data != null && model.data.data.size() > 0) {
                    // For page 1 the adapter is given the new list through updateData before it is
                    // redrawn.
                    if (m_Page == 1) {
                        mListData = model.data.data;
                        mAdapter.updateData(model.data.data);
                        mAdapter.notifyDataSetChanged();

                        if (mRecyclerView != null)
                            mRecyclerView.refreshComplete();
                    } else {
                        // Later pages extend the existing list. For example, with 10 items shown,
                        // a 10-item page 2 leaves 20 in mListData before notifyDataSetChanged.
                        mListData.addAll(model.data.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty page marks the footer as finished but leaves m_Page where it is.
                    // The refresh spinner is stopped only when this was page 1.
                    if (mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                        if (m_Page == 1)
                            mRecyclerView.refreshComplete();
                    }
                }
            }
        } else {
            ToastUtil.show(getActivity(), data.msg, Toast.LENGTH_SHORT);
            if (mRecyclerView != null)
                mRecyclerView.loadMoreComplete();
            if (m_Page == 1) {
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete();
            } else {
                m_Page--;
            }
        }

    }


    public void refreshData() {
        if (mPresenter != null) {
            // Scrolls to the top first so the replaced page 1 is shown from its start.
            mRecyclerView.smoothScrollToPosition(0);
            m_Page = 1;
            mPresenter.requestDiscussList(m_Page,3,"","");
        }
    }

    /**
     * Receives pull-down and scroll-to-end events from the list and turns each one into a page
     * request.
     */
    public class PageLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Resetting to 1 makes RequestSuccess replace the list instead of appending to it.
            m_Page = 1;
            mPresenter.requestDiscussList(m_Page,3,"","");
        }

        @Override
        public void onLoadMore() {
            // The page is bumped before the result is known; a failed request steps m_Page back
            // in RequestSuccess.
            m_Page++;
            mPresenter.requestDiscussList(m_Page,3,"","");

        }
    }

    /**
     * 启动个人详情界面
     *
     */
    public void startUserDetailActivity(String userId) {
        // The user id is passed under the "userid" extra.
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userid",userId);
        startActivityAnim(intent);
    }


    /**
     * 启动帖子详情界面
     *
     */
    public void startDiscussDetailActivity(String _id, int type, boolean needJumpToCommentArea) {
        // The post id, its type and the comment-area flag are passed as three separate extras.
        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
        intent.putExtra("discuss_id",_id);
        intent.putExtra("circle_type",type);
        intent.putExtra("need_jump_to_comment_area",needJumpToCommentArea);
        startActivityAnim(intent);
    }
}
