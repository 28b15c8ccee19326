/*
 * Hosts the four main tabs in a ViewPager and acts as the hub for navigation that arrives through
 * intents. At launch, onCreate builds the tabs, shows the privacy prompt until it is agreed to,
 * and then handles three sources of redirection in turn: the redirect extras, the jump_page_type
 * extras and project_id. Results from the two presenters come back through onModelLoaded, which
 * shows the login reward toast, the gift dialog or the unread dot on tab 2. Login state changes
 * arrive over EventBus, and the chat connection listener reacts to disconnect codes, so each can
 * send the user back to the login screen.
 */
package com.milelia.gameplatform.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvivex.analyticssdk.BaseSdk;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.ConfirmListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.model.LoginTokenExpiredNotify;
import com.calnelor.baselib.util.ActivityStack;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.view.SimpleTabSelectedListener;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.dialog.NewbieCouponDialog;
import com.milelia.gameplatform.dialog.PrivacyTipDialog;
import com.milelia.gameplatform.fragment.DiscussFragment;
import com.milelia.gameplatform.fragment.IndexFragment;
import com.milelia.gameplatform.fragment.MessageFragment;
import com.milelia.gameplatform.fragment.MineFragment;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.ActiveCouponsModel;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.OrderDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.RefundDetailsActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.ReturnEvaluationActivity;
import com.milelia.gameplatform.module.crowdfunding.model.MessageDotModel;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.user.activity.CommentListActivity;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.MyNewBieCouponActivity;
import com.milelia.gameplatform.module.user.model.LoginToastModel;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.ParamKeys;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.vodplay.PlayerController;
import com.milelia.gameplatform.vodplay.PlayerManager;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity {

    /**
     * Slot i holds the fragment of tab i: 0 index, 1 discuss, 2 message, 3 mine. TabPagerAdapter
     * fills the slots, every user checks for null before casting, and onDestroy sets the whole
     * array to null.
     */
    private Fragment[] fragments = new Fragment[4];
    private String[] tabTitles;

    /**
     * Icon resource ids, read by position in createTabView; recycled in onDestroy.
     */
    private TypedArray tabIcons;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    public static final String EXTRA_PROJECT_ID = "project_id";

    /**
     * Holds the dialog created by showKickedDialog, so that it can be dismissed and replaced.
     */
    private CommonDialog loadingDialog;

    private UserPresenter minePresenter;
    private ShopOrderPresenter indexPresenter;
    private ActiveCouponsModel activeCoupons;
    private NewbieCouponDialog couponDialog;

    /**
     * Last unread count from the server; reset to 0 when a logout notice arrives.
     */
    private int unreadDotNum = 0;
    private String projectId;
    private Handler handler = new Handler();
    /**
     * True during the 2000 ms after a first back press; a second press inside that window exits
     * the app.
     */
    protected Boolean exitPending = false;
    public static final String EXTRA_REDIRECT_TYPE = "redirect_type";
    public static final String EXTRA_LINK_URL = "link_url";
    public static final String EXTRA_WX_PATH_URL = "wx_path_url";
    /**
     * Read from EXTRA_REDIRECT_TYPE with a default of 0. It is only acted on when EXTRA_LINK_URL
     * is non-empty.
     */
    private int redirectType;
    private String linkUrl;
    private String wxPathUrl;

    /**
     * 处理启动时跳转
     */
    private void handleRedirect() {
        // Types 0, 1 and 4 open a screen at once. Types 2 and 3 post to handler and run 1000 ms
        // later. Any other value does nothing.
        if (redirectType == 0) { //新闻资讯详情
            openNewsDetail(this, linkUrl);
        } else if (redirectType == 1) { // 内部链接, 打开webview
            openWebPage(this, linkUrl);
        } else if (redirectType == 2) { //第三方链接, 跳转小程序
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.launchWeChatMiniProgram(MainActivity.this, linkUrl, wxPathUrl);
                }
            }, 1000);
        } else if (redirectType == 3) { //淘宝链接
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean bRet = AppUtils.isAppInstalled(MainActivity.this, "com.taobao.taobao");
                    if (bRet) {
                        String url = "taobao" + "://item.taobao.com/item.htm?id=" + linkUrl;
                        AppUtils.openTaobaoDetail(MainActivity.this, url);
                    } else {
                        String url = "https://item.taobao.com/item.htm?id=" + linkUrl;
                        AppUtils.openInSystemBrowser(MainActivity.this, url);
                    }
                }
            }, 1000);
        } else if (redirectType == 4) { //众筹项目
            // linkUrl must be a decimal integer here; any other text makes parseInt throw
            // NumberFormatException from within onCreate.
            int projectId = Integer.parseInt(linkUrl);
            openCrowdDetail(this, projectId);
        }
    }

    /**
     * Can be called more than once: the field is cleared after dismissal, so a second call does
     * nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void dismissCouponDialog() {
        if (couponDialog != null) {
            couponDialog.dismissDialog();
            couponDialog = null;
        }
    }

    /**
     * 处理跳转
     */
    private void handleJumpIntent(Intent intent) {
        int sourceId = 0;
        // A missing or empty jump_page_type ends the method. Types 2 and 10 need no source_id;
        // every other type also ends the method when source_id is empty. For example,
        // jump_page_type "4" with source_id "57" opens order 57 when logged in, and the login
        // screen when not.
        if (TextUtils.isEmpty(intent.getStringExtra("jump_page_type"))) return;
        int jumpType = Integer.parseInt(intent.getStringExtra("jump_page_type"));
        if (jumpType == 2 || jumpType == 10) {
            sourceId = 0;
        } else {
            if (TextUtils.isEmpty(intent.getStringExtra("source_id"))) return;
            sourceId = Integer.parseInt(intent.getStringExtra("source_id"));
        }
        Log.i("yunli", "getNotify: " + jumpType);
        // The top activity is only the Intent's context; each open method still starts the new
        // screen through this activity.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        switch (jumpType) {
            case 2: // 评论列表
                if (AppUtils.isLoggedIn()) {
                    openComments(activity);
                } else {
                    openLogin();
                }
                break;
            case 3: // 众筹详情
                openCrowdDetail(activity, sourceId);
                break;
            case 4: // 交易记录详情
                if (AppUtils.isLoggedIn()) {
                    openOrderDetail(activity, sourceId);
                } else {
                    openLogin();
                }
                break;
            case 5: // 退款详情
                if (AppUtils.isLoggedIn()) {
                    openRefundDetail(activity, sourceId);
                } else {
                    openLogin();
                }
                break;
            case 6: // 众筹进度
                openCrowdUpdateDetail(activity, sourceId);
                break;
            case 7: // 回报评价
                if (AppUtils.isLoggedIn()) {
                    openReturnEvaluation(activity, sourceId);
                } else {
                    openLogin();
                }
                break;
            case 8: // 原力资讯
                // Types 8 and 9 take string ids, so the parsed number is turned back into text.
                openNewsDetail(activity, String.valueOf(sourceId));
                break;

            case 9: // 游戏详情
                openGameDetail(activity, String.valueOf(sourceId));
                break;
            case 10: // 新人福利页
                openNewbieCoupons();
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // The tab count comes from the title array. Setting the offscreen limit to that count
        // keeps every page alive, so the fragments slots stay filled for the banner and unread
        // calls.
        tabTitles = getResources().getStringArray(R.array.main);
        tabIcons = getResources().obtainTypedArray(R.array.main_icon);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets a custom view from createTabView, which reads tabTitles and tabIcons; both
        // must be loaded before this loop. showMessageDot later looks up the dot inside these
        // views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = createTabView(i);
            tab.setCustomView(tabView);
            tab.getCustomView();

        }

        // 初始化SDK播放相关
        PlayerController controller = new PlayerController();
        PlayerManager.getInstance().setController(controller);

        // Created here, because onCreate calls request on it right after initView returns.
        rxPermissions = new RxPermissions(this);
        indexPresenter = new ShopOrderPresenter(this);
        // 个人资料、客户端配置
        minePresenter = new UserPresenter(this);
        // The login toast is requested only for a logged-in user; the reply arrives in
        // onModelLoaded as a LoginToastModel.
        if (AppUtils.isLoggedIn()) {
            minePresenter.getLoginToast();
        }
        // Kept in a field so that onDestroy can remove the same listener instance.
        connectionListener = new ConnectionHandler();
        EMClient.getInstance().addConnectionListener(connectionListener);

        // 0, the default when nothing is saved, means the privacy statement was never agreed to,
        // so the dialog appears on each launch until onConfirm stores 1.
        boolean showPrivacy = Prefs.getInt2(this, "is_agree_privacy_statement",  0) == 0;
        if (showPrivacy) {
            PrivacyTipDialog privacyTipDialog = new PrivacyTipDialog(this);
            privacyTipDialog.setListener(new PrivacyTipDialog.PrivacyTipListener() {
                @Override
                public void onConfirm() {
                    Prefs.commitInt(MainActivity.this, "is_agree_privacy_statement", 1);
                }

                @Override
                public void onProtocolClick() {
                    openUserProtocol();
                }
            });
            privacyTipDialog.show();
        }

        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 refreshes the gift data, makes the status bar transparent and runs
                // only the index banner. Position 1 runs only the discuss banner. Positions 2 and
                // 3 stop both banners, and 2 also refreshes the unread counts.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    refreshIndex();
                    setStatusBarColor(R.color.transparent);
                    setIndexTopMode(true);
                    setDiscussTopMode(false);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    setStatusBarColor(R.color.lib_system_bar_color);
                    setIndexTopMode(false);
                    setDiscussTopMode(true);
                } else {
                    setStatusBarColor(R.color.lib_system_bar_color);
                    setIndexTopMode(false);
                    setDiscussTopMode(false);
                    if (tabLayout.getSelectedTabPosition() == 2 && fragments[2] != null) { // 消息tab，刷新未读
                        MessageFragment fragment = (MessageFragment) fragments[2];
                        fragment.refreshUnread();
                    }
                }
            }
        });

        // Asks for the unread dot when logged in; the result lands in onModelLoaded.
        refreshMessages();
    }

    /**
     * 显示被踢提示
     */
    private void showKickedDialog(String string) {
        // Nothing is shown while the app is in the background. Otherwise any earlier dialog is
        // dismissed first, and the new one is hosted by the top activity. Confirming it calls
        // navToLogin(false). Any exception while building the dialog only dismisses it.
        if (ActivityStack.isBackground()) {
            return;
        }
        try {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                dismissLoadingDialog();
                loadingDialog = new CommonDialog(activity);
                loadingDialog.setMessage(getResources().getString(R.string.account_login_error));
                loadingDialog.setListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        navToLogin(false);
                    }
                });
                loadingDialog.show();
            }
        } catch (Exception e) {
            dismissLoadingDialog();
        }
    }

    /**
     * 首页刷新，获取售后消息
     */
    private void refreshIndex() {
        // The reply comes back through onModelLoaded as an ActiveCouponsModel and then reaches
        // showActiveCoupons.
        indexPresenter.receiveActiveCoupons();
    }

    /**
     * 显示首页活动礼包
     *
     * @param activeCoupons 激活礼包信息
     */
    private void showActiveCoupons(ActiveCouponsModel activeCoupons) {
        // The dialog needs a non-empty coupon list. When the gift id equals the one stored in
        // ParamKeys.activeCoupon, it is shown again only to a logged-in user. For example, a
        // stored id 8 and a new id 8 while logged out means no dialog, while a new id 9 shows it.
        if (activeCoupons != null && activeCoupons.data != null) {
            if (activeCoupons.data.coupons != null && activeCoupons.data.coupons.size() > 0) {
                if (ParamKeys.activeCoupon != null && ParamKeys.activeCoupon.id == activeCoupons.data.id) {
                    if (!AppUtils.isLoggedIn()) {
                        return;
                    }
                }

                // Records the gift as the last one shown, then dismisses any open coupon dialog so
                // that only one is shown at a time.
                ParamKeys.activeCoupon = this.activeCoupons.data;
                dismissCouponDialog();
                couponDialog = new NewbieCouponDialog(this);
                couponDialog.show(activeCoupons);
                couponDialog.show();
                couponDialog.setListener(new NewbieCouponDialog.CouponActionListener() {
                    @Override
                    public void onReceive() {
                        LogUtils.d("yunli", "onClickSure");
                        // Tapping receive while logged out sends the user to login. Both buttons
                        // end by dismissing the dialog and clearing couponDialog.
                        if (!AppUtils.isLoggedIn()) {
                            openLogin();
                        } else {
                            ToastUtil.show(R.string.exchange_success);
                        }
                        dismissCouponDialog();
                    }

                    @Override
                    public void onClose() {
                        if (AppUtils.isLoggedIn()) {
                            ToastUtil.show(R.string.exchange_success);
                        }
                        dismissCouponDialog();
                    }
                });
            }
        }
    }

    private void openComments(Activity activity) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        startActivity(intent);
    }

    private void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_type", 2);
        startActivity(intent);
    }

    /**
     * 打开众筹项目详情
     *
     * @param activity 当前活动
     * @param id       打开对应的项目
     */
    private void openCrowdDetail(Activity activity, int id) {
        Intent intent = new Intent(activity, CrowdDetailActivity.class);
        intent.putExtra("project_id", id);
        startActivity(intent);
    }

    private void openCrowdUpdateDetail(Activity activity, int id) {
        Intent intent = new Intent(activity, CrowdUpdateDetailActivity.class);
        intent.putExtra("record_id", id);
        startActivity(intent);
    }

    private void openGameDetail(Activity activity, String gameId) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        intent.putExtra("game_id", gameId);
        startActivity(intent);
    }

    private void openNewbieCoupons() {
        Intent intent = new Intent(this, MyNewBieCouponActivity.class);
        startActivity(intent);
    }

    private void openNewsDetail(Activity activity, String newsId) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("news_id", newsId);
        startActivity(intent);
    }

    private void openOrderDetail(Activity activity, int orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void openRefundDetail(Activity activity, int orderId) {
        Intent intent = new Intent(activity, RefundDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void openReturnEvaluation(Activity activity, int orderId) {
        Intent intent = new Intent(activity, ReturnEvaluationActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void selectTab(int pos) {
        if (tabLayout != null && tabLayout.getTabAt(pos) != null) {
            tabLayout.getTabAt(pos).select();
        }
    }

    private void setIndexTopMode(boolean makeTop) {
        if (fragments[0] != null) {
            if (makeTop) {
                IndexFragment fragment = (IndexFragment) fragments[0];
                fragment.startBannerAutoPlay();
            } else {
                IndexFragment fragment = (IndexFragment) fragments[0];
                fragment.stopBannerAutoPlay();
            }
        }
    }

    private void showLoginToast(LoginToastModel loginToastModel) {
        if (loginToastModel.data == null) return;
        // The comments above list types 1, 2, 4 and 5. Type 3 or any other value leaves text
        // empty, so no toast is shown.
        int type = loginToastModel.data.type;
        // 1.不连续登录，+1积分，+1经验
        // 2.连续登录，+2积分，+2经验
        // 4.连续登录，+经验+1
        // 5.连续登录，+经验+2
        String text = "";
        if (type == 1) {
            text = "\u767b\u5f55\u6210\u529f\n\u7ecf\u9a8c\uff0c\u79ef\u5206 +1";
        } else if (type == 2) {
            text = "\u8fde\u7eed\u767b\u5f55\n\u7ecf\u9a8c\uff0c\u79ef\u5206 +2";
        } else if (type == 4) {
            text = "\u8fde\u7eed\u767b\u5f55\n\u7ecf\u9a8c +1";
        } else if (type == 5) {
            text = "\u8fde\u7eed\u767b\u5f55\n\u7ecf\u9a8c +2";
        }
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text);
        }
    }

    private void setDiscussTopMode(boolean makeTop) {
        if (fragments[1] != null) {
            if (makeTop) {
                DiscussFragment fragment = (DiscussFragment) fragments[1];
                fragment.startBanner();
            } else {
                DiscussFragment fragment = (DiscussFragment) fragments[1];
                fragment.stopBanner();
            }
        }
    }

    /**
     * 显示消息Tab的未读消息点
     */
    private void showMessageDot(int num, int pos) {
        // Expects the custom tab view set in initView. A count of 0 hides the dot; any other
        // count, negative included, shows it.
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        View tabView = tab.getCustomView();
        ImageView iv_new_tip = (ImageView) tabView.findViewById(R.id.iv_new_tip);
        if (num == 0) {
            iv_new_tip.setVisibility(View.GONE);
        } else {
            iv_new_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first press sets exitPending and starts a Timer that clears it after 2000 ms on the
     * Timer's own thread. The Timer cancels itself when done, so each first press uses a fresh
     * one.
     */
    protected void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtil.show(R.string.press_again_quit);
            Timer timerExit = new Timer();
            timerExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    timerExit.cancel();
                }
            }, 2000);
        } else {
            // ActivityStack exits its activities before the process is ended below.
            ActivityStack.getInstance().exit();
            // onKillProcess runs first, because the process ends at killProcess.
            com.umeng.analytics.MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public View createTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        TextView tabTitleTextView = v.findViewById(R.id.textView);
        tabTitleTextView.setText(tabTitles[position]);
        ImageView img = v.findViewById(R.id.imageView);
        // A position with no icon in the array falls back to the mine tab selector.
        img.setImageResource(tabIcons.getResourceId(position, R.drawable.tab_mine_selector));
        return v;
    }

    /**
     * It clears the user cache, logs out of chat and posts status 1, which this activity's
     * subscriber turns into clearing the unread dot. With onExpired false, the task is cleared and
     * clear_all_sub is passed. With onExpired true, a toast is shown and login opens above the
     * current stack.
     */
    public void navToLogin(boolean onExpired) {
        LogUtils.d("yunli", "navToLogin");
        dismissLoadingDialog();
        if (onExpired) {
            ToastUtil.show(getString(R.string.login_already_expired));
        }
        AppUtils.clearUserCache();
        EMClient.getInstance().logout(true);
        EventBus.getDefault().post(new LoginUserInfoUpdateNotify(1));
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        if (!onExpired) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("clear_all_sub", true);
        }
        startActivity(intent);
    }

    public void refreshMessages() {
        if (AppUtils.isLoggedIn()) {
            indexPresenter.getMessageDot();
        }
    }

    @Override
    public void onModelLoaded(BaseModel item) {
        // cd 0 marks success. On failure, the message is shown as a toast except for gift and dot
        // replies, which fail without any notice.
        if (item.cd == 0) {
            if (item instanceof LoginToastModel) {
                showLoginToast((LoginToastModel) item);
            } else if (item instanceof ActiveCouponsModel) {
                this.activeCoupons = (ActiveCouponsModel) item;
                showActiveCoupons(activeCoupons);
            } else if (item instanceof MessageDotModel) {
                MessageDotModel messageDotModel = (MessageDotModel) item;
                if (messageDotModel.data != null) {
                    unreadDotNum = messageDotModel.data.dot_num;
                    showMessageDot(unreadDotNum, 2);
                }
            }
        } else if (!(item instanceof ActiveCouponsModel) && !(item instanceof MessageDotModel)) {
            ToastUtil.show(item.msg);
        }
    }

    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transparentStatusBar = true;
        super.onCreate(savedInstanceState);

        LogUtils.i("yunli", "MainActivity onCreate");
        setContentView(R.layout.activity_main);
        initView();
        // Push is initialized whether or not the permissions are granted; the result only changes
        // the logging.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            if (granted) {
                LogUtils.i("Lei", "granted");
                PushManager.getInstance().initialize(getApplicationContext());
            } else {
                PushManager.getInstance().initialize(getApplicationContext());
            }
        });

        // The redirect extras, the jump extras and project_id are all handled in this order, so a
        // single launch intent may open more than one screen.
        redirectType = getIntent().getIntExtra(EXTRA_REDIRECT_TYPE, 0);
        linkUrl = getIntent().getStringExtra(EXTRA_LINK_URL);
        wxPathUrl = getIntent().getStringExtra(EXTRA_WX_PATH_URL);
        if (!TextUtils.isEmpty(linkUrl)) {
            handleRedirect();
        }

        // 处理启动时的intent
        handleJumpIntent(getIntent());

        // project_id arrives as a string and must be a decimal integer here, or parseInt throws.
        projectId = getIntent().getStringExtra(EXTRA_PROJECT_ID);
        if (!TextUtils.isEmpty(projectId)) {
            openCrowdDetail(this, Integer.parseInt(projectId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and drops the fragment slots, then unregisters the chat listener and
        // closes any open dialogs.
        PlayerManager.getInstance().release();
        fragments = null;
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
        }
        dismissCouponDialog();
        dismissLoadingDialog();
        if (tabIcons != null) {
            tabIcons.recycle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginTokenExpiredNotify notify) {
        navToLogin(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are all consumed here and routed to the double-press exit. Other keys
        // return false, leaving them to the rest of the event handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // perfect_person posts login status 0, which this activity's subscriber turns into a
        // message refresh, selects the home tab and skips the rest of this method.
        boolean perfectPerson = intent.getBooleanExtra("perfect_person", false);
        if (perfectPerson) {
            EventBus.getDefault().post(new LoginUserInfoUpdateNotify(0));
            selectTab(0);
            return;
        }

        // 选中指定的tab
        int selectIndex = intent.getIntExtra("daily_index", -1);
        // The default is -1, meaning no change. selectTab also ignores positions that have no tab.
        if (selectIndex != -1) {
            selectTab(selectIndex);
        }

        // 处理启动时的intent
        handleJumpIntent(intent);

        refreshMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify notify) {
        // Status 0 refetches the unread dot; status 1 clears both the stored count and the dot on
        // tab 2.
        if (notify.getLoginStatus() == 0) {
            refreshMessages();
        } else if (notify.getLoginStatus() == 1) {
            unreadDotNum = 0;
            showMessageDot(0, 2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BaseSdk.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("yunli", "MainActivity onResume");
        // Coming back to the home tab refetches the gift data; coming back to the message tab
        // refreshes the unread counts.
        if (tabLayout.getSelectedTabPosition() == 0) { // 激活首页tab时，刷新
            refreshIndex();
        } else if (tabLayout.getSelectedTabPosition() == 2 && fragments[2] != null) { // 消息tab，刷新未读
            MessageFragment fragment = (MessageFragment) fragments[2];
            fragment.refreshUnread();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BaseSdk.onResume(this);
        }
    }

    /**
     * 打开用户隐私声明
     */
    public void openUserProtocol() {
        Intent intent = new Intent(this, NormalWebActivity.class);
        intent.putExtra("title", getString(R.string.user_protocol));
        intent.putExtra("weblink", ParamKeys.SECRET_URL);
        startActivity(intent);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // getItem fills only positions 0 to 3, which matches the four slots of fragments.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int i) {
            // Each call creates a new fragment and stores it in the slot for its position before
            // returning it.
            switch (i) {
                case 0:
                    fragments[0] = new IndexFragment();
                    break;
                case 1:
                    fragments[1] = new DiscussFragment();
                    break;
                case 2:
                    fragments[2] = new MessageFragment();
                    break;
                case 3:
                    fragments[3] = new MineFragment();
                    break;
            }
            return fragments[i];
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            // A fragment restored from saved state comes back here without getItem, so it is
            // recorded as well.
            fragments[position] = (Fragment) super.instantiateItem(container, position);
            return fragments[position];
        }
    }

    class ConnectionHandler implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            LogUtils.d("yunli", "EMClient onDisconnected error = " + error);
            // Each listed code picks its own string resource; any other code is only logged.
            if (error == 207) {
                showKickedDialog(getString(R.string.user_remove));
            } else if (error == 206) {
                showKickedDialog(getString(R.string.user_login_another_device));
            } else if (error == 305) {
                showKickedDialog(getString(R.string.server_restricted));
            } else if (error == 216) {
                showKickedDialog(getString(R.string.user_kicked_by_change_pwd));
            } else if (error == 217) {
                showKickedDialog(getString(R.string.user_kicked_by_other_device));
            }
        }
    }

    /**
     * Assigned in initView and used again in onCreate and onDestroy.
     */
    private ConnectionHandler connectionListener;
    private RxPermissions rxPermissions;

}
