/*
 * Drives the profile tab: it shows the current user's name, avatar, level, follow and fan counts
 * and order-status badges, and sends each tap to the matching screen. initListener is the refresh
 * entry point, run from initData, pull-to-refresh and a login event. It either resets the views to
 * the logged-out state or asks userInfoPresenter for the user, and it always runs a version check.
 * Responses come back to onModelLoaded, which branches on the model's type and on whether cd is
 * zero. userData holds the user shown on screen and is null whenever the logged-out state is
 * shown. Event-bus notices patch it and the views in place, and tokenDialog is kept to a single
 * instance that is dismissed before replacement and when the view is destroyed.
 */
package com.milelia.gameplatform.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshFragment;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.ConfirmListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.activity.NormalWebActivity;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.crowdfunding.activity.AfterSalesListActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.MyOrderListActivity;
import com.milelia.gameplatform.module.user.activity.AboutProductActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.MyAttentProjectActivity;
import com.milelia.gameplatform.module.user.activity.MyCollectNewsActivity;
import com.milelia.gameplatform.module.user.activity.MyFansActivity;
import com.milelia.gameplatform.module.user.activity.MyFocusActivity;
import com.milelia.gameplatform.module.user.activity.MyNewBieCouponActivity;
import com.milelia.gameplatform.module.user.activity.ScoreShopActivity;
import com.milelia.gameplatform.module.user.activity.SettingAndHelpActivity;
import com.milelia.gameplatform.module.user.activity.UpdatePersonalActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.module.user.model.LoginToastModel;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.module.user.model.UserModel;
import com.milelia.gameplatform.module.user.model.VersionModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseRefreshFragment implements View.OnClickListener {

    private ConstraintLayout mineLayout, waitPayLayout, paySucLayout, waitSendLayout;
    private ConstraintLayout waitReceiveLayout, afterSalesLayout, settingLayout;
    private TextView nameText, focusText, attentionNumText, fansText, fansNumText;
    private ImageView headImage;
    private LinearLayout myCouponsLayout, myTopicLayout, attentProjectLayout, collectNewsLayout;
    private RelativeLayout myOrderLayout;
    /**
     * Sends the version check and the login reward request; its responses are handled in
     * onModelLoaded.
     */
    private UserPresenter configPresenter;
    /**
     * Working copies of the user's fan and follow counts, seeded in bindUserModel and then stepped
     * by UserInfoUpdateNotify events without a server round trip.
     */
    private int fansCount, attentionCount;
    /**
     * The one expired-login dialog, or null when none is showing; dismissTokenDialog both closes
     * it and clears the reference.
     */
    private CommonDialog tokenDialog;
    /**
     * Filled from a successful VersionModel and passed to the settings screen; each stays null
     * until such a response with data arrives.
     */
    private String latestVersion, versionUrl, versionMessage;
    private LinearLayout aboutLayout, storeCooperateLayout, scoreShopLayout;

    private TextView waitPayUnreadText, paySucUnreadText, waitSendUnreadText, waitReceiveUnreadText;
    private TextView levelText, identityText, newVersionTipText;
    private ShopOrderPresenter userInfoPresenter;
    /**
     * The user shown on screen: null before the first user response and after any logout reset.
     * Several handlers check it before touching user fields.
     */
    private UserData userData;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        // Both presenters are built with this fragment, and their responses are handled in
        // onModelLoaded below.
        configPresenter = new UserPresenter(this);
        userInfoPresenter = new ShopOrderPresenter(this);
        // initListener touches view fields on the logged-out path, so the views must already be
        // bound by initView when this runs.
        initListener();
    }

    private void showLoggedOutState() {
        // Clearing userData makes openUserDetail a no-op, leaves user_info out of later intents
        // and makes the event handler ignore every notice except type 100.
        userData = null;
        nameText.setText(R.string.login_inmital);
        fansNumText.setVisibility(View.GONE);
        attentionNumText.setVisibility(View.GONE);
        fansText.setVisibility(View.GONE);
        focusText.setVisibility(View.GONE);

        headImage.setImageResource(R.drawable.ic_default_head);
        levelText.setVisibility(View.GONE);

        identityText.setVisibility(View.GONE);

        waitPayUnreadText.setVisibility(View.GONE);
        paySucUnreadText.setVisibility(View.GONE);
        waitSendUnreadText.setVisibility(View.GONE);
        waitReceiveUnreadText.setVisibility(View.GONE);
    }

    private void dismissTokenDialog() {
        if (tokenDialog != null) {
            tokenDialog.dismissDialog();
            tokenDialog = null;
        }
    }

    private void showTokenUnusedDialog() {
        // Closing any earlier dialog first keeps a second expired-login response from stacking two
        // dialogs.
        dismissTokenDialog();
        tokenDialog = new CommonDialog(getActivity());
        tokenDialog.setMessage(getResources().getString(R.string.token_unuse));
        tokenDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming closes the dialog and sends the user to the login screen. The cached
                // user was already cleared before the dialog was shown.
                dismissTokenDialog();
                openLogin();
            }
        });
        tokenDialog.show();
    }

    private void openAboutProduct() {
        Intent aboutProductIntent = new Intent(getActivity(), AboutProductActivity.class);
        startActivity(aboutProductIntent);
    }

    private void openAfterSales() {
        Intent intent = new Intent(getActivity(), AfterSalesListActivity.class);
        startActivity(intent);
    }

    private void openCollectNews() {
        Intent myCollectNewsIntent = new Intent(getActivity(), MyCollectNewsActivity.class);
        startActivity(myCollectNewsIntent);
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    private void openAttentProject() {
        Intent intent = new Intent(getActivity(), MyAttentProjectActivity.class);
        startActivity(intent);
    }

    private void openFans() {
        Intent intent = new Intent(getActivity(), MyFansActivity.class);
        startActivity(intent);
    }

    private void openFocus() {
        Intent intent = new Intent(getActivity(), MyFocusActivity.class);
        // Unlike the other screens, this one is started for a result, with request code 1002.
        startActivityForResult(intent, 1002);
    }

    private void openNewbieCoupons() {
        Intent intent = new Intent(getActivity(), MyNewBieCouponActivity.class);
        startActivity(intent);
    }

    /**
     * The type extra picks the order list: 0 from the order header, and 1 to 4 from the pay, paid,
     * send and receive cells in onClick.
     */
    private void openOrderList(int type) {
        Intent myOrderIntent = new Intent(getActivity(), MyOrderListActivity.class);
        myOrderIntent.putExtra("type", type);
        startActivity(myOrderIntent);
    }

    private void openScoreShop() {
        Intent intent = new Intent(getActivity(), ScoreShopActivity.class);
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(getActivity(), SettingAndHelpActivity.class);
        // user_info is added only when a user is loaded. The version extras are always added, even
        // while they are still null.
        if (userData != null) {
            intent.putExtra("user_info", userData);
        }
        intent.putExtra("url", versionUrl);
        intent.putExtra("version", latestVersion);
        intent.putExtra("message", versionMessage);
        startActivity(intent);
    }

    private void openStoreCooperate() {
        Intent intent = new Intent(getActivity(), NormalWebActivity.class);
        intent.putExtra("title", getString(R.string.store_cooperate));
        intent.putExtra("weblink", "https://store.example/cooperation/index.html");
        startActivity(intent);
    }

    private void openPersonalUpdate() {
        Intent intent = new Intent(getActivity(), UpdatePersonalActivity.class);
        if (userData != null) {
            intent.putExtra("user_info", userData);
        }
        startActivity(intent);
    }

    private void openUserDetail() {
        // Does nothing while no user is loaded, even if the login check in onClick passed, for
        // example before the first user response arrives.
        if (userData != null) {
            Intent i = new Intent(getActivity(), UserDetailActivity.class);
            i.putExtra("userid", userData.user_id);
            startActivity(i);
        }
    }

    /**
     * Zero hides the badge and any other value shows it as text: a count of 3 shows "3", and a
     * count of 0 sets the view to GONE.
     */
    private void showBadgeCount(int number, TextView textView) {
        if (number != 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(number));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The caller has already checked that userModel.data and its user are non-null, so userData is
     * non-null for the rest of this method.
     */
    private void bindUserModel(UserModel userModel) {
        UserModel.DataBean userInfo = userModel.data;
        this.userData = userInfo.user;

        UserModel.DataBean.CountsBean countsBean = userInfo.counts;
        // Without a counts block, all four order badges are hidden rather than left with older
        // numbers.
        if (countsBean != null) {
            showBadgeCount(countsBean.pending_payment, waitPayUnreadText);
            showBadgeCount(countsBean.payment_success, paySucUnreadText);
            showBadgeCount(countsBean.pending_delivery, waitSendUnreadText);
            showBadgeCount(countsBean.pending_receive, waitReceiveUnreadText);
        } else {
            waitPayUnreadText.setVisibility(View.GONE);
            paySucUnreadText.setVisibility(View.GONE);
            waitSendUnreadText.setVisibility(View.GONE);
            waitReceiveUnreadText.setVisibility(View.GONE);
        }

        // Level and ID views are hidden by showLoggedOutState, so they must be made visible again
        // on each successful bind.
        levelText.setVisibility(View.VISIBLE);
        identityText.setVisibility(View.VISIBLE);
        identityText.setText("ID:" + userData.user_id);

        attentionNumText.setVisibility(View.VISIBLE);
        focusText.setVisibility(View.VISIBLE);
        fansText.setVisibility(View.VISIBLE);
        fansNumText.setVisibility(View.VISIBLE);

        // Seeding the working counts here means later follow and fan events step up or down from
        // the server's numbers.
        fansCount = this.userData.fans_num;
        attentionCount = this.userData.attention_num;
        nameText.setText(this.userData.nickname);
        ImageLoader.loadGameTypeImage(getActivity(), this.userData.img_url, headImage);
        attentionNumText.setText(String.valueOf(attentionCount));
        fansNumText.setText(String.valueOf(this.userData.fans_num));

        levelText.setText("Lv" + this.userData.level);
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        // Runs first for every response, whatever its type or result.
        finishLoadMoreWithNoMoreData();
        // cd of zero is the success branch, and each model type is then handled on its own.
        if (baseModel.cd == 0) {
            if (baseModel instanceof UserModel) {
                UserModel userModel = (UserModel) baseModel;
                // A successful response without a user means the login token is no longer valid
                if (userModel.data == null || userModel.data.user == null) {
                    AppUtils.clearUserCache();
                    showLoggedOutState();
                    showTokenUnusedDialog();
                    return;
                }

                bindUserModel(userModel);
            } else if (baseModel instanceof VersionModel) {
                VersionModel versionModel = (VersionModel) baseModel;
                // The new-version tip is only ever made visible here. Nothing in this fragment
                // hides it again.
                if (versionModel.data != null) {
                    versionUrl = versionModel.data.url;
                    latestVersion = versionModel.data.latest_version;
                    versionMessage = versionModel.data.message;
                    newVersionTipText.setVisibility(View.VISIBLE);
                }
            } else if (baseModel instanceof LoginToastModel) {
                LoginToastModel loginToastModel = (LoginToastModel) baseModel;
                LoginToastModel.DataBean info = loginToastModel.data;
                if (info == null) {
                    return;
                }

                // Only types 1, 2, 4 and 5 produce a toast, each with its own text; any other
                // type, such as 3, shows nothing.
                if (info.type == 1) {
                    ToastUtil.show("登录成功\n经验，积分 +1");
                } else if(info.type == 2) {
                    ToastUtil.show("连续登录\n经验，积分 +2");
                } else if(info.type == 4) {
                    ToastUtil.show("连续登录\n经验 +1");
                } else if(info.type == 5) {
                    ToastUtil.show("连续登录\n经验 +2");
                }
            }
        } else {
            // A failed user response is treated like an expired login: the cache is cleared, the
            // views are reset and the user is asked to log in again.
            if (baseModel instanceof UserModel) {
                AppUtils.clearUserCache();
                showLoggedOutState();
                showTokenUnusedDialog();
            } else if (baseModel instanceof VersionModel) {
                // Version check failures are not shown to the user
            } else {
                // Failures of any model type other than user or version show the server's msg as a
                // toast.
                ToastUtil.show(baseModel.msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Rapid repeat taps are dropped before any dispatch, so a double tap cannot open the same
        // screen twice.
        if (AppUtils.isFastClick()) {
            return;
        }

        // Most entries require a login and open the login screen instead when there is none. Score
        // shop, settings, about and store cooperation open without that check.
        switch (id) {
            case R.id.tv_fans_num:
            case R.id.tv_fans_text:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openFans();
                break;

            case R.id.tv_attention_num:
            case R.id.tv_focus_text:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }

                openFocus();
                break;

            case R.id.rl_my_order:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                // Type 0 is the full order list opened from the order header, as opposed to the
                // status cells below.
                openOrderList(0);
                break;

            case R.id.ll_attent_project:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openAttentProject();
                break;

            case R.id.ll_collect_news:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openCollectNews();
                break;

            case R.id.ll_my_coupons:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openNewbieCoupons();
                break;

            case R.id.ll_my_topic:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openUserDetail();
                break;

            case R.id.cl_wait_pay:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openOrderList(1);
                break;

            case R.id.cl_pay_suc:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openOrderList(2);
                break;

            case R.id.cl_wait_send:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openOrderList(3);
                break;

            case R.id.cl_wait_receive:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openOrderList(4);
                break;

            case R.id.cl_after_sales:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openAfterSales();
                break;


            case R.id.ll_score_shop:
                openScoreShop();
                break;

            case R.id.cl_set:
                openSettings();
                break;

            case R.id.ll_about:
                openAboutProduct();
                break;

            case R.id.ll_store_cooperate:
                openStoreCooperate();
                break;

            case R.id.cl_mine_layout:
                if (!AppUtils.isLoggedIn()) {
                    openLogin();
                    return;
                }
                openPersonalUpdate();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is built on the host activity, so it is closed here to keep it from staying
        // on screen after this fragment's views are gone.
        dismissTokenDialog();
    }

    /**
     * Type 100 always refetches the user. Types 0 to 4 edit one field of userData and its view in
     * place, and are ignored while no user is loaded. Other types fall through with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateNotify updateNotify) {
        // userData is dereferenced by every case except 100, so those notices must be skipped
        // while it is null.
        if (userData == null && updateNotify.getInfoType() != 100) {
            return;
        }
        switch (updateNotify.getInfoType()) {
            case 100:
                userInfoPresenter.getUser();
                break;

            case 0:
                userData.img_url = updateNotify.getImg_url();
                ImageLoader.loadGameTypeImage(getActivity(), updateNotify.getImg_url(), headImage);
                break;

            case 1:
                userData.nickname = updateNotify.getNickname();
                nameText.setText(updateNotify.getNickname());
                break;

            case 2:
                userData.content = updateNotify.getContent();
                break;

            // Type 3 moves the follow count by one in either direction, e.g. 10 becomes 11 on a
            // follow and 9 on an unfollow, and writes it back into userData.
            case 3:
                if (updateNotify.isAttention()) {
                    attentionCount++;
                } else {
                    attentionCount--;
                }
                userData.attention_num = attentionCount;
                attentionNumText.setText(String.valueOf(attentionCount));
                break;

            // Type 4 only ever increments; when the flag is false the count is written back
            // unchanged.
            case 4:
                if (updateNotify.isFansAttention()) {
                    fansCount++;
                }
                userData.fans_num = fansCount;
                fansNumText.setText(String.valueOf(fansCount));
                break;
        }
    }

    @Override
    protected void initView(View view) {
        fitStatusBar = true;
        mineLayout = (ConstraintLayout) view.findViewById(R.id.cl_mine_layout);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        focusText = (TextView) view.findViewById(R.id.tv_focus_text);
        attentionNumText = (TextView) view.findViewById(R.id.tv_attention_num);
        fansText = (TextView) view.findViewById(R.id.tv_fans_text);
        fansNumText = (TextView) view.findViewById(R.id.tv_fans_num);
        headImage = (ImageView) view.findViewById(R.id.iv_head);

        myCouponsLayout = (LinearLayout) view.findViewById(R.id.ll_my_coupons);
        myTopicLayout = (LinearLayout) view.findViewById(R.id.ll_my_topic);
        collectNewsLayout = (LinearLayout) view.findViewById(R.id.ll_collect_news);
        attentProjectLayout = (LinearLayout) view.findViewById(R.id.ll_attent_project);
        myOrderLayout = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        waitPayLayout = (ConstraintLayout) view.findViewById(R.id.cl_wait_pay);
        paySucLayout = (ConstraintLayout) view.findViewById(R.id.cl_pay_suc);
        waitSendLayout = (ConstraintLayout) view.findViewById(R.id.cl_wait_send);
        waitReceiveLayout = (ConstraintLayout) view.findViewById(R.id.cl_wait_receive);
        afterSalesLayout = (ConstraintLayout) view.findViewById(R.id.cl_after_sales);

        waitPayUnreadText = (TextView) view.findViewById(R.id.tv_wait_pay_unread);
        paySucUnreadText = (TextView) view.findViewById(R.id.tv_pay_suc_unread);
        waitSendUnreadText = (TextView) view.findViewById(R.id.tv_wait_send_unread);
        waitReceiveUnreadText = (TextView) view.findViewById(R.id.tv_wait_receive_unread);

        levelText = (TextView) view.findViewById(R.id.tv_user_level);
        identityText = (TextView) view.findViewById(R.id.tv_identity);
        newVersionTipText = (TextView) view.findViewById(R.id.tv_new_version_tip);

        settingLayout = (ConstraintLayout) view.findViewById(R.id.cl_set);

        aboutLayout = (LinearLayout) view.findViewById(R.id.ll_about);
        storeCooperateLayout = (LinearLayout) view.findViewById(R.id.ll_store_cooperate);
        scoreShopLayout = (LinearLayout) view.findViewById(R.id.ll_score_shop);

        // Each view registered here routes to onClick, where its id must match a case in the
        // switch to do anything.
        settingLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        focusText.setOnClickListener(this);
        attentionNumText.setOnClickListener(this);
        fansText.setOnClickListener(this);
        fansNumText.setOnClickListener(this);
        waitPayLayout.setOnClickListener(this);
        paySucLayout.setOnClickListener(this);
        waitSendLayout.setOnClickListener(this);
        waitReceiveLayout.setOnClickListener(this);
        afterSalesLayout.setOnClickListener(this);
        collectNewsLayout.setOnClickListener(this);
        myTopicLayout.setOnClickListener(this);
        attentProjectLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myCouponsLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        scoreShopLayout.setOnClickListener(this);
        storeCooperateLayout.setOnClickListener(this);

        // Pull-to-refresh reruns initListener, so it repeats both the login-dependent user fetch
        // and the version check.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initListener();
            }
        });
    }

    @Override
    public void initListener() {
        // When there is no login, the views are reset locally and no user request is sent.
        if (!AppUtils.isLoggedIn()) {
            showLoggedOutState();
        } else {
            userInfoPresenter.getUser();
        }
        // The version check runs on every refresh whether or not the user is logged in, passing a
        // fixed version string and 0.
        configPresenter.checkVersion("3.2.1", 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify notify) {
        // Status 0 fetches the user and the login reward toast, and status 1 reruns the full
        // refresh path. Any other status is ignored.
        if (notify.getLoginStatus() == 0) {
            userInfoPresenter.getUser();
            configPresenter.getLoginToast();
        } else if (notify.getLoginStatus() == 1) {
            initListener();
        }
    }
}
