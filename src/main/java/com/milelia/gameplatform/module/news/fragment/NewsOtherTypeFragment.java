/*
 * Shows one news category as a pull-to-refresh, load-more list, using the category id taken from
 * the fragment arguments. Paging uses the page number plus three values the server returns with
 * each non-empty page: skip, exclude and news_is_finish. Load-more sends back the values from the
 * last successful page, while refresh and the first load send 0, "" and 0. A NewsPresenter built
 * with this fragment reports to RequestSuccess and NetWorkError, and both failure paths go through
 * finishFailedPage to end the right indicator.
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
import com.milelia.gameplatform.module.news.adapter.NewsListAdapter;
import com.milelia.gameplatform.module.news.model.NewsListModel;
import com.milelia.gameplatform.module.news.model.NewsData;
import com.milelia.gameplatform.module.news.model.NewsRecomModel;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

/**
 * 资讯其他分类的fragment
 *
 */

public class NewsOtherTypeFragment extends BaseFragment implements IBaseView {

    public static final String TAG = "NewsFragment";
    /**
     * Argument key for the category id. Arguments must be set before the view is created, because
     * initFindViewById reads them.
     */
    public static final String ID = "id";
    /**
     * Category id, sent with every list request.
     */
    private int m_id;

    private XRecyclerView mRecyclerView;

    private NewsListAdapter mAdapter;

    private ArrayList<NewsData> mNewsListDatas;
    private ArrayList<NewsRecomModel.NewsRecomData> mNewsRecomDatas;
    /**
     * One-based page number. The value 1 means the next result replaces the list.
     */
    private int m_Page = 1;
    private ViewGroup container;
    private NewsPresenter mPresenter;


    //判断首页是否刷新
    private boolean isInRefresh = false;

    /**
     * Paging value from the last non-empty page, sent back on load-more.
     */
    private int skip ;
    /**
     * Paging value from the last non-empty page, sent back on load-more.
     */
    private String exclude ;
    /**
     * Paging value from the last non-empty page, sent back on load-more.
     */
    private int news_is_finish ;

    @Override
    public View initView(LayoutInflater inflater, final ViewGroup container) {
        this.container = container;
        return inflater.inflate(R.layout.fragment_news_all, null);
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        m_id = getArguments().getInt(ID);
        mPresenter = new NewsPresenter(this);

        initRecycleView();
    }

    @Override
    public void initDataFragment() {
        // First load: page 1 with the paging values reset to 0, "" and 0.
        mPresenter.getNewsData(m_Page, m_id,0,"",0);
    }

    private void initRecycleView() {
        mNewsListDatas = new ArrayList<> ();
        mNewsRecomDatas = new ArrayList<> ();

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        //设置footview
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");

        mRecyclerView.setLoadingListener(new OtherTypeRefreshLoadListener());

        mAdapter = new NewsListAdapter(getActivity(),mNewsListDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!AppUtils.isFastClick()) {
                    // Reads the item at position + 1. For example, a click reported as position 0
                    // opens the news_id of element 1.
                    String news_id = mNewsListDatas.get(position + 1).news_id;
                    startNewsDetailActivity(getActivity(),news_id);
                }
            }
        });
    }

    public class OtherTypeRefreshLoadListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            m_Page = 1;
            // Refresh sends the reset values without clearing the stored fields. The page 1 reply
            // overwrites them.
            mPresenter.getNewsData(m_Page, m_id,0,"",0);
        }

        @Override
        public void onLoadMore() {
            m_Page = m_Page + 1;
            // Sends the paging values from the last successful page. A failed page leaves them
            // unchanged, so a retry sends the same values.
            mPresenter.getNewsData(m_Page,m_id,skip, exclude,news_is_finish);
        }

    }

    @Override
    public void RequestSuccess(BaseModel data) {
        isInRefresh = false;
        if (data.cd == 0) {
            if (data != null && data instanceof NewsListModel){
                NewsListModel model = (NewsListModel) data;
                // A reply with null data, or with empty content, takes the no-more branch below.
                if (model.data != null && model.data.content.size() > 0){
                    if (m_Page == 1){
                        // Page 1 replaces the list and the stored paging values, then passes the
                        // new list to the adapter.
                        mNewsListDatas = model.data.content;
                        skip = model.data.skip;
                        exclude = model.data.exclude;
                        news_is_finish = model.data.news_is_finish;

                        mAdapter.updateNewsData(mNewsListDatas);
                        mAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null)
                            mRecyclerView.refreshComplete();
                    }else {
                        skip = model.data.skip;
                        exclude = model.data.exclude;
                        news_is_finish = model.data.news_is_finish;
                        // Appends to the list the adapter already holds.
                        mNewsListDatas.addAll(model.data.content);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    if (mRecyclerView != null) {
                        if (m_Page == 1) {
                            // An empty first page clears the list and ends the refresh. Any empty
                            // page then turns off load-more and leaves the paging values
                            // unchanged.
                            mNewsListDatas.clear();
                            mAdapter.updateNewsData(mNewsListDatas);
                            mRecyclerView.refreshComplete();
                        }
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        } else {
            // A server error (nonzero cd) is treated like a network failure before its msg is
            // shown.
            finishFailedPage();
            ToastUtil.show(getActivity(), data.msg,Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void NetWorkError() {
        isInRefresh = false;
        finishFailedPage();
        ToastUtil.show(getActivity(),R.string.net_error,Toast.LENGTH_SHORT);
    }

    /**
     * A failed load-more steps the page back, so the next load-more asks for it again, and ends
     * its footer; a failed first page ends the refresh.
     */
    private void finishFailedPage() {
        // For example, if loading page 3 fails, m_Page drops back to 2, so the next load-more asks
        // for page 3 again.
        if (m_Page > 1) {
            m_Page = m_Page - 1;
            if (mRecyclerView != null)
                mRecyclerView.loadMoreComplete();
        } else if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * Opens the news detail, passing the id under the "news_id" extra.
     */
    public void startNewsDetailActivity(Context context,String newsId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id",newsId);
        startActivityAnim(intent);
    }


    /**
     * 刷新数据
     */
    public void refreshData() {
        if (mRecyclerView != null) {
            // Starts a refresh only when none is pending. The next reply or failure clears the
            // flag.
            if (!isInRefresh) {
                isInRefresh = true;
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.refresh();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Destroys the list and drops it, so later replies skip their view work through the
            // null checks.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

}
