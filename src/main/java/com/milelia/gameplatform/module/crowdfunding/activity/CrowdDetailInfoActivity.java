/*
 * Shows a crowdfunding project's detail web page in a WebView, above a native bottom bar for
 * following, commenting, reserving and opening the goods page. onCreate builds the views and then
 * reads the intent, and initData loads the link and asks the presenter for the project detail;
 * pull-to-refresh runs initData again. Presenter responses arrive in onModelLoaded, which stores
 * or updates project and redraws the bar, while the follow toggle uses its own observer instead.
 * Navigation to http(s) links stays inside this WebView, and other schemes are handed to an
 * external app. project starts null, so toggleFollow and openGoodsPage do nothing until the detail
 * response has set it.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.ConfirmListener;
import com.calnelor.baselib.dialog.TitleDialog;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.BaseWebView;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.dialog.CommentDetailDialogFragment;
import com.milelia.gameplatform.dialog.CommentSubmitListener;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdCancelReservationModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdReservationModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCommentResModel;
import com.milelia.gameplatform.module.crowdfunding.model.FollowProjectModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目基本信息H5
 *
 */
public class CrowdDetailInfoActivity extends BaseRefreshFragmentActivity implements View.OnClickListener, CommentSubmitListener {


    /**
     * Shown for every status except 17, where reservationLayout takes its place;
     * refreshBottomState swaps the visibility of the two.
     */
    private View bottomLayout;
    private View reservationLayout;
    private BaseWebView webView;

    private Button reminderButton;
    private Button lookGoodsButton;
    private Button acceptButton;
    private ConstraintLayout commentLayout;
    private ConstraintLayout attentLayout;
    private ImageView attentIcon;
    private TextView attentionText;

    private TextView attentionNumText;
    private TextView commentNumText;

    private ShopOrderPresenter presenter;
    /**
     * Read from the "weblink" extra; when it is null or empty, initData skips loading the page but
     * still queries the detail.
     */
    private String webLink;
    private TitleDialog tipDialog;

    private CommonDialog confirmDialog;
    /**
     * From the "project_id" extra, with 0 when absent; it is sent unchanged with every presenter
     * call and with the goods-page intent.
     */
    private int projectId;
    /**
     * Null until a successful CrowdDetailModel arrives. After that, follow, reservation and
     * comment responses change its fields in place so the bar can be redrawn without a new detail
     * request.
     */
    private CrowdItemData project;

    /**
     * Zero means there is no reply target. Clicking the comment layout resets these three fields,
     * so that path always opens a top-level comment.
     */
    private int replyCommentId = 0;
    private int toUserId = 0;
    private String toUserName;

    private CommentDetailDialogFragment commentDialog;

    /**
     * Each dismiss helper clears its field after closing, so a second call does nothing and a new
     * dialog can replace the old one.
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismissDialog();
            tipDialog = null;
        }
    }

    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initIntentData, because initData calls webView.loadUrl and
        // webView is only assigned in initViews.
        initViews();
        initIntentData();
    }

    private void toggleFollow() {
        if(project != null) {
            // Passes the current is_follow to the presenter. On success it flips the local flag
            // instead of fetching again and takes the new count from the response. For example,
            // with is_follow false and cd 0, the flag becomes true and the success dialog appears.
            // A non-zero cd or null data leaves the state and the views unchanged, with no
            // message.
            presenter.followProject(projectId, project.is_follow, new BaseObserver<FollowProjectModel>() {
                @Override
                public void onNext(FollowProjectModel followProjectModel) {
                    if (followProjectModel.cd == 0 && followProjectModel.data != null) {
                        project.is_follow = !project.is_follow;
                        project.format_follow_num = followProjectModel.data.format_follow_num;
                        refreshFollowState();

                        // Checked after the flip, so false here means the user has just
                        // unfollowed.
                        if (!project.is_follow) {
                            ToastUtil.show(R.string.cancel_success);
                        } else {
                            //当用户从未点击过关注按钮时，取消关注后，toast显示取消成功。
                            //取消关注后再一次点击关注按钮时，显示关注成功的弹窗。弹窗内容如图
                            showTipDialog(getString(R.string.attent_success), getString(R.string.attent_desc));
                        }


                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    private void initViews() {
        titleBar.setTitle(R.string.detail_info);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("devtag", "webView.canGoBack() = " + webView.canGoBack());
                // The title-bar back button walks back through the WebView's history first and
                // closes the activity only when there is no page left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        bottomLayout = findViewById(R.id.ll_crowd_bottom_layout);
        reservationLayout = findViewById(R.id.ll_yuyue_layout);
        lookGoodsButton = findViewById(R.id.btn_look_goods);
        reminderButton = findViewById(R.id.btn_reminder_yuyue);
        acceptButton = findViewById(R.id.btn_accept_project);
        commentLayout = findViewById(R.id.cl_comment);
        attentLayout = findViewById(R.id.cl_attent);

        attentIcon = findViewById(R.id.iv_attent);
        attentionText = findViewById(R.id.tv_attention);
        attentionNumText = findViewById(R.id.tv_attention_num);
        commentNumText = findViewById(R.id.tv_comment_num);


        commentLayout.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        lookGoodsButton.setOnClickListener(this);
        reminderButton.setOnClickListener(this);
        attentLayout.setOnClickListener(this);
        webView = findViewById(R.id.webview);

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // When a page asks for a new window, a temporary WebView is created only to catch
                // its first URL; that view is never added to a layout. http(s) URLs are loaded
                // into the main webView and other schemes go to openExternalUrl.
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtils.d("devtag", "onCreateWindow shouldOverrideUrlLoading url = " + url);
                        if (url.startsWith("http")) {
                            webView.loadUrl(url);
                        } else {
                            openExternalUrl(url);
                        }
                        return true;
                    }
                });
                // The transport must receive the new view and the message must be sent; returning
                // true reports that a window was supplied for the page's request.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // The API 21+ request form and the older string form below share the same logic.
            // startsWith("http") also matches https. Returning true stops the WebView's own
            // handling, and the explicit loadUrl then loads the link inside this view, so the back
            // button can return from it.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtils.d("devtag", "shouldOverrideUrlLoading url = " + request.getUrl().toString());
                String url = request.getUrl().toString();
                if (url.startsWith("http")) {
                    webView.loadUrl(url);
                } else {
                    openExternalUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("devtag", "aaaa shouldOverrideUrlLoading url = " + url);
                if (url.startsWith("http")) {
                    webView.loadUrl(url);
                } else {
                    openExternalUrl(url);
                }
                return true;
            }

            // onPageFinished and both error callbacks make the same base-class setNoMoreData call,
            // so a refresh cycle reaches the same end whether the page loads or fails.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                finishRefresh();
                setNoMoreData();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
               setNoMoreData();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                setNoMoreData();
            }
        });


    }

    /**
     * Any exception from startActivity is swallowed, such as ActivityNotFoundException when no
     * installed app handles the scheme, so tapping such a link then does nothing.
     */
    private void openExternalUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            // 没有可处理该链接的应用时忽略
        }
    }

    private void initIntentData() {
        presenter = new ShopOrderPresenter(this);
        webLink = getIntent().getStringExtra("weblink");
        projectId = getIntent().getIntExtra("project_id", 0);
        initData();
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(webLink)) {
            webView.loadUrl(webLink);
        }
        presenter.queryProjectDetail(projectId);

    }

    private void onReminderClick() {
        // Reads project without a null check, so the reminder button relies on the detail having
        // loaded. When a reservation exists the user is asked to confirm first; otherwise the
        // presenter is called at once.
        if (project.reservation_status) {
            showCancelReminderDialog();
        } else {
            //yuyue
            presenter.reserveProject(projectId);
        }
    }

    /**
     * 取消提醒Dialog
     */
    private void showCancelReminderDialog() {
        // Any earlier confirm dialog is closed first, so the field never holds more than one.
        dismissConfirmDialog();
        confirmDialog = new CommonDialog(this);
        confirmDialog.setContent(getString(R.string.sure_close_remind), getString(R.string.cancel), getString(R.string.sure_to_close));
        confirmDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // Confirm starts the presenter request and then closes the dialog; cancel only
                // closes it.
                presenter.cancelReservation(projectId);
                dismissConfirmDialog();
            }

            @Override
            public void onCancel() {
                dismissConfirmDialog();
            }

        });
        confirmDialog.show();
    }

    private void showCommentDialog() {
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
        } else {
            dismissCommentDialog();
            commentDialog = new CommentDetailDialogFragment();
            Bundle bundle = new Bundle();
            // The reply target name is added only when toUserId is nonzero, and reply_comment_id
            // only when replyCommentId is nonzero, so a plain comment carries just project_id.
            // submitComment below is this activity's CommentSubmitListener method.
            if (toUserId != 0) {
                bundle.putString("to_user_name", toUserName);
            }

            if (replyCommentId != 0) {
                bundle.putInt("reply_comment_id", replyCommentId);
            }

            bundle.putInt("project_id", projectId);
            commentDialog.setArguments(bundle);
            commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.crowd_detail_bottom;
    }

    @Override
    public void onModelLoaded(BaseModel model) {

        // Responses are routed by runtime type only when cd is 0. The reservation and cancel
        // results both flip reservation_status locally and post a new CrowdReservationModel to
        // EventBus subscribers before redrawing. The comment result posts an update event, closes
        // the dialog, and takes the new count when data is present.
        if (model.cd == 0) {
            if (model instanceof CrowdDetailModel) {
                CrowdDetailModel crowdDetailModel = (CrowdDetailModel) model;
                project = crowdDetailModel.data;
                refreshBottomState();
            } else if (model instanceof CrowdReservationModel) {
                project.reservation_status = true;
                EventBus.getDefault().post(new CrowdReservationModel());
                refreshBottomState();
            } else if (model instanceof CrowdCancelReservationModel) {
                project.reservation_status = false;
                EventBus.getDefault().post(new CrowdReservationModel());
                refreshBottomState();
            } else if (model instanceof CrowdUpdateCommentResModel) {
                EventBus.getDefault().post(new CrowdUpdateCommentResModel());
                dismissCommentDialog();
                CrowdUpdateCommentResModel crowdUpdateCommentResModel = (CrowdUpdateCommentResModel) model;
                if (crowdUpdateCommentResModel.data != null) {
                    project.format_comment_num = crowdUpdateCommentResModel.data.format_comment_num;
                    commentNumText.setText(project.format_comment_num);
                }
            }


        } else {

            // On failure, code 40001 shows the titled dialog and returns before the toast, and
            // every other code toasts model.msg. Success is judged by cd, while this branch reads
            // code.
            if (model.code == 40001) {
                showTipDialog(getString(R.string.jinyan_tip), getString(R.string.jinyan_desc));
                return;
            }
            ToastUtil.show(model.msg);
        }
    }

    private void showTipDialog(String title, String desc) {
        dismissTipDialog();
        tipDialog = new TitleDialog(this);
        tipDialog.setTitleMessage(title, desc);
        tipDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                dismissTipDialog();
            }
        });
        tipDialog.show();
    }

    /**
     * 直接进入商品页面
     */
    private void openGoodsPage() {
        // Passes status, id and start time to the goods screen, and does nothing before the detail
        // has loaded.
        if (project != null) {
            Intent intent = new Intent(this, CrowdProjectGoodsActivity.class);
            intent.putExtra("project_status", project.status);
            intent.putExtra("project_id", projectId);
            intent.putExtra("crowd_start_time", project.start_time);
            startActivity(intent);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The goods button and the accept button share one path: a login check, then the goods
            // page. The follow click has no login check here.
            case R.id.btn_look_goods:
            case R.id.btn_accept_project:
                if (!AppUtils.isLoggedIn()) {
                    gotoLogin();
                } else {
                    openGoodsPage();
                }
                break;
            case R.id.cl_attent:
                toggleFollow();
                break;
            case R.id.btn_reminder_yuyue:
                if (!AppUtils.isLoggedIn()) {
                    gotoLogin();
                } else {
                    onReminderClick();
                }
                break;
            case R.id.cl_comment:
                this.toUserId = 0;
                this.replyCommentId = 0;
                this.toUserName = "";
                showCommentDialog();
                break;

        }
    }

    /**
     * Draws only from project, so callers must have a non-null project.
     */
    private void refreshFollowState() {
        if (project.is_follow) {
            attentIcon.setImageResource(R.drawable.attent_check);
            attentionText.setText(R.string.already_attention);
        } else {
            attentIcon.setImageResource(R.drawable.attent_def);
            attentionText.setText(R.string.attention);
        }

        attentionNumText.setText(project.format_follow_num);
    }

    private void refreshBottomState() {
        refreshFollowState();
        commentNumText.setText(project.format_comment_num);

        // Status 17 shows the reservation layout, with the reminder button's text and background
        // taken from reservation_status. Every other status shows the normal bar, and the accept
        // label depends on the status: for example, status 30 shows look_refund, while status 10
        // shows support_project.
        if (project.status == 17) {
            reservationLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            if (project.reservation_status) {
                reminderButton.setText(R.string.already_yuyue);
                reminderButton.setBackgroundResource(R.drawable.ic_already_yuyue_bg);
            } else {
                reminderButton.setText(R.string.reminder_yuyue);
                reminderButton.setBackgroundResource(R.drawable.crowd_light_blue);
            }
        } else {
            reservationLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);

            if (project.status == 20 || project.status == 30) {
                acceptButton.setText(R.string.look_refund);
            } else {
                acceptButton.setText(R.string.support_project);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is released once and the field cleared, and the null check keeps a repeated
        // call from releasing it twice.
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }

    @Override
    public void submitComment(int projectId, String content, int replyId) {
        // Forwards to the presenter; the result comes back to onModelLoaded as a
        // CrowdUpdateCommentResModel, which closes the comment dialog.
        presenter.replyProjectComment(projectId, content, replyId);
    }
}
