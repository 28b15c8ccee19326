/*
 * Builds a paged list screen from a header layout, a content layout and an optional bottom layout,
 * each inflated into its own container in onCreate before initViews looks up the refresh layout
 * and the empty-state view. Subclasses keep the public page and pageCount fields current and call
 * finishLoadState after each request, which updates the footer and then ends the refresh or
 * load-more for that page.
 */
package com.calnelor.baselib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.R;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;

/**
 * 封装刷新加载，支持应用在自定义头部，即整体结构如何：
 *  -header部分
 *  -container部分
 *  -bottom部分
 */
public abstract class BaseCustomHeaderRefreshActivity extends BaseFragmentActivity {

    /**
     * Page just loaded; finishLoadState treats 1 as a refresh and any other value as a load-more.
     */
    public int page = 1; // 默认第 1 页
    /**
     * Total pages; while it stays -1, updateFooterState returns without touching the footer.
     */
    public int pageCount = -1; // page_count 为 -1 时不进行处理

    public RelativeLayout headerContainer;
    private RelativeLayout containerLayout;

    public RelativeLayout rootLayout;
    public RelativeLayout bottomLayout;

    private RefreshLayout mRefreshLayout;
    private ClassicsHeader refreshHeader;
    private NoContentView mNcv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_custom_header_refresh_activity);

        rootLayout = findViewById(R.id.rl_layout);

        headerContainer = findViewById(R.id.rl_header_container);
        containerLayout = findViewById(R.id.rl_container);


        //将XML resource加载成View object
        View contentView = LayoutInflater.from(this).inflate(getContentLayoutRes(), containerLayout, false);
        containerLayout.addView(contentView);

        View headerView = LayoutInflater.from(this).inflate(getHeaderLayoutRes(), headerContainer, false);
        headerContainer.addView(headerView);

        bottomLayout = findViewById(R.id.rl_bottom);

        // 0 means no bottom layout, which is the default from getBottomLayoutRes; the region is
        // then GONE and takes no space.
        if (getBottomLayoutRes() != 0 ) {
            View bottomView = LayoutInflater.from(this).inflate(getBottomLayoutRes(), bottomLayout, false);
            bottomLayout.addView(bottomView);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // init views
        initViews();
    }

    // 加载数据
    public abstract void loadData();

    public abstract int getHeaderLayoutRes();
    public abstract int getContentLayoutRes();

    public int getBottomLayoutRes() {
        return 0;
    }

    /**
     * Example: page 3 with pageCount 3 passes false to setEnableLoadMore, page 2 passes true; finishLoadState
     * runs this before its finish call.
     */
    private void updateFooterState() {
        if (pageCount == -1) {
            return;
        }
        if (page >= pageCount) {
            // no more data
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    private void initViews() {
        mNcv = findViewById(R.id.ncv);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // The cast requires the layout's refresh header to be a ClassicsHeader, otherwise onCreate
        // fails with ClassCastException.
        refreshHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
    }

    /**
     * The null checks here and in the finish methods keep these calls from crashing before
     * initViews has run.
     */
    public void stopRefreshAnimation() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    public void finishAllLoading() {
        finishRefresh();
        finishLoadMore();
    }

    public void finishLoadMore() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
    }

    public void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Call after each request: page 1 calls finishRefresh and any later page calls finishLoadMore,
     * e.g. page 2 calls finishLoadMore.
     */
    public void finishLoadState() {
        updateFooterState();
        if (page == 1) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    public void hideBottom() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        containerLayout.setVisibility(View.VISIBLE);
        mNcv.setVisibility(View.GONE);
    }

    /**
     * Each setter passes its own value to setEnableLoadMore, so whichever of these two is called last decides
     * that value.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshListener(OnRefreshLoadMoreListener listener) {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    public void showBottom() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the content container for the NoContentView, and showContent reverses it; both need
     * initViews to have set mNcv.
     */
    public void showEmpty() {
        containerLayout.setVisibility(View.GONE);
        mNcv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        // After the toast it still runs finishLoadState, so a failed request gets the same finish
        // call as a successful one.
        ToastUtil.show(R.string.net_error);
        finishLoadState();
    }

    public void onRetry() {
        finishLoadState();
    }
}
