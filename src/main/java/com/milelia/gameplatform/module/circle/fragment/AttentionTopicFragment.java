/*
 * Shows a paged attention list of topic posts, or a login prompt when no user is logged in.
 * Requests go through CirclePresenter, which answers through RequestSuccess or NetWorkError.
 * m_Page tracks the page being fetched: page 1 replaces the list and later pages append to it. The
 * same success callback also handles a delete reply by posting a DeleteTopicNotify, which the
 * subscriber below handles by removing the item. EventBus events keep like counts and removals in
 * step with other screens, and login or user-info changes rebuild the list from page 1.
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

public class AttentionTopicFragment extends BaseFragment implements TopicCircleAdapter.OnTopicNumDeleteChangeListener, IBaseView {
    private XRecyclerView mRecyclerView;
    private CirclePresenter mPresenter;
    private ArrayList<DynamicCircleModel.DynamicCircleData> mTopicDatas;
    private TopicCircleAdapter mAdapter;
    private NoContentView ncv;
    /**
     * The page currently requested or last loaded. It starts at 1, is reset to 1 on refresh and
     * rises by one on each load-more.
     */
    private int m_Page = 1;
    private View rl_sub_login_view;
    private Button btn_login;
    /**
     * Stops refreshDataState from starting a second refresh. It is cleared when any response or
     * network error arrives.
     */
    private boolean isInRefresh = false;
    /**
     * Set while a load-more request is out, so only its network error rolls m_Page back.
     */
    private boolean isLoadingMore = false;

    /**
     * Id of the topic most recently sent for deletion, kept so the later success reply can name
     * which topic to remove.
     */
    private int mDynamicId;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_circlegame, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        ncv = (NoContentView) view.findViewById(R.id.ncv);
        rl_sub_login_view = view.findViewById(R.id.rl_sub_login_view);
        btn_login = (Button) view.findViewById(R.id.btn_login);

        // The presenter and list are built only when a user is logged in. Otherwise mPresenter
        // stays null, which initDataFragment checks.
        if (AppUtils.isLogin(getActivity())) {
            showRecycleView();
            mPresenter = new CirclePresenter(this);
            initRecycleView();
        } else {
            showLoginView();
        }
    }

    @Override
    public void initDataFragment() {
        // Null when the view was set up for a logged-out user, so no request is sent until
        // refreshFragment creates a presenter.
        if (mPresenter != null) {
            mPresenter.getAttentionDynamicList(m_Page);
        }
    }

    @Override
    public void NetWorkError() {
        isInRefresh = false;
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }
        // Only a failed load-more is rolled back. For example, if fetching page 3 fails, m_Page
        // goes back to 2 and the next scroll asks for page 3 again. A failed refresh leaves m_Page
        // at 1.
        if (isLoadingMore && m_Page > 1) {
            m_Page--;
        }
        isLoadingMore = false;
        ToastUtil.show(getActivity(), R.string.net_error, Toast.LENGTH_SHORT);
    }

    /**
     * Rebuilds the presenter and adapter from scratch and reloads from page 1; called when
     * login or user info changes.
     */
    public void refreshFragment() {
        if (AppUtils.isLogin(getActivity())) {
            showRecycleView();
            // A new presenter, list and adapter replace the old ones, so previously loaded items
            // are dropped before page 1 arrives.
            mPresenter = new CirclePresenter(this);
            initRecycleView();
            m_Page = 1;
            mPresenter.getAttentionDynamicList(m_Page);
        } else {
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
        startActivityForResultAnim(intent, 1001);
    }

    private void initRecycleView() {
        // Each call starts a new empty list for the new adapter. RequestSuccess later replaces it
        // with server data on page 1.
        mTopicDatas = new ArrayList<DynamicCircleModel.DynamicCircleData>();

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_recycle_circle_line);
        // initRecycleView can run more than once on the same view through refreshFragment, so the
        // divider is added only the first time and is not stacked.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(mDrawable));
        }
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");

        mRecyclerView.setLoadingListener(new PageLoadingListener());

        mAdapter = new TopicCircleAdapter(getActivity(), mTopicDatas);
        mAdapter.setClickCallBack(new TopicCircleAdapter.ItemClickListener() {
            @Override
            public void gotoUser(String useid) {
                startUserDetailActivity(useid);
            }

            @Override
            public void gotoCircleDetail(int dynamic_id, boolean needJumpToCommentArea) {
                // ignore repeated clicks in quick succession
                if (!AppUtils.isFastClick()) {
                    startTopicDetailActivity(dynamic_id, needJumpToCommentArea);
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // The adapter's delete action calls back into onTopicNumDeleteChangeListener, which sends
        // the delete request.
        mAdapter.setOnTopicNumDeleteChangeListener(this);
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
        // A cd of 0 means success. A cd of 16 switches to the login prompt, and any other code
        // shows the server's message after stopping both loading indicators.
        if (data.cd == 0) {
            if (data != null && data instanceof DynamicCircleModel) {
                DynamicCircleModel model = (DynamicCircleModel) data;
                if (model.data != null && model.data.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // Page 1 hands the server's list to the adapter and makes it mTopicDatas.
                    // Later pages are added to that same list.
                    if (m_Page == 1) {
                        ncv.setVisibility(View.GONE);
                        mTopicDatas = model.data;
                        mAdapter.updateUserData(mTopicDatas);
                        mAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        // Appends to mTopicDatas, the list last given to the adapter, then
                        // notifies the adapter so the new rows appear.
                        mTopicDatas.addAll(model.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty page marks the end of the list, and on page 1 it also shows the
                    // no-content view. For example, if page 2 comes back empty, setNoMore(true)
                    // stops further load-more calls.
                    if (m_Page == 1) {
                        ncv.setVisibility(View.VISIBLE);
                        ncv.setData(getString(R.string.no_attention_dynamic_content), NoContentView.TYPE_NO_CONTENT);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();

                        if (m_Page == 1) {
                            mRecyclerView.refreshComplete();
                        }
                    }
                }
            } else {
                // A success body that is not a DynamicCircleModel is treated as the reply to a
                // delete request, and mDynamicId supplies the topic id.
                if (data instanceof DataBooleanModel) {
                    boolean result = ((DataBooleanModel) data).data;
                    if (result) {
                        LogUtils.d("Dev", "话题删除成功");

                        DeleteTopicNotify notify = new DeleteTopicNotify(mDynamicId, true);
                        EventBus.getDefault().post(notify);
                    }
                }
            }

        } else if (data.cd == 16) {
            // Code 16 hides the list and shows the login prompt in its place.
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


    public class PageLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1, so the success handler replaces the list instead of
            // appending to it.
            m_Page = 1;
            mPresenter.getAttentionDynamicList(m_Page);
        }

        @Override
        public void onLoadMore() {
            // The flag is set before the increment so NetWorkError knows to undo the increment if
            // this request fails.
            isLoadingMore = true;
            m_Page++;
            mPresenter.getAttentionDynamicList(m_Page);
        }
    }

    public void refreshDataState() {
        // isInRefresh blocks repeat calls until a response or error clears it. The list scrolls to
        // the top and then starts its own pull-to-refresh.
        if (mRecyclerView != null && !isInRefresh) {
            isInRefresh = true;
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteTopicNotify deleteTopicNotify) {
        LogUtils.d("Dev", "deleteTopicNotify");
        int dynamicId = deleteTopicNotify.getDynamicId();
        // Acts only on the first item whose id matches, and removes it only when the event reports
        // a successful delete. A match with isDelete false simply ends the search.
        for (int i = 0; i < mTopicDatas.size(); i++) {
            if (mTopicDatas.get(i).dynamic_id == dynamicId) {
                //删除成功
                if (deleteTopicNotify.isDelete()) {
                    LogUtils.d("Dev", "话题删除成功");
                    mTopicDatas.remove(i);
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public void onTopicNumDeleteChangeListener(int dynamicId) {
        mDynamicId = dynamicId;
        mPresenter.deleteTopic(dynamicId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailLikeNotify topicDetailLikeNotify) {
        int topicId = topicDetailLikeNotify.getTopicId();
        for (int i = 0; i < mTopicDatas.size(); i++) {
            if (mTopicDatas.get(i).dynamic_id == topicId) {
                // Mirrors a like change made elsewhere: is_like 1 adds one to like_number, and any
                // other value sets is_like to 0 and subtracts one. For example, 5 likes becomes 6
                // or 4. The adapter is notified even when no item matches.
                if (topicDetailLikeNotify.getIsLike() == 1) {
                    //点赞
                    mTopicDatas.get(i).is_like = 1;
                    mTopicDatas.get(i).like_number = mTopicDatas.get(i).like_number + 1;
                } else {
                    //取消赞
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
    public void onEventMainThread(UserInfoUpdateNotify userInfoUpdateNotify) {
        // Only info type 3 triggers a rebuild, and other types are ignored.
        switch (userInfoUpdateNotify.getInfoType()) {
            case 3:
                refreshFragment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Setting the field to null makes later callbacks such as NetWorkError skip the list
            // through their null checks.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}
