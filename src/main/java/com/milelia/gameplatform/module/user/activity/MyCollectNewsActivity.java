/*
 * Lists the user's collected news with paging, opens an item's detail on its primary action, and
 * cancels the collection on its secondary action. Pages come from userPresenter.getCollectNews, and
 * a cancel goes through cancelPresenter.attentionNews with 0. Both replies arrive in onModelLoaded
 * and are told apart by model type. pendingPosition links a cancel request to the row removed
 * after it. Code 16 shows the token-expired dialog, which leads to LoginActivity.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Context;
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
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.eventbus.news.NewsCancelAttentionNotify;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.news.model.AttentionNewsModel;
import com.milelia.gameplatform.module.user.adapter.CollectNewsAdapter;
import com.milelia.gameplatform.module.user.model.CollectNewsModel;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.util.TokenExpiredDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectNewsActivity extends BaseRefreshActivity {

    /**
     * Read by the adapter's action callbacks, which index into it by position; onModelLoaded
     * replaces it on page 1.
     */
    private ArrayList<CollectNewsModel.CollectNewsData> newsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private CollectNewsAdapter adapter;
    private UserPresenter userPresenter;
    private NewsPresenter cancelPresenter;
    /**
     * Position of the row whose cancel request is pending; only the latest one is kept.
     */
    private int pendingPosition;
    /**
     * Set while a load-more request is outstanding, so that a failed one can step the page back.
     */
    private boolean loadingMore = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userPresenter loads pages while cancelPresenter sends cancel requests, so one response
        // handler serves both.
        userPresenter = new UserPresenter(this);
        cancelPresenter = new NewsPresenter(this);
        newsList = new ArrayList<>();
        titleBar.setTitle(getString(R.string.collect_news));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Refresh and load-more are handled by RefreshListener.
        setOnLoadMoreListener(new RefreshListener());
        adapter = new CollectNewsAdapter(newsList);
        adapter.setListener(new CollectNewsAdapter.OnNewsActionListener() {
            @Override
            public void onPrimaryAction(int position) {
                openNewsDetail(MyCollectNewsActivity.this, newsList.get(position).news_id);
            }

            @Override
            public void onSecondaryAction(int position) {
                // Needs a non-empty list; the row is removed only after the reply, in
                // onModelLoaded.
                if (newsList.size() > 0) {
                    pendingPosition = position;
                    cancelPresenter.attentionNews(newsList.get(position).news_id, 0);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The first page is requested only after the adapter is attached, since onModelLoaded uses
        // the adapter without a null check.
        initData();
    }

    @Override
    public void initData() {
        // Resetting to page 1 makes the next response replace the list rather than append to it.
        currentPage = 1;
        loadingMore = false;
        userPresenter.getCollectNews(currentPage);
    }

    public void openNewsDetail(Context context, String number) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", number);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd != 0 && loadingMore && model instanceof CollectNewsModel) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            loadingMore = false;
            stepBackLoadMore();
        }
        if (model.cd == 0) {
            if (model instanceof CollectNewsModel) {
                loadingMore = false;
                CollectNewsModel newsModel = (CollectNewsModel) model;
                // Page 1 replaces the list and the adapter data; later pages append the same items
                // to both.
                if (newsModel.data != null && newsModel.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        newsList = newsModel.data;
                        adapter.setData(newsList);
                    } else {
                        newsList.addAll(newsModel.data);
                        adapter.addData(newsModel.data);
                    }
                } else {
                    // For an empty page, page 1 clears the list and shows the no-collect view.
                    // pageCount is set to currentPage, e.g. an empty page 4 gives pageCount 4.
                    if (currentPage == 1) {
                        newsList.clear();
                        showNoContentView();
                        showNoContent(R.string.no_collect);
                        adapter.setData(newsList);
                    }
                    pageCount = currentPage;
                }
            } else if (model instanceof AttentionNewsModel) {
                AttentionNewsModel snsAttentionModel = (AttentionNewsModel) model;
                // Only data 0 removes the row at pendingPosition, after which the adapter gets the
                // whole list again.
                if (snsAttentionModel.data == 0) {
                    newsList.remove(pendingPosition);
                    adapter.setData(newsList);
                }
            }
        } else if (model.cd == 16) {
            TokenExpiredDialog tokenExpiredDialog = new TokenExpiredDialog(this, new TokenExpiredDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    goToLogin();
                }
            });
            tokenExpiredDialog.showTokenExpiredDialog();
        } else {
            ToastUtil.show(model.msg);
        }

        // Runs after every response, whatever its code.
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Only a failed load-more steps the page back; a failed cancel leaves it.
        if (loadingMore) {
            loadingMore = false;
            stepBackLoadMore();
        }
        super.onError(e);
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


    /**
     * Load-more increments currentPage and requests that page; refresh restarts from page 1
     * through initData.
     */
    public class RefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            currentPage++;
            loadingMore = true;
            userPresenter.getCollectNews(currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCancelAttentionNotify event) {
        String id = event.getNewsId();
        for (int i = 0; i < newsList.size(); i++) {
            CollectNewsModel.CollectNewsData news = newsList.get(i);
            if (news != null && news.news_id.equals(id)) {
                newsList.remove(i);
                if (adapter != null) {
                    adapter.removeItem(i);
                }
                break;
            }
        }
    }
}
