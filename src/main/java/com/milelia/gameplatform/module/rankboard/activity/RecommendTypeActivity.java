/*
 * Shows the paged game list for one degree type, chosen by the recommend_type extra. The type sets
 * the title and layout background in onCreate and is sent with every getGameDegreeList request;
 * initData asks for page 1 and RecommendRefreshListener for later pages. onModelLoaded replaces
 * the list on page 1, appends on later pages, and lowers currentPage after a failed load-more so
 * it is asked again. Tapping a row opens game detail.
 */
package com.milelia.gameplatform.module.rankboard.activity;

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
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.module.rankboard.adapter.RecommendTypeAdapter;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeListModel;

import java.util.ArrayList;

public class RecommendTypeActivity extends BaseRefreshActivity {
    private ArrayList<GameDegreeTypeListModel.DataBean> recommendList = new ArrayList<>();
    private GamePresenter presenter;
    private RecyclerView recyclerView;
    private RecommendTypeAdapter adapter;
    /**
     * Defaults to 1 here and in the intent read, so a missing extra shows the first type.
     */
    private int recommendType = 1;
    private View layoutRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendType = getIntent().getIntExtra("recommend_type", 1);

        layoutRoot = findViewById(R.id.cl_layout);
        // Only 1 and 2 are matched; any other value, 3 included, gets the third title and
        // background, e.g. 0 or 7 would too.
        if (recommendType == 1) {
            titleBar.setTitle("萌新推荐");
            layoutRoot.setBackgroundResource(R.drawable.bg_recommend_type_first);
        } else if (recommendType == 2) {
            titleBar.setTitle("进阶策略");
            layoutRoot.setBackgroundResource(R.drawable.bg_recommend_type_second);
        } else {
            titleBar.setTitle("深度核心");
            layoutRoot.setBackgroundResource(R.drawable.bg_recommend_type_third);
        }

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getItemRootLayout().setBackgroundColor(getResources().getColor(R.color.transparent));

        // The recycler and adapter are set up before the presenter is created, and initData comes
        // last because it sends the first request through the presenter.
        initRecyclerView();
        presenter = new GamePresenter(this);
        initData();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new RecommendRefreshListener());
        // The adapter starts with the empty field list; page 1 replies later swap in the reply
        // list through setData.
        adapter = new RecommendTypeAdapter(recommendList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<GameDegreeTypeListModel.DataBean>() {
            @Override
            public void onItemClick(GameDegreeTypeListModel.DataBean gameDegreeData, int position) {
                openGameDetail(RecommendTypeActivity.this, gameDegreeData.game_id, gameDegreeData.name);
            }
        });
    }


    /**
     * Takes a context for the intent but starts it with this activity's startActivity; game_id and
     * game_name are passed as String extras.
     */
    private void openGameDetail(Context context, String gameId, String gameName) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_name", gameName);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // currentPage is reset first so the reply is handled as page 1 and replaces the list.
        currentPage = 1;
        presenter.getGameDegreeList(recommendType, 1);
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            if (baseModel instanceof GameDegreeTypeListModel) {
                GameDegreeTypeListModel model = (GameDegreeTypeListModel) baseModel;
                if (model.data != null && model.data.size() > 0) {
                    if (currentPage == 1) {
                        recommendList = model.data;
                        adapter.setData(recommendList);
                    } else {
                        recommendList.addAll(model.data);
                        adapter.addData(model.data);
                    }
                } else {
                    // An empty reply sets pageCount to the current page; on page 1 it also clears
                    // the list, e.g. a type with no games shows no rows.
                    if (currentPage == 1) {
                        recommendList.clear();
                        adapter.setData(recommendList);
                    }
                    pageCount = currentPage;
                }
            }
        } else {
            // Failures on page 1 only show the server message; the page stays at 1, so a refresh
            // asks for it again.
            if (currentPage > 1) {
                // The footer is finished for the failed page, which the next load-more asks again.
                finishLoadMore();
                currentPage = currentPage - 1;
            }
            ToastUtil.show(baseModel.msg);
        }
        completeLoading();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_recommend_type_first;
    }

    public class RecommendRefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Raised before the request; a cd failure lowers it again in onModelLoaded.
            currentPage = currentPage + 1;
            presenter.getGameDegreeList(recommendType, currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            initData();
        }
    }
}
