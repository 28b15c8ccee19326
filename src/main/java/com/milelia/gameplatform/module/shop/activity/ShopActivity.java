/*
 * Shows one shop: a header with the shop name, a picture banner, a coupon image and an optional
 * mini-program icon, above a two-column grid of goods loaded page by page. Every NewsPresenter
 * response comes back to onModelLoaded, which tells profile and goods responses apart by model
 * type. The profile has to arrive first, because its data.id picks which goods are asked for. The
 * page counter, the goods list and the profileRequested flag are shared by initData, onModelLoaded
 * and the refresh listener. Depending on what is installed, taps open Taobao, WeChat, the system
 * browser or a game detail screen.
 */
package com.milelia.gameplatform.module.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.shop.adapter.GoodsListAdapter;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.module.shop.model.GoodsListModel;
import com.milelia.gameplatform.module.shop.model.ShopProfileModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.ShyImageView;
import com.milelia.gameplatform.view.convenientbanner.ConvenientBanner;
import com.milelia.gameplatform.view.convenientbanner.listener.OnItemClickListener;
import com.milelia.gameplatform.view.convenientbanner.holder.Holder;
import com.milelia.gameplatform.view.convenientbanner.holder.CBViewHolderCreator;
import com.milelia.gameplatform.view.convenientbanner.holder.StoreImageHolderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base class for titleBar, pageCount, finishRefresh and the load-more hookup; its
 * content layout comes from getContentLayoutId.
 */
public class ShopActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    private NewsPresenter presenter;
    private ConvenientBanner banner;

    private TextView shopName;
    private ShyImageView couponImage;
    private ImageView miniProgramIcon;
    private GoodsListAdapter adapter;
    /**
     * Number of the last goods page asked for, starting at 1. Load-more raises it before the
     * request, and a failed added page lowers it again, so after a failure at page 3 it is back at
     * 2.
     */
    private int page = 1;
    private ShopProfileModel profile;
    /**
     * Set once the first profile with data has started the goods request, and it stays true after
     * that.
     */
    private boolean profileRequested = false;
    /**
     * Backing list for the adapter: replaced by the response list on page 1 and appended to on
     * later pages.
     */
    private ArrayList<GoodsListModel.DataBeanX.DataBean> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerview);
        couponImage = findViewById(R.id.iv_coupon);
        // initViews uses recyclerView and couponImage, so it runs after those lookups. The
        // presenter is created after it, and its first profile response is what starts the goods
        // request.
        initViews();
        presenter = new NewsPresenter(this);
        presenter.getShopProfile();
        titleBar.setTitle(getString(R.string.shop));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Refresh starts again from the first page, so a later page-1 response replaces the list
        // instead of appending to it.
        page = 1;
        presenter.getShopProfile();
        // Goods can only be asked for once a profile with data exists. Before the first profile
        // response, the goods request starts from onModelLoaded instead.
        if (profile != null && profile.data != null && profileRequested) {
            presenter.getGoodsList(page, profile.data.id);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_shop;
    }

    private void initViews() {
        // Goods are shown two per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        banner = findViewById(R.id.convenientBanner);
        shopName = findViewById(R.id.tv_shop_name);
        miniProgramIcon = findViewById(R.id.iv_mini_program);
        setOnLoadMoreListener(new RefreshListener());
        adapter = new GoodsListAdapter(goodsList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The coupon image hides when the user starts dragging and shows again when
                // scrolling stops. The settling state changes nothing, so during a fling the image
                // stays hidden until the list is idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        couponImage.show();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        couponImage.hide();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        adapter.setOnItemClickListener(new com.calnelor.baselib.adapter.OnItemClickListener<GoodsListModel.DataBeanX.DataBean>() {
            @Override
            public void onItemClick(GoodsListModel.DataBeanX.DataBean item, int position) {
                // Items without a url do nothing; the detail screen gets the item's good_id and
                // name.
                if (!TextUtils.isEmpty(item.url) && !AppUtils.isFastClick()) {
                    GameDetailActivity.start(ShopActivity.this, item.good_id, item.name);
                }
            }
        });
        couponImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile != null && profile.data != null && !AppUtils.isFastClick()) {
                    if (AppUtils.isAppInstalled(ShopActivity.this, "com.taobao.taobao")) {
                        AppUtils.openTaobaoDetail(ShopActivity.this, "taobao://" + profile.data.discount_url);
                    } else {
                        AppUtils.openInSystemBrowser(ShopActivity.this, "https://" + profile.data.discount_url);
                    }
                }
            }
        });
        miniProgramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tap has no fast-click check, unlike the others. The profile's mini-program
                // id is sent as the request's userName through an API object built from the app
                // context and the key in resources.
                if (profile != null && profile.data != null) {
                    if (AppUtils.isAppInstalled(ShopActivity.this, "com.tencent.mm")) {
                        String weChatKey = getString(R.string.weChat_key);
                        IWXAPI api = WXAPIFactory.createWXAPI(YokaApplication.appContext, weChatKey);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = profile.data.mini_program_id;
                        api.sendReq(req);
                    } else {
                        ToastUtil.show(R.string.tip_not_install_wechat);
                    }
                }
            }
        });

        shopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same Taobao-or-browser choice as the coupon, but using the shop's own url.
                if (profile != null && profile.data != null && !AppUtils.isFastClick()) {
                    if (AppUtils.isAppInstalled(ShopActivity.this, "com.taobao.taobao")) {
                        AppUtils.openTaobaoDetail(ShopActivity.this, "taobao://" + profile.data.url);
                    } else {
                        AppUtils.openInSystemBrowser(ShopActivity.this, "https://" + profile.data.url);
                    }
                }
            }
        });
    }

    @Override
    public void onModelLoaded(BaseModel message) {
        // Only cd == 0 counts as success, and any other code skips all view updates. finishRefresh
        // at the end runs for every response.
        if (message.cd == 0) {
            if (message instanceof GoodsListModel) {
                GoodsListModel model = (GoodsListModel) message;
                // A non-empty goods page is shown. For example, a page 1 of 10 items replaces the
                // list, and a page 2 of 10 more makes it 20.
                if (model.data != null && model.data.data != null && model.data.data.size() > 0) {
                    if (page == 1) {
                        goodsList = model.data.data;
                    } else {
                        // Scrolling is stopped before the new items are appended, and the adapter
                        // then gets the grown list.
                        recyclerView.stopScroll();
                        goodsList.addAll(model.data.data);
                    }
                    adapter.setData(goodsList);
                } else {
                    // An empty page marks the end: pageCount takes the current page, for example 3
                    // if page 3 came back empty. An empty page 1 clears the list, so goods from
                    // before a refresh do not stay on screen.
                    pageCount = page;
                    if (page == 1) {
                        goodsList.clear();
                        adapter.setData(goodsList);
                    }
                }
            } else if (message instanceof ShopProfileModel) {
                profile = (ShopProfileModel) message;
                if (profile.data != null) {
                    // Only the first profile response starts the goods request, because the goods
                    // need the shop id from this profile. After that, initData() asks for goods
                    // itself, and this guard keeps a refreshed profile from starting a second
                    // page-1 request.
                    if (!profileRequested) {
                        presenter.getGoodsList(page, profile.data.id);
                        profileRequested = true;
                    }
                    // The trailing > belongs to the shown text, and tapping this label opens the
                    // shop.
                    shopName.setText(profile.data.name + ">");
                    // Final so the banner click listener looks up the clicked position in the same
                    // list that was given to the banner.
                    final List<ShopProfileModel.DataBean.PictureBean> pictures = profile.data.picture;
                    banner.setPages(new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            return createImageHolder(itemView);
                        }

                        public StoreImageHolderView createImageHolder(View itemView) {
                            return new StoreImageHolderView(ShopActivity.this, itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_localimage;
                        }
                    }, pictures)
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (!AppUtils.isFastClick()) {
                                        ShopProfileModel.DataBean.PictureBean pictureBean = pictures.get(position);
                                        if (AppUtils.isAppInstalled(ShopActivity.this, "com.taobao.taobao")) {
                                            if (pictureBean.url.contains("item.taobao.com")) {
                                                AppUtils.openTaobaoDetail(ShopActivity.this, "taobao://" + pictureBean.url);
                                            } else if (pictureBean.url.contains("shop.m.taobao.com")) {
                                                AppUtils.openTaobaoDetail(ShopActivity.this, "taobao://" + pictureBean.url);
                                            } else if (pictureBean.url.contains("market.m.taobao.com")) {
                                                AppUtils.openTaobaoDetail(ShopActivity.this, "taobao://" + pictureBean.url);
                                            }
                                        } else {
                                            AppUtils.openInSystemBrowser(ShopActivity.this, "https://" + pictureBean.url);
                                        }
                                    }
                                }
                            })
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                    // The mini-program icon shows only when the profile has a non-empty
                    // mini-program id.
                    if (!TextUtils.isEmpty(profile.data.mini_program_id)) {
                        miniProgramIcon.setVisibility(View.VISIBLE);
                    } else {
                        miniProgramIcon.setVisibility(View.GONE);
                    }
                    // Without a discount picture, the coupon image keeps whatever it showed
                    // before.
                    if (!TextUtils.isEmpty(profile.data.discount_pic)) {
                        ImageLoader.loadImageWithPlaceholder(this, profile.data.discount_pic, couponImage, R.drawable.ic_img_loading);
                    }
                }
            }
        } else if (message instanceof GoodsListModel && page > 1) {
            // A failed added page is asked for again on the next load-more.
            page--;
        }
        // Runs after both success and failure, so the refresh or load-more indicator always ends.
        finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        banner.startTurning();
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        banner.stopTurning();
    }

    /**
     * Load-more needs the profile's shop id, so before the profile arrives the counter is left
     * unchanged. Refresh goes through initData, which resets page to 1.
     */
    public class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (profile != null && profile.data != null) {
                // Raised before the request, so the response counts as an added page;
                // onModelLoaded lowers it again if that request fails.
                page++;
                presenter.getGoodsList(page, profile.data.id);
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            initData();
        }
    }
}
