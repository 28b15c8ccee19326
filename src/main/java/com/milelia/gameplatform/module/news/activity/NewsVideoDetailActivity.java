/*
 * Builds a detail screen with a back-only title bar, an inflated header view and a vertical
 * XRecyclerView with refresh and load-more indicators. onCreate runs three setup steps in a fixed
 * order, so the header exists before the list setup tries to attach it. The header is attached
 * only when the network is available. The inner listener keeps the shared page counter m_Page,
 * resetting it on pull-to-refresh and advancing it on load-more.
 */
package com.milelia.gameplatform.module.news.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.news.model.NewsCommentListModel;
import com.milelia.gameplatform.utils.NetworkUtils;
import com.calnelor.baselib.view.TitleBar;

import java.util.ArrayList;

public class NewsVideoDetailActivity extends AppCompatActivity {

    private TitleBar titleBar;
    private LinearLayout headerView;
    private XRecyclerView mRecyclerView;
    /**
     * Page number of the comment list, starting at 1; only PageLoadingListener changes it.
     */
    private int m_Page = 1;
    private ArrayList<NewsCommentListModel.DataBean> mCommentDatas = new ArrayList<NewsCommentListModel.DataBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_detail);

        initViewId();

        // Must run before initRecycleView, which passes headerView to addHeaderView; in the other
        // order that call would get null.
        initHeaderView();

        initRecycleView();

    }

    private void initViewId() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title text is emptied and hidden, so the bar shows only the left back area and the
        // right "more" icon.
        titleBar.setTitle("");
        titleBar.setTitleVisibility(View.GONE);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setMiddleLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightImageView(R.drawable.ic_more);
        titleBar.setRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initHeaderView() {
        // Inflated without a parent; it joins the screen only when initRecycleView adds it as a
        // list header.
        headerView = (LinearLayout) View.inflate(this, R.layout.layout_news_video_detail_header, null);
    }

    private void initRecycleView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager mLinearManager = new LinearLayoutManager(this);
        mLinearManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearManager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Empty hints plus an invisible footer mean load-more shows no footer text.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setVisibility(View.INVISIBLE);
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setPullRefreshEnabled(true);

        // When offline the list is shown with no header at all.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mRecyclerView.addHeaderView(headerView);
        }
    }


    public class PageLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // A pull-to-refresh restarts paging from the first page.
            m_Page = 1;

        }

        @Override
        public void onLoadMore() {
            // Each load-more moves one page on, e.g. from 1 to 2 after the first scroll to the
            // bottom.
            m_Page++;
        }
    }


}
