/*
 * Searches projects by keyword and shows the results page by page, sending requests through
 * ApiRequester. search stores the keyword and calls initListener, which requests page 1, and
 * loadMore requests the next page. Each response comes back to onModelLoaded, which decides by
 * currentPage whether to replace or extend items and the adapter. currentPage is written before
 * each request and read when its response arrives, so the two must stay in step.
 */
package com.milelia.gameplatform.module.rankboard.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.module.circle.model.CrowdListModel;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdSubListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;

import java.util.ArrayList;
import java.util.List;

public class SearchProjectFragment extends BaseSerachFragment {
    private CrowdSubListAdapter adapter;
    private List<CrowdItemData> items = new ArrayList();
    private ApiRequester presenter;

    public SearchProjectFragment() {
    }

    @Override
    protected void initView(View view) {
        // Overrides the base initView without calling it, so the presenter is created here and the
        // list setup is repeated in initRecyclerView.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.presenter = new ApiRequester(this);
        this.items = new ArrayList();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        setOnLoadMoreListener(new SearchRefreshListener());
    }

    /**
     * The first call builds the adapter around items and attaches the click handler. Later calls
     * hand the current items to updateData, which matters because a page-1 response replaces the
     * items reference with a new list.
     */
    private void updateAdapter() {
        if (this.adapter == null) {
            this.adapter = new CrowdSubListAdapter(this.items);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.setOnItemClickListener(new OnItemClickListener<CrowdItemData>() {

                @Override
                public void onItemClick(CrowdItemData crowdItemData, int position) {
                    // status 15: the project has not started yet
                    if (crowdItemData.status != 15) {
                        Navigator.openProjectDetail(SearchProjectFragment.this.getActivity(), crowdItemData.id);
                    } else {
                        ToastUtil.show(R.string.project_not_start);
                    }
                }
            });
            return;
        }
        this.adapter.updateData(this.items);
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        initListener();
    }

    @Override
    public void loadMore() {
        if (!TextUtils.isEmpty(this.keyword)) {
            // The page number is bumped before the request, so onModelLoaded reads the page that was
            // asked for.
            this.currentPage = this.currentPage + 1;
            this.presenter.searchProjects(this.keyword, this.currentPage);
            return;
        }
        finishLoading();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    public void initListener() {
        if (!TextUtils.isEmpty(this.keyword)) {
            // A refresh always restarts from page 1, which makes onModelLoaded replace the list
            // rather than append to it.
            this.currentPage = 1;
            this.presenter.searchProjects(this.keyword, 1);
            return;
        }
        finishLoading();
    }

    @Override
    protected void initData() {
        initListener();
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        CrowdListModel.DataBeanX dataBeanX;
        // A non-zero cd is an error whose msg is toasted. A model of another type with cd 0 is
        // ignored, and finishLoading still runs.
        if (baseModel.cd == 0) {
            if (baseModel instanceof CrowdListModel) {
                dataBeanX = ((CrowdListModel) baseModel).data;
                List<CrowdItemData> list = dataBeanX != null ? dataBeanX.data : null;
                // An empty page 1 clears the list and shows the empty view. An empty later page
                // leaves the already shown items in place.
                if (list == null || list.size() <= 0) {
                    if (this.currentPage == 1) {
                        this.items.clear();
                        showNoContentView();
                        updateAdapter();
                    }
                    // no more data: remember the last page reached
                    this.pageCount = this.currentPage;
                } else {
                    showContent();
                    if (this.currentPage == 1) {
                        // Page 1 replaces items with the response list, so later pages are
                        // appended into that same list.
                        this.items = ((CrowdListModel) baseModel).data.data;
                        updateAdapter();
                    } else {
                        // Later pages are added to items and also passed to the adapter's addData.
                        // If no adapter exists yet, it is built from the full items list instead.
                        this.items.addAll(((CrowdListModel) baseModel).data.data);
                        if (this.adapter == null) {
                            updateAdapter();
                        } else {
                            this.adapter.addData(((CrowdListModel) baseModel).data.data);
                        }
                    }
                }
            }
        } else {
            ToastUtil.show(baseModel.msg);
        }
        // Runs after every response, success or error, so the refresh or load-more indicator is
        // always closed.
        finishLoading();
    }
}
