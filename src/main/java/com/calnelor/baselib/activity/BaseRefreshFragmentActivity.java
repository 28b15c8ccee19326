/*
 * Hosts a screen inside a fixed outer layout: onCreate inflates the subclass's content layout into
 * rl_container and an optional bottom layout into rl_bottom, then initViews binds the title bar,
 * no-content view and refresh layout. Paging uses pageIndex, which starts at 1, and pageCount,
 * where -1 means the total is unknown. After each load, finishLoading runs checkLoadMoreState to
 * switch load-more on or off, then calls finishRefresh on page 1 or finishLoadMore on later pages.
 * The no-network and error callbacks, and onDestroy, also end in finishLoading.
 */
package com.calnelor.baselib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.calnelor.baselib.R;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.TitleBar;

public abstract class BaseRefreshFragmentActivity extends BaseFragmentActivity
        implements BaseView {
    /**
     * 当前pageIndex
     */
    public int pageIndex = 1;
    /**
     * 总页数
     */
    public int pageCount = -1;
    /**
     * 当前请求的页码，page 为 1 时结果替换列表，大于 1 时追加
     */
    public int page = 1;
    /**
     * 返回空数据的页码，finishRefreshAndLoadMore 据此结束加载更多后清零
     */
    public int emptyPage = 0;
    /**
     * Assigned only in initViews. The setters that null-check it are harmless before that, but
     * setOnRefreshListener and setOnLoadMoreListener use it directly, so onCreate must already
     * have run.
     */
    private RefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    public TitleBar titleBar;
    private NoContentView noContentView;
    private RelativeLayout rlContainer;
    public RelativeLayout rlBottom;

    /**
     * Set only by setOnLoadMoreListener; while pageCount is still -1, whether it is set decides
     * load-more.
     */
    private OnRefreshLoadMoreListener loadMoreListener;

    /**
     * Read once in onCreate to choose between the two outer layouts, so it must be changed before
     * super.onCreate runs.
     */
    public boolean fitsSystemWindows = true;

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        noContentView = findViewById(R.id.ncv);
        rlContainer = findViewById(R.id.rl_container);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The cast assumes the refresh layout in both outer layouts carries a ClassicsHeader; any
        // other header type throws ClassCastException here.
        refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
    }

    private void refreshLoadMoreState() {
        if (loadMoreListener == null) {
            setLoadMoreEnabled(false);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    /**
     * 结束刷新或加载更多
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 结束刷新或加载更多
     */
    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    public void setNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void finishLoading() {
        checkLoadMoreState();
        if (pageIndex == 1) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    /**
     * With a known pageCount, load-more stays on only while pages remain: pageIndex 2 of 3 enables
     * it and pageIndex 3 of 3 disables it. A pageCount of -1 defers to refreshLoadMoreState.
     */
    public void checkLoadMoreState() {
        if (pageCount == -1){
            refreshLoadMoreState();
            return;
        }

        if (pageIndex >= pageCount) {
            setLoadMoreEnabled(false);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    public void hideBottomView() {
        rlBottom.setVisibility(View.GONE);
    }

    public void showContentView() {
        rlContainer.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
    }

    /**
     * Colors the refresh layout behind its content, which shows above the content while pulling
     * down. color is a color resource id, as in setStatusBarColor.
     */
    public void setRefreshBackgroundColor(int color) {
        if (refreshLayout != null) {
            refreshLayout.getLayout().setBackgroundColor(getResources().getColor(color));
        }
    }

    public void setLoadMoreEnabled(boolean flag) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(flag);
        }
    }

    /**
     * Turns load-more off first, so it ends up enabled only if setOnLoadMoreListener is called
     * afterwards; the reverse order leaves it disabled.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    public void setOnLoadMoreListener(OnRefreshLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(loadMoreListener);
    }

    /**
     * Same as setOnLoadMoreListener, under the refresh layout's own name.
     */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public void showBottomView() {
        rlBottom.setVisibility(View.VISIBLE);
    }

    public void showNoContentView() {
        rlContainer.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoNetwork() {
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        finishLoading();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fitsSystemWindows) {
            setContentView(R.layout.base_refresh_activity);
        } else {
            setContentView(R.layout.base_refresh_no_fitsystem_activity);
        }

        rlContainer = findViewById(R.id.rl_container);
        // Inflated with attachToRoot false so the layout params come from rlContainer, then added
        // explicitly.
        View mView = LayoutInflater.from(this)
                .inflate(getContentLayoutId(),
                        rlContainer, false);
        rlContainer.addView(mView);

        rlBottom = findViewById(R.id.rl_bottom);
        // A zero id, the default from getBottomLayoutId, leaves rlBottom hidden.
        if (getBottomLayoutId() != 0) {
            View mBottomView = LayoutInflater.from(this)
                    .inflate(getBottomLayoutId(),
                            rlBottom, false);
            rlBottom.addView(mBottomView);
            rlBottom.setVisibility(View.VISIBLE);
        }else{
            rlBottom.setVisibility(View.GONE);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishLoading();
    }

    /**
     * Subclasses return the layout that onCreate inflates into rl_container.
     */
    public abstract int getContentLayoutId();

    public void initData() {
    }

    /**
     * 下拉刷新，从第 1 页重新请求
     */
    public void refreshData() {
    }

    /**
     * 请求结果先到 onResponse，未覆盖时再交给 onResult
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        onResponse(model);
    }

    public void onResponse(BaseModel model) {
        onResult(model);
    }

    public void onResult(BaseModel model) {
    }

    /**
     * 结束刷新和加载更多：空页时不再加载更多
     */
    public void finishRefreshAndLoadMore() {
        finishRefresh();
        boolean noMoreData = emptyPage != 0 && emptyPage == page;
        emptyPage = 0;
        if (noMoreData) {
            setNoMoreData();
        } else {
            finishLoadMore();
        }
    }

    public void showEmptyView() {
        showNoContentView();
    }

    public void hideEmptyView() {
        showContentView();
    }

    /**
     * 空页面提示文字；visibility 控制提示图片是否显示
     */
    public void setEmptyTip(String tip, int visibility) {
        noContentView.setNoContentData(tip);
        noContentView.getChildAt(0).setVisibility(visibility);
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public int getBottomLayoutId(){
        return 0;
    }
}
