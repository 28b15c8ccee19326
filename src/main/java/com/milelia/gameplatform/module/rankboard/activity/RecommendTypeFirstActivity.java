/*
 * Shows a pull-to-refresh, load-more list of games for recommendation type 1, and opens a game's
 * detail screen when a row is tapped. onCreate builds the title bar and the list, then asks
 * GameCommentDetailPresenter for page 1. RefreshLoadingListener resets or advances m_Page and asks
 * again. Results come back through RequestSuccess, the IBaseView callback, which reads m_Page to
 * decide whether the rows replace the list or are appended. For that reason m_Page must be set
 * before each request is sent.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.rankboard.presenter.GameCommentDetailPresenter;
import com.milelia.gameplatform.module.rankboard.adapter.RecommendTypeAdapter;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeListModel;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.TitleBar;

import java.util.ArrayList;

public class RecommendTypeFirstActivity extends BaseActivity implements IBaseView {

    private RecommendTypeAdapter recommendTypeAdapter;
    private XRecyclerView mRecyclerView;
    private GameCommentDetailPresenter mPresenter;
    /**
     * Page currently being requested, starting at 1. Page 1 means the response replaces the list;
     * any higher page means it is appended.
     */
    private int m_Page = 1;
    /**
     * Rows shown by the adapter and read by the click handler. On a page-1 response this field is
     * re-pointed at the response's own list rather than filled.
     */
    private ArrayList<GameDegreeTypeListModel.DataBean> mListData = new ArrayList<>();
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_type_first);
        initSystemBar(R.color.transparent);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("萌新推荐");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A transparent title bar background lets whatever lies behind the title bar show through.
        titleBar.getItemRootLayout().setBackgroundColor(getResources().getColor(R.color.transparent));
        initRecycleView();
        // The presenter is created after the list and adapter exist, so RequestSuccess finds both
        // set up.
        mPresenter = new GameCommentDetailPresenter(this);
        // The first argument, 1, selects this screen's recommendation type; the same value is sent
        // on every refresh and load-more.
        mPresenter.getGameDegreeTypeList(1, m_Page);
    }

    private void initRecycleView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        //空数据页面是可以设置文案的
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        // This hint appears in the footer once RequestSuccess calls setNoMore(true).
        mRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.already_loaded_all_data));
        // Pull-down and scroll-to-end events go to RefreshLoadingListener, which drives the
        // paging.
        mRecyclerView.setLoadingListener(new RefreshLoadingListener());

        // The adapter is built with the initial empty list object.
        recommendTypeAdapter = new RecommendTypeAdapter(mListData);

        mRecyclerView.setAdapter(recommendTypeAdapter);
        recommendTypeAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // mListData is read at click time, so after a page-1 replacement the position
                // indexes the new list.
                startGameDetailActivity(RecommendTypeFirstActivity.this, mListData.get(position).game_id,mListData.get(position).name);
            }
        });
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        // cd 0 marks success. Any other code only stops the spinner that matches the current page.
        if (data.cd == 0) {
            if (data instanceof GameDegreeTypeListModel) {
                GameDegreeTypeListModel model = (GameDegreeTypeListModel) data;
                if (model.data != null && model.data.size() > 0) {
                    if (m_Page == 1) {
                        // The old list object is cleared, then the field switches to the
                        // response's list. updateData hands that new object to the adapter, which
                        // was built with the old one.
                        mListData.clear();
                        mListData = model.data;
                        recommendTypeAdapter.updateData(mListData);
                        recommendTypeAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        // Later pages are appended to the current list. For example, 20 rows plus
                        // a 10-row page 2 gives 30 rows.
                        mListData.addAll(model.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            recommendTypeAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // The page came back null or empty. On page 1 the list is emptied; on any page
                    // the footer switches to its no-more state.
                    if (m_Page == 1) {
                        mListData.clear();
                        recommendTypeAdapter.notifyDataSetChanged();
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                        if (m_Page == 1) {
                            mRecyclerView.refreshComplete();  //如果没有数据  数据清空 但是footview 也会显示
                        }
                    }
                }
            }
        } else if (mRecyclerView != null) {
            // m_Page tells which spinner is running: refresh for page 1, load-more otherwise.
            if (m_Page == 1) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * Opens GameDetailActivity with the row's id and name as the extras "game_id" and "game_name",
     * started through BaseActivity's startActivityAnim.
     */
    private void startGameDetailActivity(Context context, String game_id,String name) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("game_id", game_id);
        intent.putExtra("game_name", name);
        startActivityAnim(intent);
    }


    /**
     * Refresh resets to page 1, so the response replaces the list. Load-more increments first,
     * e.g. from 1 to 2, so the page-2 response is appended.
     */
    public class RefreshLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            m_Page = 1;
            mPresenter.getGameDegreeTypeList(1, m_Page);
        }

        @Override
        public void onLoadMore() {
            m_Page++;
            mPresenter.getGameDegreeTypeList(1, m_Page);
        }
    }
}
