/*
 * Shows the home news feed as a pull-to-refresh, load-more list whose header is an auto-playing
 * banner pager. A NewsPresenter built with this fragment as its IBaseView sends each result to
 * RequestSuccess or to NetWorkError. RequestSuccess branches on the model type: NewsIndexListModel
 * pages fill the list, and NewsRecomModel fills the banner. The shared m_Page is set to 1 on
 * refresh and raised on load-more, and it decides whether an incoming page replaces the list or is
 * appended to it. initFindViewById builds the presenter and both adapters, so it must run before
 * initDataFragment or any loading callback.
 */
package com.milelia.gameplatform.module.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.news.NewsPresenter;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.news.activity.SpecialTopicActivity;
import com.milelia.gameplatform.module.news.adapter.NewsIndexListAdapter;
import com.milelia.gameplatform.module.news.adapter.ViewTimerLoopAdapter;
import com.milelia.gameplatform.module.news.model.NewsIndexListModel;
import com.milelia.gameplatform.module.news.model.NewsData;
import com.milelia.gameplatform.module.news.model.NewsRecomModel;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;
import com.milelia.gameplatform.view.rollpagerview.RollTimerPagerView;

import java.util.ArrayList;

/**
 * 资讯全部fragment
 *
 */

public class NewsAllFragment extends BaseFragment implements IBaseView {

    /**
     * Set to null in onDestroy, which is why every response callback null-checks it before
     * touching the list.
     */
    private XRecyclerView mRecyclerView;
    public static final String TAG = "NewsFragment";

    /**
     * Adapter for the index list. It is handed a new list whenever page 1 replaces
     * mNewsIndexListDatas.
     */
    private NewsIndexListAdapter mAdapter;

    /**
     * The list the click handler reads by position. It must stay the same list the adapter shows,
     * so each replacement is passed on through updateNewsData.
     */
    private ArrayList<NewsData> mNewsIndexListDatas;
    /**
     * Banner items, read by position in the banner click listener. They are replaced only by a
     * non-empty NewsRecomModel.
     */
    private ArrayList<NewsRecomModel.NewsRecomData> mNewsRecomDatas;
    /**
     * One-based page number. The value 1 means the next index result replaces the list; any higher
     * value means it is appended.
     */
    private int m_Page = 1;
    /**
     * Saved from initView as the parent used to inflate the list header, so the header's layout
     * params resolve.
     */
    private ViewGroup container;
    private WrapContentLinearLayoutManager layoutManager;
    private NewsPresenter mPresenter;
    private RollTimerPagerView mViewPager;
    private ViewTimerLoopAdapter mViewTimerLoopAdapter;

    //判断首页是否刷新
    private boolean isInRefresh = false;
    /**
     * Optional host callback, set through setOnRefreshListener. It is null-checked before use.
     */
    private onRefreshListener listener;

    public void setOnRefreshListener(onRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Queried on every pull-to-refresh. onRefreshNews is called only when getFragmentCount returns
     * exactly 1.
     */
    public interface onRefreshListener {

        int getFragmentCount();

        void onRefreshNews();
    }

    @Override
    public View initView(LayoutInflater inflater, final ViewGroup container) {
        this.container = container;
        // With a null root, the layout attributes on the inflated root element are not applied.
        return inflater.inflate(R.layout.fragment_news_all, null);
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // Created with this fragment as its view, so the presenter's results come back to
        // RequestSuccess and NetWorkError.
        mPresenter = new NewsPresenter(this);

        initRecycleView();
    }

    @Override
    public void initDataFragment() {
        // Loads page 1 of the index and the banner as two separate requests. Every call in this
        // file passes 0 as the second argument.
        mPresenter.getNewsIndexData(m_Page, 0);
        mPresenter.getBannerData();
    }

    private void initRecycleView() {
        mNewsIndexListDatas = new ArrayList<> ();
        mNewsRecomDatas = new ArrayList<> ();

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Shows the last refresh time in the pull-down header.
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        //添加头部view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_recycleview_header
                , container, false);
        mViewPager = view.findViewById(R.id.view_pager);

        // The banner adapter is given the mNewsRecomDatas list. Later banners reach it through
        // updateDatas.
        mViewTimerLoopAdapter = new ViewTimerLoopAdapter(getContext(), mViewPager, mNewsRecomDatas);
        mViewTimerLoopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click is ignored whenever AppUtils.isFastClick returns true.
                if (!AppUtils.isFastClick())
                    startNewsDetailActivity(getContext(),mNewsRecomDatas.get(position).news_id);
            }
        });
        mViewPager.setAdapter(mViewTimerLoopAdapter);
        // The banner is added as a list header before the adapter is set.
        mRecyclerView.addHeaderView(view);

        //设置footview
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        // Empty hints leave the loading and no-more footers without text.
        mRecyclerView.getDefaultFootView().setNoMoreHint("");

        mRecyclerView.setLoadingListener(new AllRefreshLoadListener());

        mAdapter = new NewsIndexListAdapter(mNewsIndexListDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A click opens a screen only when AppUtils.isFastClick returns false. A negative
                // position shows an error toast instead.
                if (!AppUtils.isFastClick()) {
                    LogUtils.d(TAG,"pos = " + pos);
                    if (pos >= 0){
                        // Branches on the item's format_type. "news" opens the news detail,
                        // "chosen_comment" opens the game detail with game_id and nickname, and
                        // "topic" opens the special topic. Any other type does nothing.
                        switch (mNewsIndexListDatas.get(pos).format_type){
                            case "news":
                                // n_type 1 and n_type 2 both open the detail screen with the
                                // item's news_id. Any other n_type does nothing.
                                if (mNewsIndexListDatas.get(pos).n_type == 1){
                                    String news_id = mNewsIndexListDatas.get(pos).news_id;
                                    startNewsDetailActivity(getActivity(),news_id);
                                }else if (mNewsIndexListDatas.get(pos).n_type == 2){
                                    String news_id = mNewsIndexListDatas.get(pos).news_id;
                                    startNewsDetailActivity(getActivity(),news_id);
                                }
                                break;
                            case "chosen_comment":
                                GameDetailActivity.start(getActivity(), mNewsIndexListDatas.get(pos).game_id, mNewsIndexListDatas.get(pos).nickname);
                                break;
                            case "topic":
                                startSpecialTopicActivity(mNewsIndexListDatas.get(pos).topic_id);
                                break;
                        }
                    }else {
                        ToastUtil.show(getActivity(), "跳转出现异常",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Links the list's pull-to-refresh and load-more gestures to presenter requests.
     */
    public class AllRefreshLoadListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {

            if (listener != null){
                int fragmentCount = listener.getFragmentCount();
                if (fragmentCount == 1)
                    listener.onRefreshNews();
            }

            // The page is reset before the request, so the reply is treated as page 1 and replaces
            // the list. The banner is requested again as well.
            m_Page = 1;
            mPresenter.getBannerData();
            mPresenter.getNewsIndexData(m_Page, 0);
        }

        @Override
        public void onLoadMore() {
            // The page goes up before the request. If the load fails it is rolled back in
            // NetWorkError; if it comes back empty, the next load-more skips ahead one more page.
            m_Page = m_Page + 1;
            mPresenter.getNewsIndexData(m_Page, 0);
        }
    }

    /**
     * Runs for both the banner and the index replies. Either one clears isInRefresh, which lets
     * refreshData start again.
     */
    @Override
    public void RequestSuccess(BaseModel data) {
        isInRefresh = false;
        if (data.cd == 0) {
            if (data instanceof NewsIndexListModel) {
                NewsIndexListModel model = ((NewsIndexListModel) data);
                if (model.data != null && model.data.size() > 0) {
                    LogUtils.d("NewsListModel = " + model.data);
                    // m_Page is read when the reply arrives. For example, after a refresh (m_Page
                    // 1) the list is replaced; after two load-mores (m_Page 3) the items are
                    // appended.
                    if (m_Page == 1) {
                        // The field now points at the reply's list, so it is passed to the adapter
                        // to keep the adapter and the click handler on the same data.
                        mNewsIndexListDatas = model.data;
                        mAdapter.updateNewsData(mNewsIndexListDatas);
                        mAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null)
                            mRecyclerView.refreshComplete();
                    } else {
                        // Appends to the list the adapter already holds, so a notify is all the
                        // adapter needs.
                        mNewsIndexListDatas.addAll(model.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty or null page, including an empty first page, stops further
                    // load-more. An empty first page also clears the list and completes the
                    // refresh header.
                    if (mRecyclerView != null) {
                        if (m_Page == 1) {
                            mNewsIndexListDatas.clear();
                            mRecyclerView.refreshComplete();
                        }
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            } else if (data instanceof NewsRecomModel) {
                // An empty or null banner reply keeps the current banners. Only a non-empty reply
                // replaces them and starts autoplay.
                NewsRecomModel recomModel = ((NewsRecomModel) data);
                if (recomModel.data != null && recomModel.data.size() > 0) {
                    mNewsRecomDatas = recomModel.data;
                    LogUtils.d("NewsRecomModel = " + recomModel.data);
                    mViewTimerLoopAdapter.updateDatas(mNewsRecomDatas);
                    mViewPager.startPlay();
                }
            }
        } else {
            // For a nonzero cd, both indicators are ended because either kind of request may have
            // failed. The server's msg is then shown.
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
            ToastUtil.show(getActivity(), data.msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void NetWorkError() {
        isInRefresh = false;
        // A failed request may be either a refresh or a load-more, so both indicators are
        // completed here, and a page moved to by load-more is rolled back.
        if (m_Page > 1)
            m_Page--;
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }
        // Shows the network error text from resources.
        ToastUtil.show(getActivity(),R.string.net_error,Toast.LENGTH_SHORT);
    }

    /**
     * Opens the news detail, passing the id under the "news_id" extra. The context argument is
     * used only to build the Intent.
     */
    private void startNewsDetailActivity(Context context, String newsId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id",newsId);
        startActivityAnim(intent);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        if (mRecyclerView != null) {
            // Guards against repeat triggers while a refresh is pending. The next RequestSuccess
            // or NetWorkError clears the flag, whichever request it belongs to.
            if (!isInRefresh) {
                isInRefresh = true;
                // Scrolls to the top so the refresh header is in view before the refresh starts.
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.refresh();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Destroys the list and drops it, so any reply that arrives later skips its view work
            // through the null checks.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    /**
     * Opens the special topic screen, passing the id under the "topic_id" extra.
     */
    private void startSpecialTopicActivity(String topic_id) {
        Intent intent = new Intent(getActivity(), SpecialTopicActivity.class);
        intent.putExtra("topic_id",topic_id);
        startActivityAnim(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only defers to the superclass.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
