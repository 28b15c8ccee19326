/*
 * Runs a search screen with three result pages in a ViewPager, hot-game tags fetched through
 * GamePresenter, and history tags kept in SharedPreferences. A keyword can come from the
 * keyboard's search action, a hot or history tag, or a tab change. Each one goes through search,
 * which saves it to history, swaps the default panel for the pager and hands it to the fragment at
 * selectedTab. SearchPagerAdapter fills pageFragments and the search routes read it. onCreate must
 * find its views before setupTabs, since selecting a tab already runs search.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.SimpleTabSelectedListener;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.module.rankboard.fragment.SearchDiscussFragment;
import com.milelia.gameplatform.module.rankboard.fragment.SearchDocFragment;
import com.milelia.gameplatform.module.rankboard.fragment.SearchGameFragment;
import com.milelia.gameplatform.module.rankboard.model.HotGameModel;
import com.milelia.gameplatform.view.flowlayout.FlowLayout;
import com.milelia.gameplatform.view.flowlayout.TagAdapter;
import com.milelia.gameplatform.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchGameActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String EXTRA_SELECT_TAB = "select_tab";
    private GamePresenter presenter;
    private TagFlowLayout hotTagLayout;
    private TagFlowLayout historyTagLayout;
    private TagAdapter hotAdapter;
    private TagAdapter historyAdapter;
    private EditText searchInput;
    private ImageView clearButton;
    private ViewPager viewPager;
    /**
     * Indexed by page position and written by SearchPagerAdapter; a null slot means that page has
     * not been created yet, and search drops keywords meant for it.
     */
    private Fragment[] pageFragments;
    private String[] tabTitles;
    private TabLayout tabLayout;
    /**
     * Picks the search route: 0 goes to SearchDocFragment, 1 to SearchGameFragment, 2 to
     * SearchDiscussFragment. It starts at 1, is replaced by EXTRA_SELECT_TAB in onCreate and by
     * each tab change.
     */
    private int selectedTab = 1;

    /**
     * Builds pages on demand and records each one in pageFragments so search can reach it by
     * index.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the string array, so it must have no more entries than the
            // three slots in pageFragments and the three cases in getItem.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    pageFragments[0] = new SearchDocFragment();
                    break;
                case 1:
                    pageFragments[1] = new SearchGameFragment();
                    break;
                case 2:
                    pageFragments[2] = new SearchDiscussFragment();
                    break;
            }
            return pageFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored by the fragment manager skip getItem, so they are stored here too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pageFragments[position] = fragment;
            return fragment;
        }
    }


    private List<String> historyList;
    private LinearLayout llDefault;
    private TextView tvCancel;
    private ArrayList<HotGameModel.HotGameData> hotGames;

    /**
     * Clears every key in the network_url preferences file, not only history, with a synchronous
     * commit.
     */
    private void clearHistory() {
        SharedPreferences sharedPreferences = getSharedPreferences("network_url", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();

    }

    /**
     * Reads the comma-joined history, newest first as saveHistory writes it, and returns at most
     * its first 8 entries. For example, "c,a,b," splits to [c, a, b], since String.split drops the
     * trailing empty piece. An empty value, or one made only of commas, gives an empty list, never
     * null.
     */
    private List<String> loadHistory() {
        List<String> historyList = new ArrayList();
        SharedPreferences sharedPreferences = getSharedPreferences("network_url", Context.MODE_PRIVATE);
        String history = sharedPreferences.getString("history", "");
        if (history.equals("")) {

        } else {
            String[] split = history.split(",");
            if (split.length == 0) {

            } else {
                // only the 8 most recent entries are shown
                int max = 8;
                if (split.length > max) {

                } else {
                    max = split.length;
                }
                String[] entries = new String[max];
                System.arraycopy(split, 0, entries, 0, max);

                for (int i = 0; i < max; i++) {
                    historyList.add(entries[i]);
                }
            }
        }
        return historyList;
    }

    private void showSearchResults() {
        viewPager.setVisibility(View.VISIBLE);
        llDefault.setVisibility(View.INVISIBLE);
    }

    private void bindSearchAction() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search, and this text is not trimmed as it is on a
                // tab change; returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = searchInput.getText().toString();
                    search(content);
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Called from onModelLoaded after hotGames is replaced; a tag click indexes the same hotGames
     * list the adapter shows, fills the input and searches.
     */
    private void setupHotTags() {
        hotAdapter = new TagAdapter<HotGameModel.HotGameData>(hotGames) {
            @Override
            public View getView(FlowLayout parent, int position, HotGameModel.HotGameData hotGameData) {
                TextView tv = (TextView) LayoutInflater.from(SearchGameActivity.this).inflate(R.layout.tv_tag,
                        hotTagLayout, false);
                tv.setText(hotGameData.name);
                return tv;
            }
        };
        hotTagLayout.setAdapter(hotAdapter);
        hotTagLayout.setOnTagClickListener((view, position, parent) -> {
            searchInput.setText(hotGames.get(position).name);
            search(hotGames.get(position).name);
            return true;
        });
    }

    /**
     * History is read once here, so searches made later in the session are saved but not added to
     * these tags. With no history no adapter is set, which leaves historyAdapter null for onClick
     * to check.
     */
    private void setupHistoryTags() {
        historyList = loadHistory();
        if (historyList != null && historyList.size() > 0) {
            historyAdapter = new TagAdapter<String>(historyList) {
                @Override
                public View getView(FlowLayout parent, int position, String historyName) {
                    TextView tv = (TextView) LayoutInflater.from(SearchGameActivity.this).inflate(R.layout.tv_tag,
                            historyTagLayout, false);
                    tv.setText(historyName);
                    return tv;
                }
            };
            historyTagLayout.setAdapter(historyAdapter);
            historyTagLayout.setOnTagClickListener((view, position, parent) -> {
                searchInput.setText(historyList.get(position));
                search(historyList.get(position));
                return true;
            });
        }
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
    }

    private void setupTabs() {
        tabTitles = getResources().getStringArray(R.array.game_search);
        // pageFragments must exist before the adapter is attached, since the pager may build pages
        // at once and getItem writes into it.
        pageFragments = new Fragment[3];

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        // Keeping every page alive off screen lets all pages be created and stay in pageFragments,
        // so a keyword can reach whichever tab is selected.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);
        // Added after setupWithViewPager, so it also sees the select call below. Each tab change
        // re-runs the trimmed input on the new page; empty input shows the default panel instead.
        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                String keyword = searchInput.getText().toString().trim();
                search(keyword);
            }
        });


        // Casts the TabLayout's first child to the LinearLayout holding the tab views, to draw a
        // vertical divider between tabs with 30 px of padding at its ends.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_vertical));
        linearLayout.setDividerPadding(30);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
            tab.getCustomView();
        }
        // selectedTab must be a valid tab index, or getTabAt returns null here.
        tabLayout.getTabAt(selectedTab).select();
    }

    /**
     * Moves the keyword to the front of the comma-joined string, with each entry ending in a
     * comma. Saving b into "a,b," removes "b," to give "a,", then prepends to give "b,a,"; a new c
     * then gives "c,b,a,". The stored string keeps every entry, and only loadHistory caps what is
     * shown.
     */
    private void saveHistory(String keywords) {
        //得到sharedpreference
        SharedPreferences sharedPreferences = getSharedPreferences("network_url", Context.MODE_PRIVATE);
        //得到历史记录字符串
        String history = sharedPreferences.getString("history", "");

        if (!history.contains(keywords + ",")) {
            StringBuilder stringBuilder = new StringBuilder(history);
            stringBuilder.insert(0, keywords + ",");
            sharedPreferences.edit().putString("history", stringBuilder.toString()).commit();
        } else {
            String remaining = history.replace(keywords + ",", "");
            StringBuilder stringBuilder = new StringBuilder(remaining);
            stringBuilder.insert(0, keywords + ",");
            sharedPreferences.edit().putString("history", stringBuilder.toString()).commit();
        }
    }

    /**
     * Null or empty input shows the default panel and hides the pager without saving anything.
     * Otherwise the cursor moves after the keyword, the keyword is saved, the results show and the
     * page at selectedTab gets it.
     */
    private void search(String keywords) {

        if (!TextUtils.isEmpty(keywords)) {
            searchInput.setSelection(keywords.length());
            saveHistory(keywords);
            showSearchResults();
            if (selectedTab == 0) {
                searchDoc(keywords);
            } else if (selectedTab == 1) {
                searchGame(keywords);
            } else if (selectedTab == 2) {
                searchDiscuss(keywords);
            }
        } else {
            llDefault.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    private void searchDiscuss(String keywords) {
        // Each route does nothing when its page has not been created yet.
        SearchDiscussFragment searchDiscussFragment = (SearchDiscussFragment) pageFragments[2];
        if (searchDiscussFragment != null) {
            searchDiscussFragment.setSearchKeyword(keywords);
        }
    }

    private void searchGame(String keywords) {
        SearchGameFragment searchGameFragment = (SearchGameFragment) pageFragments[1];
        if (searchGameFragment != null) {
            searchGameFragment.setKeyword(keywords);
        }
    }

    private void searchDoc(String keywords) {
        SearchDocFragment searchDocFragment = (SearchDocFragment) pageFragments[0];
        if (searchDocFragment != null) {
            searchDocFragment.setSearchKeyword(keywords);
        }
    }

    /**
     * Builds the custom view for one tab with the title at this position; it is inflated without a
     * parent and attached by the tab.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_selector_view, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.textView);
        tvTitle.setText(tabTitles[position]);
        return view;
    }


    /**
     * cd 0 is taken as success. Only a HotGameModel with at least one item replaces hotGames and
     * rebuilds the hot tags, so an empty or failed response leaves the tags as they were.
     */
    @Override
    public void onModelLoaded(BaseModel baseModel) {

        if (baseModel.cd == 0) {
            if (baseModel instanceof HotGameModel) {
                HotGameModel model = (HotGameModel) baseModel;
                if (model.data != null && model.data.size() > 0) {
                    hotGames = model.data;
                    setupHotTags();
                }
            }
        }
    }

    /**
     * Cancel finishes the screen. Clear wipes stored history and empties the shown list in place,
     * refreshing the adapter when one exists; historyList is never null here, since loadHistory
     * always returns a list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.iv_clear:
                clearHistory();
                historyList.clear();
                if (historyAdapter != null) {
                    historyAdapter.setData(historyList);
                }
                break;
        }
    }

    /**
     * Order matters: selectedTab is read before setupTabs selects it, and searchInput and
     * llDefault are found before setupTabs because selecting a tab runs search on them. The
     * hot-games request goes last, and its result arrives in onModelLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_game);
        selectedTab = getIntent().getIntExtra(EXTRA_SELECT_TAB, 1);
        presenter = new GamePresenter(this);
        llDefault = findViewById(R.id.ll_default);
        hotTagLayout = findViewById(R.id.tg_flowlayout);
        historyTagLayout = findViewById(R.id.tg_flowlayout_history);
        hotGames = new ArrayList<>();
        searchInput = findViewById(R.id.et_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        setupTabs();
        setupHistoryTags();
        bindSearchAction();
        presenter.getHotGames();
    }


}
