/*
 * Shows a paged, pull-to-refresh list of special topics and opens a topic's detail screen when a
 * row is tapped. onCreate builds the list and adapter, creates the presenter, and then calls
 * initData, which asks the presenter for page 1. Replies come back through onModelLoaded,
 * which either replaces or extends the shared topics list and hands it to the adapter.
 * RefreshListener moves the inherited page counter, and onModelLoaded reads that counter to
 * decide whether a reply starts the list or extends it.
 */
package com.milelia.gameplatform.module.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.news.RefreshNewsPresenter;
import com.milelia.gameplatform.module.news.adapter.SpecialTopicListAdapter;
import com.milelia.gameplatform.module.news.model.SpecialTopicListModel;

import java.util.ArrayList;

public class SpecialTopicListActivity extends BaseRefreshActivity {
    private RecyclerView mRecyclerView;
    private ArrayList<SpecialTopicListModel.DataBeanX.DataBean> topics = new ArrayList<>();
    private SpecialTopicListAdapter topicAdapter;
    private RefreshNewsPresenter topicPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("专题列表");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRecyclerView();

        // The presenter is created before initData because initData calls it immediately.
        topicPresenter = new RefreshNewsPresenter(this);

        initData();
    }

    @Override
    public void initData() {
        // Resetting page first makes the reply count as a first page, so onModelLoaded replaces
        // the list instead of appending to it.
        currentPage = 1;
        topicPresenter.loadSpecialTopicList(currentPage);
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        setOnLoadMoreListener(new RefreshListener());

        topicAdapter = new SpecialTopicListAdapter(topics);
        mRecyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // The listener reads the topics field at tap time, so it indexes the list that
                // onModelLoaded assigned most recently, not the one given to the adapter's
                // constructor.
                openTopicDetail(topics.get(position).topic_id);
            }
        });
    }

    @Override
    public void onModelLoaded(BaseModel message) {
        if ((message.cd != 0 || !(message instanceof SpecialTopicListModel)) && currentPage > 1) {
            // the requested page did not arrive, so the next load-more asks for it again
            currentPage--;
        }
        if (message.cd == 0) {
            if (message instanceof SpecialTopicListModel) {
                SpecialTopicListModel model = (SpecialTopicListModel) message;
                if (model.data != null && model.data.data.size() > 0) {
                    showContent();

                    if (currentPage == 1) {
                        // A first page replaces the list object outright, so a refresh drops the
                        // old rows; later pages are appended to that same object.
                        topics = model.data.data;
                    } else {
                        topics.addAll(model.data.data);
                    }
                    topicAdapter.setData(topics);
                } else {
                    // An empty later page keeps the rows already shown; only an empty first page
                    // switches to the empty view.
                    if (currentPage == 1) {
                        showNoContentView();
                    }
                    // no more data beyond this page
                    pageCount = currentPage;
                }
            }
        }
        // Reached for every reply, including ones with a nonzero cd or another message type, so
        // the refresh is finished whatever the reply held.
        finishRefresh();
    }

    public class RefreshListener implements OnRefreshLoadMoreListener {
        // loads the next page
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            currentPage++;
            topicPresenter.loadSpecialTopicList(currentPage);
        }

        // pull-to-refresh reloads from the first page
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            initData();
        }
    }

    private void openTopicDetail(String topicId) {
        Intent intent = new Intent(this, SpecialTopicActivity.class);
        intent.putExtra("topic_id", topicId);
        startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_bg_layout;
    }
}
