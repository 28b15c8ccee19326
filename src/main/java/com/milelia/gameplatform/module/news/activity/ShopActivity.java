/*
 * Shows a shop screen with a banner of shop pictures, a shop-name link, a coupon image, and a
 * two-column grid of goods with pull-to-refresh and paged load-more. Loading happens in two steps.
 * The presenter first fetches the shop profile. When it arrives, onModelLoaded stores it, fills in
 * the name, banner and coupon, and on its first arrival asks for goods using the profile's shop
 * id. A goods response either replaces the list on page 1 or appends to it, and an empty page
 * records pageCount. shopProfile and profileLoaded are shared by initData, the load-more listener
 * and the model callback, so goods are only requested once a shop id is known.
 */
package com.milelia.gameplatform.module.news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.banner.Banner;
import com.calnelor.baselib.view.banner.IndicatorView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.news.adapter.BannerImageAdapter;
import com.milelia.gameplatform.module.news.adapter.GoodsListAdapter;
import com.milelia.gameplatform.module.news.model.GoodsListModel;
import com.milelia.gameplatform.module.news.model.ShopProfileModel;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.ShyImageView;

import java.util.ArrayList;

public class ShopActivity extends BaseRefreshActivity {

    private NewsPresenter presenter;
    private GoodsListAdapter goodsAdapter;
    private Banner banner;
    private BannerImageAdapter bannerAdapter;
    /**
     * The last profile response. It is null until the first one arrives, so every click handler
     * and the paging code check it before use.
     */
    private ShopProfileModel shopProfile;
    private TextView shopNameView;
    private RecyclerView recyclerView;
    private ShyImageView couponView;
    private ArrayList<GoodsListModel.DataBeanX.DataBean> goodsList = new ArrayList<>();
    /**
     * Set after the first profile starts the goods request. Later profile responses then only
     * refresh the header, and initData asks for goods itself.
     */
    private boolean profileLoaded = false;

    private void setupBannerIndicator() {
        // The indicator is pinned to the bottom-right of the banner with a 10dp bottom margin and
        // a 15dp right margin.
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indicatorParams.bottomMargin = AppUtils.dp2px(10.0F);
        indicatorParams.rightMargin = AppUtils.dp2px(15.0F);

        // Selected and unselected dots share a radius of 4 and differ in ratio (2 against 1) and
        // in color.
        IndicatorView indicator = new IndicatorView(this)
                .setIndicatorRatio(1f).setIndicatorRadius(4f)
                .setIndicatorSelectedRatio(2f).setIndicatorSelectedRadius(4f).setIndicatorSpacing(0f)
                .setIndicatorStyle(1)
                .setIndicatorColor(getResources().getColor(R.color.indicator_color))
                .setParams(indicatorParams)
                .setIndicatorSelectedColor(Color.WHITE);

        // Pages turn on their own with an 800 ms scroll animation. The page callback only logs the
        // position.
        banner.setAutoPlay(true)
                .setIndicator(indicator)
                .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
                .setPagerScrollDuration(800L)
                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.e("aa", "onPageSelected position " + position);
                    }
                });
    }

    private void initRecyclerView() {
        // GridLayoutManager extends LinearLayoutManager, so the declared type accepts it. It gives
        // two columns that scroll vertically.
        LinearLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // banner is looked up here, and setupBannerIndicator relies on that because onCreate calls
        // it afterwards.
        banner = findViewById(R.id.banner);
        shopNameView = findViewById(R.id.tv_shop_name);
        // One listener handles both pull-to-refresh and load-more.
        setOnLoadMoreListener(new ShopRefreshListener());
        // The adapter starts with goodsList. onModelLoaded later replaces that field on page 1 and
        // hands the new list over through setData.
        goodsAdapter = new GoodsListAdapter(goodsList);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The coupon hides while the list is dragged and comes back once it stops
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        couponView.show();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        couponView.hide();
                        break;
                    // While a fling settles, the coupon stays as the drag left it, hidden until
                    // the idle state shows it again.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        goodsAdapter.setOnItemClickListener(new OnItemClickListener<GoodsListModel.DataBeanX.DataBean>() {
            @Override
            public void onItemClick(GoodsListModel.DataBeanX.DataBean data, int Position) {
                // Items with an empty url are ignored, and quick repeat taps are dropped. The
                // detail screen opens with good_id and name, not the url.
                if (!TextUtils.isEmpty(data.url) && !AppUtils.isFastClick()) {
                    GameDetailActivity.start(ShopActivity.this, data.good_id, data.name);
                }
            }
        });

        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a profile has loaded. If the package checked below is
                // installed, the discount_url opens with its app scheme; otherwise it opens as
                // https in the system browser.
                if (shopProfile != null && !AppUtils.isFastClick()) {
                    if (AppUtils.isAppInstalled(ShopActivity.this, "com.taobao.taobao")) {
                        AppUtils.openTaobaoDetail(ShopActivity.this, "taobao://" + shopProfile.data.discount_url);
                    } else {
                        AppUtils.openInSystemBrowser(ShopActivity.this, "https://" + shopProfile.data.discount_url);
                    }
                }
            }
        });

        shopNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice as the coupon, but it uses the shop's url and opens it with
                // openUrlInBrowser when the app is installed.
                if (shopProfile != null && !AppUtils.isFastClick()) {
                    if (AppUtils.isAppInstalled(ShopActivity.this, "com.taobao.taobao")) {
                        AppUtils.openInSystemBrowser(ShopActivity.this, "taobao://" + shopProfile.data.url);
                    } else {
                        AppUtils.openInSystemBrowser(ShopActivity.this, "https://" + shopProfile.data.url);
                    }
                }
            }
        });
    }

    private void refreshBanner() {
        // The first call builds the adapter and its click listener from the profile pictures.
        // Later calls only swap the data, so the listener is attached once.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerImageAdapter<>(shopProfile.data.picture);
            banner.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener(new OnItemClickListener<ShopProfileModel.DataBean.PictureBean>() {
                @Override
                public void onItemClick(ShopProfileModel.DataBean.PictureBean data, int Position) {
                    if (!AppUtils.isFastClick()) {
                        if (AppUtils.isAppInstalled(ShopActivity.this, "com.taobao.taobao")) {
                            // The opener is picked by host substring: item pages go to
                            // openTaobaoDetail, shop pages to openUrlInBrowser, and market pages
                            // to openTaobaoBrowser. Other urls do nothing while the app is
                            // installed.
                            if (data.url.contains("item.taobao.com")) {
                                AppUtils.openTaobaoDetail(ShopActivity.this, "taobao://" + data.url);
                            } else if (data.url.contains("shop.m.taobao.com")) {
                                AppUtils.openInSystemBrowser(ShopActivity.this, "taobao://" + data.url);
                            } else if (data.url.contains("market.m.taobao.com")) {
                                AppUtils.openTaobaoDetail(ShopActivity.this, "taobao://" + data.url);
                            }
                        } else {
                            // Without the app, every banner url opens in the system browser with
                            // an https prefix.
                            AppUtils.openInSystemBrowser(ShopActivity.this, "https://" + data.url);
                        }
                    }
                }
            });
        } else {
            bannerAdapter.setData(shopProfile.data.picture);
        }
    }

    @Override
    public void initData() {
        // A refresh always refetches the profile. Goods are requested here only after a profile
        // has loaded, because onModelLoaded stops asking for goods once profileLoaded is true.
        presenter.getShopProfile();

        if (shopProfile != null && shopProfile.data != null && profileLoaded) {
            presenter.getGoodsList(currentPage, shopProfile.data.id);
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A non-zero cd shows no message; a failed goods page is stepped back before
        // completeLoading.
        if (model.cd == 0) {
            if (model instanceof GoodsListModel) {
                GoodsListModel goodsListModel = (GoodsListModel) model;
                if (goodsListModel.data != null && goodsListModel.data.data != null && goodsListModel.data.data.size() > 0) {
                    // Page 1 replaces both the list and the adapter data. For example, 20 items on
                    // page 3 are appended to both.
                    if (currentPage == 1) {
                        goodsList = goodsListModel.data.data;
                        goodsAdapter.setData(goodsList);
                    } else {
                        goodsList.addAll(goodsListModel.data.data);
                        goodsAdapter.addData(goodsListModel.data.data);
                    }
                } else {
                    // An empty page clears the grid only on page 1. In every case it stores the
                    // current page as pageCount, so an empty page 4 sets pageCount to 4.
                    if (currentPage == 1) {
                        goodsList.clear();
                        goodsAdapter.setData(goodsList);
                    }
                    pageCount = currentPage;
                }
            } else if (model instanceof ShopProfileModel) {
                shopProfile = (ShopProfileModel) model;
                if (shopProfile.data != null) {
                    // Only the first profile starts the goods request for currentPage. The flag is
                    // set straight after, so later profiles only update the header.
                    if (!profileLoaded) {
                        presenter.getGoodsList(currentPage, shopProfile.data.id);
                        profileLoaded = true;
                    }
                    // A ">" is appended to the shop name as a link hint.
                    shopNameView.setText(shopProfile.data.name + ">");
                    refreshBanner();
                    // The coupon image loads only when discount_pic is non-empty. Otherwise the
                    // image already shown stays.
                    if (!TextUtils.isEmpty(shopProfile.data.discount_pic)) {
                        ImageLoader.loadImageWithPlaceholder(this, shopProfile.data.discount_pic, couponView, R.drawable.ic_img_loading);
                    }
                }
            }
        } else if (model instanceof GoodsListModel) {
            // A failed added page is asked for again on the next load-more.
            stepBackLoadMore();
        }

        // Runs for every response, success or failure and either model type, to end the current
        // refresh or load-more.
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        stepBackLoadMore();
        super.onError(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView and couponView must be found before initRecyclerView, which attaches the
        // adapter and listeners to them.
        recyclerView = findViewById(R.id.recyclerview);
        couponView = findViewById(R.id.iv_coupon);
        initRecyclerView();
        setupBannerIndicator();
        // The profile is requested at once, and the first goods request follows from
        // onModelLoaded.
        presenter = new NewsPresenter(this);
        presenter.getShopProfile();
        titleBar.setTitle(getString(R.string.shop));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.this.finish();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_shop;
    }

    public class ShopRefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            currentPage = 1;
            initData();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page advances before the request, so it asks for the next page, for example 1
            // becomes 2. The shop id comes from the loaded profile.
            if (shopProfile != null && shopProfile.data != null) {
                currentPage++;
                presenter.getGoodsList(currentPage, shopProfile.data.id);
            }
        }
    }
}
