/*
 * Shows one paged news category in a refreshable list. A type id of 0 loads the index feed by page
 * number alone. Any other id loads a category feed by page number plus a cursor (skip, exclude,
 * news_is_finish), which each response returns and the next load-more request sends back.
 * Pull-to-refresh and initListener start again at page 1, and load-more asks for the next page.
 * onModelLoaded replaces the list for page 1 and appends to it for later pages, and onModelLoaded
 * and onError call stepBackLoadMore when a request fails. The adapter is created on the first
 * result and gets new data afterwards.
 */
package com.milelia.gameplatform.module.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragment;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.news.adapter.NewsIndexListAdapter;
import com.milelia.gameplatform.module.news.model.NewsData;
import com.milelia.gameplatform.module.news.model.NewsIndexListModel;
import com.milelia.gameplatform.module.news.model.NewsListModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;

public class NewsSubFragment extends BaseRefreshFragment {
    public final static String TAG = "NewsFragment";
    private NewsPresenter newsPresenter;
    private ArrayList<NewsData> newsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private NewsIndexListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private int newsTypeId = 0;
    private int newsIsFinish = 0;
    private String exclude = "";
    private int skip = 0;
    private FirstPageListener firstPageListener;

    @Override
    protected void initData() {
        // getArguments() must be non-null here. A missing "news_typeid" means the index feed (0).
        newsTypeId = getArguments().getInt("news_typeid", 0);
        // initListener calls newsPresenter, which initView creates, so this works only if initView
        // has already run.
        initListener();
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        newsPresenter = new NewsPresenter(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new PullRefreshListener());
    }

    public class PullRefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            // A pull to refresh restarts from page 1; initListener resets the cursor values.
            initListener();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            NewsSubFragment.this.loadMore();
        }
    }

    private void loadMore() {
        // The page is advanced before the request is made. The category feed also sends back the
        // cursor values saved from the last non-empty response.
        currentPage++;
        if (newsTypeId == 0) {
            newsPresenter.getNewsIndexList(currentPage, newsTypeId);
        } else {
            newsPresenter.getNewsList(currentPage, newsTypeId, skip, exclude, newsIsFinish);
        }
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }


    @Override
    public void initListener() {
        currentPage = 1;
        // Page 1 starts a new cursor, whether from a pull or from refreshCurrentFragment.
        skip = 0;
        exclude = "";
        newsIsFinish = 0;
        if (newsTypeId == 0) {
            newsPresenter.getNewsIndexList(currentPage, newsTypeId);
            // The listener is told right after the page-1 index request is made, not when its data
            // arrives. It is only told for type id 0.
            if (firstPageListener != null) {
                firstPageListener.onFirstPageLoaded();
            }
        } else {
            newsPresenter.getNewsList(currentPage, newsTypeId, skip, exclude, newsIsFinish);
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A cd of 0 means success. Any other code steps the page back, shows the server message
        // and still ends the loading state below.
        if (model.cd == 0) {
            if (model instanceof NewsIndexListModel) {
                NewsIndexListModel listModel = (NewsIndexListModel) model;
                if (listModel.data != null && listModel.data.size() > 0) {
                    LogUtils.e("NewsListModel = " + listModel.data);
                    if (currentPage == 1) {
                        // Page 1 takes over the response's list as the backing list, in place of
                        // the old contents.
                        newsList = listModel.data;
                        updateAdapter();
                    } else {
                        newsList.addAll(listModel.data);
                        if (adapter != null) {
                            // Later pages go both into newsList and to the adapter's addData, and
                            // rows are added without a full reset.
                            adapter.addData(listModel.data);
                        }
                    }
                } else {
                    // An empty page stores currentPage in pageCount. Only an empty first page
                    // clears the list; an empty later page leaves the rows already shown in place.
                    if ((pageCount = currentPage) == 1) {
                        newsList.clear();
                        updateAdapter();
                    }
                }
            } else if (model instanceof NewsListModel) {
                NewsListModel listModel = (NewsListModel) model;

                if (listModel.data != null && listModel.data.content != null && listModel.data.content.size() > 0) {
                    // The cursor is saved only from non-empty responses, so after an empty page
                    // the next load-more sends the previous cursor again.
                    skip = listModel.data.skip;
                    exclude = listModel.data.exclude;
                    newsIsFinish = listModel.data.news_is_finish;
                    if (currentPage == 1) {
                        newsList = listModel.data.content;
                    } else {
                        newsList.addAll(listModel.data.content);
                    }
                } else {
                    if ((pageCount = currentPage) == 1) {
                        newsList.clear();
                    }
                }

                // For the category feed, the adapter is refreshed after every successful response,
                // whether it was page 1, a later page or empty.
                updateAdapter();
            }
        } else {
            stepBackLoadMore();
            ToastUtil.show(model.msg);
        }

        // This is reached on success and on failure, so the refresh or load-more indicator always
        // stops.
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        // A failed request undoes the page step before the base class handles the error.
        stepBackLoadMore();
        super.onError(e);
    }


    private void updateAdapter() {
        // The first call creates the adapter over newsList and sets the item click once. Later
        // calls only pass the current newsList to setData.
        if (adapter == null) {
            adapter = new NewsIndexListAdapter(newsList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<NewsData>() {
                @Override
                public void onItemClick(NewsData data, int position) {
                    // Taps that come too quickly are ignored, so one burst of taps opens only one
                    // detail screen.
                    if (AppUtils.isFastClick()) {
                        return;
                    }

                    openNewsDetail(getActivity(), data.news_id);
                }
            });
        } else {
            adapter.setData(newsList);
        }
    }

    private void openNewsDetail(Context context, String news_id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", news_id);
        // The fragment's own startActivity is used; the context passed in only builds the Intent.
        startActivity(intent);
    }

    public void setFirstPageListener(FirstPageListener firstPageListener) {
        this.firstPageListener = firstPageListener;
    }

    public interface FirstPageListener {
        void onFirstPageLoaded();
    }
}
