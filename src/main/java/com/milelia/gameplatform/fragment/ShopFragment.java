/*
 * Shows a shop screen: a two-column goods grid, a header with a picture banner, the shop name and
 * a mini-program icon, plus a floating coupon image. initDataFragment creates the presenter and
 * asks only for the shop profile. The presenter answers through RequestSuccess, RequestError and
 * NetWorkError. The first profile that succeeds stores the shop id and requests goods page 1.
 * After that, RefreshListener drives paging through m_Page, and every handler reads the shared
 * fields shopProfileModel and mListData. The header taps and coupon taps open links in the Taobao
 * app or a browser, or open a WeChat mini program.
 */
package com.milelia.gameplatform.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.module.shop.adapter.GoodsListAdapter;
import com.milelia.gameplatform.module.shop.model.GoodsListModel;
import com.milelia.gameplatform.module.shop.model.ShopProfileModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.DynamicTimeFormat;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.ShyImageView;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.convenientbanner.ConvenientBanner;
import com.milelia.gameplatform.view.convenientbanner.holder.CBViewHolderCreator;
import com.milelia.gameplatform.view.convenientbanner.holder.Holder;
import com.milelia.gameplatform.view.convenientbanner.holder.LocalImageHolderView;
import com.milelia.gameplatform.view.convenientbanner.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The presenter receives this fragment as its IBaseView, so every network result comes back
 * through the overridden callbacks below.
 */
public class ShopFragment extends BaseFragment implements IBaseView {

    /**
     * Kept so the header view can be inflated against the real parent in initRecycleView without
     * being attached to it.
     */
    private ViewGroup container;

    private GoodsListAdapter goodsListAdapter;
    private XRecyclerView mRecyclerView;
    private ConvenientBanner convenientBanner;
    private TextView tv_shop_name;
    private ShyImageView iv_coupon;
    private ImageView iv_mini_program;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    /**
     * A 1-based page number: 1 means a first load or a refresh, and anything above 1 means
     * load-more. onLoadMore raises it before asking, and finishFailedRequest lowers it again.
     */
    private int m_Page = 1;

    /**
     * Backs the adapter and is indexed by the item click callback. A page-1 response replaces the
     * reference, and later pages append to it.
     */
    private ArrayList<GoodsListModel.DataBeanX.DataBean> mListData = new ArrayList<>();

    /**
     * Stays null until the first successful profile response. The tap handlers return early while
     * it is null, because their URLs and the shop id come from it.
     */
    private ShopProfileModel shopProfileModel;

    private NewsPresenter mPresenter;

    /**
     * Ensures that a profile response requests goods page 1 only once. Later refreshes request the
     * goods themselves in onRefresh.
     */
    private boolean isAlreadyGetData = false;

    @Override
    public View initView(LayoutInflater inflater, final ViewGroup container) {
        this.container = container;
        // Inflating with a null parent leaves the root's layout_ attributes unapplied; the
        // container is only stored here for the header.
        View layout = inflater.inflate(R.layout.fragment_shop, null);
        return layout;
    }

    @Override
    protected void initFindViewById(View parent) {
        TextView TvTitle = (TextView) parent.findViewById(R.id.tv_title_text);
        TvTitle.setText("商城");

        mRecyclerView = parent.findViewById(R.id.recyclerview);
        mRefreshLayout = parent.findViewById(R.id.refreshLayout);
        iv_coupon = parent.findViewById(R.id.iv_coupon);

        // Must run after the lookups above, because initRecycleView uses mRefreshLayout and
        // iv_coupon.
        initRecycleView();
    }

    private void initRecycleView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Passing container with attachToRoot false resolves the header's layout params; the
        // header is then added through addHeaderView.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_recycleview_header, container, false);
        convenientBanner = header.findViewById(R.id.convenientBanner);
        tv_shop_name = header.findViewById(R.id.tv_shop_name);
        iv_mini_program = header.findViewById(R.id.iv_mini_program);

        mRecyclerView.addHeaderView(header);
        // The list's own footer is blanked and its load-more turned off; paging is driven by
        // mRefreshLayout's load-more instead.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingMoreEnabled(false);
        Random random = new Random();
        // 随机的上次更新时间，最多一周以前
        int millis = random.nextInt(7 * 24 * 60 * 60 * 1000);

        // The cast requires the header declared in fragment_shop to be a ClassicsHeader; any other
        // header type throws ClassCastException here.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - ((long) millis)));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Translate);

        // One listener handles both pull-to-refresh and pull-up load-more on mRefreshLayout.
        RefreshListener refreshListener = new RefreshListener();
        mRefreshLayout.setOnRefreshLoadMoreListener(refreshListener);

        // The adapter starts with the empty list; items arrive later through RequestSuccess.
        goodsListAdapter = new GoodsListAdapter(mListData);
        mRecyclerView.setAdapter(goodsListAdapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The coupon hides as soon as a finger drags the list and reappears when scrolling
                // stops. Settling leaves it as it was, so a fling keeps it hidden until idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:   //0
                        iv_coupon.show();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://1  正在被外部拖拽,一般为用户正在用手指滚动
                        iv_coupon.hide();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://2  自动滚动
                        break;
                }
            }
        });

        // position indexes mListData directly. Items with an empty url ignore taps, and
        // isFastClick drops rapid repeat taps before the detail screen opens with good_id and
        // name.
        goodsListAdapter.setClickCallBack(position -> {
            GoodsListModel.DataBeanX.DataBean dataBean = mListData.get(position);
            if (!TextUtils.isEmpty(dataBean.url)) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                if (getActivity() != null) {
                    //进入游戏详情页面
                    GameDetailActivity.start(getActivity(), dataBean.good_id, dataBean.name);
                }
            }
        });

        iv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a profile has loaded, since discount_url comes from it.
                if (shopProfileModel == null) {
                    return;
                }

                if (AppUtils.isFastClick()) {
                    return;
                }

                if (getActivity() != null) {
                    if (AppUtils.isAppInstalled(getActivity(), "com.taobao.taobao")) {
                        finishBothRefreshAndLoadMore();
                        AppUtils.openTaobaoDetail(getActivity(), "taobao://" + shopProfileModel.data.discount_url);
                    } else {
                        AppUtils.openInSystemBrowser(getActivity(), "https://" + shopProfileModel.data.discount_url);
                    }
                }
            }
        });

        iv_mini_program.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopProfileModel == null) {
                    return;
                }

                if (getActivity() != null) {
                    if (AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        finishBothRefreshAndLoadMore();
                        // The WeChat SDK handle is built from the app id in resources.
                        // req.userName carries the profile's mini_program_id, which names the mini
                        // program to launch.
                        String appId = getString(R.string.weChat_dev_key);
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = shopProfileModel.data.mini_program_id;
                        api.sendReq(req);

                    } else {
                        // Without WeChat installed, the tap only shows a short toast.
                        ToastUtil.show(getActivity(), R.string.tip_not_install_wechat, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        tv_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopProfileModel == null) {
                    return;
                }

                if (AppUtils.isFastClick()) {
                    return;
                }

                if (getActivity() != null) {
                    // Same app-or-browser choice as the coupon, but using the shop's own url
                    // field.
                    if (AppUtils.isAppInstalled(getActivity(), "com.taobao.taobao")) {
                        finishBothRefreshAndLoadMore();
                        AppUtils.openTaobaoDetail(getActivity(), "taobao://" + shopProfileModel.data.url);
                    } else {
                        AppUtils.openInSystemBrowser(getActivity(), "https://" + shopProfileModel.data.url);
                    }
                }
            }
        });
    }

    @Override
    public void initDataFragment() {
        // Only the profile is requested here; the goods list follows from the profile's success in
        // RequestSuccess, because it needs the shop id.
        mPresenter = new NewsPresenter(this);

        mPresenter.getShopProfile();
    }

    @Override
    public void RequestSuccess(BaseModel model) {
        // cd 0 is success. cd 1 on a profile is handled further down, and any nonzero code ends
        // both spinners at the end of the method.
        if (model.cd == 0) {
            if (model instanceof GoodsListModel) {
                GoodsListModel goodsListModel = (GoodsListModel) model;
                if (goodsListModel.data != null && goodsListModel.data.data != null && goodsListModel.data.data.size() > 0) {
                    // Page 1 replaces the list and re-enables load-more, because a non-empty first
                    // page may be followed by more.
                    if (m_Page == 1) {

                        if (mRefreshLayout != null) {
                            mRefreshLayout.setEnableLoadMore(true);
                        }

                        // The field and the adapter are pointed at the same new list, so the click
                        // callback's mListData.get(position) matches what is shown.
                        mListData = goodsListModel.data.data;
                        goodsListAdapter.updateData(mListData);

                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }

                    } else {  //加载更多
                        // A later page appends in place to the shared list and then notifies the
                        // whole data set; that notify only runs while mRefreshLayout is set.
                        mRecyclerView.stopScroll();
                        mListData.addAll(goodsListModel.data.data);
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                            goodsListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {  //没有数据
                    // An empty or missing list ends paging: load-more is disabled until a page-1
                    // response with items turns it back on. This whole branch is skipped if
                    // mRefreshLayout is null.
                    if (mRefreshLayout != null) {

                        if (m_Page == 1) {
                            // In this branch data.data is null or empty, so the adapter always
                            // ends up with an empty list, whether cleared or swapped for the
                            // model's list.
                            mListData.clear();
                            if (goodsListModel.data != null && goodsListModel.data.data != null) {
                                mListData = goodsListModel.data.data;
                            }
                            goodsListAdapter.updateData(mListData);
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            } else if (model instanceof ShopProfileModel) {
                // Stored before the data check, so the tap handlers see a non-null profile even
                // when its data is null.
                shopProfileModel = (ShopProfileModel) model;
                if (shopProfileModel.data != null) {

                    // Only the first profile with data starts goods page 1; profiles that arrive
                    // from a refresh skip this, because onRefresh already asked for the goods.
                    if (!isAlreadyGetData) {
                        mPresenter.getGoodsList(m_Page, shopProfileModel.data.id);
                        isAlreadyGetData = true;
                    }

                    tv_shop_name.setText(shopProfileModel.data.name + ">");

                    // Held final so the banner click listener indexes the same list that was
                    // handed to setPages.
                    final List<ShopProfileModel.DataBean.PictureBean> pictures = shopProfileModel.data.picture;
                    // The banner pages are rebuilt on every successful profile; each page is a
                    // LocalImageHolderView inflated from item_localimage.
                    convenientBanner.setPages(new CBViewHolderCreator() {
                                                  @Override
                                                  public Holder createHolder(View itemView) {
                                                      return createLocalImageHolder(itemView);
                                                  }

                                                  public LocalImageHolderView createLocalImageHolder(View itemView) {
                                                      return new LocalImageHolderView(getContext(), itemView);
                                                  }

                                                  @Override
                                                  public int getLayoutId() {
                                                      return R.layout.item_localimage;
                                                  }
                                              }, pictures)
                            //设置两个点图片作为翻页指示器
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {

                                    if (AppUtils.isFastClick()) {
                                        return;
                                    }

                                    ShopProfileModel.DataBean.PictureBean item = pictures.get(position);
                                    if (getActivity() != null) {
                                        if (AppUtils.isAppInstalled(getActivity(), "com.taobao.taobao")) {
                                            finishBothRefreshAndLoadMore();
                                            if (item.url.contains("item.taobao.com")) {
                                                AppUtils.openTaobaoDetail(getActivity(), "taobao://" + item.url);
                                            } else if (item.url.contains("shop.m.taobao.com")) {
                                                AppUtils.openTaobaoDetail(getActivity(), "taobao://" + item.url);
                                            } else if (item.url.contains("market.m.taobao.com")) {
                                                AppUtils.openTaobaoDetail(getActivity(), "taobao://" + item.url);
                                            }
                                        } else {
                                            AppUtils.openInSystemBrowser(getActivity(), "https://" + item.url);
                                        }
                                    }
                                }
                            })
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                    // The mini-program icon is visible only when the profile names a mini program.
                    if (!TextUtils.isEmpty(shopProfileModel.data.mini_program_id)) {
                        iv_mini_program.setVisibility(View.VISIBLE);
                    } else {
                        iv_mini_program.setVisibility(View.GONE);
                    }

                    // The coupon image is replaced only when discount_pic is non-empty; otherwise
                    // it keeps its current drawable.
                    if (!TextUtils.isEmpty(shopProfileModel.data.discount_pic)) {
                        ImageLoader.loadImageWithPlaceholder(getActivity(), shopProfileModel.data.discount_pic, iv_coupon, R.drawable.ic_img_loading);
                    }
                }
            }
        } else if (model.cd == 1) {
            if (model instanceof ShopProfileModel) {
                // A cd of 1 on the profile ends the header animation of the recycler view;
                // the refresh layout's own spinner is finished below for any nonzero code.
                if (m_Page == 1) {
                    mRecyclerView.refreshComplete();
                }
            }
        }
        // Runs after both branches, so a cd of 1 ends the refresh layout's spinners too.
        if (model.cd != 0) {
            finishBothRefreshAndLoadMore();
        }
    }

    //开始自动翻页
    @Override
    public void onResume() {
        // Requires convenientBanner to have been found in initFindViewById before the first
        // resume.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning();
    }

    //停止翻页
    @Override
    public void onPause() {
        // Pausing stops automatic turning, so the banner does not keep paging while the fragment
        // is not in the foreground.
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released once and nulled, so a second onDestroy does not call destroy again.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public void RequestError(Throwable throwable) {
        // The base class reacts to the error first; the page and spinner state are then reset.
        super.RequestError(throwable);
        finishFailedRequest();
    }

    @Override
    public void NetWorkError() {
        super.NetWorkError();
        // A network failure is handled like any other failed request.
        finishFailedRequest();
    }

    /**
     * Example: a load-more moves m_Page from 1 to 2 and then fails, so m_Page returns to 1 and the
     * next load-more asks for page 2 again. A failed page-1 request leaves m_Page at 1.
     */
    private void finishFailedRequest() {
        // Only load-more requests run with a page above 1; step back so the page is requested again.
        if (m_Page > 1) {
            m_Page--;
        }

        finishBothRefreshAndLoadMore();
    }

    /**
     * Shared by pull-to-refresh and load-more; both read shopProfileModel for the shop id.
     */
    public class RefreshListener implements OnRefreshLoadMoreListener {

        @Override // 加载更多
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Raised before the request so that finishFailedRequest can step it back. The request
            // is skipped while no profile with data is stored.
            m_Page++;
            if (shopProfileModel != null && shopProfileModel.data != null)
                mPresenter.getGoodsList(m_Page, shopProfileModel.data.id);
        }

        @Override   //刷新数据
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A refresh restarts at page 1 and reloads the profile. Goods are requested here only
            // after the first fetch, using the stored shop id, because before that the profile's
            // success requests page 1 itself.
            m_Page = 1;
            mPresenter.getShopProfile();
            if (shopProfileModel != null && shopProfileModel.data != null && isAlreadyGetData) {
                mPresenter.getGoodsList(m_Page, shopProfileModel.data.id);
            }
        }
    }


    /**
     * 结束刷新和加载更多
     */
    private void finishBothRefreshAndLoadMore() {
        //结束下拉刷新和上拉加载更多
        if (mRefreshLayout != null) {
            // Both are finished because the caller may not know which spinner is running; if
            // neither is active, the calls have nothing to end.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }
}
