/*
 * Searches discussions by keyword and shows the results as a paged list. setSearchKeyword stores
 * the keyword and asks for page 1. initData does the same when the fragment starts, and with an
 * empty keyword it turns load-more off instead of searching. Load-more asks for the next page.
 * Replies arrive in onModelLoaded, which replaces the list on page 1 and appends otherwise, and
 * failures step the page back.
 */
package com.milelia.gameplatform.module.rankboard.fragment;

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
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.model.DiscussSearchModel;
import com.milelia.gameplatform.module.rankboard.adapter.SearchDiscussAdapter;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;

public class SearchDiscussFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    private SearchDiscussAdapter discussAdapter;
    /**
     * Starts as the adapter's list and is replaced by the page 1 result list. Item clicks read
     * entries from it by position.
     */
    private ArrayList<DiscussSearchModel.DataBeanX.DataBean> discussList = new ArrayList<>();
    private DiscussPresenter presenter;
    private String keyword;

    public class DiscussLoadListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            initListener();
            // With no keyword initListener sends nothing, so the refresh is closed here or it
            // would spin forever.
            if (TextUtils.isEmpty(keyword)) {
                finishRefresh();
            }
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before the request, and onModelLoaded or onError steps it back
            // if the request fails.
            currentPage += 1;
            presenter.searchDiscuss(keyword, currentPage);
        }
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new DiscussLoadListener());
        discussAdapter = new SearchDiscussAdapter(discussList);
        discussAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if(!AppUtils.isFastClick()){
                    // isFastClick drops rapid repeat taps, so the same discussion does not open
                    // twice.
                    openDiscussDetail(discussList.get(position)._id);
                }
            }
        });
        recyclerView.setAdapter(discussAdapter);
    }

    /**
     * Searches at once through initListener. It relies on the presenter that initView creates, so
     * it must be called after the view exists.
     */
    public void setSearchKeyword(String keyword){
        this.keyword = keyword;
        initListener();
    }

    public void openDiscussDetail(String id) {
        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
        intent.putExtra("discuss_id", id);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof DiscussSearchModel) {
                DiscussSearchModel searchModel = (DiscussSearchModel) model;
                // A result with data shows the content. Page 1 replaces the list reference and
                // gives it to the adapter, and later pages append to both the list and the
                // adapter.
                if (searchModel.data.data != null && searchModel.data.data.size() > 0) {
                    showContent();
                    if(currentPage == 1){
                        discussList = searchModel.data.data;
                        discussAdapter.setData(discussList);
                    }else{
                        discussList.addAll(searchModel.data.data);
                        discussAdapter.addData(searchModel.data.data);
                    }
                } else {
                    // An empty page records the last page. On page 1 it also shows the empty view.
                    pageCount = currentPage;
                    if (currentPage == 1) {
                        showNoContentView();
                        discussAdapter.setData(discussList);
                    }
                }
            }
        } else {
            ToastUtil.show(model.msg);
            // A non-zero cd is handled like a failure: the page step is undone so the same page
            // can be asked for again.
            stepBackLoadMore();
        }
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        stepBackLoadMore();
        super.onError(e);
    }

    @Override
    protected void initData() {
        initListener();
    }

    @Override
    protected void initView(View view) {
        presenter = new DiscussPresenter(this);
        recyclerView = view.findViewById(R.id.recyclerview);
        initRecycler();
    }

    @Override
    public void initListener() {
        // With an empty keyword no search is made and load-more is turned off.
        if(!TextUtils.isEmpty(keyword)){
            currentPage = 1;
            presenter.searchDiscuss(keyword, 1);
        }else{
            setLoadMoreEnabled(false);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }
}
