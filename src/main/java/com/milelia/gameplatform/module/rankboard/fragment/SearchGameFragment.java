/*
 * Shows game search results for a keyword in a vertical list with pull-to-refresh and paging.
 * setKeyword stores the keyword and asks GamePresenter for page 1. onModelLoaded takes the reply,
 * replaces the rows on page 1 and appends them on later pages. SearchRefreshListener drives
 * refresh and load-more through the inherited currentPage counter. searchResults and the adapter
 * are updated together, so a tapped position indexes the same row in both. initView must run
 * before a non-empty keyword is set, because the request goes through the presenter that initView
 * creates.
 */
package com.milelia.gameplatform.module.rankboard.fragment;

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
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.rankboard.adapter.SearchGamesAdapter;
import com.milelia.gameplatform.module.rankboard.model.SearchGamesModel;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;

public class SearchGameFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    /**
     * Built in initView with this fragment passed in; it stays null until then.
     */
    private GamePresenter searchPresenter;
    /**
     * Null or empty until setKeyword is called; while it is empty, no request is sent.
     */
    private String keyword;
    private SearchGamesAdapter adapter;
    /**
     * Backing list for the rows; a first page replaces it with the reply's own list, so any
     * earlier reference to it goes stale.
     */
    private ArrayList<SearchGamesModel.SearchGamesData> searchResults;
    private int clickedPosition;

    @Override
    protected void initData() {
        // Sends the page-1 search if a keyword is already set; otherwise it switches load-more
        // off.
        initListener();
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        searchPresenter = new GamePresenter(this);
        searchResults = new ArrayList();
        initRecyclerView();
    }

    @Override
    public void initListener() {
        if (!TextUtils.isEmpty(keyword)) {
            // Reset before the request so onModelLoaded treats the reply as a first page and
            // replaces the list.
            currentPage = 1;
            searchPresenter.searchGames(keyword, 1);
        } else {
            // With no keyword there is nothing to page through, so load-more is switched off.
            setLoadMoreEnabled(false);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // This one listener handles both pull-to-refresh and load-more.
        this.setOnLoadMoreListener(new SearchRefreshListener());

        adapter = new SearchGamesAdapter(searchResults);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                // Taps that AppUtils.isFastClick() flags are dropped, so a quick double tap opens
                // the detail screen once.
                if (!AppUtils.isFastClick()) {
                    clickedPosition = position;
                    // Reads from searchResults, which onModelLoaded keeps in step with the
                    // adapter, so the position maps to the shown row.
                    SearchGamesModel.SearchGamesData data = searchResults.get(clickedPosition);

                    GameDetailActivity.start(getActivity(), data.game_id, data.name);
                }
            }

        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Setting a keyword starts a fresh page-1 search at once; a null or empty keyword sends
     * nothing and disables load-more.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        initListener();
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {

        // cd 0 marks success; any other code shows the server message instead.
        if (baseModel.cd == 0) {
            if (baseModel instanceof SearchGamesModel) {
                SearchGamesModel searchGamesModel = (SearchGamesModel) baseModel;
                // A null or empty list means this page brought no results.
                if (searchGamesModel.data != null && searchGamesModel.data.size() > 0) {
                    showContent();
                    // currentPage 1, from a new keyword or a refresh, replaces the rows; higher
                    // pages append, so page 2 adds its items after page 1's.
                    if (currentPage == 1) {
                        searchResults = searchGamesModel.data;
                        adapter.setData(searchResults);
                    } else {
                        searchResults.addAll(searchGamesModel.data);
                        adapter.addData(searchGamesModel.data);
                    }
                } else {
                    // Only a first page with no results clears the list and shows the empty view;
                    // an empty later page leaves the existing rows in place.
                    if (currentPage == 1) {
                        searchResults.clear();
                        showNoContentView();
                        adapter.setData(searchResults);

                    }
                    // Records the page that came back empty as pageCount; for example, an empty
                    // page 3 sets pageCount to 3.
                    pageCount = currentPage;
                }


            }
        } else {
            ToastUtil.show(baseModel.msg);
            // A failed later page is stepped back so the next load-more asks for it again.
            stepBackLoadMore();
        }

        // Runs on every path, including error replies and cd-0 replies that are not a
        // SearchGamesModel.
        finishLoading();
    }

    public class SearchRefreshListener implements OnRefreshLoadMoreListener {

        // pull to refresh: reload the first page
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Resets to page 1 and sends the search again when a keyword is set.
            initListener();
            // No request went out, so the refresh is ended here rather than through onModelLoaded.
            if (TextUtils.isEmpty(keyword)) {
                finishRefresh();
            }

        }

        // load the next page of results
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            if (!TextUtils.isEmpty(keyword)) {
                // The page advances before the request; an error reply steps it back, and the
                // next load-more asks for the same page again.
                currentPage += 1;
                searchPresenter.searchGames(keyword, currentPage);
            } else {
                // Without a keyword no page is requested, so the load-more is ended here.
                finishLoadMore();
            }

        }
    }
}
