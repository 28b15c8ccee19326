/*
 * Searches news articles by keyword and shows the results as a paged list opened by tapping a row.
 * setSearchKeyword and initData both go through initListener, which asks for page 1, or turns
 * load-more off when there is no keyword. Load-more asks for the next page only when a keyword is
 * set. onModelLoaded replaces the list on page 1, appends later pages and marks the last page when
 * a page comes back empty.
 */
package com.milelia.gameplatform.module.rankboard.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.rankboard.adapter.SearchNewsAdapter;
import com.milelia.gameplatform.module.rankboard.model.SearchNewsModel;

import java.util.ArrayList;

public class SearchDocFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    private SearchNewsAdapter newsAdapter;
    /**
     * Created in initView before the adapter is built. A page 1 result replaces it, and item
     * clicks read entries from it by position.
     */
    private ArrayList<SearchNewsModel.SearchNewsData> newsList;
    private GamePresenter presenter;
    private String keyword;

    public class NewsLoadListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            initListener();
            // No request is sent without a keyword, so the refresh is closed here at once.
            if (TextUtils.isEmpty(keyword)) {
                finishRefresh();
            }
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Without a keyword, load-more closes straight away and the page stays where it is.
            if(!TextUtils.isEmpty(keyword)){
                currentPage += 1;
                presenter.searchNews(keyword, currentPage);
            }else{
                finishLoadMore();
            }
        }
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new NewsLoadListener());
        newsAdapter = new SearchNewsAdapter(newsList);
        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Opens the tapped article by its news_id from the current list.
                openNewsDetail(getActivity(), newsList.get(position).news_id);
            }
        });
        recyclerView.setAdapter(newsAdapter);
    }

    /**
     * Starts a page 1 search at once, so it relies on initView having created the presenter.
     */
    public void setSearchKeyword(String keyword){
        this.keyword = keyword;
        initListener();
    }

    public void openNewsDetail(Context context, String id){
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", id);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {

        if (model.cd == 0) {
            if (model instanceof SearchNewsModel) {
                SearchNewsModel searchModel = (SearchNewsModel) model;
                // A result with data shows the content. Page 1 replaces the list reference and
                // gives it to the adapter, and later pages append to both.
                if (searchModel.data != null && searchModel.data.size() > 0) {
                    showContent();
                    if(currentPage == 1){
                        newsList = searchModel.data;
                        newsAdapter.setData(newsList);
                    }else{
                        newsList.addAll(searchModel.data);
                        newsAdapter.addData(searchModel.data);
                    }
                } else{
                    // An empty page shows the empty view only on page 1, but it records the last
                    // page on any page.
                    if(currentPage == 1){
                        showNoContentView();
                    }
                    pageCount = currentPage;
                    newsAdapter.setData(newsList);
                }
            }
        } else {
            ToastUtil.show(model.msg);
            // A failed later page is stepped back so the next load-more asks for it again.
            stepBackLoadMore();
        }
        // Runs for every reply, so the refresh and load-more indicators always stop.
        finishLoading();
    }

    @Override
    protected void initData() {
        initListener();
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        // The presenter and the list are created before initRecycler, because the adapter is built
        // with newsList.
        presenter = new GamePresenter(this);
        newsList = new ArrayList<>();
        initRecycler();
    }

    @Override
    public void initListener() {
        // With an empty keyword no search is made and load-more is turned off.
        if(!TextUtils.isEmpty(keyword)){
            currentPage = 1;
            presenter.searchNews(keyword, 1);
        }else{
            setLoadMoreEnabled(false);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }
}
