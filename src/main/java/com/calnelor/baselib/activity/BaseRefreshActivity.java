/*
 * Builds a page from a fixed frame layout with a refresh container, a title bar, a no-content view
 * and an optional bottom strip, and inflates the subclass's content layout into it. Paging state
 * in currentPage and pageCount decides, through checkLoadMore, whether load-more stays enabled.
 * completeLoading applies that decision and then calls one of the two finish methods. The listener
 * setters and finish helpers act on refreshLayout, which exists only after onCreate. Errors and
 * missing network end the loading state rather than leaving it pending.
 */
package com.calnelor.baselib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.calnelor.baselib.R;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.TitleBar;

/**
 * 可下拉刷新、上拉加载的activity
 */

public abstract class BaseRefreshActivity extends BaseActivity implements BaseView {

    /**
     * Found in initViews. The finish and enable helpers check it for null but the listener setters
     * do not, so those must be called after onCreate.
     */
    private RefreshLayout refreshLayout;
    public RelativeLayout bottomLayout;
    private ClassicsHeader refreshHeader;
    public TitleBar titleBar;
    private RelativeLayout container;
    /**
     * Consulted only when pageCount is -1, in which case a stored listener enables load-more.
     */
    private OnRefreshLoadMoreListener loadMoreListener;
    public int currentPage = 1;
    /**
     * -1 means the total page count is unknown.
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
     * 总页数，0 表示未知
     */
    public int totalPage = 0;
    private NoContentView noContentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame layout is set first so that rl_container exists for the content inflation
        // below.
        setContentView(R.layout.base_refresh_activity);
        container = (RelativeLayout) this.findViewById(R.id.rl_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against container with attachToRoot false keeps the content root's
        // RelativeLayout parameters; the explicit addView then attaches it.
        View rootView = inflater.inflate(getContentLayoutId(), container, false);
        container.addView(rootView);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        // 0 means no bottom strip and hides rl_bottom; any other id is inflated into it and shown.
        int id = getBottomLayoutId();
        if (id != 0) {
            View bottomView = inflater.inflate(getBottomLayoutId(), bottomLayout, false);
            bottomLayout.addView(bottomView);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any pending load state as the page is torn down.
        completeLoading();
    }

    private void initViews() {
        titleBar = (TitleBar) this.findViewById(R.id.titlebar);
        noContentView = (NoContentView) findViewById(R.id.ncv);
        // Repeats the container lookup from onCreate with the same id.
        container = (RelativeLayout) this.findViewById(R.id.rl_container);
        refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
        refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void finishLoading() {
        // Runs both finish helpers, the no-more-data one first, without consulting the page
        // counters.
        finishLoadMoreWithNoMoreData();
        finishLoadMore();
    }

    /**
     * A failed load-more goes back one page, so the next load-more asks for it again; its footer is
     * ended here, as the lowered page would only end the refresh.
     */
    public void stepBackLoadMore() {
        if (currentPage > 1) {
            --currentPage;
            finishLoadMore();
        }
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Applies checkLoadMore, then calls finishRefresh on page 1 and finishLoadMore on later pages.
     * Example: currentPage 1 with pageCount 3 enables load-more and takes the page-1 branch;
     * currentPage 3 with pageCount 3 disables it and calls finishLoadMore.
     */
    public void completeLoading() {
        checkLoadMore();
        if (currentPage == 1) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    private void refreshLoadMoreState() {
        if (loadMoreListener == null) {
            setLoadMoreEnabled(false);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    /**
     * Example: pageCount 5 with currentPage 5 or higher disables load-more, and currentPage 2
     * enables it. With pageCount -1 the choice falls to whether a load-more listener was
     * registered.
     */
    private void checkLoadMore() {
        if (pageCount == -1) {
            refreshLoadMoreState();
        } else if (currentPage >= pageCount) {
            setLoadMoreEnabled(false);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    public void setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener refreshListener) {
        // Makes the same setEnableLoadMore(false) call as setLoadMoreEnabled(false). Calling this after
        // setOnLoadMoreListener turns load-more back off until checkLoadMore runs, so register the
        // refresh listener first.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    public void setOnLoadMoreListener(OnRefreshLoadMoreListener loadMoreListener) {
        // Stored for checkLoadMore, then setEnableLoadMore(true) is called just as setLoadMoreEnabled(true)
        // would.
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

    /**
     * 内容布局；未覆盖时用 getLayoutId 的布局
     */
    public int getContentLayoutId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    public void initData() {
    }

    /**
     * 下拉刷新，从第 1 页重新请求
     */
    public void refreshData() {
    }

    public void loadData() {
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
     * 结束刷新和加载更多：空页或已到最后一页时不再加载更多
     */
    public void finishRefreshAndLoadMore() {
        finishRefresh();
        boolean noMoreData = (emptyPage != 0 && emptyPage == page)
                || (totalPage > 0 && currentPage >= totalPage);
        emptyPage = 0;
        if (noMoreData) {
            finishLoadMoreWithNoMoreData();
        } else {
            finishLoadMore();
        }
    }

    public void showEmptyView() {
        showNoContentView();
    }

    public void hideEmptyView() {
        showContent();
    }

    /**
     * 空页面提示文字；visibility 控制提示图片是否显示
     */
    public void setEmptyTip(String tip, int visibility) {
        noContentView.setNoContentData(tip);
        noContentView.getChildAt(0).setVisibility(visibility);
    }

    /**
     * 整个页面的背景色，color 为颜色值
     */
    public void setRootBackgroundColor(int color) {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackgroundColor(color);
    }

    /**
     * 内容区的背景色，color 为颜色值
     */
    public void setContentBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }


    public void showContent() {
        container.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
    }

    public void showNoContentView() {
        container.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets the tip text; showNoContentView is still needed to swap the container out.
     */
    public void showNoContent(int stringResourceId) {
        noContentView.setNoContentData(stringResourceId);
    }

    public void showNoContentText(String stringResourceId) {
        noContentView.setNoContentData(stringResourceId);
    }

    public void showNoContentImage(String url, int stringResourceId) {
        noContentView.setNoContentImage(url, stringResourceId);
    }

    /**
     * Override to return a layout id for the bottom strip; it is read once in onCreate.
     */
    public int getBottomLayoutId() {
        return 0;
    }

    /**
     * Changes visibility only; the inflated bottom view stays attached.
     */
    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Shows BaseActivity's error toast first, then ends the loading state.
        completeLoading();
    }

    /**
     * Replaces the parent's toast: only the loading state is ended and no message is shown.
     */
    @Override
    public void onNoNetwork() {
        completeLoading();
    }
}
