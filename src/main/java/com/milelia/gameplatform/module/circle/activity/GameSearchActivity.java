/*
 * Screen for picking a game. It first shows a hot-games list. A search action on the keyboard
 * replaces that list with paged search results. Tapping a row returns that game's name and id to
 * the caller with result code 2010. The presenter answers through RequestSuccess, which tells
 * hot-game and search responses apart by their type. hotGameDatas is the list both kinds of
 * response fill and the click handler reads, while m_Page and isLoadingMore track the search page
 * and whether a load-more request is in flight, so a failure can roll the page back.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.circle.adapter.GameSearchAdapter;
import com.milelia.gameplatform.module.rankboard.model.HotGameModel;
import com.milelia.gameplatform.module.rankboard.model.SearchGamesModel;
import com.milelia.gameplatform.module.rankboard.presenter.GameCommentDetailPresenter;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.NoContentView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class GameSearchActivity extends BaseActivity implements IBaseView {

    private TextView tv_name_title;
    private XRecyclerView mRecyclerView;
    private GameSearchAdapter mAdapter;
    /**
     * Null until initData runs. It is replaced by the hot-games response, and for page-one search
     * results it is cleared and refilled in place.
     */
    private ArrayList<HotGameModel.HotGameData> hotGameDatas;
    private GameCommentDetailPresenter mPresenter;
    private NoContentView ncv;

    private LinearLayout ll_container;
    private EditText et_content;
    private String mSearchName;
    /**
     * Search page, starting at 1. It is raised in onLoadMore, set back to 1 for each new search,
     * and lowered again when a load-more fails.
     */
    private int m_Page = 1;
    /**
     * True only while a load-more request is pending, so finishLoadMoreOnError knows whether it
     * should undo the page step.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_selector);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSearchActivity.this.finish();
            }
        });
        // Views must be found before the list is set up, and the list must exist before initData
        // triggers loading and wires et_content.
        initViewId();
        initRecycleView();
        initData();
    }

    private void initViewId() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        et_content = (EditText) findViewById(R.id.et_content);
        ncv = (NoContentView) findViewById(R.id.ncv);
        tv_name_title = (TextView) findViewById(R.id.tv_name_title);
    }

    private void initRecycleView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_recycle_line);
        // DividerItemDecoration is an inner class of XRecyclerView, so it is built through the
        // view instance.
        mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(dividerDrawable));
        // hotGameDatas is still null at this point because initData runs later; the adapter gets
        // real rows only through updateData in RequestSuccess.
        mAdapter = new GameSearchAdapter(hotGameDatas);
        // Blank hints hide the footer text both while loading and at the end of the list.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new LoadingListenerImpl());
        // Pull-to-refresh is off, so only load-more ever reaches LoadingListenerImpl; its
        // onRefresh is left empty.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes hotGameDatas directly, so the adapter must show this same list
                // in the same order.
                String name = hotGameDatas.get(position).name;
                int game_id = hotGameDatas.get(position).game_id;
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("game_id", game_id);
                // The caller receives result code 2010 with extras name and game_id. For example,
                // tapping a row whose game_id is 15 returns that row's name together with 15.
                GameSearchActivity.this.setResult(2010, intent);
                GameSearchActivity.this.finish();
            }
        });
    }

    private void initData() {
        hotGameDatas = new ArrayList<>();
        mPresenter = new GameCommentDetailPresenter(this);
        // The hot-games request starts at once; its answer arrives later in RequestSuccess as a
        // HotGameModel.
        mPresenter.loadHotGames();
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {//软键盘搜索键的监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is not trimmed, so a query made only of spaces still passes the
                    // empty check below.
                    mSearchName = et_content.getText().toString();
                    if (!TextUtils.isEmpty(mSearchName)) {
                        // A new search starts at page 1 and clears any pending load-more state, so
                        // the page-one branch of RequestSuccess replaces the list instead of
                        // appending to it.
                        m_Page = 1;
                        isLoadingMore = false;
                        searchData(mSearchName);//按关键词搜索
                        hideSoftKeyboard();//隐藏键盘
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void searchData(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Places the cursor after the last character of the query.
            et_content.setSelection(name.length());
            mPresenter.searchGames(name, m_Page);
        }
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        // Only responses with cd 0 change the screen; any other code is ignored. A hot-games
        // response with an empty or null list is ignored as well.
        if (data.cd == 0) {
            if (data instanceof HotGameModel) {
                HotGameModel model = (HotGameModel) data;
                if (model.data != null && model.data.size() > 0) {
                    hotGameDatas = model.data;
                    mAdapter.updateData(hotGameDatas);
                    mAdapter.notifyDataSetChanged();
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshComplete();
                    }
                }
            } else if (data instanceof SearchGamesModel) {
                // Cleared first so a later error cannot roll back a page that has already arrived.
                isLoadingMore = false;
                // The title above the list is hidden as soon as any search response arrives.
                tv_name_title.setVisibility(View.GONE);
                SearchGamesModel searchModel = (SearchGamesModel) data;
                // On an empty result, page 1 shows the no-result view; on any page the list is
                // marked as having no more items.
                if (searchModel.data == null || searchModel.data.size() == 0) {
                    if (m_Page == 1) {
                        ncv.setVisibility(View.VISIBLE);
                        ncv.setData(getString(R.string.no_result), NoContentView.TYPE_NO_RESULT);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (m_Page == 1) {
                        ncv.setVisibility(View.GONE);
                        // Clears in place, so if hotGameDatas is still the list object from the
                        // hot-games response, that list is emptied too.
                        hotGameDatas.clear();
                        for (int i = 0; i < searchModel.data.size(); i++) {
                            HotGameModel.HotGameData game = new HotGameModel.HotGameData();
                            game.name = searchModel.data.get(i).name;
                            // Search ids arrive as strings and are parsed to int; a non-numeric id
                            // throws NumberFormatException here.
                            game.game_id = Integer.parseInt(searchModel.data.get(i).game_id);
                            hotGameDatas.add(game);
                        }
                        mAdapter.updateData(hotGameDatas);
                        mAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        // Later pages append. For example, page 2 with 10 hits grows a 10-row list
                        // to 20.
                        for (int i = 0; i < searchModel.data.size(); i++) {
                            HotGameModel.HotGameData game = new HotGameModel.HotGameData();
                            game.name = searchModel.data.get(i).name;
                            game.game_id = Integer.parseInt(searchModel.data.get(i).game_id);
                            hotGameDatas.add(game);
                        }
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void NetWorkError() {
        super.NetWorkError();
        finishLoadMoreOnError();
    }

    @Override
    public void RequestError(Throwable ex) {
        super.RequestError(ex);
        finishLoadMoreOnError();
    }

    private void finishLoadMoreOnError() {
        // Only a failed load-more is undone. For the hot-games request or a first search page,
        // this returns at once. For example, if page 3 fails, m_Page drops back to 2, so the next
        // load-more asks for page 3 again.
        if (!isLoadingMore) return;
        isLoadingMore = false;
        m_Page--;
        if (mRecyclerView != null) mRecyclerView.loadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Releases the list's resources and drops the reference; the null checks elsewhere
            // guard against use after this.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    public class LoadingListenerImpl implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Without a search term there is nothing to page through, because hot games come in a
            // single response, so the list is marked finished.
            if (!TextUtils.isEmpty(mSearchName)) {
                // The page is raised before the request and rolled back if the request fails.
                m_Page++;
                isLoadingMore = true;
                mPresenter.searchGames(mSearchName, m_Page);
            } else {
                if (mRecyclerView != null) {
                    mRecyclerView.setNoMore(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
