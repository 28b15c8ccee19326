/*
 * Base for keyword search lists that sets up a vertical RecyclerView and wires pull-to-refresh and
 * load-more to the subclass. Refresh goes to initListener, and load-more goes to the abstract
 * loadMore. Both run only while keyword holds text. Subclasses set keyword in search and then
 * start their own request.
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
import com.milelia.gameplatform.R;

public abstract class BaseSerachFragment extends BaseRefreshFragment {
    /**
     * Null or empty means no search is active, and both listener callbacks then just close the
     * indicator.
     */
    public String keyword;
    public RecyclerView recyclerView;

    public abstract void search(String keyword);

    public abstract void loadMore();

    @Override
    protected void initView(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Registers the inner listener as the handler for both refresh and load-more gestures.
        setOnLoadMoreListener(new SearchRefreshListener());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    public class SearchRefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Without a keyword the indicator is closed at once so it does not keep spinning with
            // no request behind it.
            if (!TextUtils.isEmpty(BaseSerachFragment.this.keyword)) {
                BaseSerachFragment.this.initListener();
            } else {
                BaseSerachFragment.this.finishRefresh();
            }
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The same keyword check as refresh, so load-more never fires before a first search.
            if (!TextUtils.isEmpty(BaseSerachFragment.this.keyword)) {
                BaseSerachFragment.this.loadMore();
            } else {
                BaseSerachFragment.this.finishLoadMore();
            }
        }
    }
}
