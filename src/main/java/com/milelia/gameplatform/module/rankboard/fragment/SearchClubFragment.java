/*
 * Searches clubs by name and shows the matches in a paged pull-to-refresh list whose rows open a
 * club details screen. A caller passes the search text to searchName, which resets paging and asks
 * ClubPresenter for the first page; RefreshListener repeats the request with the stored name for
 * pull-to-refresh and load-more. Replies come back through RequestSuccess, which reads the shared
 * m_Page to decide whether to replace the list, append to it, or show the no-result view.
 * initFindViewById must run before searchName, because it creates the presenter, the list and the
 * adapter.
 */
package com.milelia.gameplatform.module.rankboard.fragment;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.club.activity.ClubDetailsActivity;
import com.milelia.gameplatform.module.rankboard.adapter.SearchClubsAdapter;
import com.milelia.gameplatform.module.rankboard.model.SearchClubsModel;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.NoContentView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;

public class SearchClubFragment extends BaseFragment implements IBaseView {

    /**
     * 俱乐部adapter
     **/
    private SearchClubsAdapter mAdapter;

    private com.milelia.gameplatform.module.club.presenter.ClubPresenter mPresenter;

    /**
     * Page of the last request, starting at 1; shared by searchName, the refresh listener and
     * RequestSuccess, which uses it to tell a first page from an appended one.
     */
    private int m_Page = 1;

    /**
     * Kept so refresh and load-more repeat the same query; it is null until searchName is first
     * called.
     */
    private String mSearchName;

    /**
     * 俱乐部列表数据
     **/
    private ArrayList<SearchClubsModel.SearchClubsData> mListData;

    /**
     * 列表控件
     **/
    private XRecyclerView mRecyclerView;


    private int mCurpos;

    /**
     * No-result placeholder, shown in place of the list when a first page comes back empty.
     */
    private NoContentView ncv;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        // This fragment is passed in as the view, so search replies arrive in RequestSuccess.
        mPresenter = new com.milelia.gameplatform.module.club.presenter.ClubPresenter(getActivity(), this, this);
        // Created before initRecyclerView so the adapter is built on an existing list.
        mListData = new ArrayList<>();
        ncv = (NoContentView) view.findViewById(R.id.ncv);
        initRecyclerView();
    }
    /**
     * Starts a new search: after pages 1 to 3 of one name were loaded, a new name sets m_Page back
     * to 1, so the reply replaces the rows instead of being appended as page 4.
     */
    public void searchName(String name) {
        mSearchName = name;
        m_Page = 1;
        mPresenter.searchClubsByName(mSearchName, m_Page);
    }

    @Override
    public void initDataFragment() {

    }


    private void initRecyclerView() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Empty hints keep the footer free of text while loading and at the end of results.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new RefreshListener());

        mAdapter = new SearchClubsAdapter(mListData);
        mAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The click position indexes mListData directly, so it must be the same list, in
                // the same order, that the adapter shows.
                mCurpos = pos;
                startClubDetailActivity(mListData.get(pos).club_id);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    private void startClubDetailActivity(int club_id) {
        Intent intent = new Intent(getActivity(), ClubDetailsActivity.class);
        intent.putExtra("club_id", club_id);
        startActivityAnim(intent);
    }

    public class RefreshListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Returning to page 1 makes the reply replace the list.
            m_Page = 1;
            mPresenter.searchClubsByName(mSearchName, m_Page);
        }

        @Override
        public void onLoadMore() {
            // The page is advanced before the request and stepped back if the reply carries an
            // error code, so the next load-more asks for that page again.
            m_Page++;
            mPresenter.searchClubsByName(mSearchName, m_Page);
        }
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        // Code 0 means success; any other code shows the server message and ends whichever spinner
        // is pending.
        if (data.cd == 0) {
            if (data != null && data instanceof SearchClubsModel) {
                SearchClubsModel model = (SearchClubsModel) data;
                if (model.data != null && model.data.size() > 0) {
                    if (m_Page == 1) {
                        ncv.setVisibility(View.GONE);
                        // The reply list becomes mListData and is handed to the adapter through
                        // updateData, so later appends and clicks work on the list being shown.
                        mListData = model.data;
                        mAdapter.updateData(mListData);
                        mAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        // Later pages are appended: with 10 rows shown, a page of 10 gives 20
                        // rows.
                        mListData.addAll(model.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty first page clears the list and shows the no-result view; an empty
                    // later page only stops further load-more.
                    if (m_Page == 1) {
                        ncv.setVisibility(View.VISIBLE);
                        ncv.setData(getString(R.string.no_result), 2);
                        mListData.clear();
                    }
                    if (mRecyclerView != null) {
                        if (m_Page == 1) {
                            mRecyclerView.refreshComplete();
                        }
                        // Marks the end of results so the list stops asking for more pages.
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            ToastUtil.show(getActivity(), data.msg, Toast.LENGTH_SHORT);
            // A failed load-more closes the footer spinner; a failed first page closes the refresh
            // header instead.
            if (m_Page > 1) {
                m_Page--;
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                }
            } else if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released and nulled here; the null checks in RequestSuccess cover replies
        // that arrive after this.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}
