/*
 * Search screen with a text box, hot-game and history tags, and three result tabs (project, doc
 * and discuss fragments) in a ViewPager. onCreate binds the views, builds the tabs, loads the
 * history tags, hooks the keyboard search key and asks GameCommentDetailPresenter for hot games;
 * onModelLoaded then fills the hot tags. Every route into search(), whether the keyboard action, a
 * tag click or a tab change, saves the term to a comma-joined history string in SharedPreferences,
 * hides the default tag panel and passes the term to the selected tab's fragment. An empty term
 * shows the tag panel again instead.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.adapter.BaseFragmentPagerAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.SimpleTabSelectedListener;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.presenter.GameCommentDetailPresenter;
import com.milelia.gameplatform.module.rankboard.fragment.BaseSerachFragment;
import com.milelia.gameplatform.module.rankboard.fragment.SearchDiscussFragment;
import com.milelia.gameplatform.module.rankboard.fragment.SearchDocFragment;
import com.milelia.gameplatform.module.rankboard.fragment.SearchProjectFragment;
import com.milelia.gameplatform.module.rankboard.model.HotGameModel;
import com.milelia.gameplatform.view.flowlayout.FlowLayout;
import com.milelia.gameplatform.view.flowlayout.TagFlowLayout;
import com.milelia.gameplatform.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key for the tab index to open on; onCreate reads it with 1 as the default.
     */
    public static final String SELECT_TAB_KEY = "select_tab";

    private EditText searchEdit;
    private TextView cancelView;
    private LinearLayout defaultLayout;
    private LinearLayout contentLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] tabTitles;
    /**
     * Filled once by initFragments in tab order, so an index here matches the tab position that
     * search() uses.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private TagFlowLayout hotTagLayout;
    private TagFlowLayout historyTagLayout;
    private TagAdapter hotTagAdapter;
    private TagAdapter historyTagAdapter;
    /**
     * Starts empty in onCreate and is replaced by the presenter's result; positions here match hot
     * tag positions.
     */
    private ArrayList<HotGameModel.HotGameData> hotGames;
    private GameCommentDetailPresenter presenter;
    /**
     * Loaded once in initHistoryTags; later searches write only to preferences, so this list and
     * its tags gain no new entries while the screen stays open.
     */
    private List<String> historyList;

    private ImageView clearView;
    /**
     * Overwritten in onCreate from the intent and again on every tab change.
     */
    private int selectedTab = 1; // 默认选中第二个 tab

    /**
     * Clears every key in the "network_url" preferences file, not only "history"; commit writes
     * synchronously.
     */
    private void clearHistory() {
        SharedPreferences sharedPreferences = getSharedPreferences("network_url", MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Returns at most the first 8 stored entries, which are the newest because saveHistory
     * prepends. For example "c,b,a," splits to [c, b, a], since split drops trailing empty
     * strings.
     */
    private List<String> loadHistory() {
        List<String> list = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("network_url", MODE_PRIVATE);
        String history = sharedPreferences.getString("history", "");
        if (history.equals("")) {
            return list;
        }

        String[] newHistory = history.split(",");
        // A string made only of commas splits to an empty array.
        if (newHistory.length == 0) {
            return list;
        }
        // With 10 stored entries only the 8 newest are copied.
        int length = newHistory.length <= 8 ? newHistory.length : 8;
        String[] historyData = new String[length];
        System.arraycopy(newHistory, 0, historyData, 0, length);

        for (int i = 0; i < historyData.length; i++) {
            list.add(historyData[i]);
        }
        return list;
    }


    private void showResults() {
        viewPager.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.INVISIBLE);
    }

    private void initEditorAction() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action triggers a search; returning false leaves the editor's
                // default handling in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String content = searchEdit.getText().toString();
                    search(content);
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    private void initHotTags() {
        // Built over the current hotGames list; each tag is a tv_tag TextView that shows the game
        // name.
        hotTagAdapter = new TagAdapter<HotGameModel.HotGameData>(hotGames) {
            @Override
            public View getView(FlowLayout parent, int position, HotGameModel.HotGameData data) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_tag, hotTagLayout, false);
                tv.setText(data.name);
                return tv;
            }
        };
        hotTagLayout.setAdapter(hotTagAdapter);
        // The click handler returns true to mark the click as handled.
        hotTagLayout.setOnTagClickListener((view, position, parent) -> {
            return onHotTagClick(view, position, parent);
        });
    }

    private void initHistoryTags() {
        historyList = loadHistory();
        // With no stored history no adapter is set and historyTagAdapter stays null, which onClick
        // checks for.
        if (historyList.size() > 0) {
            historyTagAdapter = new TagAdapter<String>(historyList) {
                @Override
                public View getView(FlowLayout parent, int position, String data) {
                    TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_tag, historyTagLayout, false);
                    tv.setText(data);
                    return tv;
                }
            };
            historyTagLayout.setAdapter(historyTagAdapter);
            historyTagLayout.setOnTagClickListener((view, position, parent) -> {
                return onHistoryTagClick(view, position, parent);
            });
        }
        // The clear icon is wired even when there is no history.
        clearView = (ImageView) findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);
    }

    private void initFragments() {
        // The guard keeps the list at three fragments if this runs again; their order must match
        // the main_search titles.
        if (fragments.size() == 0) {
            fragments.add(new SearchProjectFragment());
            fragments.add(new SearchDocFragment());
            fragments.add(new SearchDiscussFragment());
        }
    }

    private void initTabs() {
        tabTitles = getResources().getStringArray(R.array.main_search);
        initFragments();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        // A limit equal to the tab count keeps all three pages alive, so the fragment that
        // search() calls into has been created.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);
        // Switching tabs reruns the trimmed text against the newly selected fragment; an empty box
        // brings back the tag panel.
        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                String content = searchEdit.getText().toString().trim();
                search(content);
            }
        });

        // The TabLayout's first child is the strip that holds the tab views; a vertical divider
        // with 30 px padding goes between the tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        //设置分割线的属性
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_vertical));
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(30);
        //重新设置tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
            tab.getCustomView();
        }
        // selectedTab must be a valid tab index here, because getTabAt returns null for anything
        // out of range.
        tabLayout.getTabAt(selectedTab).select();

    }

    /**
     * Puts the tapped game name into the box and searches it; position indexes hotGames.
     */
    private boolean onHotTagClick(View view, int position, FlowLayout parent) {
        searchEdit.setText(hotGames.get(position).name);
        search(hotGames.get(position).name);
        return true;
    }

    private boolean onHistoryTagClick(View view, int position, FlowLayout parent) {
        searchEdit.setText(historyList.get(position));
        search(historyList.get(position));
        return true;
    }

    /**
     * Keeps history as "newest,...,oldest," with a trailing comma. Example: stored "b,a," and a
     * new term "c" give "c,b,a,"; the first save into empty history stores "c,".
     */
    private void saveHistory(String content) {
        SharedPreferences sharedPreferences = getSharedPreferences("network_url", MODE_PRIVATE);
        String history = sharedPreferences.getString("history", "");
        // 前面补一个逗号，保证只匹配完整的记录
        String paddedHistory = "," + history;
        if (!paddedHistory.contains("," + content + ",")) {
            StringBuilder tem = new StringBuilder(history);
            tem.insert(0, content + ",");
            sharedPreferences.edit().putString("history", tem.toString()).commit();
        } else {
            // 本身存在历史记录时，需要将其置顶
            String newHistory = paddedHistory.replace("," + content + ",", ",").substring(1);
            StringBuilder tem = new StringBuilder(newHistory);
            tem.insert(0, content + ",");
            sharedPreferences.edit().putString("history", tem.toString()).commit();
        }
    }

    /**
     * For a non-empty term the cursor moves to the end, the term is saved, results are shown and
     * the term goes to the fragment at the selected tab, which must extend BaseSerachFragment.
     */
    private void search(String content) {
        if (!TextUtils.isEmpty(content)) {
            searchEdit.setSelection(content.length());
            saveHistory(content);
            showResults();
            if (fragments.get(tabLayout.getSelectedTabPosition()) != null) {
                // The news and discuss pages take the term through setSearchKeyword, not search.
                Fragment page = fragments.get(tabLayout.getSelectedTabPosition());
                if (page instanceof SearchDocFragment) {
                    ((SearchDocFragment) page).setSearchKeyword(content);
                } else if (page instanceof SearchDiscussFragment) {
                    ((SearchDiscussFragment) page).setSearchKeyword(content);
                } else {
                    ((BaseSerachFragment) page).search(content);
                }
            }
        } else {
            // A null or "" term swaps back to the tag panel.
            defaultLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    public View createTabView(final int position) {
        // Inflated with a null parent; position indexes tabTitles.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_selector_view, null);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(tabTitles[position]);
        return view;
    }

    @Override
    public void onModelLoaded(BaseModel result) {
        // Only a cd of 0 is handled: a HotGameModel with a non-empty list replaces hotGames and
        // rebuilds the hot tags, while an empty or null list leaves the tag area as it was.
        if (result.cd == 0) {
            if (result instanceof HotGameModel) {
                HotGameModel model = (HotGameModel) result;
                if (null != model.data && model.data.size() > 0) {
                    hotGames = model.data;
                    initHotTags();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                hideKeyboard();
                // finish runs 50 ms after the soft-input hide request, posted on a Handler for the
                // current thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 50);
                break;
            case R.id.iv_clear: // 清除历史
                clearHistory();
                // The list is cleared in place and handed back to the adapter when one exists, so
                // the history tags empty at once.
                historyList.clear();
                if (historyTagAdapter != null) {
                    historyTagAdapter.setData(historyList);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_game);
        // Read before initTabs, which selects this index.
        selectedTab = this.getIntent().getIntExtra(SELECT_TAB_KEY, 1);
        presenter = new GameCommentDetailPresenter(this);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        hotTagLayout = (TagFlowLayout) findViewById(R.id.tg_flowlayout);
        historyTagLayout = (TagFlowLayout) findViewById(R.id.tg_flowlayout_history);
        // Stays empty until the presenter result arrives, so the hot tags are built only in
        // onModelLoaded.
        hotGames = new ArrayList();

        searchEdit = (EditText) findViewById(R.id.et_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        contentLayout = (LinearLayout) findViewById(R.id.ll_layout);
        cancelView.setOnClickListener(this);

        // Order matters: searchEdit and defaultLayout are bound above because selecting the tab
        // inside initTabs can call search(), which uses them, and viewPager is bound inside
        // initTabs before that selection.
        initTabs();
        initHistoryTags();
        initEditorAction();
        presenter.loadData();
    }
}
