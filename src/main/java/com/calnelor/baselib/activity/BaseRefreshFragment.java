/*
 * Fragment counterpart of BaseRefreshActivity. onCreateView inflates a fixed frame, puts the
 * subclass content into its container, then calls initView and initData before returning the view.
 * The same currentPage and pageCount rules drive load-more through checkLoadMore, and
 * finishLoading both applies them and ends the load. finishLoading runs on errors, on missing
 * network and when the view is destroyed. The fragment calls EventBus register in onStart when isRegistered
 * reports false, and unregister in onDestroy when it reports true, so the pair spans start to destroy
 * rather than view creation.
 */
package com.calnelor.baselib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.calnelor.baselib.R;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseRefreshFragment extends RxFragment implements BaseView {

    private SmartRefreshLayout refreshLayout;
    public NoContentView noContentView;
    private ClassicsHeader refreshHeader;
    private RelativeLayout container;
    /**
     * Set in onCreateView and passed to subclasses through initView.
     */
    public View rootView;
    private OnRefreshLoadMoreListener loadMoreListener;
    public int currentPage = 1;
    public int pageCount = -1;
    /**
     * Read during onCreateView, so it must be set before the view is created. True gives the
     * refresh layout a top margin equal to the status bar height.
     */
    public boolean fitStatusBar = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the frame's root are not applied.
        rootView = inflater.inflate(R.layout.base_refresh_fragment, null);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Content goes in first so that initView below can find the subclass views inside
        // rootView.
        View contentView = layoutInflater.inflate(getContentLayoutId(), container, false);
        container.addView(contentView);

        noContentView = (NoContentView) rootView.findViewById(R.id.ncv);
        container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        // Call order is initView, then the optional status bar margin, then initData, all before
        // onCreateView returns.
        initView(rootView);
        if (fitStatusBar) {
            addStatusBarMargin(refreshLayout);
        }
        initData();
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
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
     * Same rule as BaseRefreshActivity.completeLoading: checkLoadMore, then
     * finishRefresh on page 1 or finishLoadMore on later pages.
     */
    public void finishLoading() {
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
     * Public here so subclasses can recheck after changing currentPage or pageCount. pageCount -1
     * defers to whether a load-more listener exists.
     */
    public void checkLoadMore() {
        if (pageCount == -1) {
            refreshLoadMoreState();
        } else if (currentPage >= pageCount) {
            setLoadMoreEnabled(false);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    public void setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener refreshListener) {
        // Passes false to setEnableLoadMore, so register this before setOnLoadMoreListener or load-more ends up
        // off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    public void setOnLoadMoreListener(OnRefreshLoadMoreListener loadMoreListener) {
        refreshLayout.setEnableLoadMore(true);
        this.loadMoreListener = loadMoreListener;
        refreshLayout.setOnRefreshLoadMoreListener(loadMoreListener);
    }

    protected abstract void initData();

    public abstract void initListener();

    protected abstract void initView(View view);

    public abstract int getContentLayoutId();

    public void showContent() {
        container.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
    }

    public void showNoContentView() {
        container.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the activity version, this also swaps the container and no-content view visibility
     * before setting the tip.
     */
    public void showNoContent(int stringResourceId) {
        container.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
        noContentView.setNoContentData(stringResourceId);
    }

    /**
     * Sets text only; visibility is left unchanged.
     */
    public void showNoContentText(String content) {
        noContentView.setNoContentData(content);
    }

    public void showNoContentImage(String url, int stringResourceId) {
        container.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
        noContentView.setNoContentImage(url, stringResourceId);
    }

    public int getBottomLayoutId() {
        return 0;
    }


    /**
     * Shows the same net_error string as onError, then ends the loading state.
     */
    public void onNoNetwork() {
        ToastUtil.show(R.string.net_error);
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(R.string.net_error);
        finishLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String o) {

    }

    /**
     * Replaces any existing top margin rather than adding to it. Does nothing when the view has no
     * layout params, and the cast requires margin-capable params.
     */
    public void addStatusBarMargin(View view) {
        if (view.getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = UiUtils.getStatusBarHeightCompat(getActivity());
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // refreshLayout is not cleared when the view is torn down, so the helpers still reach the
        // old layout here.
        finishLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded by isRegistered so that a later onStart does not repeat register; the matching
        // unregister call waits until onDestroy, not onStop.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }
}
