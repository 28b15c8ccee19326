/*
 * Hosts a discussion index screen: a banner carousel, a horizontal row of topic tags, and a
 * two-tab pager of DiscussListFragment lists with a floating write button. initData creates a
 * DiscussPresenter and calls initListener, which asks the presenter for the index and the selected
 * tab for its first page; index results arrive in onDataLoaded and fill the tag and banner
 * adapters. Child lists report paging through onLoadStateChanged and onLoadFinished and scroll
 * state through onScrollStart and onScrollStop, which slide the write button. The fragments array
 * is shared with the inner pager adapter, which keeps it pointing at the live child instances,
 * including ones restored by the fragment manager.
 */
package com.milelia.gameplatform.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragment;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.LoadMoreListener;
import com.calnelor.baselib.view.OnScrollStateListener;
import com.calnelor.baselib.view.SimpleTabSelectedListener;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.baselib.view.banner.Banner;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.activity.PublishPicAndTextActivity;
import com.milelia.gameplatform.module.circle.activity.TopicDiscussListActivity;
import com.milelia.gameplatform.module.circle.fragment.DiscussListFragment;
import com.milelia.gameplatform.module.circle.model.CategorysBean;
import com.milelia.gameplatform.module.circle.model.DiscussIndexBannerModel;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.model.BannelData;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.news.adapter.BannerImageAdapter;
import com.milelia.gameplatform.module.news.adapter.DiscussTopicTagAdapter;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussFragment extends BaseRefreshFragment implements LoadMoreListener, OnScrollStateListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private ImageView writeButton;

    private DiscussTopicTagAdapter topicTagAdapter;
    private BannerImageAdapter bannerAdapter;
    /**
     * One slot per tab, filled by DiscussPagerAdapter; a slot stays null until the pager builds or
     * restores that page, so every use checks for null.
     */
    private Fragment[] fragments = new Fragment[2];
    private String[] tabTitles;

    /**
     * The running write-button slide, kept so a new slide or view teardown can cancel it.
     */
    private ObjectAnimator animator;
    private DiscussPresenter presenter;
    private Banner banner;
    /**
     * Replaced by each index response in onDataLoaded; the banner click listener reads this field,
     * so it always indexes the latest list.
     */
    private List<BannelData> banners = new ArrayList<>();
    private RelativeLayout bannerLayout;

    /**
     * Starts as an empty list so the tag adapter can be built in initView before any data arrives.
     */
    private List<CategorysBean> categories = new ArrayList<>();
    private View lineView;
    private View bgView;

    @Override
    protected void initView(View rootView) {
        fitStatusBar = true;
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        banner = (Banner) rootView.findViewById(R.id.banner);
        writeButton = (ImageView) rootView.findViewById(R.id.iv_write);
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_banner);
        lineView = rootView.findViewById(R.id.line_view);
        bgView = rootView.findViewById(R.id.view_bg);

        // Banner, tag row and tabs are set up in that order; setupTabs needs the pager and tab
        // layout found above.
        setupBanner();
        setupRecyclerView(rootView);
        setupTabs();
    }

    @Override
    protected void initData() {
        // The presenter must exist before initListener runs, since initListener calls it straight
        // away.
        presenter = new DiscussPresenter(this);
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are dropped; logged-out users go to login instead of the
                // publish screen.
                if (UiUtils.isQuickClick()) {
                    return;
                }
                if (AppUtils.isLoggedIn()) {
                    openPublish();
                } else {
                    openLogin();
                }
            }
        });

        // The listener maps load-more to the next page of the current tab, and refresh to
        // reloading the index and the first page.
        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshCurrentTab();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initListener();
            }
        });
        // First load of the index and the selected tab, the same work a pull-to-refresh triggers.
        initListener();
    }

    @Override
    public void initListener() {
        // Reloads the banner and tag index, then the first page of the tab now selected; a tab
        // whose fragment is not built yet is skipped.
        presenter.loadDiscussIndex();

        int pos = tabLayout.getSelectedTabPosition();
        if (fragments[pos] != null) {
            ((DiscussListFragment) fragments[pos]).loadFirstPage();
        }
    }

    @Override
    public void onLoadStateChanged(int page, int count) {
        // The child list's page and page count are copied into the inherited paging fields before
        // checkLoadMore reads them.
        currentPage = page;
        pageCount = count;
        checkLoadMore();
    }

    @Override
    public void onLoadFinished(int page, int count) {
        currentPage = page;
        pageCount = count;
        finishLoading();
    }

    @Override
    public void onScrollStop() {
        // Slides the write button back to its resting place once scrolling stops; a single-value
        // ObjectAnimator starts from the current translation, so a slide cut short mid-way resumes
        // smoothly.
        cancelAnimator();
        animator = ObjectAnimator.ofFloat(writeButton, "translationX", 0).setDuration(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onScrollStart() {
        // While a list scrolls the button slides 48dp to the right over 150 ms; any slide still
        // running is cancelled first so two animators never fight over translationX.
        cancelAnimator();
        animator = ObjectAnimator.ofFloat(writeButton, "translationX", AppUtils.dp2px(48F)).setDuration(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the button animation and the banner auto-turning when the view goes away.
        cancelAnimator();
        stopBanner();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_discuss;
    }

    /**
     * On a new topic being sent, both tab lists that exist reload from their first page so the new
     * post can appear in either.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendTopicNotify sendTopicNotify) {
        if (fragments != null) {
            if (fragments[0] != null) {
                ((DiscussListFragment) fragments[0]).loadFirstPage();
            }
            if (fragments[1] != null) {
                ((DiscussListFragment) fragments[1]).loadFirstPage();
            }
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setupBanner() {
        // Banner auto-plays from the first page with an interval of 800 between turns.
        banner.setAutoPlay(true)
                .setStartPosition(0)
                .setInterval(800)
                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.e("aa", "onPageSelected position " + position);
                    }
                });
    }

    private void setupRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview_discuss);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal row of topic tags; the adapter is created here with the still-empty
        // categories list.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        updateTagAdapter();
    }

    private void setupTabs() {
        tabTitles = getResources().getStringArray(R.array.discuss_tab);

        // setOffscreenPageLimit equal to the tab count keeps every tab's list alive, so each tab
        // keeps its loaded pages when switching.
        viewPager.setAdapter(new DiscussPagerAdapter(getChildFragmentManager()));
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets a custom view built from the title at the same index of the discuss_tab
        // string array.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
            tab.getCustomView();
        }

        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When a tab is chosen its list, if already built, is asked to notifyLoadState.
                int pos = tab.getPosition();
                if(fragments[pos] != null){
                    ((DiscussListFragment)fragments[pos]).notifyLoadState();
                }
            }
        });
    }

    /**
     * Load-more for the selected tab only: its list fetches the next page.
     */
    private void refreshCurrentTab() {
        int pos = tabLayout.getSelectedTabPosition();
        if (fragments[pos] != null) {
            ((DiscussListFragment) fragments[pos]).loadNextPage();
        }
    }

    public View createTabView(int position) {
        // Inflated without a parent because TabLayout attaches the custom view itself.
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_discuss_item_view, null);
        TextView textView = tabView.findViewById(R.id.textView);
        textView.setText(this.tabTitles[position]);
        return tabView;
    }

    private void handleBannerRedirect(BannelData banelData) {
        // Fast repeated taps and null banner data do nothing.
        if (AppUtils.isFastClick()) {
            return;
        }

        if(banelData == null){
            return;
        }

        // Type 1 appends redirect_value to a fixed base address and opens it in the in-app web
        // page; type 2 opens redirect_value as a full address.
        if(banelData.redirect_type == 1){
            String bannerUrl = "https://shop.tabletop.example/app_v1";
            bannerUrl += banelData.redirect_value;
            openWebPage(bannerUrl);
        }

        if (banelData.redirect_type == 2) {
            openWebPage(banelData.redirect_value);
        } else if (banelData.redirect_type == 3) {
            // 眾籌詳情
            try {
                // Type 3 expects a numeric project id; a value such as "abc" makes parseInt throw
                // and nothing opens.
                int id = Integer.parseInt(banelData.redirect_value);
                openCrowdDetail(id);
            } catch (Exception e) {

            }
        } else if (banelData.redirect_type == 4) {
            // 資訊詳情
            openNewsDetail(banelData.redirect_value);
        } else if (banelData.redirect_type == 5) {
            // Types 4 and 5 pass redirect_value straight through as the news id or discuss id.
            openDiscussDetail(banelData.redirect_value);
        } else if (banelData.redirect_type == 6) {
            // Type 6 launches a mini program with redirect_value as its id and the optional
            // extension path, or "" when no extension value is present.
            String path = "";
            if(banelData.redirect_ext_value != null){
                path = banelData.redirect_ext_value.path;
            }
            AppUtils.launchWeChatMiniProgram(getActivity(), banelData.redirect_value,path);
            // 打开小程序
        } else if (banelData.redirect_type == 7) {
            // Type 7 needs a context for the installed-app check; with the app installed the item
            // id goes into its own scheme link, otherwise the same id goes into a web link opened
            // in the system browser.
            if(getContext() == null){
                return;
            }

            if(AppUtils.isAppInstalled(getContext(),"com.taobao.taobao")){
                String url = "taobao://item.taobao.com/item.htm?id=";
                url += banelData.redirect_value;
                AppUtils.openTaobaoDetail(getActivity(),url);
            } else {
                String url = "https://item.taobao.com/item.htm?id=";
                url += banelData.redirect_value;
                AppUtils.openInSystemBrowser(getContext(),url);
            }

            // 打开淘宝商品详情 或者 跳转到链接
        }

    }

    private void openWebPage(String url) {
        // Web pages require login; a logged-out user is sent to login and the address is not kept.
        if (!AppUtils.isLoggedIn()) {
            openLogin();
        } else {
            Intent intent = new Intent(getContext(), CommonWebviewActivity.class);
            intent.putExtra("web_url", url);
            // Web type 2 is passed to CommonWebviewActivity with the address under web_url.
            intent.putExtra("web_type", 2);
            startActivity(intent);
        }
    }

    private void openCrowdDetail(int pid) {
        Intent intent = new Intent(getActivity(), CrowdDetailActivity.class);
        intent.putExtra("project_id", pid);
        startActivity(intent);
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    private void openNewsDetail(String newsId) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("news_id", newsId);
        startActivity(intent);
    }

    private void openPublish() {
        Intent intent = new Intent(getActivity(), PublishPicAndTextActivity.class);
        startActivity(intent);
    }

    private void openTopicList(int cty) {
        Intent intent = new Intent(getActivity(), TopicDiscussListActivity.class);
        intent.putExtra("cty", cty);
        startActivity(intent);
    }

    public void openDiscussDetail(String discussId) {
        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
        intent.putExtra("discuss_id", discussId);
        startActivity(intent);
    }

    private void updateTagAdapter() {
        // The first call comes from setupRecyclerView with the empty list; later calls come from
        // onDataLoaded with fresh categories and take the else branch.
        if (topicTagAdapter == null) {
            topicTagAdapter = new DiscussTopicTagAdapter(categories);
            recyclerView.setAdapter(topicTagAdapter);
            topicTagAdapter.setOnItemClickListener(new OnItemClickListener<CategorysBean>() {
                @Override
                public void onItemClick(CategorysBean data, int positon) {
                    // Tapping a tag opens that topic's discussion list by its id.
                    openTopicList(data._id);
                }
            });
        } else {
            // Only a recreated view lacks the adapter; resetting it on every load would scroll
            // the row back.
            if (recyclerView.getAdapter() != topicTagAdapter) {
                recyclerView.setAdapter(topicTagAdapter);
            }
            topicTagAdapter.setData(categories);
        }
    }

    private void updateBannerAdapter() {
        // Created on the first index response that has banners; later responses only swap the
        // data.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerImageAdapter<BannelData>(banners);
            banner.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener(new OnItemClickListener<BannelData>() {
                @Override
                public void onItemClick(BannelData data, int positon) {
                    // The position is bounds-checked against the current list because the list can
                    // be replaced between layout and click.
                    if(positon < banners.size() && positon >= 0){
                        handleBannerRedirect(banners.get(positon));
                    }
                }
            });
        } else {
            // A recreated view has a new inner ViewPager2 without the adapter, so it is attached
            // again; otherwise only the data changes.
            if (banner.getViewPager2().getAdapter() != bannerAdapter) {
                banner.setAdapter(bannerAdapter);
            }
            bannerAdapter.setData(banners);
        }
    }

    public void startBanner() {
        if (banner != null) {
            banner.startTurning();
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stopTurning();
        }
    }

    @Override
    public void onDataLoaded(BaseModel model) {
        // cd 0 means success; any other code shows the server message and leaves the screen as it
        // was.
        if (model.cd == 0) {
            if (model instanceof DiscussIndexBannerModel) {
                DiscussIndexBannerModel bannerModel = (DiscussIndexBannerModel) model;

                // Tags row is shown only when the response has at least one category, and hidden
                // when the list is null or empty.
                categories = bannerModel.data.categorys;
                if (categories != null && categories.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    updateTagAdapter();
                } else {
                    recyclerView.setVisibility(View.GONE);
                }


                banners = bannerModel.data.banners;
                // banners is null-checked like categories. A missing banners field hides the
                // banner.
                if (banners != null && banners.size() > 0) {
                    // With banners the divider line is hidden and the background switches to the
                    // rounded drawable; without them the plain white background and divider return
                    // and the banner area is hidden.
                    lineView.setVisibility(View.GONE);
                    bgView.setBackgroundResource(R.drawable.bg_rect_white_10_left_right);
                    bannerLayout.setVisibility(View.VISIBLE);
                    updateBannerAdapter();
                } else {
                    bgView.setBackgroundResource(R.color.white);
                    lineView.setVisibility(View.VISIBLE);
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }


    /**
     * Builds one DiscussListFragment per tab and keeps the fragments array in step with what the
     * pager shows.
     */
    class DiscussPagerAdapter extends FragmentPagerAdapter {

        public DiscussPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A new list gets its tab index as circle_pos and this fragment as both load-state and
            // scroll listener.
            if (fragments[position] == null) {
                DiscussListFragment fragment = new DiscussListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("circle_pos", position);
                fragment.setArguments(bundle);
                fragment.setLoadStateListener(DiscussFragment.this);
                fragment.setScrollListener(DiscussFragment.this);
                fragments[position] = fragment;
            }
            return fragments[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After recreation the fragment manager can hand back a restored fragment without
            // calling getItem, so listeners and the array slot are set again here to point at that
            // instance.
            DiscussListFragment fragment = (DiscussListFragment) super.instantiateItem(container, position);
            fragment.setLoadStateListener(DiscussFragment.this);
            fragment.setScrollListener(DiscussFragment.this);
            fragments[position] = fragment;
            return fragment;
        }
    }
}
