/*
 * Shows news in tabs, one for each news type the presenter returns, plus a leading "all" tab.
 * onCreate binds the views and creates the presenter, which asks for the type list at once.
 * onModelLoaded stores the returned types and builds the tabs. NewsPagerAdapter then makes one
 * NewsSubFragment per page and passes the type id in its arguments. The "all" fragment gets this
 * activity as its FirstPageListener, so its first-page callback can ask for the types again while
 * none are loaded. EventBus refresh notices run initListener on the fragment under the selected
 * tab.
 */
package com.milelia.gameplatform.module.news.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.eventbus.news.NewsListRefreshNotify;
import com.milelia.gameplatform.module.news.fragment.NewsSubFragment;
import com.milelia.gameplatform.module.news.model.NewsTypeModel;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.support.log.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListActivity extends BaseFragmentActivity implements NewsSubFragment.FirstPageListener {

    /**
     * Cache of created pages, filled by getItem and indexed by tab position in
     * refreshCurrentFragment and getItem.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private NewsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView backButton;
    /**
     * Starts empty, so the adapter reports one page before any types arrive. It is replaced as a
     * whole by each successful response.
     */
    private ArrayList<NewsTypeModel.NewsTypeData> newsTypes = new ArrayList<>();
    private NewsPresenter presenter;

    private void initViews() {
        this.backButton = findViewById(R.id.iv_back);
        this.tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = findViewById(R.id.viewPager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsListActivity.this.finish();
            }
        });
    }

    private void initPresenter() {
        presenter = new NewsPresenter(this);
        // Called directly so the type list is requested at startup. The presenter must already be
        // assigned on the line above, because onFirstPageLoaded uses it.
        onFirstPageLoaded();
    }

    private void initTabLayout() {
        LogUtils.e("NewsFragment initTabLayout");

        // The adapter is made only on the first response. Later loads reuse it and notify
        // it, so the pages are rebuilt from the new newsTypes.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager makes one tab per adapter page, which is why the loop below can
            // fetch a tab for every index below count.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // One extra tab in front for "all"
        int count = newsTypes.size() + 1;
        // A limit equal to the page count keeps every page alive. For example, 3 types give 4
        // pages and a limit of 4.
        viewPager.setOffscreenPageLimit(count);

        // This runs after every type-list load, because notifying the adapter rebuilds the tabs
        // with default titles.
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = createTabView(i);
            tab.setCustomView(tabView);
            tab.getCustomView();
        }
    }

    public View createTabView(int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_main_page_item_view, null);
        TextView titleView = tabView.findViewById(R.id.textView);

        // Index 0 is the extra tab, so later tabs are shifted by one. For example, position 2
        // shows newsTypes[1].smallType.
        if (position == 0) {
            titleView.setText(R.string.all);

        } else {
            titleView.setText(newsTypes.get(position - 1).smallType);
        }

        return tabView;
    }

    public void refreshCurrentFragment() {
        // Nothing is refreshed until at least one fragment has been cached.
        if (tabLayout != null && fragments != null && fragments.size() > 0) {
            int position = tabLayout.getSelectedTabPosition();
            if (fragments.get(position) != null) {
                ((NewsSubFragment) fragments.get(position)).initListener();
            }
        }
    }

    @Override
    public void onFirstPageLoaded() {
        // A request goes out only while no types are loaded, so repeated callbacks cause no
        // refetch once the tabs exist.
        if (this.newsTypes == null || newsTypes.size() == 0) {
            presenter.getNewsTypeList();
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A cd of 0 is treated as success. Any other code shows model.msg as a toast. A success
        // with null or empty data leaves the current tabs as they are.
        if (model.cd == 0) {
            NewsTypeModel newsTypeModel = (NewsTypeModel) model;
            if (newsTypeModel.data != null && newsTypeModel.data.size() > 0) {
                newsTypes = newsTypeModel.data;
                initTabLayout();
            }
        } else {
            ToastUtil.show(model.msg);
        }
        if (pagerAdapter == null) {
            // With no types yet, the lone "all" page is shown so its first-page callback can ask
            // for the types again.
            initTabLayout();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed first request also shows the lone "all" page, as above.
        if (pagerAdapter == null) {
            initTabLayout();
        }
    }

    class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The plus one is the "all" tab and matches the count used in initTabLayout.
            return newsTypes.size() + 1;
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is reused only when the cache holds exactly one entry per page.
            if (fragments.size() == getCount() && fragments.get(position) != null) {
                return fragments.get(position);
            }

            Bundle data = new Bundle();
            NewsSubFragment fragment = new NewsSubFragment();
            if (position != 0) {
                NewsTypeModel.NewsTypeData newsTypeData = newsTypes.get(position - 1);
                data.putInt("news_typeid", newsTypeData.type_id);
            } else {
                // The "all" tab asks for type id 0.
                data.putInt("news_typeid", 0);
                fragment.setFirstPageListener(NewsListActivity.this);
            }
            fragment.setArguments(data);
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored by the fragment manager skip getItem, so they are cached here too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            if (position == 0) {
                ((NewsSubFragment) fragment).setFirstPageListener(NewsListActivity.this);
            }
            return fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initViews();
        initPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsListRefreshNotify refresh) {
        refreshCurrentFragment();
    }
}
