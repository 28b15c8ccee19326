/*
 * Shows a user's crowdfunding projects in a paged list, fetched through ApiRequester with the
 * comment_id argument and a page number. reload requests page 1 and loadNextPage requests the next
 * page. Replies arrive in onModelLoaded or onLoadError, which update page, endPage and the list
 * before telling the LoadMoreListener that the load finished. An empty page records itself as
 * endPage, and an empty first page swaps the list for the no-content view. initView must run
 * before any load because it creates the requester and reads the arguments.
 */
package com.milelia.gameplatform.module.user.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseFragment;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.LoadMoreListener;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.module.circle.model.CrowdListModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.module.user.adapter.UserCrowdAdapter;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.utils.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户众筹项目列表，支持分页加载
 */

public class UserCrowdFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private NoContentView noContentView;
    private LoadMoreListener pageLoader;
    private UserCrowdAdapter adapter;
    private List<CrowdItemData> crowdItems = new ArrayList<>();
    /**
     * Last page requested; starts at 1 and is changed by reload, loadNextPage and onLoadError.
     */
    private int page = 1;
    /**
     * Stays -1 until a page comes back empty, then holds that page number so the loader can tell
     * the end was reached.
     */
    private int endPage = -1;
    private int commentId;
    private String userName, userImg;
    private ApiRequester presenter;

    private void notifyLoadFinished() {
        if (pageLoader != null) {
            pageLoader.onLoadFinished(page, endPage);
        }
    }

    private void showContent() {
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        noContentView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noContentView.setTopMargin(-DensityUtil.dp2px(20));
    }

    private void setupAdapter() {
        // The adapter is built on the first call only; later calls hand it the current list.
        if (adapter == null) {
            adapter = new UserCrowdAdapter(crowdItems);
            adapter.setSortParams(userName, userImg);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<CrowdItemData>() {
                @Override
                public void onItemClick(CrowdItemData crowdItemData, int position) {
                    // Status 15 shows the project_not_start toast instead of opening the detail
                    // page.
                    if (crowdItemData.status == 15) {
                        ToastUtil.show(R.string.project_not_start);
                    } else {
                        Navigator.openCrowdDetail(getActivity(), crowdItemData.id);
                    }
                }
            });
        } else {
            adapter.setData(crowdItems);
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A nonzero cd shows the server message and leaves the list as it is.
        if (model.cd == 0) {
            if (model instanceof CrowdListModel) {
                CrowdListModel crowdListModel = (CrowdListModel) model;
                if (crowdListModel.data == null || crowdListModel.data.data == null || crowdListModel.data.data.size() <= 0) {
                    // Only an empty first page clears the list; an empty later page keeps the
                    // existing items and only records endPage.
                    if (page == 1) {
                        crowdItems.clear();
                        showEmpty();
                        setupAdapter();
                    }
                    endPage = page;
                } else {
                    showContent();
                    if (page == 1) {
                        // The first page replaces the list reference, which setupAdapter then
                        // passes to the adapter; later pages are appended both to the field and to
                        // the adapter.
                        crowdItems = crowdListModel.data.data;
                        setupAdapter();
                    } else {
                        crowdItems.addAll(crowdListModel.data.data);
                        adapter.addData(crowdListModel.data.data);
                    }
                }
            }
        } else {
            ToastUtil.show(model.msg);
        }
        // Reached after both success and error codes, so the loader is told the request ended
        // either way.
        notifyLoadFinished();
    }

    @Override
    public void onLoadError(Throwable e) {
        super.onLoadError(e);
        notifyLoadFinished();
        // Page 1 is never decremented, so a failed reload still leaves page at 1, and a failed
        // page 3 steps back to 2.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noContentView = (NoContentView) view.findViewById(R.id.ncv);
        presenter = new ApiRequester(this);
        // Replaced here so that a recreated view starts from an empty list.
        crowdItems = new ArrayList<>();
        // getArguments must be non-null here; a missing comment_id reads as 0 and missing name or
        // image strings read as null.
        commentId = getArguments().getInt("comment_id");
        userName = getArguments().getString("user_name");
        userImg = getArguments().getString("user_img");
        initLayoutManager();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recycler_no_container_layout, container, false);
    }

    public void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void loadNextPage() {
        // The page is increased before the request; a failed load steps it back so the next
        // call retries it.
        presenter.getUserCrowdList(commentId,++page);
    }

    public void reload() {
        page = 1;
        presenter.getUserCrowdList(commentId,page);
    }

    public void setPageLoader(LoadMoreListener pageLoader) {
        this.pageLoader = pageLoader;
    }

    /**
     * Reports page and endPage through onLoadStateChanged, unlike notifyLoadFinished, which uses
     * onLoadFinished.
     */
    public void notifyPageLoaded() {
        if (pageLoader != null) {
            pageLoader.onLoadStateChanged(page, endPage);
        }
    }
}
