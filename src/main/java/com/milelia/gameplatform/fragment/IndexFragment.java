/*
 * Builds the home screen: a full-width auto-scrolling top banner, shortcut tiles, a two-column
 * grid of recommended crowdfunding projects, a single activity banner and a vertical news list.
 * initData creates the three presenters and fires the first requests, and initView binds views,
 * layouts and click handlers. Each network result comes back through onModelLoaded, which checks
 * the response code, stores the list and either builds or refreshes the matching adapter. Banner
 * taps from both the carousel and the activity image go through handleBannerClick, which maps a
 * numeric redirect type to a screen. A pull-to-refresh re-runs the same two requests, and a login
 * notification requests the login reward toast.
 */
package com.milelia.gameplatform.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshFragment;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.banner.Banner;
import com.calnelor.baselib.view.banner.IndicatorView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdListActivity;
import com.milelia.gameplatform.module.crowdfunding.adapter.IndexCrowdListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.BannelData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.module.crowdfunding.model.RecommendCrowdModel;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.news.activity.NewsListActivity;
import com.milelia.gameplatform.module.news.activity.ShopActivity;
import com.milelia.gameplatform.module.news.adapter.NewsIndexListAdapter;
import com.milelia.gameplatform.module.news.adapter.TopBannerImageAdapter;
import com.milelia.gameplatform.module.news.model.NewsData;
import com.milelia.gameplatform.module.news.model.NewsIndexListModel;
import com.milelia.gameplatform.module.rankboard.activity.RankActivity;
import com.milelia.gameplatform.module.rankboard.activity.SearchGameActivity;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;
import com.milelia.gameplatform.module.user.activity.DailyPlanActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.MyNewBieCouponActivity;
import com.milelia.gameplatform.module.user.model.LoginToastModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class IndexFragment extends BaseRefreshFragment implements View.OnClickListener {
    private RelativeLayout titleLayout;
    private ImageView searchImage;

    private Banner banner;
    private IndicatorView indicatorView;
    /**
     * Replaced by reference whenever a response brings a non-empty banner list; the click listener
     * reads this field, so taps always index into the newest list.
     */
    private List<BannelData> topBannerList = new ArrayList<>();
    /**
     * First entry of the response's activity banner list; kept after a later empty response, but
     * the image is then hidden and cannot be tapped.
     */
    private BannelData activityBanner;
    private TopBannerImageAdapter bannerAdapter;

    private LinearLayout crowdLayout;
    private LinearLayout storeLayout;
    private LinearLayout dailyPlanLayout;
    private LinearLayout couponsLayout;
    private LinearLayout boardGameLayout;

    private RecyclerView crowdRecycler;
    private List<CrowdItemData> recommendList = new ArrayList<>();
    private IndexCrowdListAdapter crowdAdapter;

    private NewsIndexListAdapter newsAdapter;
    private ArrayList<NewsData> newsList = new ArrayList<>();

    private LinearLayout moreLayout;
    private TextView lookMoreText;
    private ImageView activityBannerImage;
    private RecyclerView newsRecycler;

    private ShopOrderPresenter crowdPresenter;
    private NewsPresenter newsPresenter;
    private UserPresenter userPresenter;

    /**
     * Sizes the banner as a square as wide as the screen and attaches a circle indicator centred
     * 23dp above its bottom edge. Auto-play is switched on here, but onModelLoaded later turns it
     * off when only one banner arrives.
     */
    private void initBanner() {
        // Width and height both take the screen width, so a 1080px wide screen gives a 1080 by
        // 1080 banner.
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = AppConfig.screenWidth;
        lp.height = lp.width;
        banner.setLayoutParams(lp);

        RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayoutParams.bottomMargin = AppUtils.dp2px(23.0f);
        indicatorView = new IndicatorView(getActivity())
                .setIndicatorRatio(1f)
                .setIndicatorRadius(4f)
                .setIndicatorSelectedRatio(1f)
                .setIndicatorSelectedRadius(4f)
                .setIndicatorSpacing(3f)
                .setIndicatorStyle(IndicatorView.STYLE_CIRCLE)
                .setIndicatorColor(getResources().getColor(R.color.index_indicator_color))
                .setParams(indicatorLayoutParams)
                .setIndicatorSelectedColor(Color.WHITE);

        banner.setAutoPlay(true)
                .setIndicator(indicatorView)
                .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
                .setPagerScrollDuration(800L)
                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // Only logs the selected page; it drives no state.
                        Log.e("aa", "onPageSelected position " + position);
                    }
                });
    }

    /**
     * Routes a banner tap by its redirect type; types outside 1 to 7 fall through the switch and
     * do nothing.
     */
    private void handleBannerClick(BannelData bannelData) {
        // The rapid-tap check runs before the null check, so double taps are dropped even for a
        // missing banner.
        if (AppUtils.isFastClick()) {
            return;
        }

        if (null == bannelData) {
            return;
        }

        int redirectType = bannelData.redirect_type;
        //1商城 上架商品ID 2网页 链接 3众筹 众筹ID 4文章 文章ID
        //5圈子 帖子ID 6小程序 7淘宝 item_id
        switch (redirectType) {
            // The redirect value is appended directly to a fixed shop base address with no
            // separator, then opened as a web page.
            case 1://商城
                openWebPage("https://shop.boardgame.example/app_v1" + bannelData.redirect_value);
                break;
            // Web targets, like shop targets, pass through openWebPage, so a signed-out user is
            // sent to login instead.
            case 2://网页
                openWebPage(bannelData.redirect_value);
                break;
            case 3://众筹
                // The value must parse as a whole number; a value such as "12a" throws, the catch
                // swallows it, and nothing opens.
                int projectId = 0;
                try {
                    projectId = Integer.parseInt(bannelData.redirect_value);
                    openCrowdDetail(projectId);
                } catch (Exception e) {
                }
                break;
            case 4://文章
                openNewsDetail(bannelData.redirect_value);
                break;
            case 5://圈子 帖子
                openDiscussDetail(bannelData.redirect_value);
                break;
            // Launches a mini program with the value as its id and the extra path, or an empty
            // path when no extra value is attached.
            case 6://小程序
                AppUtils.launchWeChatMiniProgram(getActivity(), bannelData.redirect_value, bannelData.redirect_ext_value != null ? bannelData.redirect_ext_value.path : "");
                break;
            case 7:
                // Returns early without a context, since the install check and browser fallback
                // both need it.
                if (null == getContext()) {
                    return;
                }
                // When the app with this package is installed, the item opens through its own
                // scheme link; otherwise the same item id opens in the system browser.
                if (AppUtils.isAppInstalled(getContext(), "com.taobao.taobao")) {
                    AppUtils.openTaobaoDetail(getActivity(), "taobao://item.taobao.com/item.htm?id=" + bannelData.redirect_value);
                } else {
                    AppUtils.openInSystemBrowser(getContext(), "https://item.taobao.com/item.htm?id=" + bannelData.redirect_value);
                }
                break;
        }
    }

    /**
     * Maps the reward type to a fixed toast text; a missing data block or any type other than 1,
     * 2, 4 or 5, such as 3, shows nothing.
     */
    private void showLoginToast(LoginToastModel loginToastModel) {
        LoginToastModel.DataBean dataBean = loginToastModel.data;
        if (null == dataBean) {
            return;
        }

        int typde = dataBean.type;
        if (typde == 1) {
            ToastUtil.show("登录成功\n经验，积分 +1");
        } else if (typde == 2) {
            ToastUtil.show("连续登录\n经验，积分 +2");
        } else if (typde == 4) {
            ToastUtil.show("连续登录\n经验 +1");
        } else if (typde == 5) {
            ToastUtil.show("连续登录\n经验 +2");
        }
    }

    /**
     * Opens the in-app web view only for signed-in users; otherwise it opens login and the target
     * address is dropped.
     */
    private void openWebPage(String url) {
        if (!AppUtils.isLoggedIn()) {
            openLogin();
        } else {
            Intent intent = new Intent(getContext(), CommonWebviewActivity.class);
            intent.putExtra("web_url", url);
            // Web type 2 is passed unchanged to the web view screen.
            intent.putExtra("web_type", 2);
            startActivity(intent);
        }
    }

    public void openDiscussDetail(String discussId) {
        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
        intent.putExtra("discuss_id", discussId);
        startActivity(intent);
    }

    public void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    public void openSearch() {
        Intent intent = new Intent(getActivity(), SearchGameActivity.class);
        // Tab index 0 selects the first tab of the search screen.
        intent.putExtra("select_tab", 0);
        startActivity(intent);
    }

    private void openCrowdDetail(int projectId){
        Intent intent = new Intent(getActivity(), CrowdDetailActivity.class);
        // Passed as an int extra, so the detail screen must read it as an int, unlike the string
        // ids used for news and discussions.
        intent.putExtra("project_id", projectId);
        startActivity(intent);
    }

    private void openCrowdList(){
        Intent intent = new Intent(getActivity(), CrowdListActivity.class);
        startActivity(intent);
    }

    private void openDailyPlan() {
        Intent intent = new Intent(getActivity(), DailyPlanActivity.class);
        startActivity(intent);
    }
    private void openCoupons() {
        Intent intent = new Intent(getActivity(), MyNewBieCouponActivity.class);
        startActivity(intent);
    }

    private void openNewsDetail(String newsId){
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("news_id", newsId);
        startActivity(intent);
    }

    private void openNewsList(){
        Intent intent = new Intent(getActivity(), NewsListActivity.class);
        startActivity(intent);
    }

    private void openRank(){
        Intent intent = new Intent(getActivity(), RankActivity.class);
        startActivity(intent);
    }

    private void openShop(){
        Intent intent = new Intent(getActivity(), ShopActivity.class);
        startActivity(intent);
    }

    /**
     * Null checks let these be called before initView has bound the banner.
     */
    public void startBannerAutoPlay() {
        if (banner != null) {
            banner.startTurning();
        }
    }

    public void stopBannerAutoPlay() {
        if (banner != null) {
            banner.stopTurning();
        }
    }

    /**
     * The first call creates the adapter and its click handler; later calls only hand the current
     * list to the existing adapter.
     */
    private void updateCrowdList(){
        if (null == crowdAdapter) {
            crowdAdapter = new IndexCrowdListAdapter(recommendList);
            crowdRecycler.setAdapter(crowdAdapter);
            crowdAdapter.setOnItemClickListener(new OnItemClickListener<CrowdItemData>() {
                @Override
                public void onItemClick(CrowdItemData crowdItem, int position) {
                    int status = crowdItem.status;
                    // Status 15 is treated as not yet started and shows a toast instead of opening
                    // the project; every other status opens the detail screen.
                    if (status != 15) {
                        openCrowdDetail(crowdItem.project_id);
                    } else {
                        ToastUtil.show(R.string.project_not_start);
                    }
                }
            });
        } else {
            crowdAdapter.setData(recommendList);
        }
    }

    /**
     * Same create-once pattern as updateCrowdList, but for the top banner.
     */
    private void updateTopBanner() {
        if (null == bannerAdapter) {
            bannerAdapter = new TopBannerImageAdapter(topBannerList);
            banner.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener(new OnItemClickListener<BannelData>() {
                @Override
                public void onItemClick(BannelData bannelData, int position) {
                    // Guards against a position outside the current list, which can happen if the
                    // list was swapped since the page was bound.
                    if (position >= topBannerList.size() || position < 0) {
                        return;
                    }

                    //首页轮播图的点击事件
                    handleBannerClick(topBannerList.get(position));
                }
            });
        } else {
            bannerAdapter.setData(topBannerList);
        }
    }

    /**
     * Loads the cover without forced cropping; does nothing until a response has supplied an
     * activity banner.
     */
    private void loadActivityBanner(){
        if (activityBanner != null) {
            ImageLoader.loadImageOptionalCrop(getActivity(), activityBanner.cover, activityBannerImage, false);
        }
    }

    /**
     * Create-once pattern again; news taps open the detail screen using the tapped item's id.
     */
    private void updateNewsList(){
        if (null == newsAdapter) {
            newsAdapter = new NewsIndexListAdapter(newsList);
            newsRecycler.setAdapter(newsAdapter);
            newsAdapter.setOnItemClickListener(new OnItemClickListener<NewsData>() {
                @Override
                public void onItemClick(NewsData newsData, int position) {
                    openNewsDetail(newsData.news_id);
                }
            });
        } else {
            newsAdapter.setData(newsList);
        }
    }

    /**
     * Presenters must exist before initListener runs, because it calls two of them straight away.
     */
    @Override
    protected void initData() {
        newsPresenter = new NewsPresenter(this);
        userPresenter = new UserPresenter(this);
        crowdPresenter = new ShopOrderPresenter(this);
        // Triggers the first load of news and recommendations.
        initListener();
    }

    @Override
    protected void initView(View view) {
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title_layout);
        searchImage = (ImageView) view.findViewById(R.id.iv_search);

        banner = (Banner) view.findViewById(R.id.banner);
        crowdLayout = (LinearLayout) view.findViewById(R.id.ll_crowd_layout);
        storeLayout = (LinearLayout) view.findViewById(R.id.ll_store_layout);
        dailyPlanLayout = (LinearLayout) view.findViewById(R.id.ll_dialy_plan);
        couponsLayout = (LinearLayout)view.findViewById(R.id.ll_my_coupons);
        boardGameLayout = (LinearLayout) view.findViewById(R.id.ll_board_game);

        crowdRecycler = (RecyclerView) view.findViewById(R.id.recycler_crowd);
        lookMoreText = (TextView) view.findViewById(R.id.tv_look_more);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);

        activityBannerImage = (ImageView) view.findViewById(R.id.iv_index_banner);
        newsRecycler = (RecyclerView) view.findViewById(R.id.recycler_news);

        //适配沉浸式状态栏
        RelativeLayout.MarginLayoutParams titleParams = (RelativeLayout.MarginLayoutParams) titleLayout.getLayoutParams();
        titleParams.topMargin = UiUtils.getStatusBarHeightCompat(getActivity());
        titleLayout.setLayoutParams(titleParams);


        // Two columns, so four recommended projects fill two rows.
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        crowdRecycler.setLayoutManager(gridManager);
        crowdRecycler.setHasFixedSize(true);
        // Disabling nested scrolling lets the grid scroll with the outer page rather than on its
        // own.
        crowdRecycler.setNestedScrollingEnabled(false);

        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(RecyclerView.VERTICAL);
        newsRecycler.setLayoutManager(linearManager);
        newsRecycler.setHasFixedSize(true);
        newsRecycler.setNestedScrollingEnabled(false);

        searchImage.setOnClickListener(this);
        crowdLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        dailyPlanLayout.setOnClickListener(this);
        couponsLayout.setOnClickListener(this);
        boardGameLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        lookMoreText.setOnClickListener(this);
        activityBannerImage.setOnClickListener(this);

        // A pull-to-refresh repeats the two requests; each result ends loading through
        // finishLoading in onModelLoaded.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initListener();
            }
        });

        initBanner();
    }

    /**
     * A code of 0 means success; any other code shows the server message and leaves all lists as
     * they were.
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        if (0 == model.cd) {
            if (model instanceof RecommendCrowdModel) {
                RecommendCrowdModel recommendCrowdModel = (RecommendCrowdModel) model;
                // A missing or empty banner list leaves the previous banners untouched rather than
                // clearing them.
                if (null != recommendCrowdModel.data && null != recommendCrowdModel.data.top_banner
                        && recommendCrowdModel.data.top_banner.size() > 0) {
                    topBannerList = recommendCrowdModel.data.top_banner;
                    updateTopBanner();
                    // With exactly one banner, auto-play stops and the indicator hides; with two
                    // or more both come back.
                    if (topBannerList != null && topBannerList.size() == 1) {
                        banner.setAutoPlay(false);
                        if (null != indicatorView) {
                            indicatorView.setVisibility(View.GONE);
                        }
                    } else {
                        banner.setAutoPlay(true);
                        if (null != indicatorView) {
                            indicatorView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Unlike the banners, a missing or empty recommend list clears the current list,
                // so old cards disappear.
                if (null != recommendCrowdModel.data && null != recommendCrowdModel.data.recommends
                        && recommendCrowdModel.data.recommends.size() > 0) {
                    recommendList = recommendCrowdModel.data.recommends;
                } else {
                    recommendList.clear();
                }
                updateCrowdList();

                if (null != recommendCrowdModel.data
                        && null != recommendCrowdModel.data.activity_banner
                        && recommendCrowdModel.data.activity_banner.size() > 0) {
                    // Only the first activity banner is used, even when several arrive.
                    activityBanner = recommendCrowdModel.data.activity_banner.get(0);
                    activityBannerImage.setVisibility(View.VISIBLE);
                    loadActivityBanner();
                } else {
                    activityBannerImage.setVisibility(View.GONE);
                }
            } else if (model instanceof NewsIndexListModel) {
                NewsIndexListModel newsModel = (NewsIndexListModel) model;
                if (null != newsModel.data && newsModel.data.size() > 0) {
                    newsList = newsModel.data;
                } else {
                    // An empty or missing news list clears what was shown before updateNewsList
                    // refreshes the adapter.
                    newsList.clear();
                }
                updateNewsList();
            } else if (model instanceof LoginToastModel) {
                LoginToastModel loginToastModel = (LoginToastModel) model;
                showLoginToast(loginToastModel);
            }
        } else {
            ToastUtil.show(model.msg);
        }
        // Runs for every response, success or failure, so the refresh indicator always stops.
        finishLoading();
    }

    @Override
    public void initListener() {
        newsPresenter.getNewsIndexList(1, 0);
        crowdPresenter.getRecommends();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void onClick(View view) {
        // Crowd tile and the more row share one target; the coupons tile alone requires login
        // first.
        switch (view.getId()) {
            case R.id.iv_search:
                openSearch();
                break;
            case R.id.ll_crowd_layout:
            case R.id.ll_more:
                openCrowdList();
                break;
            case R.id.ll_store_layout:
                openShop();
                break;
            case R.id.ll_dialy_plan:
                openDailyPlan();
                break;
            case R.id.ll_my_coupons:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                } else {
                    openCoupons();
                }
                break;
            case R.id.ll_board_game:
                openRank();
                break;
            case R.id.tv_look_more:
                openNewsList();
                break;
            // The activity image reuses the banner routing with the stored activity banner, which
            // handleBannerClick ignores when null.
            case R.id.iv_index_banner:
                handleBannerClick(activityBanner);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify notify) {
        // A login status of 0 triggers reloading the login toast.
        if (notify.getLoginStatus() == 0) {
            // The result comes back later through onModelLoaded as a LoginToastModel and is shown
            // by showLoginToast.
            userPresenter.getLoginToast();
        }
    }

    /**
     * Stopping on pause and restarting on resume keeps the banner from turning while the screen is
     * not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopBannerAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        startBannerAutoPlay();
    }
}
