/*
 * Shows the signed-in user's club topic feed as a paged, pull-to-refresh list, or a login prompt
 * when no user is signed in. The list, adapter and CirclePresenter are built only once login is
 * confirmed. Presenter replies come back through RequestSuccess or NetWorkError, where m_Page
 * decides whether page 1 replaces the list or a later page is appended. A delete goes from the
 * adapter to the presenter, and its success reply posts a DeleteTopicNotify that the subscriber
 * here handles by removing the row. EventBus notices about likes patch rows in place; login
 * changes, quitting a club and some user-info updates rebuild the whole view through
 * refreshFragment.
 */
package com.milelia.gameplatform.module.circle.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.model.eventbus.circle.DeleteTopicNotify;
import com.milelia.gameplatform.model.eventbus.circle.TopicDetailLikeNotify;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.circle.CirclePresenter;
import com.milelia.gameplatform.module.circle.activity.TopicDetailActivity;
import com.milelia.gameplatform.module.circle.adapter.TopicCircleAdapter;
import com.milelia.gameplatform.module.club.model.QuitClubModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.module.user.model.DynamicCircleModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.NoContentView;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubTopicFragment extends BaseFragment implements TopicCircleAdapter.OnTopicNumDeleteChangeListener, IBaseView {
    private XRecyclerView mRecyclerView;
    private TopicCircleAdapter mAdapter;
    /**
     * Row list shared with the adapter. A page-1 reply swaps in a new list and hands it over with
     * updateUserData, so later appends and removals reach both.
     */
    private ArrayList<DynamicCircleModel.DynamicCircleData> mTopicDatas;
    private NoContentView ncv;
    /**
     * One-based number of the page last requested. Callbacks read it to choose between replacing
     * and appending.
     */
    private int m_Page = 1;
    private CirclePresenter mPresenter;
    /**
     * Id of the topic whose delete request is in flight. The boolean delete reply carries no id,
     * so RequestSuccess reads it from here.
     */
    private int mDynamicId;
    private View rl_sub_login_view;
    private Button btn_login;
    /**
     * Set by refreshDataState and cleared by any reply or network error, so repeated calls cannot
     * start overlapping refreshes.
     */
    private boolean isInRefresh = false;
    /**
     * Marks a load-more in flight, so NetWorkError can undo that request's page increment.
     */
    private boolean isLoadingMore = false;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_circlegame,null);
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        ncv = (NoContentView) view.findViewById(R.id.ncv);
        rl_sub_login_view = view.findViewById(R.id.rl_sub_login_view);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        // When no user is signed in, mPresenter stays null, so initDataFragment skips loading
        // until refreshFragment builds the list.
        if (AppUtils.isLogin(getContext())) {
            showRecycleView();
            mPresenter = new CirclePresenter(this);
            initRecycleView();
        } else {
            showLoginView();
        }
    }

    @Override
    public void initDataFragment() {
        if (mPresenter != null) {
            mPresenter.getClubTopicList(m_Page);
        }
    }

    /**
     * Re-checks login and, if signed in, rebuilds everything from scratch: a new presenter, a new
     * empty list and adapter, and page 1. If not signed in, it hides the list and shows the login
     * prompt. The event subscribers call it.
     */
    public void refreshFragment() {
        if (AppUtils.isLogin(getActivity())) {
            showRecycleView();
            mPresenter = new CirclePresenter(this);
            initRecycleView();
            m_Page = 1;
            mPresenter.getClubTopicList(m_Page);
        } else {
            // The list is null after onDestroy, so the hide is skipped.
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            showLoginView();
        }
    }

    private void showRecycleView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        rl_sub_login_view.setVisibility(View.GONE);
        ncv.setVisibility(View.GONE);
    }

    private void showLoginView() {
        ncv.setVisibility(View.GONE);
        rl_sub_login_view.setVisibility(View.VISIBLE);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginActivity();
            }
        });
    }

    private void startLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityAnim(intent);
    }

    private void initRecycleView() {
        mTopicDatas = new ArrayList<>();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_recycle_circle_line);
        // initRecycleView runs again on every refreshFragment, so the divider is added only once
        // rather than stacking.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(divider));
        }
        // Empty hints leave the footer spinner without any text.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new ClubLoadingListener());
        mAdapter = new TopicCircleAdapter(getActivity(), mTopicDatas);
        mAdapter.setClickCallBack(new TopicCircleAdapter.ItemClickListener() {
            @Override
            public void gotoUser(String useid) {
                startUserDetailActivity(useid);
            }

            @Override
            public void gotoCircleDetail(int dynamic_id, boolean needJumpToCommentArea) {
                // isFastClick drops rapid repeat taps so only one detail screen opens.
                if (!AppUtils.isFastClick()) {
                    startTopicDetailActivity(dynamic_id, needJumpToCommentArea);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnTopicNumDeleteChangeListener(this);
    }

    public class ClubLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Resetting to page 1 makes RequestSuccess replace the list instead of appending.
            m_Page = 1;
            mPresenter.getClubTopicList(m_Page);
        }

        @Override
        public void onLoadMore() {
            // The page is advanced before the request. If it fails, NetWorkError steps back, so a
            // failed request for page 3 leaves m_Page at 2 and the next load-more asks for 3
            // again.
            isLoadingMore = true;
            m_Page++;
            mPresenter.getClubTopicList(m_Page);
        }
    }

    @Override
    public void NetWorkError() {
        isInRefresh = false;
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
            // Only a failed load-more is rolled back, and never below page 1.
            if (isLoadingMore && m_Page > 1) {
                m_Page--;
                mRecyclerView.loadMoreComplete();
            }
        }
        isLoadingMore = false;

        ToastUtil.show(getActivity(), R.string.net_error, Toast.LENGTH_SHORT);
    }

    public void startTopicDetailActivity(int dynamic_id, boolean needJumpToCommentArea) {
        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        intent.putExtra("dynamic_id", dynamic_id);
        intent.putExtra("need_jump_to_comment_area", needJumpToCommentArea);
        startActivityAnim(intent);
    }

    public void startUserDetailActivity(String userId) {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivityAnim(intent);
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        isInRefresh = false;
        isLoadingMore = false;
        // Code 0 covers two reply types: a DynamicCircleModel page of topics, or a
        // DataBooleanModel delete result.
        if (data.cd == 0) {
            if (data != null && data instanceof DynamicCircleModel) {
                DynamicCircleModel datas = (DynamicCircleModel) data;
                if (datas.data != null && datas.data.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list reference and ends the pull-to-refresh indicator.
                    if (m_Page == 1) {
                        ncv.setVisibility(View.GONE);
                        mTopicDatas = datas.data;
                        mAdapter.updateUserData(mTopicDatas);
                        mAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        // Later pages append to the shared list and end the load-more footer.
                        mTopicDatas.addAll(datas.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty page shows the not-in-club message only on page 1. On any page it
                    // marks the end, so load-more stops.
                    if (m_Page == 1) {
                        ncv.setVisibility(View.VISIBLE);
                        ncv.setData(getString(R.string.not_in_club), NoContentView.TYPE_NO_CONTENT);
                    }

                    if (mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                        if (m_Page == 1) {
                            mRecyclerView.refreshComplete();
                        }

                    }

                }
            } else if (data instanceof DataBooleanModel && ((DataBooleanModel) data).data) {
                LogUtils.d("Sam", "话题删除成功");
                // mDynamicId was stored by onTopicNumDeleteChangeListener when the delete was
                // requested.
                DeleteTopicNotify deleteTopicNotify = new DeleteTopicNotify(mDynamicId, true);
                EventBus.getDefault().post(deleteTopicNotify);
            }
        } else if (data.cd == 4) {
            if (m_Page == 1) {
                mRecyclerView.setVisibility(View.GONE);
                ncv.setVisibility(View.VISIBLE);
                ncv.setData(getString(R.string.not_in_club), NoContentView.TYPE_NO_CONTENT);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setNoMore(true);
                mAdapter.notifyDataSetChanged();
                if (m_Page == 1) {
                    mRecyclerView.refreshComplete();
                }
            }
        } else if (data.cd == 3) {
            if (mRecyclerView != null) {
                mRecyclerView.setNoMore(true);
                mAdapter.notifyDataSetChanged();
                if (m_Page == 1) {
                    ncv.setVisibility(View.VISIBLE);
                    ncv.setData(getString(R.string.not_in_club), NoContentView.TYPE_NO_CONTENT);
                    mRecyclerView.refreshComplete();
                }
            }
        } else if (data.cd == 16) {
            // the server wants a login: hide the list and show the login prompt
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
                mRecyclerView.setVisibility(View.GONE);
            }

            showLoginView();
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
            ToastUtil.show(getActivity(), data.msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Scrolls to the top and starts the list's own refresh, which calls
     * ClubLoadingListener.onRefresh and so requests page 1 again.
     */
    public void refreshDataState() {
        if (mRecyclerView != null && !isInRefresh) {
            isInRefresh = true;
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteTopicNotify deleteTopicNotify) {
        LogUtils.d("Sam", "deleteTopicNotify");
        int dynamicId = deleteTopicNotify.getDynamicId();
        // Rows are matched by dynamic_id and the search stops at the first match. A notice with
        // isDelete false leaves the row in place.
        for (int i = 0; i < mTopicDatas.size(); i++) {
            if (mTopicDatas.get(i).dynamic_id == dynamicId) {
                if (deleteTopicNotify.isDelete()) {
                    LogUtils.d("Sam", "话题删除成功");
                    mTopicDatas.remove(i);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onTopicNumDeleteChangeListener(int dynamicId) {
        // The id is saved before the request so the success reply can name the deleted topic.
        mDynamicId = dynamicId;
        mPresenter.deleteTopic(dynamicId);  //请求服务器数据 修改删除状态
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailLikeNotify topicDetailLikeNotify) {
        int topicId = topicDetailLikeNotify.getTopicId();
        // The matching row's like flag is set and its count moves by one: a like_number of 5
        // becomes 6 on a like or 4 on an unlike. The adapter is notified even if no row matched.
        for (int i = 0; i < mTopicDatas.size(); i++) {
            if (mTopicDatas.get(i).dynamic_id == topicId) {
                if (topicDetailLikeNotify.getIsLike() == 1) {
                    mTopicDatas.get(i).is_like = 1;
                    mTopicDatas.get(i).like_number = mTopicDatas.get(i).like_number + 1;
                } else {
                    mTopicDatas.get(i).is_like = 0;
                    mTopicDatas.get(i).like_number = mTopicDatas.get(i).like_number - 1;
                }
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify loginUserInfoUpdateNotify) {
        refreshFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuitClubModel quitClubModel) {
        refreshFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy the field is nulled, so the null checks in late callbacks skip the list.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyClubRefresh(UserInfoUpdateNotify notify) {
        // Only notices of info type 42 rebuild the list; every other type is ignored.
        if (notify.getInfoType() == 42) {
            refreshFragment();
        }
    }
}
