/*
 * Shows the ranking hub: a banner of game types, three degree-type entries and a paged list of
 * editor-picked games. initData sends three GamePresenter requests at once (game types, editor
 * games for currentPage, degree types), and onModelLoaded tells the replies apart by model class,
 * filling the banner, the list or the three headers. Only the editor list pages:
 * RankRefreshListener raises currentPage for load-more, while pull-to-refresh reruns all three
 * requests from page 1. Taps open a ranking board for a banner type, RecommendTypeActivity for a
 * degree type, game detail for a list row, or search from the title bar.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.banner.Banner;
import com.calnelor.baselib.view.banner.IndicatorView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.rankboard.adapter.EditorGameAdapter;
import com.milelia.gameplatform.module.rankboard.adapter.RankLoopAdapter;
import com.milelia.gameplatform.module.rankboard.model.EditorGameModel;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeModel;
import com.milelia.gameplatform.module.rankboard.model.GameTypeModel;

import java.util.ArrayList;

public class RankActivity extends BaseRefreshActivity implements View.OnClickListener{
    private Banner banner;
    private RecyclerView recyclerView;
    private RankLoopAdapter loopAdapter;
    private GamePresenter presenter;
    /**
     * Kept as one list object after initViews: type replies clear and refill it, and the banner
     * click reads it by position, so once data has loaded, index 0 is always the locally added
     * all-ranks entry.
     */
    private ArrayList<GameTypeModel.GameTypeData> typeList = new ArrayList<>();
    private EditorGameAdapter editorAdapter;
    /**
     * Replaced by the reply list on page 1 and appended to on later pages; the row click reads it
     * by position, so it has to match what editorAdapter shows.
     */
    private ArrayList<EditorGameModel.EditorGameData> editorGameList = new ArrayList<>();

    private TextView typeTitle1;
    private TextView typeSubTitle1;
    private TextView typeTitle2;
    private TextView typeSubTitle2;
    private TextView typeTitle3;
    private TextView typeSubTitle3;
    private LinearLayout typeLayout1;
    private LinearLayout typeLayout2;
    private LinearLayout typeLayout3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView is looked up here, before initViews, because initViews sets its layout
        // manager and adapter straight away.
        recyclerView = findViewById(R.id.recyclerview);
        editorGameList = new ArrayList<>();
        titleBar.setTitle(getString(R.string.ranks));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightImageView(R.drawable.ic_search);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        // Order matters: initViews creates the presenter and the list adapter, and initBanner
        // finds the banner, before initData sends requests whose replies use them.
        initViews();
        initBanner();
        initData();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_rank_board;
    }

    private void initBanner() {
        banner = findViewById(R.id.banner);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = AppUtils.dp2px(10);
        layoutParams.rightMargin = AppUtils.dp2px(15);
        // Dots use radius 4 in both states and differ only in colour, gray_color_1 normally and
        // third_text_color when selected.
        IndicatorView indicatorView = new IndicatorView(this)
                .setIndicatorRatio(1)
                .setIndicatorRadius(4)
                .setIndicatorSelectedRatio(1)
                .setIndicatorSelectedRadius(4)
                .setIndicatorSpacing(10)
                .setIndicatorStyle(0)
                .setIndicatorColor(getResources().getColor(R.color.gray_color_1))
                .setParams(layoutParams)
                .setIndicatorSelectedColor(getResources().getColor(R.color.third_text_color));
        banner.setAutoPlay(false).setIndicator(indicatorView);
        // Banner setup: no autoplay and an 800 ms page scroll. The indicator is
        // centred at the bottom with a 10dp bottom margin.
        banner.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        banner.setPagerScrollDuration(800L);
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        typeTitle1 = findViewById(R.id.tv_title_type_1);
        typeSubTitle1 = findViewById(R.id.tv_sub_title_type_1);
        typeTitle2 = findViewById(R.id.tv_title_type_2);
        typeSubTitle2 = findViewById(R.id.tv_sub_title_type_2);
        typeTitle3 = findViewById(R.id.tv_title_type_3);
        typeSubTitle3 = findViewById(R.id.tv_sub_title_type_3);

        typeLayout1 = findViewById(R.id.ll_type_1);
        typeLayout2 = findViewById(R.id.ll_type_2);
        typeLayout3 = findViewById(R.id.ll_type_3);

        presenter = new GamePresenter(this);
        typeList = new ArrayList<>();
        setOnLoadMoreListener(new RankRefreshListener());

        editorAdapter = new EditorGameAdapter(editorGameList);
        editorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (!AppUtils.isFastClick()) {
                    GameDetailActivity.start(RankActivity.this, editorGameList.get(position).game_id, editorGameList.get(position).name);
                }
            }
        });
        recyclerView.setAdapter(editorAdapter);

        typeLayout1.setOnClickListener(this);
        typeLayout2.setOnClickListener(this);
        typeLayout3.setOnClickListener(this);
    }

    /**
     * Builds the banner adapter once, on the first type reply, wiring its click to typeList; later
     * replies only pass the refilled list to setData.
     */
    private void refreshLoopBanner() {
        if (loopAdapter == null) {
            loopAdapter = new RankLoopAdapter(typeList);
            loopAdapter.setOnTypeClickListener(new com.milelia.gameplatform.view.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (!AppUtils.isFastClick()) {
                        // position indexes typeList, which holds the local entry at 0, so position
                        // 1 is the first type from the server; the same position is passed on as
                        // game_position.
                        GameTypeModel.GameTypeData gameTypeData = typeList.get(position);
                        openRankBoards(gameTypeData.type_id, gameTypeData.type, position);
                    }
                }
            });
            banner.setAdapter(loopAdapter);
        } else {
            loopAdapter.setData(typeList);
        }
    }

    @Override
    public void initData() {
        currentPage = 1;
        presenter.getGameTypes();
        presenter.getEditorGames(currentPage);
        presenter.getGameDegreeType();
    }

    /**
     * Despite the parameter name, the banner click passes a game type's type_id; it goes out under
     * the game_id extra together with the type name and banner position.
     */
    public void openRankBoards(int gameId, String type, int position) {
        Intent intent = new Intent(this, RankBoardsActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_type", type);
        intent.putExtra("game_position", position);
        startActivity(intent);
    }

    /**
     * The three degree-type openers differ only in recommend_type, 1, 2 or 3, which
     * RecommendTypeActivity uses to pick its request, title and background.
     */
    public void openFirstRecommend() {
        Intent intent = new Intent(this, RecommendTypeActivity.class);
        intent.putExtra("recommend_type", 1);
        startActivity(intent);
    }

    public void openSecondRecommend() {
        Intent intent = new Intent(this, RecommendTypeActivity.class);
        intent.putExtra("recommend_type", 2);
        startActivity(intent);
    }

    public void openThirdRecommend() {
        Intent intent = new Intent(this, RecommendTypeActivity.class);
        intent.putExtra("recommend_type", 3);
        startActivity(intent);
    }

    public void openSearch() {
        Intent intent = new Intent(this, SearchGameActivity.class);
        intent.putExtra("select_tab", 1);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            if (baseModel instanceof GameTypeModel) {
                GameTypeModel gameTypeModel = (GameTypeModel) baseModel;
                if (gameTypeModel.data != null && gameTypeModel.data.size() > 0) {
                    // Clears and refills in place, then puts a local entry titled all_rank first,
                    // with its other fields left at their defaults; a missing or empty type list
                    // leaves the banner as it was.
                    typeList.clear();
                    GameTypeModel.GameTypeData gameTypeData = new GameTypeModel.GameTypeData();
                    gameTypeData.type = getString(R.string.all_rank);
                    typeList.add(gameTypeData);
                    typeList.addAll(gameTypeModel.data);
                    refreshLoopBanner();
                }
            } else if (baseModel instanceof EditorGameModel) {
                EditorGameModel editorGameModel = (EditorGameModel) baseModel;
                if (editorGameModel.data != null && editorGameModel.data.size() > 0) {
                    // Page 1 swaps in the reply list, e.g. a refresh after three loaded pages
                    // drops back to just the first page's rows.
                    if (currentPage == 1) {
                        editorGameList = editorGameModel.data;
                        editorAdapter.setData(editorGameList);
                    } else {
                        editorGameList.addAll(editorGameModel.data);
                        editorAdapter.addData(editorGameModel.data);
                    }
                } else {
                    // An empty reply marks the last page by setting pageCount to currentPage; on
                    // page 1 the list is also cleared, so a refresh with no results empties the
                    // list.
                    if (currentPage == 1) {
                        editorGameList.clear();
                        editorAdapter.setData(editorGameList);
                    }
                    pageCount = currentPage;
                }
            } else if (baseModel instanceof GameDegreeTypeModel) {
                // The first three degree-type entries fill the three header slots in order; entry
                // 0 labels ll_type_1, which opens recommend_type 1.
                GameDegreeTypeModel gameDegreeTypeModel = (GameDegreeTypeModel) baseModel;
                if (gameDegreeTypeModel.data != null && gameDegreeTypeModel.data.size() > 0) {

                    // Index 0 is read whenever the list is non-empty. Indexes 1 and 2 are read
                    // only when the response holds that many entries.
                    typeTitle1.setText(gameDegreeTypeModel.data.get(0).name);
                    typeSubTitle1.setText(gameDegreeTypeModel.data.get(0).sub_name);

                    if (gameDegreeTypeModel.data.size() > 1) {
                        typeTitle2.setText(gameDegreeTypeModel.data.get(1).name);
                        typeSubTitle2.setText(gameDegreeTypeModel.data.get(1).sub_name);
                    }

                    if (gameDegreeTypeModel.data.size() > 2) {
                        typeTitle3.setText(gameDegreeTypeModel.data.get(2).name);
                        typeSubTitle3.setText(gameDegreeTypeModel.data.get(2).sub_name);
                    }
                }
            }
        } else if (baseModel instanceof EditorGameModel && currentPage > 1) {
            // The footer is finished for the failed page, which the next load-more asks again.
            finishLoadMore();
            currentPage = currentPage - 1;
        }
        // completeLoading runs after every reply, success or failure, so one initData call leads
        // to up to three calls here. Failed type or degree-type replies, and a failed first editor
        // page, get no handling beyond this call.
        completeLoading();
    }

    @Override
    public void onClick(View v) {
        // When isFastClick returns true the tap does nothing, whichever of the three layouts was
        // touched.
        int viewId = v.getId();
        if (!AppUtils.isFastClick()) {
            switch (viewId) {
                case R.id.ll_type_1:
                    openFirstRecommend();
                    break;

                case R.id.ll_type_2:
                    openSecondRecommend();
                    break;

                case R.id.ll_type_3:
                    openThirdRecommend();
                    break;

                default:
                    break;
            }
        }
    }

    public class RankRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is raised before the request; a cd failure on an editor reply lowers it
            // again in onModelLoaded.
            currentPage = currentPage + 1;
            presenter.getEditorGames(currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Refresh reloads all three sections, not only the editor list.
            initData();
        }
    }
}
