package com.calnelor.baselib.view;

/**
 * Tells the host screen the paging state of a list fragment: page is the current page and
 * pageCount the last page (or the first empty one), so the host can decide whether more pages can
 * load.
 */
public interface LoadMoreListener {
    /**
     * 一次加载结束（成功或失败），宿主结束刷新或加载更多
     */
    void onLoadFinished(int page, int pageCount);

    /**
     * 切换到该页时上报分页状态，宿主据此判断能否加载更多
     */
    void onLoadStateChanged(int page, int pageCount);
}
