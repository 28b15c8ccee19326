/*
 * Shows a paged list of games filtered by game type, player count and play time, and opens a
 * game's detail screen when a row is tapped. Three header tabs open one shared drop-down list
 * whose contents switch between the fetched game types and two fixed option lists, tracked by
 * filterMode. Picking an entry resets paging, records the chosen index, and sends a search through
 * GamePresenter with min/max maps built from the current people and time indices. Results arrive
 * in onModelLoaded, which replaces or appends rows and drives the refresh layout, while
 * pull-to-refresh and load-more resend the last built maps with the current page.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.module.rankboard.adapter.GameSearchListAdapter;
import com.milelia.gameplatform.module.rankboard.adapter.GameTypeAdapter;
import com.milelia.gameplatform.module.rankboard.model.GameComplexSearchModel;
import com.milelia.gameplatform.module.rankboard.model.GameTypeModel;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements View.OnClickListener for the three filter tabs and the drop-down's outer layout.
 * onModelLoaded handles both search pages and game type lists, telling them apart with instanceof.
 */
public class RankBoardsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys read in onCreate: the game id to search with (default -1), the label for the
     * rank tab, and the starting index into the type list (default 0).
     */
    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_TYPE = "game_type";
    public static final String EXTRA_GAME_POSITION = "game_position";

    private RefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private TitleBar titleBar;
    private NoContentView noContentView;
    private RecyclerView recyclerView;
    private GamePresenter presenter;
    private GameSearchListAdapter searchListAdapter;

    private TextView allRankText;
    private TextView allPeopleText;
    private TextView allTimeText;
    private RecyclerView typeRecyclerView;

    private RelativeLayout allRankLayout;
    private RelativeLayout allPeopleLayout;
    private RelativeLayout allTimeLayout;
    private ImageView allRankArrow;
    private ImageView allPeopleArrow;
    private ImageView allTimeArrow;

    private GameTypeAdapter typeAdapter;
    private RelativeLayout selectTypeLayout;

    /**
     * Page number sent with each search. Page 1 marks a fresh result set, and onModelLoaded and
     * finishLoading treat it as a refresh rather than an append.
     */
    private int currentPage = 1;
    /**
     * First page number that came back empty, or -1 while none has since the last non-empty first
     * page.
     */
    private int emptyPage = -1;
    /**
     * Rows shown by the search list. The response list replaces it on page 1, and later pages are
     * appended to it.
     */
    private ArrayList<GameComplexSearchModel.DataBeanX.DataBean> searchResults = new ArrayList<>();

    /**
     * gameTypes holds the fetched types with an added entry at index 0. peopleOptions and
     * timeOptions are rebuilt on each tab click, and the drop-down adapter shows one of the three
     * at a time.
     */
    private ArrayList<GameTypeModel.GameTypeData> gameTypes = new ArrayList<>();
    private ArrayList<GameTypeModel.GameTypeData> peopleOptions = new ArrayList<>();
    private ArrayList<GameTypeModel.GameTypeData> timeOptions = new ArrayList<>();
    /**
     * Scratch reference used while building option entries; after a tab click it holds the last
     * entry added.
     */
    private GameTypeModel.GameTypeData selectedType;
    /**
     * Which list the drop-down currently shows: 0 game types, 1 player counts, 2 play times. The
     * item click handler dispatches on it.
     */
    private int filterMode = 0;

    /**
     * Selected index in each list. Each select method reads the other two to build the full
     * filter, so only 0 to 4 for people and 0 to 5 for time match a branch; any other value sends
     * no request.
     */
    private int selectedTypeIndex = 0;
    private int peopleIndex = 0;
    private int timeIndex = 0;

    /**
     * Last filter maps built, each holding the string keys min and max; the refresh listener
     * resends them.
     */
    private HashMap<String, String> timeRange = new HashMap<>();
    private HashMap<String, String> peopleRange = new HashMap<>();

    /**
     * Type id sent by the refresh listener. It is set from the intent and replaced by the type_id
     * of a picked game type.
     */
    private int gameId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_boards);
        presenter = new GamePresenter(this);
        noContentView = findViewById(R.id.ncv);
        allRankText = findViewById(R.id.tv_all_rank);
        allPeopleText = findViewById(R.id.tv_all_people);
        allTimeText = findViewById(R.id.tv_all_time);
        allRankLayout = findViewById(R.id.rl_all_rank);
        allPeopleLayout = findViewById(R.id.rl_all_people);
        allTimeLayout = findViewById(R.id.rl_all_time);
        allRankArrow = findViewById(R.id.iv_all_rank);
        allPeopleArrow = findViewById(R.id.iv_all_people);
        allTimeArrow = findViewById(R.id.iv_all_time);
        selectTypeLayout = findViewById(R.id.rl_select_type);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.ranks));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initViews sets up the refresh layout and both adapters. It must run before the first
        // search, since onModelLoaded uses refreshLayout and searchListAdapter.
        initViews();
        selectTypeLayout.setOnClickListener(this);
        allRankLayout.setOnClickListener(this);
        allPeopleLayout.setOnClickListener(this);
        allTimeLayout.setOnClickListener(this);

        // A missing game id becomes -1 and a missing position becomes 0. The type string goes
        // straight onto the rank tab.
        gameId = getIntent().getIntExtra(EXTRA_GAME_ID, -1);
        String gameType = getIntent().getStringExtra(EXTRA_GAME_TYPE);
        selectedTypeIndex = getIntent().getIntExtra(EXTRA_GAME_POSITION, 0);
        allRankText.setText(gameType);
        // Both builders run with (-1, -1) here, which sets up timeRange and peopleRange before any
        // refresh callback can fire. Without this call the listener would send the empty maps
        // created at field initialisation.
        presenter.complexSearchGames("", gameId, currentPage, buildTimeRange(-1, -1), buildPeopleRange(-1, -1));
        // Fetches the types for the drop-down. The response prepends the all entry and re-selects
        // selectedTypeIndex.
        presenter.getGameTypes();
    }

    /**
     * Handles pull-to-refresh and load-more on the result list. Both resend gameId and the stored
     * timeRange and peopleRange, so they repeat the last filter; only the page number differs.
     */
    public class RefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before the request so onModelLoaded sees a page above 1 and
            // appends rows. If that page fails, onModelLoaded steps currentPage back.
            ++currentPage;
            presenter.complexSearchGames("", gameId, currentPage, timeRange, peopleRange);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Going back to page 1 makes a non-empty response replace searchResults and reset
            // emptyPage.
            currentPage = 1;
            presenter.complexSearchGames("", gameId, currentPage, timeRange, peopleRange);
        }
    }

    /**
     * Ends the pull-to-refresh animation; finishLoading calls it only for page 1.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Enables or disables load-more from emptyPage. With emptyPage at -1 the current setting is
     * kept, because onModelLoaded already enables load-more on a non-empty first page. Example:
     * pages 1 and 2 return rows and page 3 is empty, so emptyPage and currentPage are both 3 and
     * load-more is turned off. An empty first page sets both to 1 and also turns it off.
     */
    private void finishLoadMore() {
        if (emptyPage == -1) {
            return;
        }
        if (currentPage >= emptyPage) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Wires the result list and the drop-down list to their adapters. Both adapters receive the
     * activity's lists, and their click handlers read fields at click time.
     */
    private void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One listener serves both refresh and load-more.
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());

        searchListAdapter = new GameSearchListAdapter(searchResults);
        searchListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // Taps that AppUtils.isFastClick rejects are dropped before the detail screen
                // opens.
                if (AppUtils.isFastClick()) {
                    return;
                }
                // Reads the searchResults field at click time, so it follows the list that
                // onModelLoaded swapped in on page 1.
                GameDetailActivity.start(RankBoardsActivity.this, searchResults.get(position).game_id, searchResults.get(position).name);
            }
        });
        recyclerView.setAdapter(searchListAdapter);

        typeRecyclerView = findViewById(R.id.recyclerview_select_type);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        typeRecyclerView.setLayoutManager(linearLayoutManager2);
        typeAdapter = new GameTypeAdapter(gameTypes);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // selectPeople and selectTime also read gameTypes at selectedTypeIndex. So in
                // every mode, taps are ignored and the panel stays open until types have loaded.
                if (gameTypes.size() == 0) {
                    return;
                }
                // Any new choice starts a fresh result set, so the request is sent for page 1 and
                // its response replaces the rows.
                currentPage = 1;
                if (filterMode == 0) {
                    selectGameType(position);
                } else if (filterMode == 1) {
                    selectPeople(position);
                } else if (filterMode == 2) {
                    selectTime(position);
                }
                // Hidden directly, without the animation that showTypeList plays.
                selectTypeLayout.setVisibility(View.GONE);
            }
        });
        typeRecyclerView.setAdapter(typeAdapter);
        // Marks the first entry until the types response re-selects selectedTypeIndex.
        typeAdapter.setSelectedPosition(0);
    }

    /**
     * Ends the load-more animation. The null check covers a call made before initViews has set
     * refreshLayout.
     */
    public void completeLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Called after each response. finishLoadMore first updates whether more pages may load; then
     * the page number picks which animation to stop. Page 1 comes from onCreate, a refresh or a
     * filter change, and later pages come from load-more.
     */
    public void finishLoading() {
        finishLoadMore();
        if (currentPage == 1) {
            finishRefresh();
        } else {
            completeLoadMore();
        }
    }

    /**
     * A cd of 0 marks success. Search responses fill or extend the list and track empty pages,
     * type responses rebuild the drop-down, and failures show msg. Every path calls finishLoading
     * once, either before the early return for a failed later page or at the end.
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof GameComplexSearchModel) {
                GameComplexSearchModel gameSearchModel = (GameComplexSearchModel) model;
                ArrayList<GameComplexSearchModel.DataBeanX.DataBean> data = gameSearchModel.data.data;
                if (data != null && data.size() > 0) {
                    // On page 1 the response list itself becomes searchResults, dropping the old
                    // rows.
                    if (currentPage == 1) {
                        noContentView.setVisibility(View.GONE);
                        emptyPage = -1;
                        // Re-enables load-more in case an earlier empty page turned it off.
                        refreshLayout.setEnableLoadMore(true);
                        searchResults = gameSearchModel.data.data;
                    } else {
                        // Later pages are appended to whatever list page 1 installed.
                        searchResults.addAll(gameSearchModel.data.data);
                    }
                    searchListAdapter.setData(searchResults);
                } else {
                    if (currentPage == 1) {
                        // Cleared only on page 1; an empty later page leaves the rows already
                        // shown.
                        searchResults.clear();
                        searchListAdapter.setData(searchResults);
                        noContentView.setVisibility(View.VISIBLE);
                        noContentView.setData(RankBoardsActivity.this.getString(R.string.tip_no_result), 2);
                    }
                    // Records the first page that came back empty, whether page 1 or a later one.
                    // finishLoadMore compares currentPage against it to decide whether more pages
                    // may be loaded. The value is reset when a first page comes back with results.
                    emptyPage = currentPage;
                }
            } else if (model instanceof GameTypeModel) {
                // Cleared before the check, so a response with no types leaves gameTypes empty and
                // the item click handler ignores taps.
                gameTypes.clear();
                GameTypeModel gameTypeModel = (GameTypeModel) model;
                ArrayList<GameTypeModel.GameTypeData> data = gameTypeModel.data;
                if (data != null && data.size() > 0) {
                    // An all entry with type_id -1 goes at index 0. Choosing position 0 therefore
                    // searches with -1, and selectedTypeIndex counts this entry.
                    GameTypeModel.GameTypeData allItem = new GameTypeModel.GameTypeData();
                    allItem.type = RankBoardsActivity.this.getString(R.string.all_rank);
                    allItem.type_id = -1;
                    gameTypes.add(allItem);
                    gameTypes.addAll(gameTypeModel.data);
                    typeAdapter.setTypes(gameTypes);
                    // Restores the highlighted row from selectedTypeIndex, which may come from the
                    // launching intent.
                    typeAdapter.setSelectedPosition(selectedTypeIndex);
                    // Plays the list animation once the new types are in place. When rl_all_rank
                    // switches back from another mode, the animation comes from here rather than
                    // from onClick.
                    hideTypeList();
                }
            }
        } else {
            ToastUtil.show(model.msg);
            // A failed types request or a failed first page falls through to the finishLoading
            // call below and keeps currentPage.
            if (currentPage > 1 && !(model instanceof GameTypeModel)) {
                // The failed page is requested again by the next load-more.
                finishLoading();
                // finishLoading runs before the decrement so it still sees a page above 1 and
                // stops the load-more animation, not the refresh one. Example: page 3 fails,
                // finishLoadMore and completeLoadMore run for page 3, then currentPage drops to 2.
                --currentPage;
                return;
            }
        }
        finishLoading();
    }

    /**
     * Dispatches taps on the three filter tabs and on the drop-down's outer layout. A tab tap
     * highlights that tab's arrow and label, shows the panel and loads its list into the shared
     * adapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_type:
                // A tap on the open panel's layout runs the closing path, which hides the panel
                // when the animation ends.
                showTypeList();
                break;
            case R.id.rl_all_rank:
                // A second tap while the same list is showing does nothing; in any other case the
                // tab redraws and the panel opens.
                if (filterMode == 0 && selectTypeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                allRankArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_select));
                allPeopleArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
                allTimeArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
                allRankText.setTextColor(getResources().getColor(R.color.new_main_color));
                allPeopleText.setTextColor(getResources().getColor(R.color.choose_type_normal_color));
                allTimeText.setTextColor(getResources().getColor(R.color.choose_type_normal_color));
                // If the panel is already in type mode and merely hidden, the cached gameTypes are
                // still in the adapter, so the panel is shown and animated right away.
                if (filterMode == 0) {
                    selectTypeLayout.setVisibility(View.VISIBLE);
                    typeAdapter.setSelectedPosition(selectedTypeIndex);
                    hideTypeList();
                } else {
                    // The cached types are shown at once, so the panel never lists the previous
                    // mode's options while filterMode is already 0.
                    typeAdapter.setTypes(gameTypes);
                    typeAdapter.setSelectedPosition(selectedTypeIndex);
                    selectTypeLayout.setVisibility(View.VISIBLE);
                    // Fetches the types again; the response rebuilds gameTypes and plays the list
                    // animation.
                    presenter.getGameTypes();
                }
                // Set after the branch, because the branch tests the old mode.
                filterMode = 0;
                break;
            case R.id.rl_all_people:
                if (filterMode == 1 && selectTypeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                allPeopleArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_select));
                allRankArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
                allTimeArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
                allPeopleText.setTextColor(getResources().getColor(R.color.new_main_color));
                allRankText.setTextColor(getResources().getColor(R.color.choose_type_normal_color));
                allTimeText.setTextColor(getResources().getColor(R.color.choose_type_normal_color));
                selectTypeLayout.setVisibility(View.VISIBLE);
                hideTypeList();

                // Rebuilt on every tap. The order of the five entries must match the index mapping
                // in selectPeople and selectGameType: index 0 any number, then (1,4), (5,8),
                // (8,12) and (12,-1).
                peopleOptions.clear();
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.any_number_people);
                peopleOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_people_one);
                peopleOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_people_two);
                peopleOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_people_three);
                peopleOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_people_four);
                peopleOptions.add(selectedType);
                typeAdapter.setTypes(peopleOptions);
                filterMode = 1;
                // Highlights peopleIndex so the current choice shows when the list opens.
                typeAdapter.setSelectedPosition(peopleIndex);
                break;
            case R.id.rl_all_time:
                if (filterMode == 2 && selectTypeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                allTimeArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_select));
                allPeopleArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
                allRankArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
                allTimeText.setTextColor(getResources().getColor(R.color.new_main_color));
                allPeopleText.setTextColor(getResources().getColor(R.color.choose_type_normal_color));
                allRankText.setTextColor(getResources().getColor(R.color.choose_type_normal_color));
                selectTypeLayout.setVisibility(View.VISIBLE);
                hideTypeList();

                // Six entries, matching timeIndex 0 to 5 in selectTime and selectGameType: index 0
                // no limit, then (-1,30), (30,60), (60,120), (120,180) and (180,-1).
                timeOptions.clear();
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.no_limit_time);
                timeOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_time_one);
                timeOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_time_two);
                timeOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_time_three);
                timeOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_time_four);
                timeOptions.add(selectedType);
                selectedType = new GameTypeModel.GameTypeData();
                selectedType.type = RankBoardsActivity.this.getString(R.string.select_time_five);
                timeOptions.add(selectedType);
                typeAdapter.setTypes(timeOptions);
                filterMode = 2;
                // Highlights timeIndex so the current choice shows when the list opens.
                typeAdapter.setSelectedPosition(timeIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a game type pick. It stores the index, copies the entry's type_id into gameId so
     * later refreshes and load-mores use it, and relabels the rank tab. It then sends page
     * currentPage with ranges chosen from peopleIndex and timeIndex. Example: peopleIndex 2 and
     * timeIndex 3 send time {min 60, max 120} and people {min 5, max 8}. Position 0 is the all
     * entry, so type -1 is sent.
     */
    private void selectGameType(int position) {
        selectedTypeIndex = position;
        int selectType = gameTypes.get(position).type_id;
        gameId = selectType;
        allRankText.setText(gameTypes.get(position).type);

        // The outer branch picks the people bounds and the inner one the time bounds. -1 marks a
        // side left open, and index 0 in either list sends -1 for both. Java evaluates arguments
        // left to right, so buildTimeRange runs before buildPeopleRange, and both stored fields
        // are updated before the request is made.
        if (peopleIndex == 0) {
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(-1, -1));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(-1, -1));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(-1, -1));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(-1, -1));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(-1, -1));
            } else if (timeIndex == 5) {
                // Index 5, the last time option, has only a lower bound of 180.
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(-1, -1));
            }
        } else if (peopleIndex == 1) {
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(1, 4));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(1, 4));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(1, 4));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(1, 4));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(1, 4));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(1, 4));
            }
        } else if (peopleIndex == 2) {
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(5, 8));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(5, 8));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(5, 8));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(5, 8));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(5, 8));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(5, 8));
            }
        } else if (peopleIndex == 3) {
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(8, 12));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(8, 12));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(8, 12));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(8, 12));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(8, 12));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(8, 12));
            }
        } else if (peopleIndex == 4) {
            if (timeIndex == 0) {
                // Index 4, the last people option, has only a lower bound of 12.
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(12, -1));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(12, -1));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(12, -1));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(12, -1));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(12, -1));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(12, -1));
            }
        }
    }

    /**
     * Applies a player count pick. It stores peopleIndex, sets the people tab label, and sends a
     * search for the type at selectedTypeIndex using the existing timeIndex bounds. Example:
     * position 1 with timeIndex 0 sends people {min 1, max 4} and time {min -1, max -1}.
     */
    private void selectPeople(int position) {
        peopleIndex = position;
        // The click handler's guard means gameTypes has entries when this runs.
        int selectType = gameTypes.get(selectedTypeIndex).type_id;
        if (position == 0) {
            // The label strings mirror the entries built in onClick for the same positions.
            allPeopleText.setText(RankBoardsActivity.this.getString(R.string.any_number_people));
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(-1, -1));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(-1, -1));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(-1, -1));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(-1, -1));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(-1, -1));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(-1, -1));
            }
        } else if (position == 1) {
            allPeopleText.setText(RankBoardsActivity.this.getString(R.string.select_people_one));
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(1, 4));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(1, 4));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(1, 4));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(1, 4));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(1, 4));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(1, 4));
            }
        } else if (position == 2) {
            allPeopleText.setText(RankBoardsActivity.this.getString(R.string.select_people_two));
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(5, 8));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(5, 8));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(5, 8));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(5, 8));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(5, 8));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(5, 8));
            }
        } else if (position == 3) {
            allPeopleText.setText(RankBoardsActivity.this.getString(R.string.select_people_three));
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(8, 12));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(8, 12));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(8, 12));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(8, 12));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(8, 12));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(8, 12));
            }
        } else if (position == 4) {
            allPeopleText.setText(RankBoardsActivity.this.getString(R.string.select_people_four));
            if (timeIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(12, -1));
            } else if (timeIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(12, -1));
            } else if (timeIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(12, -1));
            } else if (timeIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(12, -1));
            } else if (timeIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(12, -1));
            } else if (timeIndex == 5) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(12, -1));
            }
        }
    }

    /**
     * Applies a play time pick the same way, with the roles swapped: the outer branch fixes the
     * time bounds from position, and the inner one adds the people bounds from peopleIndex.
     * Example: position 5 with peopleIndex 4 sends time {min 180, max -1} and people {min 12, max
     * -1}.
     */
    private void selectTime(int position) {
        timeIndex = position;
        // Both maps are rebuilt even though only the time changed, because each builder call also
        // replaces its stored field.
        int selectType = gameTypes.get(selectedTypeIndex).type_id;
        if (position == 0) {
            allTimeText.setText(RankBoardsActivity.this.getString(R.string.no_limit_time));
            if (peopleIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(-1, -1));
            } else if (peopleIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(1, 4));
            } else if (peopleIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(5, 8));
            } else if (peopleIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(8, 12));
            } else if (peopleIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, -1), buildPeopleRange(12, -1));
            }
        } else if (position == 1) {
            allTimeText.setText(RankBoardsActivity.this.getString(R.string.select_time_one));
            if (peopleIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(-1, -1));
            } else if (peopleIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(1, 4));
            } else if (peopleIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(5, 8));
            } else if (peopleIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(8, 12));
            } else if (peopleIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(-1, 30), buildPeopleRange(12, -1));
            }
        } else if (position == 2) {
            allTimeText.setText(RankBoardsActivity.this.getString(R.string.select_time_two));
            if (peopleIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(-1, -1));
            } else if (peopleIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(1, 4));
            } else if (peopleIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(5, 8));
            } else if (peopleIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(8, 12));
            } else if (peopleIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(30, 60), buildPeopleRange(12, -1));
            }
        } else if (position == 3) {
            allTimeText.setText(RankBoardsActivity.this.getString(R.string.select_time_three));
            if (peopleIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(-1, -1));
            } else if (peopleIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(1, 4));
            } else if (peopleIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(5, 8));
            } else if (peopleIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(8, 12));
            } else if (peopleIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(60, 120), buildPeopleRange(12, -1));
            }
        } else if (position == 4) {
            allTimeText.setText(RankBoardsActivity.this.getString(R.string.select_time_four));
            if (peopleIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(-1, -1));
            } else if (peopleIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(1, 4));
            } else if (peopleIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(5, 8));
            } else if (peopleIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(8, 12));
            } else if (peopleIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(120, 180), buildPeopleRange(12, -1));
            }
        } else if (position == 5) {
            allTimeText.setText(RankBoardsActivity.this.getString(R.string.select_time_five));
            if (peopleIndex == 0) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(-1, -1));
            } else if (peopleIndex == 1) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(1, 4));
            } else if (peopleIndex == 2) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(5, 8));
            } else if (peopleIndex == 3) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(8, 12));
            } else if (peopleIndex == 4) {
                presenter.complexSearchGames("", selectType, currentPage, buildTimeRange(180, -1), buildPeopleRange(12, -1));
            }
        }
    }

    /**
     * Closes the drop-down. It plays anim_slide_in_from_top on the type list and, when that ends,
     * hides the panel and resets all three arrows. The tab label colours are left as they were.
     */
    private void showTypeList() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_from_top);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only in onAnimationEnd, so the panel stays visible while the
                // animation runs.
                selectTypeLayout.setVisibility(View.GONE);
                allRankArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
                allPeopleArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
                allTimeArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_type_arrow_normal));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (typeRecyclerView != null) {
            typeRecyclerView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Plays anim_slide_out_from_top on the type list each time the panel is shown or its contents
     * change. Unlike showTypeList, it sets no listener and changes no visibility.
     */
    private void hideTypeList() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_from_top);
        if (typeRecyclerView != null) {
            typeRecyclerView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Builds a two-entry map with keys min and max holding the bounds as decimal strings. For
     * example, (60, 120) gives min "60", max "120", and (-1, 30) gives min "-1", max "30".
     */
    private HashMap<String, String> buildTimeRange(int min, int max) {
        HashMap<String, String> range = new HashMap<String, String>();
        range.put("min", String.valueOf(min));
        range.put("max", String.valueOf(max));
        // Storing the map here is what makes paging work: the refresh listener reuses timeRange
        // and peopleRange, so every later page or pull-to-refresh repeats the last filter that was
        // built. Building a range without sending it would still change the next page request.
        timeRange = range;
        return range;
    }

    /**
     * Same layout as buildTimeRange, for player counts; for example, (12, -1) gives min "12", max
     * "-1".
     */
    private HashMap<String, String> buildPeopleRange(int min, int max) {
        HashMap<String, String> range = new HashMap<String, String>();
        range.put("min", String.valueOf(min));
        range.put("max", String.valueOf(max));
        // The same rule applies to peopleRange. The last map built by either builder is the one the
        // refresh listener resends.
        peopleRange = range;
        return range;
    }
}
