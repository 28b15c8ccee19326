/*
 * Shows the games returned by getAttentionGames as a paged list with pull-to-refresh and
 * load-more. onCreate creates the presenter and title bar, then initView wires the list and
 * requests page one. UserPresenter delivers each page into onModelLoaded, or into onError on
 * failure. The games field, the adapter's list and the inherited currentPage and pageCount
 * counters are shared state: page one replaces the list, later pages extend it, and an empty page
 * stops further loading. Tapping a row opens GameDetailActivity for that game.
 */
package com.milelia.gameplatform.module.user.activity;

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
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.user.adapter.AttentionGameAdapter;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;
import com.milelia.gameplatform.module.user.model.AttentionGameModel;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.LoginPromptDialog;

import java.util.ArrayList;

public class MyAttentionGameActivity extends BaseRefreshActivity {

    private UserPresenter presenter;

    private RecyclerView recyclerView;
    private AttentionGameAdapter adapter;

    private ArrayList<AttentionGameModel.AttentionGameData> games = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initView runs, since initView ends by calling initData,
        // which sends the first request.
        presenter = new UserPresenter(this);
        games = new ArrayList<>();
        titleBar.setTitle(getString(R.string.attention_games));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    @Override
    public void initData() {
        // Resets to the first page so onModelLoaded replaces the list instead of appending.
        currentPage = 1;
        presenter.getAttentionGames(currentPage);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Pull-to-refresh restarts from page one and load-more asks for the next page, both
        // through AttentionGameRefreshListener.
        setOnLoadMoreListener(new AttentionGameRefreshListener());

        adapter = new AttentionGameAdapter(games);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object viewModel, int position) {
                if (!AppUtils.isFastClick()) {
                    // Reads from the games field rather than viewModel. The two line up with the
                    // row because every change to games is handed to the adapter through setData.
                    GameDetailActivity.start(MyAttentionGameActivity.this, games.get(position).game_id, games.get(position).name);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        initData();
    }

    @Override
    public void onModelLoaded(BaseModel baseMessage) {
        // cd 0 is handled as success, 16 brings up a login prompt, and any other code shows the
        // server message as a toast.
        if (baseMessage.cd == 0) {
            if (baseMessage instanceof AttentionGameModel) {
                AttentionGameModel gameModel = (AttentionGameModel) baseMessage;
                // An empty or null page ends paging: pageCount is pinned to the current page so no
                // further pages are requested.
                if (gameModel.data != null && gameModel.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        // Page one replaces the list reference, so a refresh that returns 3 rows
                        // after 20 were shown leaves exactly those 3.
                        this.games = gameModel.data;
                    } else {
                        this.games.addAll(gameModel.data);
                    }
                    adapter.setData(games);
                } else {
                    if (currentPage == 1) {
                        showNoContentView();
                        showNoContent(R.string.no_attention);
                    }
                    pageCount = currentPage;
                }
            }
        } else if (baseMessage.cd == 16) {
            LoginPromptDialog loginPromptDialog = new LoginPromptDialog(this, new LoginPromptDialog.LoginDialogListener() {
                @Override
                public void onConfirm() {
                    gotoLogin();
                }
            });
            loginPromptDialog.show();
        } else {
            ToastUtil.show(baseMessage.msg);
        }
        if (baseMessage.cd != 0) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            stepBackLoadMore();
        }
        // Runs on every path, including a success that carries some other model type, so the
        // refresh or load-more indicator stops.
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        // A thrown error also steps the page back before the base class handles it, so a failed
        // load-more page is asked for again next time.
        stepBackLoadMore();
        super.onError(e);
    }

    public void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    public class AttentionGameRefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Advances before requesting; a failed request steps it back.
            currentPage++;
            presenter.getAttentionGames(currentPage);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            initData();
        }
    }
}
