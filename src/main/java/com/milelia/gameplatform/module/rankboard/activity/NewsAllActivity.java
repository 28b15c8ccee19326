/*
 * Lists every news item recommended for one game, paged, with pull-to-refresh and load-more driven
 * by BaseRefreshActivity. The game id comes from the EXTRA_GAME_ID extra; initData requests page 1
 * and NewsRefreshListener requests later pages, all through GamePresenter, whose replies land in
 * onModelLoaded or onError. onModelLoaded replaces the list on page 1 and appends on later pages,
 * choosing by the shared currentPage, and a failed load-more lowers that page so the next one
 * repeats it. Tapping a row opens its news detail by news_id.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.news.adapter.NewsAllListAdapter;
import com.milelia.gameplatform.module.rankboard.model.GameRecommendModel;

import java.util.ArrayList;

public class NewsAllActivity extends BaseRefreshActivity {
    public static final String EXTRA_GAME_ID = "game_id";

    private RecyclerView recyclerView;
    private NewsAllListAdapter adapter;
    private ArrayList<GameRecommendModel.GameRecommendData> newsList = new ArrayList<>();
    private GamePresenter presenter;
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getString(R.string.all_docs));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The presenter must exist before initViews, which ends by calling initData and so sends
        // the first request.
        presenter = new GamePresenter(this);
        initViews();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    private void initViews() {
        newsList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new NewsRefreshListener());

        adapter = new NewsAllListAdapter(newsList);
        adapter.setOnItemClickListener(new OnItemClickListener<GameRecommendModel.GameRecommendData>() {
            @Override
            public void onItemClick(GameRecommendModel.GameRecommendData gameRecommendData, int position) {
                openNewsDetail(String.valueOf(gameRecommendData.news_id));
            }
        });
        recyclerView.setAdapter(adapter);

        // The game id is read before initData because every request, first page or later, sends
        // it.
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        initData();
    }

    @Override
    public void initData() {
        // currentPage is reset before the request so that the reply is treated as page 1 and
        // replaces the list rather than appending to it.
        currentPage = 1;
        presenter.getGameRecommend(gameId, 1);
    }

    public void openNewsDetail(String newsId) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // The id goes as a String extra under news_id; the click handler converts the numeric
        // news_id with String.valueOf.
        intent.putExtra("news_id", newsId);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        // Any non-zero cd, whatever the model type, goes to the failure branch; completeLoading at
        // the end runs for success and failure alike.
        if (baseModel.cd == 0) {
            if (baseModel instanceof GameRecommendModel) {
                GameRecommendModel gameRecommendModel = (GameRecommendModel) baseModel;
                if (gameRecommendModel.data != null && gameRecommendModel.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        newsList = gameRecommendModel.data;
                        adapter.setData(newsList);
                    } else {
                        newsList.addAll(gameRecommendModel.data);
                        adapter.addData(gameRecommendModel.data);
                    }
                } else {
                    // An empty reply ends paging by setting pageCount to the page that came back
                    // empty. Only on page 1 is the empty view shown; an empty later page keeps the
                    // rows already loaded.
                    if (currentPage == 1) {
                        showNoContentView();
                        adapter.setData(newsList);
                    }
                    pageCount = currentPage;
                }
            }
        } else {
            rollBackFailedPage();
            ToastUtil.show(baseModel.msg);
        }
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        // The page is lowered before the base class handles the error, matching the cd failure
        // path in onModelLoaded.
        rollBackFailedPage();
        super.onError(e);
    }

    /**
     * A failed load-more finishes its footer and lowers the page again, so the next load-more asks
     * for the same page; completeLoading then sees the lowered page.
     */
    private void rollBackFailedPage() {
        if (currentPage > 1) {
            finishLoadMore();
            currentPage = currentPage - 1;
        }
    }

    public class NewsRefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page number is raised before the request. A failed request or an error code
            // lowers it again, so the next load-more asks for the same page.
            currentPage = currentPage + 1;
            presenter.getGameRecommend(gameId, currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }
    }
}
