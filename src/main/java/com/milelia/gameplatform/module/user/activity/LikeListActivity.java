/*
 * Shows the user's like messages as a paged list. Page 1 loads on open and on pull-to-refresh, and
 * later pages load on load-more, all through MessagePresenter.loadMessages with the fixed first
 * argument 2. Page 1 also supplies the total page count and the last-read time, which is handed to
 * the adapter. Tapping an item maps its source_type to a detail screen for news, a discussion, a
 * crowdfunding project or a project update. items must stay in the adapter's order, because clicks
 * are resolved by position into it.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.MessagePresenter;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateDetailActivity;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.user.adapter.LikeListAdapter;
import com.milelia.gameplatform.module.user.model.MessageListModel;

import java.util.ArrayList;
import java.util.List;

public class LikeListActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;

    private MessagePresenter presenter;
    private LikeListAdapter adapter;

    /**
     * Taken from page 1 only; later pages keep the value from the first page.
     */
    private long lastReadTime;
    /**
     * Rows in adapter order. Page 1 replaces this with the reply's list and later pages are
     * appended, so a click position indexes the same row the adapter shows.
     */
    private List<MessageListModel.DataBeanX.DataBean> items = new ArrayList<>();


    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenter();
    }

    private void initViews() {
        titleBar.setTitle(getString(R.string.like));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initData();
            }
        });
    }

    private void initPresenter() {
        presenter = new MessagePresenter(this);
        initData();
    }

    /**
     * Advances the page before asking, so onModelLoaded treats the reply as a later page and
     * appends it.
     */
    private void loadNextPage() {
        ++currentPage;
        presenter.loadMessages(2, currentPage);
    }

    /**
     * Creates the adapter and its click listener on first use. Later calls only pass the new read
     * time and rows.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new LikeListAdapter(items);
            adapter.setLastReadTime(lastReadTime);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new LikeListAdapter.OnLikeActionListener() {
                @Override
                public void onLikeItemClicked(int position) {
                    MessageListModel.DataBeanX.DataBean item;
                    // The row is looked up in items rather than in the adapter, which relies on
                    // items matching the adapter's rows.
                    item = items.get(position);
                    handleItemClick(item);
                }
            });
        } else {
            adapter.setLastReadTime(lastReadTime);
            adapter.setData(items);
        }
    }

    @Override
    public void initData() {
        currentPage = 1;
        // Asks for page 1 and resets currentPage first, so the reply replaces the list.
        presenter.loadMessages(2, 1);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof MessageListModel) {
                MessageListModel messageListModel = (MessageListModel) model;

                // Only a non-null body with at least one row counts as content.
                if (messageListModel.data !=null&& messageListModel.data.data.size() > 0) {
                    showContent();

                    if (currentPage == 1){
                        // pageCount comes from the server's total_page only on page 1. An empty
                        // later page sets it to that page number instead.
                        pageCount = messageListModel.data.total_page;
                        lastReadTime = messageListModel.data.last_read_time;
                        items = messageListModel.data.data;
                        refreshList();
                    } else {
                        items.addAll(messageListModel.data.data);
                        if (null != adapter) {
                            adapter.addData(messageListModel.data.data);
                        }
                    }
                } else {
                    if (currentPage == 1) {
                        // Clears the list before refreshing, so the adapter shows no rows behind
                        // the empty view.
                        items.clear();
                        showNoContentView();
                        refreshList();
                    } else {
                        pageCount = currentPage;
                    }
                }
            }
        } else {
            // A later page that was not delivered is requested again on the next load-more.
            stepBackLoadMore();
        }

        completeLoading();
    }

    private void handleItemClick(MessageListModel.DataBeanX.DataBean item) {
        // Types 1 and 3 open news, 2 and 4 a discussion (only when other_data is present), 5 and 7
        // a project, and 6 and 8 a project update; any other type ignores the tap. For example,
        // source_type 7 with source_id 42 opens CrowdDetailActivity with project_id 42.
        switch (item.source_type) {
            case 1:
            case 3:
                openNewsDetail(String.valueOf(item.source_id));
                break;
            case 2:
            case 4:
                if (item.other_data != null) {
                    openDiscussDetail(String.valueOf(item.source_id));
                }
                break;
            case 5:
            case 7:
                openCrowdDetail(item.source_id);
                break;
            case 6:
            case 8:
                openCrowdUpdateDetail(item.source_id);
                break;
            default:
                break;
        }
    }

    private void openCrowdDetail(int project_id) {
        Intent intent = new Intent(this, CrowdDetailActivity.class);
        intent.putExtra("project_id", project_id);
        startActivity(intent);
    }

    private void openCrowdUpdateDetail(int project_id) {
        Intent intent = new Intent(this, CrowdUpdateDetailActivity.class);
        // The source id is sent under the key record_id, not project_id as the parameter name
        // reads.
        intent.putExtra("record_id", project_id);
        startActivity(intent);
    }

    private void openNewsDetail(String news_id) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("news_id", news_id);
        startActivity(intent);
    }

    public void openDiscussDetail(String discuss_id) {
        Intent intent = new Intent(this, DiscussDetailActivity.class);
        intent.putExtra("discuss_id", discuss_id);
        startActivity(intent);
    }

}
