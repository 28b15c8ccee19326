/*
 * Shows a paged, pull-to-refresh list of topic posts in an XRecyclerView, requesting pages through
 * CirclePresenter and getting results back through the IBaseView callbacks RequestSuccess and
 * NetWorkError. The page counter and the flags isInRefresh and isLoadingMore are shared between
 * the loading listener, which starts requests, and those callbacks, which end the refresh or
 * load-more state and merge rows into mTopicDatas. A delete goes from the adapter listener to the
 * presenter, and a successful reply is posted as a DeleteTopicNotify on EventBus; the subscriber
 * for that event removes the row. Like changes arrive the same way. initFindViewById must run
 * before any reply, since it builds the list and the adapter.
 */
package com.milelia.gameplatform.module.circle.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.eventbus.circle.DeleteTopicNotify;
import com.milelia.gameplatform.model.eventbus.circle.TopicDetailLikeNotify;
import com.milelia.gameplatform.module.circle.CirclePresenter;
import com.milelia.gameplatform.module.circle.activity.TopicDetailActivity;
import com.milelia.gameplatform.module.circle.adapter.TopicCircleAdapter;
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

public class SameCityTopicFragment extends BaseFragment implements TopicCircleAdapter.OnTopicNumDeleteChangeListener, IBaseView {
    private XRecyclerView mRecyclerView;
    private TopicCircleAdapter mAdapter;
    private CirclePresenter mPresenter;

    /**
     * One-based page sent to loadTopics; page 1 replaces the list and larger pages append to it.
     */
    private int m_Page = 1;
    /**
     * Set by refreshData to ignore repeated refresh requests until a reply or network error clears
     * it.
     */
    private boolean isInRefresh = false;
    /**
     * True from onLoadMore until its reply; it tells NetWorkError to roll back the page and tells
     * the error branch of RequestSuccess which spinner to stop.
     */
    private boolean isLoadingMore = false;
    /**
     * Rows shown by the adapter; page 1 swaps the reference, later pages append in place, and both
     * event subscribers edit it by index.
     */
    private ArrayList<DynamicCircleModel.DynamicCircleData> mTopicDatas;
    private NoContentView ncv;

    /**
     * Id of the pending delete, kept because the DataBooleanModel reply carries only a boolean.
     */
    private int mDynamicId;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_circlegame, null);
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        ncv = (NoContentView) view.findViewById(R.id.ncv);
        // Needs mRecyclerView assigned on the line above, since it configures that view.
        initRecycleView();
    }

    @Override
    public void NetWorkError() {
        // The header spinner is stopped for either kind of request, because the failed call could
        // have been a refresh.
        isInRefresh = false;
        if (mRecyclerView!=null)
        {
            mRecyclerView.refreshComplete();
        }
        if (isLoadingMore) {
            isLoadingMore = false;
            // Example: onLoadMore moved the page from 2 to 3; this failure brings it back to 2.
            m_Page--;
            if (mRecyclerView != null) {
                mRecyclerView.loadMoreComplete();
            }
        }
        ToastUtil.show(getActivity(), R.string.net_error, Toast.LENGTH_SHORT);
    }

    @Override
    public void initDataFragment() {
        // The presenter is created only here, so refreshData does nothing before the first load.
        mPresenter = new CirclePresenter(this);
        // The first request uses page 1, so its reply replaces the empty list.
        mPresenter.loadTopics(m_Page);
    }

    private void initRecycleView() {
        // Starts empty so the adapter built below has a list before the first reply.
        mTopicDatas = new ArrayList<>();
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        manager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        //设置头部加载动画
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        //设置底部加载动画
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        //分割线
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_recycle_circle_line);
        mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(drawable));
        // Empty hints keep the footer free of text while loading and when no pages remain.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        // The listener is the only place that changes the page before a request.
        mRecyclerView.setLoadingListener(new TopicLoadingListener());
        mAdapter = new TopicCircleAdapter(getActivity(), mTopicDatas);
        mAdapter.setClickCallBack(new TopicCircleAdapter.ItemClickListener() {
            @Override
            public void gotoUser(String useid) {
                startUserDetailActivity(useid);
            }

            @Override
            public void gotoCircleDetail(int dynamic_id, boolean needJumpToCommentArea) {
                // isFastClick drops rapid repeat taps so one tap opens a single detail screen.
                if (!AppUtils.isFastClick()) {
                    startTopicDetailActivity(dynamic_id, needJumpToCommentArea);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnTopicNumDeleteChangeListener(this);
    }

    private void startTopicDetailActivity(int dynamic_id, boolean needJumpToCommentArea) {

        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        intent.putExtra("dynamic_id", dynamic_id);
        intent.putExtra("need_jump_to_comment_area", needJumpToCommentArea);
        startActivityAnim(intent);

    }

    private void startUserDetailActivity(String userId) {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivityAnim(intent);
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        isInRefresh = false;
        // A cd of 0 marks success; any other code ends the spinners and shows data.msg.
        if (data.cd == 0) {
            // Two kinds of successful reply share this callback: topic pages and delete results.
            if (data != null && data instanceof DynamicCircleModel) {
                isLoadingMore = false;
                DynamicCircleModel resultData = (DynamicCircleModel) data;
                if (resultData.data != null && resultData.data.size() > 0) {
                    if (m_Page == 1) {
                        ncv.setVisibility(View.GONE);
                        // The list and the adapter's data are set together, so later appends and
                        // the event handlers edit the rows on screen.
                        mTopicDatas = resultData.data;
                        mAdapter.updateUserData(mTopicDatas);
                        mAdapter.notifyDataSetChanged();
                        if (mRecyclerView!=null)
                        {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        // Later pages append to the current list in place.
                        mTopicDatas.addAll(resultData.data);
                        if (mRecyclerView!=null)
                        {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty page on page 1 shows the no-content view; on any page the footer is
                    // marked as having no more pages. Example: page 3 comes back empty,
                    // setNoMore(true) runs and the page stays at 3.
                    if (m_Page == 1) {
                        ncv.setVisibility(View.VISIBLE);
                        ncv.setData(getString(R.string.no_content), NoContentView.TYPE_NO_CONTENT);
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                        }
                    }
                    if (mRecyclerView!=null)
                    {
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                        if (m_Page == 1)
                        mRecyclerView.refreshComplete();
                    }
                }
            } else if (data instanceof DataBooleanModel) {
                // Only a true result posts a notification; false is ignored.
                if (((DataBooleanModel) data).data) {
                    LogUtils.d("Lei", "话题删除成功");
                    DeleteTopicNotify deleteTopicNotify = new DeleteTopicNotify(mDynamicId, true);
                    EventBus.getDefault().post(deleteTopicNotify);

                }
            }
        } else {
            // The failure code is not tied to the request type, so the load-more flag picks which
            // spinner to stop.
            if (mRecyclerView != null) {
                if (isLoadingMore) {
                    mRecyclerView.loadMoreComplete();
                } else {
                    mRecyclerView.refreshComplete();
                }
            }
            isLoadingMore = false;
            ToastUtil.show(getActivity(), data.msg, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteTopicNotify deleteTopicNotify) {
        LogUtils.d("Lei", "deleteTopicNotify");
        int dynamicId = deleteTopicNotify.getDynamicId();
        // Linear search by dynamic_id that stops at the first match, so duplicate ids lose only
        // one row.
        for (int i = 0; i < mTopicDatas.size(); i++) {
            if (mTopicDatas.get(i).dynamic_id == dynamicId) {
                if (deleteTopicNotify.isDelete()) {
                    LogUtils.d("Lei", "话题删除成功");
                    // Removing by index is safe here because the loop breaks right after.
                    mTopicDatas.remove(i);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onTopicNumDeleteChangeListener(int dynamicId) {
        // The id is stored first so the later boolean reply can name which topic was deleted.
        mDynamicId = dynamicId;
        mPresenter.deleteTopic(dynamicId);
    }

    public void refreshData() {
        if (mPresenter != null && !isInRefresh) {
            isInRefresh = true;
            // Scrolls to the top first so the refresh header is in view when the refresh starts.
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailLikeNotify topicDetailLikeNotify) {
        int topicId = topicDetailLikeNotify.getTopicId();
        for (int i = 0; i < mTopicDatas.size(); i++) {
            if (mTopicDatas.get(i).dynamic_id == topicId) {
                // A like adds one to like_number and anything else subtracts one. Example: 5 likes
                // and a like event gives 6, and an unlike gives 4.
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
        // Runs even when no row matched, which only rebinds the list.
        mAdapter.notifyDataSetChanged();
    }

    public class TopicLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Reset to 1 so the reply replaces the list, and clear the load-more flag so a failure
            // does not roll the page back to 0.
            m_Page = 1;
            isLoadingMore = false;
            mPresenter.loadTopics(m_Page);
        }

        @Override
        public void onLoadMore() {
            // The page number moves forward before the request and is rolled back on a network
            // error, so the next load-more asks for the same page again.
            isLoadingMore = true;
            m_Page++;
            mPresenter.loadTopics(m_Page);
        }
    }

    @Override
    public void onDestroy() {
        // The parent teardown runs before the recycler is released.
        super.onDestroy();
        if (mRecyclerView != null) {
            // The view is nulled after destroy so late callbacks skip their null-guarded recycler
            // calls.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}
