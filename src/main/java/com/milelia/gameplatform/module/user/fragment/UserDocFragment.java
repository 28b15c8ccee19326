/*
 * Shows one user's documents in a paged list and opens a document's news detail when a row is
 * tapped. refreshData and loadNextPage call UserPresenter.loadMemberPosts, and the results come
 * back through onModelLoaded or onError. Those methods update docs, the adapter and the empty
 * view, then report page and emptyPage to the optional LoadMoreListener.
 */
package com.milelia.gameplatform.module.user.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseFragment;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.LoadMoreListener;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.user.adapter.OtherDocsAdapter;
import com.milelia.gameplatform.module.user.model.OtherDocsModel;

import java.util.ArrayList;

/**
 * 个人中心文档
 */
public class UserDocFragment extends BaseFragment {
    private UserPresenter presenter;
    private RecyclerView recyclerView;
    private OtherDocsAdapter adapter;

    /**
     * Kept in the same order as the adapter's rows, because row clicks look up news_id here by
     * position.
     */
    private ArrayList<OtherDocsModel.OtherDocsData> docs = new ArrayList<>();
    private int page = 1;
    // last page that came back empty; -1 until then
    private int emptyPage = -1;
    private String userId;


    private LoadMoreListener loadListener;
    private NoContentView noContentView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.recycler_no_container_layout, container, false);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        noContentView = rootView.findViewById(R.id.ncv);

        presenter = new UserPresenter(this);
        docs = new ArrayList<>();
        // The arguments must be present; a missing "userid" entry leaves userId null for every
        // request.
        userId = getArguments().getString("userid");

        // Must run after recyclerView is found and docs is reset, because the adapter is built on
        // the docs list.
        setupRecyclerView();
    }

    private void notifyLoadFinished() {
        if (loadListener != null) {
            loadListener.onLoadFinished(page, emptyPage);
        }
    }

    public void notifyLoadMoreFinished() {
        if (loadListener != null) {
            loadListener.onLoadStateChanged(page, emptyPage);
        }
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void onModelLoaded(BaseModel data) {
        if (data.cd == 0) {
            if (data instanceof OtherDocsModel) {
                OtherDocsModel model = (OtherDocsModel) data;
                if (model.data != null && model.data.size() > 0) {

                    showContent();

                    // A first page replaces docs with the response list; the click listener reads
                    // this field at click time, so it sees the new list.
                    if (page == 1) {
                        docs = model.data;
                        adapter.setData(docs);
                    } else {
                        docs.addAll(model.data);
                        adapter.addData(model.data);
                    }

                } else {
                    // An empty later page keeps the rows already shown and only records emptyPage.
                    if (page == 1) {
                        docs.clear();
                        showEmpty();
                        adapter.setData(docs);
                    }

                    emptyPage = page;
                }
            }
        } else {
            ToastUtil.show(data.msg);
        }
        // page is reported before any rollback below.
        notifyLoadFinished();
        // A failed later page is requested again by the next load-more.
        if (data.cd != 0 && page > 1) {
            // Example: a server error on page 4 is reported as 4, then page becomes 3, so the next
            // loadNextPage asks for 4 again; page 1 never drops below 1.
            page -= 1;
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        notifyLoadFinished();
        // Same rollback as for a server error, applied after a network failure.
        if (page > 1) {
            page -= 1;
        }
    }

    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new OtherDocsAdapter(docs);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int pos) {
                // pos indexes docs rather than the item passed in, so docs must match the
                // adapter's rows.
                String news_id = docs.get(pos).news_id;
                openNewsDetail(news_id);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public void loadNextPage() {
        // Raised before the request, so with page 1 shown this asks for page 2.
        page += 1;
        presenter.loadMemberPosts(userId, page);
    }

    public void refreshData() {
        page = 1;
        presenter.loadMemberPosts(userId, page);
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    private void showContent() {
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Besides swapping visibility, this sets the no_doc message and pulls the empty view up by 20
     * dp.
     */
    private void showEmpty() {
        noContentView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noContentView.setNoContentData(R.string.no_doc);
        noContentView.setTopMargin(-AppUtils.dp2px(20.0F));
    }

    /**
     * 跳转到新闻详情
     */
    public void openNewsDetail(String newsId) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("news_id", newsId);
        startActivity(intent);
    }
}
