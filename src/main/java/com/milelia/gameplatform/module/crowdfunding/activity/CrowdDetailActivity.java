/*
 * Shows one crowdfunding project, chosen by the integer project_id extra, and lets the user follow
 * it, reserve it, comment, like, chat, open the goods page and share. initData fires three
 * requests through ShopOrderPresenter: the detail, the latest update and the first comment page.
 * Every answer comes back to onModelLoaded, which tells them apart by model class and redraws the
 * matching section from the shared crowdItem, comments and latestUpdate fields. Comments are paged
 * through pageIndex: the refresh layout's load-more callback asks for the next page, and a failed
 * page is rolled back. Sharing sends one of three things: a link card with a compressed cover, a
 * WeChat mini-program card, or a poster built off screen by a chain of Glide targets that ends in
 * saveShareImage. A project video is bound to the controller from PlayerManager and paused before
 * the page exits, before login and before the full-screen player opens.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.ConfirmListener;
import com.calnelor.baselib.dialog.TitleDialog;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.BitmapUtils;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.easeui.ui.ECChatActivity;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.api2.ApiProvider;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.dialog.CommentDetailDialogFragment;
import com.milelia.gameplatform.dialog.CommentSubmitListener;
import com.milelia.gameplatform.dialog.CopyPopWindow;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdCommentAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;
import com.milelia.gameplatform.module.crowdfunding.model.CommentReplyData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdCancelReservationModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdCommentModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdReservationModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdSubUpdateCommentModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCommentResModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdZanModel;
import com.milelia.gameplatform.module.crowdfunding.model.FollowProjectModel;
import com.milelia.gameplatform.module.crowdfunding.model.UpdateItemData;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.FlowLayout;
import com.milelia.gameplatform.view.SharePopupWindow;
import com.milelia.gameplatform.vodplay.PlaybackEvent;
import com.milelia.gameplatform.vodplay.PlayerController;
import com.milelia.gameplatform.vodplay.PlayerListener;
import com.milelia.gameplatform.vodplay.PlayerManager;
import com.milelia.gameplatform.vodplay.SingleFullPlayerActivity;
import com.milelia.gameplatform.vodplay.VideoBean;
import com.milelia.gameplatform.vodplay.VodPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click handler for the views wired in initViews, and as the CommentSubmitListener
 * whose submitComment passes a new comment or reply on to the presenter.
 */
public class CrowdDetailActivity extends BaseRefreshFragmentActivity implements View.OnClickListener, CommentSubmitListener {

    /**
     * Shared controller from PlayerManager, set in initPage before the project id is checked. The
     * seek callbacks, the pause helpers and the playback event handler all check it for null.
     */
    private PlayerController playbackController;

    private RelativeLayout rootLayout;
    /**
     * Created in initPage only after a non-zero project id is found, so it stays null on a page
     * that closes at once; the reservation event handler checks for that. DeleteCommentListener
     * reaches it directly, which is why it has package access.
     */
    ShopOrderPresenter presenter;

    private VodPlayerView vodPlayer;

    private ImageView coverImage;

    private TextView titleText;
    private TextView reachAmountText;
    private TextView reachPercentText;
    private TextView targetAmountText;
    private TextView crowdTimeText;
    private TextView timeDescText;
    private TextView supportNumText;
    private ImageView companyIcon;
    private TextView companyIconText;
    private TextView tvCompanyName;
    private ImageView descImage;
    private LinearLayout crowdDescLayout;
    private LinearLayout chatLayout;

    private ProgressBar progressBar;
    private FlowLayout flowIcons;
    private RecyclerView recyclerView;

    private LinearLayout updateLayout;
    private ImageView projectCoverImage;
    private TextView updateMoreText;
    private TextView tvUpdateCount;
    private TextView tvUpdateTime;
    private TextView tvUpdateTitle;
    private TextView tvUpdateDetail;

    private RelativeLayout yureLayout;
    private LinearLayout crowdingLayout;
    private TextView tvYureAmount;
    private TextView tvYureStartTime;
    private View crowdStatusLayout;
    private TextView tvCrowdStatus;
    private TextView tvCancelReason;

    private NestedScrollView scrollView;
    private LinearLayout updateContainer;

    private Button btnAccept;
    private Button btnLookGoods;
    private Button btnReminder;

    private ImageView statusIcon;
    private RadioGroup radioGroup;
    private RadioButton hotRadio;
    private RadioButton newestRadio;

    /**
     * Id of the shown project, taken from the project_id extra. 0 means none was passed, and the
     * page closes. DeleteCommentListener also reads it.
     */
    int projectId;
    /**
     * Sort key sent with every comment page request: "hot" by default, and "new" once the newest
     * radio button is checked.
     */
    private String sortType;

    /**
     * Top-level comments in display order, kept in step with commentAdapter by index. Each add,
     * replace and remove made in this class is matched by the same call on the adapter, so the
     * positions used by handleCommentResult and DeleteCommentObserver point at the same rows.
     */
    List<CommentItemData> comments = new ArrayList<>();

    CrowdCommentAdapter commentAdapter;

    /**
     * Target of the next comment sent through the dialog. A tapped item or reply puts its own id,
     * author id and nickname here. The comment button sets 0, 0 and an empty name, which means a
     * new top-level comment.
     */
    private int replyCommentId = 0;
    private int replyUserId = 0;
    private String replyToUserName;

    private SharePopupWindow sharePopup;

    private CopyPopWindow copyPopup;

    /**
     * Built by setupVideo. onEventMainThread compares playback events against it.
     */
    private VideoBean videoBean;

    private Bitmap shareBitmap;

    /**
     * Bitmaps from the poster capture and the cover load; onDestroy passes both to recycleBitmap.
     */
    private Bitmap screenshotBitmap = null;
    private Bitmap coverBitmap = null;

    /**
     * Cached share files: the compressed poster image and the compressed cover thumbnail. The
     * poster path is reused whenever it is non-null, and the cover path whenever its file exists.
     * onNewIntent and onDestroy delete both files.
     */
    private String shareImagePath;
    private String compressedCoverPath;

    private CommonDialog remindDialog;
    private CommonDialog deleteDialog;

    /**
     * Project detail from the last CrowdDetailModel. It is null until the first one arrives, which
     * is why the click handlers check it. QrLoadTarget reads the QR code URL from it.
     */
    CrowdItemData crowdItem;
    private TitleDialog tipDialog;

    private CommentDetailDialogFragment commentDialog;

    private View yureBtnLayout;
    private View bottomLayout;

    private String wechatAppKey;
    private TextView attentNumText;
    private TextView commentNumText;

    private ConstraintLayout commentLayout;
    private ConstraintLayout attentLayout;
    private ImageView attentIcon;
    private TextView attentText;

    /**
     * First record from the update-records answer, or null while none has arrived.
     * refreshUpdateSection hides the update card while it is null.
     */
    private UpdateItemData latestUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found and wired first; initPage then reads the extra and starts loading, and
        // the answers to its requests write into the views found here.
        initViews();
        initPage();
    }

    /**
     * Redraws the whole project section from crowdItem after a detail answer. The layout depends
     * on status: 17 uses the reservation block, and any other value uses the funding block.
     */
    private void refreshDetailViews() {
        refreshStatusViews();
        tvCompanyName.setText(crowdItem.company_name);
        ImageLoader.loadImage(this, crowdItem.company_logo, this.companyIcon);
        setupVideo();
        // A null detail_information leaves descImage as it was.
        if (crowdItem.detail_information != null) {
            if (!TextUtils.isEmpty(crowdItem.detail_information.image)) {
                // Appends an OSS resize parameter, so the image is fetched at screen width.
                ImageLoader.loadImageOptionalCrop(this, crowdItem.detail_information.image + "?x-oss-process=image/resize,w_" + AppConfig.screenWidth, descImage, false);
                descImage.setVisibility(View.VISIBLE);
            } else {
                descImage.setVisibility(View.GONE);
            }
        }
        titleText.setText(crowdItem.title);

        // Hidden first; only status 40 shows it again below.
        tvCancelReason.setVisibility(View.GONE);

        // Statuses 10 and 17 hide the result banner, while 20, 30 and 40 show success, failure and
        // cancellation. Any other value shows the banner with whatever icon and text it last had.
        if (crowdItem.status != 10 && crowdItem.status != 17) {
            crowdStatusLayout.setVisibility(View.VISIBLE);
            if (crowdItem.status == 20) {
                statusIcon.setImageResource(R.drawable.ic_gou);
                tvCrowdStatus.setText(R.string.crowd_success);
                tvCrowdStatus.setTextColor(getResources().getColor(R.color.crowd_green));
            } else if (crowdItem.status == 30) {
                statusIcon.setImageResource(R.drawable.ic_crowd_error);
                tvCrowdStatus.setText(R.string.crowd_failed);
                tvCrowdStatus.setTextColor(getResources().getColor(R.color.third_text_color));
            } else if (crowdItem.status == 40) {
                statusIcon.setImageResource(R.drawable.ic_crowd_error);
                tvCrowdStatus.setText(R.string.crowd_cancel);
                tvCrowdStatus.setTextColor(getResources().getColor(R.color.colorGray3));
                tvCancelReason.setVisibility(View.VISIBLE);
            }
        } else {
            crowdStatusLayout.setVisibility(View.GONE);
        }


        // Status 17 shows the reservation block with the target amount, start time and reservation
        // count. Every other status shows the funding block with its progress.
        if (crowdItem.status != 17) {
            yureLayout.setVisibility(View.GONE);
            crowdingLayout.setVisibility(View.VISIBLE);

            // reach_amount is kept at a hundred times the scale of target_amount. It is divided by
            // 100 for display, and the progress bar's max is multiplied by 100 to match. For
            // example, target 500 and reach 12345 show ¥123.45 and fill the bar to 12345 of 50000.
            double reachAmount = AppUtils.divideExact(crowdItem.reach_amount, 100.0);
            reachAmountText.setText("¥" + AppUtils.formatDecimal(reachAmount));
            targetAmountText.setText("¥" + AppUtils.formatDecimal(crowdItem.target_amount));
            progressBar.setMax(crowdItem.target_amount * 100);
            progressBar.setProgress(crowdItem.reach_amount);

            // Status 10 counts down to over_time; any other status in this block shows over_time
            // as a date.
            if (crowdItem.status == 10) {
                crowdTimeText.setText(TimeUtils.formatCountdown(crowdItem.over_time));
                timeDescText.setText(R.string.leave_times);
            } else {
                crowdTimeText.setText(TimeUtils.formatDate(crowdItem.over_time));
                timeDescText.setText(R.string.over_time);
            }

            // Rounds the percent half-up to two places. For example, reach 10001 with target 300
            // gives 100.01 / 300 = 0.333366…, times 100 is 33.3366…, which is shown as 33.34.
            double reachPercent = reachAmount / (double) crowdItem.target_amount;
            BigDecimal myData = new BigDecimal(reachPercent * 100d);
            myData = myData.setScale(2, BigDecimal.ROUND_HALF_UP);
            double dreachPercent = myData.doubleValue();

            reachPercentText.setText("完成 " + dreachPercent + "%");
            // The count goes into the string resource by a plain text replacement of %s, not by
            // format arguments.
            supportNumText.setText(getString(R.string.support_person_num).replace("%s", String.valueOf(crowdItem.support_number)));
        } else {
            yureLayout.setVisibility(View.VISIBLE);
            crowdingLayout.setVisibility(View.GONE);

            tvYureAmount.setText("¥" + AppUtils.formatDecimal(crowdItem.target_amount));
            tvYureStartTime.setText(TimeUtils.formatDate(crowdItem.start_time));

            supportNumText.setText(getString(R.string.crowd_person_num).replace("%s",  String.valueOf(crowdItem.reservation_num)));
        }

        flowIcons.setFlag(true);
        List<String> urls = new ArrayList<>();

        // Adds avatar URLs from the last supporter back to the first, so the icons appear in the
        // reverse of the server's order.
        for (int i = crowdItem.support_members.size() - 1; i >= 0; --i) {
            urls.add(crowdItem.support_members.get(i).head_pic_url);
        }

        flowIcons.setUrls(urls);
    }

    /**
     * Redraws the follow state, the comment count and the bottom buttons, and nothing else on the
     * page. Runs after each detail load and after each reservation answer.
     */
    private void refreshStatusViews() {
        refreshFollowState();
        refreshCommentCount();
        // Status 17 swaps the bottom bar for the reservation button, whose text and background
        // follow reservation_status.
        if (crowdItem.status == 17) {
            yureBtnLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            if (crowdItem.reservation_status) {
                btnReminder.setText(R.string.already_yuyue);
                btnReminder.setBackgroundResource(R.drawable.ic_already_yuyue_bg);
            } else {
                btnReminder.setText(R.string.reminder_yuyue);
                btnReminder.setBackgroundResource(R.drawable.crowd_light_blue);
            }
        } else {
            yureBtnLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);

            // Ended projects (20, 30, 40) relabel the main button with the look_refund text.
            // onClick still sends it to the goods page.
            if (crowdItem.status == 20
                    || crowdItem.status == 30
                    || crowdItem.status == 40) {
                btnAccept.setText(R.string.look_refund);
            } else {
                btnAccept.setText(R.string.support_project);
            }
        }
    }

    /**
     * Chooses between the inline player and a static cover image. A non-empty video URL builds
     * videoBean and binds the player; otherwise only the cover is loaded.
     */
    private void setupVideo() {
        if (!TextUtils.isEmpty(crowdItem.video)) {
            coverImage.setVisibility(View.GONE);
            vodPlayer.setVisibility(View.VISIBLE);

            videoBean = new VideoBean();
            videoBean.coverUrl = crowdItem.cover;
            videoBean.videoUrl = crowdItem.video;
            // The source width is clamped to between half the screen width and the full screen
            // width, and then the height is scaled to match.
            int screenMax = AppConfig.screenWidth;
            int screenMin = AppConfig.screenWidth / 2;

            if (crowdItem.video_detail != null) {
                // A width already inside the range is copied as it is.
                if (crowdItem.video_detail.width < screenMin) {
                    videoBean.width = screenMin;
                } else if (crowdItem.video_detail.width > screenMax) {
                    videoBean.width = screenMax;
                } else {
                    videoBean.width = crowdItem.video_detail.width;
                }
                // Keeps the aspect ratio. For example, a 1920x1080 source on a 1080 px screen
                // becomes 1080x607. A source width of 0 uses 16:9.
                if (crowdItem.video_detail.width != 0) {
                    videoBean.height = videoBean.width * crowdItem.video_detail.height / crowdItem.video_detail.width;
                } else {
                    videoBean.height = videoBean.width * 9 / 16;
                }
                videoBean.duration = crowdItem.video_detail.time;

            } else {
                // Without video_detail the player uses a full-width 16:9 frame and a duration of
                // 60. On a 1080 px screen that is 1080 x 607, because 1080 * 9 / 16 is cut to an
                // integer.
                videoBean.width = screenMax;
                videoBean.height = videoBean.width * 9 / 16;
                videoBean.duration = 60;
            }
            initVideoPlayer();

        } else {
            ImageLoader.loadImage(this, crowdItem.cover, coverImage);
            coverImage.setVisibility(View.VISIBLE);
            vodPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the off-screen poster, fills in the title and nickname, and starts the chain of image
     * loads that completes it. The cover loads here, the avatar in ShareLayoutTarget and the QR
     * code in QrLoadTarget; QrImageTarget then captures and shares the poster. buildShareView
     * passes the display size as width and height.
     */
    public void layoutShareView(View view, int width, int height) {
        // The view is laid out at full size, measured with dp2px(280) as the width spec and the
        // screen height as an upper bound, and laid out again at its measured size. This gives
        // captureView a real width and height later.
        view.layout(0, 0, width, height);

        int wexSpec = AppUtils.dp2px(280);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(wexSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ImageView ivQrCode = (ImageView) view.findViewById(R.id.iv_qrcode);

        tvTitle.setText(crowdItem.title);
        tvName.setText(AppUtils.getNickname());

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);

        // These options are reused for the avatar and QR code loads through ShareLayoutTarget;
        // ARGB_8888 keeps full colour in the captured poster.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.format(DecodeFormat.PREFER_ARGB_8888);

        LogUtils.d("devtag", "layoutView crowdItemData.share.cover = " + crowdItem.share.cover );

        // The cover goes to a custom target rather than an ImageView, so the next load in the
        // chain starts only once this one is ready.
        Glide.with(this).load(crowdItem.share.cover)
                .apply(options).placeholder(R.drawable.img_default)
                .into(new ShareLayoutTarget(this, ivIcon, options, ivHead, ivQrCode, view));
    }

    /**
     * Binds every view of the content and bottom layouts and makes this activity their click
     * handler. The title bar is the exception: it gets its own back and share listeners.
     */
    private void initViews() {
        // This one listener implements both the refresh and the load-more callbacks.
        setOnLoadMoreListener(new CrowdRefreshListener());

        titleBar.setTitle(R.string.crowd_detail);
        titleBar.setRightTextResource(getString(R.string.share));
        titleBar.setRightTextColor(getResources().getColor(R.color.new_main_color));

        scrollView = findViewById(R.id.nested_scroll_view);
        coverImage = findViewById(R.id.iv_cover);
        titleText = findViewById(R.id.tv_title);
        reachAmountText = findViewById(R.id.tv_reach_amount);
        reachPercentText = findViewById(R.id.tv_reach_precent);
        targetAmountText = findViewById(R.id.tv_target_amount);
        crowdTimeText = findViewById(R.id.tv_crowd_time);
        timeDescText = findViewById(R.id.tv_time_desc);
        supportNumText = findViewById(R.id.tv_support_num);
        descImage = findViewById(R.id.iv_desc);
        chatLayout = findViewById(R.id.ll_sixin);

        vodPlayer = findViewById(R.id.tc_vod_player);
        crowdDescLayout = findViewById(R.id.ll_crowd_desc);
        progressBar = findViewById(R.id.progress_bar);
        flowIcons = findViewById(R.id.flow_icons);
        recyclerView = findViewById(R.id.recycler_view);
        updateLayout = findViewById(R.id.ll_project_update);
        projectCoverImage = findViewById(R.id.iv_project_cover);
        updateMoreText = findViewById(R.id.tv_update_more);

        tvUpdateCount = findViewById(R.id.tv_update_count);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        tvUpdateTitle = findViewById(R.id.tv_update_title);
        tvUpdateDetail = findViewById(R.id.tv_update_detail);

        yureLayout = findViewById(R.id.rl_crowd_yure);
        crowdingLayout = findViewById(R.id.ll_crowding_layout);
        tvYureAmount = findViewById(R.id.tv_yure_amount);
        tvYureStartTime = findViewById(R.id.tv_yure_start_time);
        crowdStatusLayout = findViewById(R.id.ll_crowd_status);
        tvCrowdStatus = findViewById(R.id.tv_crowd_status);
        updateContainer = findViewById(R.id.ll_update_container);

        btnAccept = findViewById(R.id.btn_accept_project);
        statusIcon = findViewById(R.id.iv_crowd_status);
        btnLookGoods = findViewById(R.id.btn_look_goods);
        btnReminder = findViewById(R.id.btn_reminder_yuyue);
        rootLayout = findViewById(R.id.rl_layout);
        companyIcon = findViewById(R.id.iv_company_icon);
        tvCompanyName = findViewById(R.id.tv_company_name);
        radioGroup = findViewById(R.id.radio_group);
        hotRadio = findViewById(R.id.radio_hot);
        newestRadio = findViewById(R.id.radio_newest);
        tvCancelReason =  findViewById(R.id.tv_cancel_reason);
        companyIconText = findViewById(R.id.tv_text_company_icon);

        yureBtnLayout = findViewById(R.id.ll_yuyue_layout);
        bottomLayout =findViewById(R.id.ll_crowd_bottom_layout);

        commentLayout = findViewById(R.id.cl_comment);
        attentLayout = findViewById(R.id.cl_attent);
        attentIcon = findViewById(R.id.iv_attent);
        attentText = findViewById(R.id.tv_attention);
        attentNumText = findViewById(R.id.tv_attention_num);
        commentNumText = findViewById(R.id.tv_comment_num);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the comment list moves with the surrounding NestedScrollView
        // instead of scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);

        updateMoreText.setOnClickListener(this);
        attentLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        btnAccept.setOnClickListener(this);
        btnLookGoods.setOnClickListener(this);
        btnReminder.setOnClickListener(this);
        crowdDescLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        tvCancelReason.setOnClickListener(this);
        companyIconText.setOnClickListener(this);
        tvCompanyName.setOnClickListener(this);
        companyIcon.setOnClickListener(this);
        updateContainer.setOnClickListener(this);

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // Sharing needs a login; the popup checks the login again when a platform is picked.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isLoggedIn()) {
                    showSharePopup();
                } else {
                    gotoLogin();
                }
            }
        });
    }

    /**
     * Back, the title bar's back button and a missing project id all leave through here, so the
     * video is paused before finish.
     */
    private void exitPage() {
        pauseVideo();
        finish();
    }

    private void initPage() {
        sortType = "hot";
        // A missing extra falls back to 0, which is treated as no project.
        projectId = getIntent().getIntExtra("project_id", 0);

        playbackController = PlayerManager.getInstance().getController();

        if (projectId == 0) {
            ToastUtil.show(R.string.project_not_found);
            exitPage();
            return;
        }

        presenter = new ShopOrderPresenter(this);
        initRadioGroup();

        initData();
    }



    /**
     * Sizes the inline player to the full screen width with a height capped at 16:9. It then binds
     * videoBean to both the view and the shared controller, and forwards the view's play,
     * full-screen and seek events to the controller.
     */
    private void initVideoPlayer() {
        int mMaxHeight = AppConfig.screenWidth * 9 / 16;
        // Landscape and square videos are drawn at screen width, while portrait ones keep the
        // width setupVideo chose. For example, on a 1080 px screen a 540x960 video gives 960 * 540
        // / 540 = 960, which is capped to 1080 * 9 / 16 = 607.
        int mVideoWidth = videoBean.width >= videoBean.height ? AppConfig.screenWidth : videoBean.width;
        int videoHeight;
        if (videoBean.width != 0) {
            videoHeight = Math.min(videoBean.height * mVideoWidth / videoBean.width, mMaxHeight);
        } else  {
            videoHeight = mMaxHeight;
        }

        // The view always spans the screen width; only the bound video size is narrower for
        // portrait sources.
        ViewGroup.LayoutParams lp = vodPlayer.getLayoutParams();
        lp.width = AppConfig.screenWidth;
        lp.height = videoHeight;
        vodPlayer.setLayoutParams(lp);

        vodPlayer.bindVideo(videoBean, 1, mVideoWidth, videoHeight);
        playbackController.bindVideo(vodPlayer, videoBean);

        vodPlayer.setVodPlayerInterface(new PlayerListener() {
            @Override
            public void onPlayClick(int mode) {
                handleVideoAction(mode);
            }

            @Override
            public void onFullScreenClick(int mode) {
                openFullPlayer();
            }

            // While the user drags, the controller is marked as seeking; on release it seeks to
            // the bar's progress value.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (playbackController == null) {
                    return;
                }
                playbackController.setSeeking(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playbackController == null) {
                    return;
                }
                playbackController.setSeeking(false);
                playbackController.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Pauses inline playback before starting the full-screen player activity. The intent carries
     * no video.
     */
    private void openFullPlayer() {
        pausePlayback();

        Intent intent = new Intent(this, SingleFullPlayerActivity.class);
        startActivity(intent);
    }

    private void initRadioGroup() {
        // Changing the sort resets to page 1 and fetches again with the new sortType; the swapped
        // backgrounds mark the chosen tab.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (checkedId == R.id.radio_hot) {
                    sortType = "hot";
                    hotRadio.setBackgroundResource(R.drawable.rect_blue_ltb2);
                    newestRadio.setBackgroundResource(R.drawable.tran);
                } else {
                    sortType = "new";
                    newestRadio.setBackgroundResource(R.drawable.rect_blue_rtb2);
                    hotRadio.setBackgroundResource(R.drawable.tran);
                }
                loadCommentsFirstPage();
            }
        });
    }

    /**
     * True only once the detail has loaded with a non-empty video URL, so the pause helpers do
     * nothing before then.
     */
    private boolean hasVideo() {
        return crowdItem != null && !TextUtils.isEmpty(crowdItem.video);
    }

    private void pausePlayback() {
        if (hasVideo()
                && playbackController != null) {
            playbackController.pausePlay();
        }
    }

    /**
     * Maps the player's mode codes to controller calls: 0 or 5 start, 2 or 4 pause, and 3 resumes.
     * Any other code is ignored.
     */
    private void handleVideoAction(int type) {
        if (type == 0
                || type == 5) {
            playbackController.startPlay();
        } else if (type == 2
                || type == 4) {
            playbackController.pausePlay();
        } else if (type == 3) {
            playbackController.resumePlay();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_crowd_detail;
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.crowd_detail_bottom;
    }

    /**
     * Full reload, used by onCreate, pull-to-refresh, onNewIntent and by the share popup when no
     * detail is loaded yet. It resets paging, requests the detail, the update records and the
     * first comment page, and pauses the video. Each answer comes back through onModelLoaded.
     */
    @Override
    public void initData() {
        pageIndex = 1;
        presenter.queryProjectDetail(projectId);
        // Only the first record returned is used, as latestUpdate.
        presenter.getUpdateRecords(projectId, 1, 1);
        loadCommentsFirstPage();
        pauseVideo();
    }

    /**
     * Shared by the initial load and by sort changes. Answers with pageIndex 1 replace the comment
     * list instead of extending it.
     */
    private void loadCommentsFirstPage() {
        pageIndex = 1;
        presenter.queryProjectComments(projectId, 1, sortType);
    }

    /**
     * Receives every presenter answer. A cd of 0 means success, and the model's class picks the
     * section to update. Any other cd shows an error. finishLoading runs at the end in every case
     * except code 40001.
     */
    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            if (baseModel instanceof CrowdDetailModel) {
                crowdItem = ((CrowdDetailModel) baseModel).data;
                refreshDetailViews();
            } else if (baseModel instanceof CrowdCommentModel) {
                CrowdCommentModel data = ((CrowdCommentModel) baseModel);
                if (data.data != null
                        && data.data.data != null
                        && data.data.data.size() > 0) {

                    // pageIndex separates a first page, which replaces the list, from a later
                    // page, which is appended to both the list and the adapter.
                    if (pageIndex == 1) {
                        this.comments = data.data.data;
                        setupCommentAdapter();
                    } else {
                        comments.addAll(data.data.data);
                        if (commentAdapter != null) {
                            commentAdapter.addData(data.data.data);
                        }
                    }
                } else {
                    // An empty first page clears the list. An empty later page records the current
                    // page as the last one in pageCount.
                    if (pageIndex == 1) {
                        comments.clear();
                        setupCommentAdapter();
                    } else {
                        pageCount = pageIndex;
                    }
                }
            } else if (baseModel instanceof CrowdUpdateModel) {
                CrowdUpdateModel model = (CrowdUpdateModel) baseModel;
                if (model.data != null && model.data.data != null && model.data.data.size() > 0) {
                    // An answer with no records leaves any earlier latestUpdate in place.
                    latestUpdate = model.data.data.get(0);
                }
                refreshUpdateSection();
            } else if (baseModel instanceof CrowdUpdateCommentResModel) {
                // This model is the answer to submitComment, so the dialog is closed before the
                // new comment is merged.
                dismissCommentDialog();
                ToastUtil.show(getString(R.string.comment_success));

                CrowdUpdateCommentResModel model = (CrowdUpdateCommentResModel) baseModel;
                handleCommentResult(model);
            } else if (baseModel instanceof CrowdReservationModel) {
                // The local flag is set from the kind of answer, without reloading the detail.
                crowdItem.reservation_status = true;
                refreshStatusViews();
            } else if (baseModel instanceof CrowdCancelReservationModel) {
                crowdItem.reservation_status = false;
                refreshStatusViews();
            }
        } else {
            // A failed later comment page undoes the increment made in loadMoreComments, so the
            // same page is asked for next time.
            if (baseModel instanceof CrowdCommentModel && pageIndex > 1) {
                --pageIndex;
                finishLoadMore();
            }
            // Code 40001 shows a titled tip dialog instead of a toast and returns before
            // finishLoading.
            if (baseModel.code == 40001 ) {
                showTipDialog(getString(R.string.jinyan_tip), getString(R.string.jinyan_desc));
                return;
            }
            ToastUtil.show(baseModel.msg);
        }
        finishLoading();
    }

    /**
     * Shows the latest-update card, or hides it when no update record has been received.
     */
    private void refreshUpdateSection() {
        if (latestUpdate == null) {
            updateLayout.setVisibility(View.GONE);
        } else {
            updateLayout.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(this, latestUpdate.cover, projectCoverImage);
            // The number field is put into the count text as given.
            tvUpdateCount.setText(getString(R.string.update_project_count).replace("%s", latestUpdate.number));
            tvUpdateTime.setText(latestUpdate.created_at);
            tvUpdateTitle.setText(latestUpdate.title);
            if (latestUpdate.detail_information != null && !TextUtils.isEmpty(latestUpdate.detail_information.text)) {
                tvUpdateDetail.setText(latestUpdate.detail_information.text);
            } else {
                tvUpdateDetail.setText("");
            }
        }
    }

    /**
     * Merges a newly posted comment into the list without a reload. parent_id 0 marks a top-level
     * comment, which is appended and scrolled to. Otherwise the reply is appended to the top-level
     * comment whose id equals parent_id. If no loaded top-level comment matches, the list stays
     * the same, but the count is still updated.
     */
    private void handleCommentResult(CrowdUpdateCommentResModel model) {
        if (model.data != null) {
            // The server's formatted count replaces the local one.
            crowdItem.format_comment_num = model.data.format_comment_num;
            refreshCommentCount();

            if (model.data.parent_id == 0) {
                comments.add(CrowdUpdateCommentResModel.getParentData(model.data));
                commentAdapter.addItem(CrowdUpdateCommentResModel.getParentData(model.data));
                scrollToBottom();
            } else {
                for (int i = 0; i < comments.size(); ++i) {
                    CommentItemData subItem = comments.get(i);
                    if (subItem.id == model.data.parent_id) {
                        if (subItem.reply == null) {
                            subItem.reply = new ArrayList<>();
                        }
                        subItem.reply.add(CrowdUpdateCommentResModel.getChildData(model.data));
                        comments.set(i, subItem);

                        commentAdapter.setItem(subItem, i);
                    }
                }
            }
        }
    }

    /**
     * The count badge is hidden when the count is empty or "0".
     */
    private void refreshCommentCount() {
        if (!TextUtils.isEmpty(crowdItem.format_comment_num) && !"0".equals(crowdItem.format_comment_num)) {
            commentNumText.setVisibility(View.VISIBLE);
            commentNumText.setText(crowdItem.format_comment_num);
        } else {
            commentNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter and its action listener on first use. Later calls hand the current
     * comments list to the existing adapter.
     */
    private void setupCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new CrowdCommentAdapter(comments);
            recyclerView.setAdapter(commentAdapter);
            commentAdapter.setListener(new CrowdCommentAdapter.OnCommentActionListener() {
                @Override
                public void onItemClick(int position, CommentItemData commentItem) {
                    // Tapping a comment makes it the reply target; openCommentDialog reads these
                    // three fields.
                    replyCommentId = commentItem.id;
                    replyUserId = commentItem.user_id;
                    replyToUserName = commentItem.nickname;
                    openCommentDialog();
                }

                @Override
                public void onUserClick(int position, CommentItemData commentItem) {
                    openUserDetail(String.valueOf(commentItem.user_id));
                }

                @Override
                public void onLikeClick(int position, CommentItemData commentItem) {
                    likeComment(position, commentItem);
                }

                @Override
                public void onContentLongClick(int position, int innerPosition, String content, TextView contentView) {
                    showCopyPopup(position, content, contentView);
                }

                @Override
                public void onSubCommentClick(int position, CommentItemData commentItem, int innerPosition, CommentReplyData commentReplyData) {
                    // A reply is addressed to the tapped reply's own id and author, not to its
                    // top-level comment.
                    replyCommentId = commentReplyData.id;
                    replyUserId = commentReplyData.user_id;
                    replyToUserName = commentReplyData.nickname;
                    openCommentDialog();
                }

                @Override
                public void onExpandClick(int position, CommentItemData commentItem) {
                    // The expanded state is kept on the item, and setItem redraws that row.
                    commentItem.is_expand = true;
                    commentAdapter.setItem(commentItem, position);
                }

                @Override
                public void onDeleteClick(int position, CommentItemData commentItem) {
                    showDeleteCommentDialog(position, commentItem);
                }

                @Override
                public void onMoreRepliesClick(int position, CommentItemData commentItem) {
                    loadMoreReplies(position, commentItem);
                }

                @Override
                public void onSubCommentMoreClick(int position, int subPosition, CommentItemData commentItem) {
                    // subPosition indexes the item's reply list.
                    commentItem.reply.get(subPosition).is_expand = true;
                    commentAdapter.setItem(commentItem, position);
                }
            });
        } else {
            commentAdapter.setData(comments);
        }
    }

    /**
     * Replaces any open delete dialog. DeleteCommentListener carries the item and its row at this
     * moment into the delete request.
     */
    private void showDeleteCommentDialog(int position, CommentItemData commentItem) {
        dismissDeleteDialog();
        deleteDialog = new CommonDialog(this);
        deleteDialog.setMessage(getString(R.string.sure_to_del_comment));
        deleteDialog.setListener(new DeleteCommentListener(this, commentItem, position));
        deleteDialog.show();
    }

    private void loadMoreComments() {
        // pageIndex is bumped before the request and rolled back in onModelLoaded if it fails.
        int nextIndex = ++pageIndex;
        presenter.queryProjectComments(projectId, nextIndex, sortType);
    }

    /**
     * Dismiss helpers like this one null their field, so the next show builds a fresh instance.
     */
    private void dismissSharePopup() {
        if (sharePopup != null) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    /**
     * Shows the platform picker at the bottom of the root layout. Picking a platform checks the
     * login again, and reloads and stops if the detail has not loaded. It then checks that the
     * platform's app is installed, by package name. WeChat Moments gets the poster image, WeChat
     * chat a mini-program card, and Weibo, QQ and QZone a web link with the cover.
     */
    private void showSharePopup() {
        dismissSharePopup();
        sharePopup = new SharePopupWindow(this, new SharePopupWindow.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA platform) {
                dismissSharePopup();

                if (!AppUtils.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                if (crowdItem == null) {
                    initData();
                    return;
                }

                switch (platform) {
                    case WEIXIN_CIRCLE:
                        if(AppUtils.isAppInstalled(CrowdDetailActivity.this, "com.tencent.mm")){
                            shareToWeChatCircleOrCapture();
                            LogUtils.i("devtag", "onShareWechatCircleClick end");
                        } else {
                            ToastUtil.show(R.string.tip_not_install_wechat);
                        }
                        break;
                    case WEIXIN:
                        if(AppUtils.isAppInstalled(CrowdDetailActivity.this, "com.tencent.mm")){
                            shareToWeChatMini(crowdItem.title);
                        } else {
                            ToastUtil.show(R.string.tip_not_install_wechat);
                        }
                        break;
                    case SINA:
                        if(AppUtils.isAppInstalled(CrowdDetailActivity.this, "com.sina.weibo")){
                            shareWithCover(SHARE_MEDIA.SINA);
                        } else {
                            ToastUtil.show(R.string.tip_not_install_weibo);
                        }
                        break;
                    case QQ:
                        // QQ accepts either QQ package; QZone also accepts the QZone app itself.
                        if(AppUtils.isAppInstalled(CrowdDetailActivity.this, "com.tencent.mobileqq") || AppUtils.isAppInstalled(CrowdDetailActivity.this, "com.tencent.qqlite")){
                            shareWithCover(SHARE_MEDIA.QQ);
                        } else {
                            ToastUtil.show(R.string.tip_not_install_qq);
                        }
                        break;
                    case QZONE:
                        if(AppUtils.isAppInstalled(CrowdDetailActivity.this, "com.qzone")
                                || AppUtils.isAppInstalled(CrowdDetailActivity.this, "com.tencent.mobileqq")
                                || AppUtils.isAppInstalled(CrowdDetailActivity.this, "com.tencent.qqlite")){
                            shareWithCover(SHARE_MEDIA.QZONE);
                        } else {
                            ToastUtil.show(R.string.tip_not_install_qq);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * When a playback event names this page's video, with status 3 and playing set, the inline
     * view is bound to the controller again and play resumes. Events for other videos are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaybackEvent event) {
        if (playbackController == null) {
            return;
        }

        VideoBean eventVideo = event.video;
        if (videoBean != null
                && videoBean.equals(eventVideo)
                && event.status == 3
                && event.playing) {
            playbackController.bindVideo(vodPlayer, eventVideo);
            playbackController.resumePlay();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused for a new project id. Everything reloads, and cached share files
        // from the earlier project are dropped.
        if (shareImagePath != null) {
            BitmapUtils.deleteFile(shareImagePath);
            shareImagePath = null;
        }
        if (compressedCoverPath != null) {
            BitmapUtils.deleteFile(compressedCoverPath);
            compressedCoverPath = null;
        }
        projectId = intent.getIntExtra("project_id", 0);
        if (projectId == 0) {
            ToastUtil.show(R.string.project_not_found);
            exitPage();
            return;
        }
        initData();
    }

    /**
     * Posted, so the scroll runs after the layout pass that includes the new comment row.
     */
    private void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * The user id goes as a string extra named userid.
     */
    private void openUserDetail(String userid) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", userid);
        startActivity(intent);
    }

    /**
     * Toggles a like with a direct API call instead of the presenter. The server's status sets the
     * direction: 1 means the comment is now liked and adds one to like_num, and any other value
     * subtracts one. The row at the captured position is then redrawn.
     */
    private void likeComment(int position, CommentItemData commentItem) {
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }
        showLoading();

        HashMap<String, Integer> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("comment_id", commentItem.id);
        ApiProvider.getInstance().getApi().likeProjectComment(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CrowdZanModel>() {
                    @Override
                    public void onNext(CrowdZanModel model) {
                        hideLoading();

                        // A non-zero cd shows the server message and leaves the item unchanged.
                        if (model.cd == 0) {
                            if (model.data != null) {
                                commentItem.is_like = model.data.status;
                                if (commentItem.is_like == 1) {
                                    commentItem.like_num++;
                                } else {
                                    commentItem.like_num--;
                                }
                                commentAdapter.setItem(commentItem, position);
                            }

                        } else {
                            ToastUtil.show(model.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtil.show(R.string.net_error);
                    }
                });
    }

    /**
     * Fetches the next page of replies for one comment, using commentItem.page as the page number,
     * and appends them. If page is below total_page there are more replies and page moves on; for
     * example, page 1 of 3 sets is_more_reply to 1 and page to 2. Otherwise, or when the page is
     * empty, is_more_reply becomes 0. is_click_more is set in both cases.
     */
    private void loadMoreReplies(int position, CommentItemData commentItem) {
        showLoading();

        HashMap<String, Integer> params = new HashMap<>();
        params.put("p", commentItem.page);
        params.put("project_id", projectId);
        params.put("reply_id", commentItem.id);
        // The project id and comment id go both as path arguments and in the params map.
        ApiProvider.getInstance().getApi().getProjectCommentReplies(projectId, commentItem.id, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CrowdSubUpdateCommentModel>() {
                    @Override
                    public void onNext(CrowdSubUpdateCommentModel model) {
                        hideLoading();

                        if (model.cd == 0) {
                            if (model.data != null
                                    && model.data.data != null
                                    && model.data.data.size() > 0) {
                                commentItem.reply.addAll(model.data.data);
                                if (commentItem.page < model.data.total_page) {
                                    commentItem.is_more_reply = 1;
                                    ++commentItem.page;
                                } else {
                                    commentItem.is_more_reply = 0;
                                }
                                commentItem.is_click_more = true;
                                commentAdapter.setItem(commentItem, position);

                            } else {
                                commentItem.is_more_reply = 0;
                                commentItem.is_click_more = true;
                                commentAdapter.setItem(commentItem, position);
                            }
                        } else {
                            ToastUtil.show(model.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtil.show(R.string.net_error);
                    }
                });
    }

    /**
     * The share popup is closed whenever the page is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissSharePopup();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {

        }
    }

    /**
     * Closes any dialogs and popups that are still open and deletes the cached share files.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissRemindDialog();
        dismissDeleteDialog();

        if (shareImagePath != null) {
            BitmapUtils.deleteFile(shareImagePath);
        }

        if (compressedCoverPath != null) {
            BitmapUtils.deleteFile(compressedCoverPath);
        }

        recycleBitmap(screenshotBitmap);
        recycleBitmap(coverBitmap);

        dismissCopyPopup();
        dismissTipDialog();
    }

    private void dismissCopyPopup() {
        if (copyPopup != null) {
            copyPopup.dismiss();
            copyPopup = null;
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismissDialog();
            tipDialog = null;
        }
    }

    /**
     * Turns the long-pressed text grey and shows a copy popup above it. Both copy and close set
     * the background back to transparent and dismiss the popup.
     */
    private void showCopyPopup(int position, String text, TextView targetView) {
        targetView.setBackgroundResource(R.color.img_default_gray);

        dismissCopyPopup();
        // dismissCopyPopup has just set the field to null, so a new popup is built every time.
        if (copyPopup == null) {
            copyPopup = new CopyPopWindow(this, new CopyPopWindow.CopyActionListener() {
                @Override
                public void onCopy() {
                    targetView.setBackgroundResource(R.color.transparent);
                    dismissCopyPopup();
                    AppUtils.copyToClipboard(text);
                    ToastUtil.show(R.string.copy_success);
                }

                @Override
                public void close() {
                    targetView.setBackgroundResource(R.color.transparent);
                    dismissCopyPopup();
                }
            });
        }

        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        LogUtils.d("devtag", "loc Y = " + location[1]);
        // The popup sits 30 dp above the top of the text on screen. For example, text at y 900 on
        // a 3x screen puts it at 900 - 90 = 810.
        copyPopup.showAtLocation(targetView, Gravity.TOP, 0, location[1] - AppUtils.dp2px(30));
    }

    /**
     * Asks for confirmation before a reservation is cancelled.
     */
    private void showCancelReminderDialog() {
        dismissRemindDialog();
        remindDialog = new CommonDialog(this);
        remindDialog.setContent(getString(R.string.sure_close_remind), getString(R.string.cancel),
                getString(R.string.sure_to_close));
        remindDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // Confirming sends cancelReservation for this project.
                presenter.cancelReservation(projectId);
                remindDialog.cancel();
                dismissRemindDialog();
            }

            @Override
            public void onCancel() {
                dismissRemindDialog();
            }
        });
        remindDialog.show();
    }

    private void dismissRemindDialog() {
        if (remindDialog != null) {
            remindDialog.cancel();
            remindDialog = null;
        }
    }

    /**
     * Already reserved asks for confirmation first. Not reserved sends reserveProject
     * straight away.
     */
    private void onReminderClick() {
        // Before the detail loads the reservation state is unknown, so a tap does nothing.
        if (crowdItem != null) {
            if (crowdItem.reservation_status) {
                showCancelReminderDialog();
            } else {
                presenter.reserveProject(projectId);
            }
        }
    }

    /**
     * Opens the update shown in the card; with no update loaded, a tap does nothing.
     */
    private void openUpdateDetailPage() {
        if (latestUpdate != null) {
            Intent intent = new Intent(this, CrowdUpdateDetailActivity.class);
            intent.putExtra("record_id", latestUpdate.id);
            startActivity(intent);
        }
    }

    /**
     * Opens the full list of updates for this project.
     */
    private void openUpdateProjectPage() {
        Intent intent = new Intent(this, CrowdUpdateProjectActivity.class);
        intent.putExtra("project_id", projectId);
        startActivity(intent);
    }

    /**
     * Shared by the support and view-goods buttons. Passes the status and start_time along with
     * the id.
     */
    private void openGoodsPage() {
        if (crowdItem != null) {
            Intent intent = new Intent(this, CrowdProjectGoodsActivity.class);
            intent.putExtra("project_status", crowdItem.status);
            intent.putExtra("project_id", projectId);
            intent.putExtra("crowd_start_time", crowdItem.start_time);
            startActivity(intent);
        }
    }

    /**
     * Opens the detail info page with the project's webview_link.
     */
    private void openDetailInfoPage() {
        if (crowdItem != null) {
            Intent intent = new Intent(this, CrowdDetailInfoActivity.class);
            intent.putExtra("project_id", projectId);
            intent.putExtra("weblink", crowdItem.webview_link);
            startActivity(intent);
        }
    }

    private void pauseVideo() {
        if (hasVideo()
                && playbackController != null) {
            playbackController.pausePlay();
        }
    }

    /**
     * Pauses the video first; the login activity opens on top of this page.
     */
    private void gotoLogin() {
        pauseVideo();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void openCancelReasonPage() {
        Intent intent = new Intent(this, CrowdCancelReasonActivity.class);
        intent.putExtra("project_id", projectId);
        startActivity(intent);
    }

    /**
     * Starts a chat with the store's user key. An empty key, or a detail that has not loaded, does
     * nothing.
     */
    private void openChat() {
        if (crowdItem != null) {
            String key = crowdItem.store_user_id;
            if (!TextUtils.isEmpty(key)) {
                ECChatActivity.startChat(this, key);
            }
        }
    }

    /**
     * Opens the comment dialog for the target held in the reply fields, and requires a login. A
     * zero replyUserId leaves out the to-user name, and a zero replyCommentId leaves out the reply
     * id. A new top-level comment therefore sends only project_id.
     */
    private void openCommentDialog() {
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }

        dismissCommentDialog();
        commentDialog = new CommentDetailDialogFragment();

        Bundle bundle = new Bundle();
        if (replyUserId != 0) {
            bundle.putString("to_user_name", replyToUserName);
        }
        if (replyCommentId != 0) {
            bundle.putInt("reply_comment_id", replyCommentId);
        }
        bundle.putInt("project_id", projectId);
        commentDialog.setArguments(bundle);

        commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    /**
     * Handles comment results posted on the event bus in the same way as those from the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CrowdUpdateCommentResModel model) {
        handleCommentResult(model);
    }

    /**
     * Entry point of CommentSubmitListener. The answer comes back to onModelLoaded as a
     * CrowdUpdateCommentResModel.
     */
    @Override
    public void submitComment(int projectId, String content, int replyId) {
        presenter.replyProjectComment(projectId, content, replyId);
    }

    /**
     * Package access and final, so DeleteCommentListener can close the dialog.
     */
    final void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    private void openCompanyPage() {
    }

    /**
     * Routes taps by view id. Reservation and chat need a login. The comment button clears the
     * reply target, so a top-level comment is written.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_company_icon:
            case R.id.tv_company_name:
            case R.id.tv_text_company_icon:
                openCompanyPage();
                break;
            case R.id.btn_reminder_yuyue:
                if (AppUtils.isLoggedIn()) {
                    onReminderClick();
                } else {
                    gotoLogin();
                }
                break;

            case R.id.tv_update_more:
                openUpdateProjectPage();
                break;
            case R.id.ll_crowd_desc:
                openDetailInfoPage();
                break;
            case R.id.tv_cancel_reason:
                openCancelReasonPage();
                break;
            case R.id.ll_sixin:
                if (AppUtils.isLoggedIn()) {
                    openChat();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.btn_look_goods:
            case R.id.btn_accept_project:
                openGoodsPage();
                break;
            case R.id.cl_attent:
                toggleFollow();
                break;
            case R.id.cl_comment:
                replyUserId = 0;
                replyCommentId = 0;
                replyToUserName = "";
                openCommentDialog();
                break;
            case R.id.ll_update_container:
                openUpdateDetailPage();
                break;
        }
    }

    /**
     * The follow icon and text follow is_follow; the follower count is hidden when it is empty or
     * "0".
     */
    private void refreshFollowState() {
        if (crowdItem.is_follow) {
            attentIcon.setImageResource(R.drawable.attent_check);
            attentText.setText(R.string.already_attention);
        } else {
            attentIcon.setImageResource(R.drawable.attent_def);
            attentText.setText(R.string.attention);
        }
        if (!TextUtils.isEmpty(crowdItem.format_follow_num) && !crowdItem.format_follow_num.equals("0")) {
            attentNumText.setVisibility(View.VISIBLE);
            attentNumText.setText(crowdItem.format_follow_num);
        } else {
            attentNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current is_follow to the presenter. On success it flips the local flag and takes
     * the new formatted count from the answer. Unfollowing shows a toast, and following shows a
     * tip dialog.
     */
    private void toggleFollow() {
        if (crowdItem != null) {
            presenter.followProject(projectId, crowdItem.is_follow, new BaseObserver<FollowProjectModel>() {
                @Override
                public void onNext(FollowProjectModel model) {
                    if (model.cd == 0 && model.data != null) {
                        crowdItem.is_follow = !crowdItem.is_follow;
                        crowdItem.format_follow_num = model.data.format_follow_num;
                        refreshFollowState();

                        if (!crowdItem.is_follow) {
                            ToastUtil.show(R.string.cancel_success);
                        } else {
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

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Shares a link card to Weibo, QQ or QZone with the compressed cover as its thumbnail. If the
     * compressed file is missing, the cover is loaded first, and onShareImageLoaded saves it and
     * then shares.
     */
    private void shareWithCover(SHARE_MEDIA platform) {
        if (BitmapUtils.isFileExists(compressedCoverPath)) {
            shareCoverToPlatform(platform);
        } else {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.format(DecodeFormat.PREFER_ARGB_8888);

            // From Android O onward, disallowing hardware bitmaps keeps the decoded cover in
            // ordinary memory before it is written to a file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Glide.with(this)
                        .applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig())
                        .load(crowdItem.share.cover)
                        .apply(options).placeholder(R.drawable.img_default)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                onShareImageLoaded(resource, platform);
                            }
                        });
            } else {
                Glide.with(this).load(crowdItem.share.cover)
                        .apply(options).placeholder(R.drawable.img_default)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                onShareImageLoaded(resource, platform);
                            }
                        });
            }
        }
    }

    /**
     * Takes the cover's bitmap, or the first frame of a GIF, writes the compressed cover and then
     * shares. Any other drawable type leaves coverBitmap as it was.
     */
    private void onShareImageLoaded(Drawable resource, SHARE_MEDIA platform) {
        showLoading();
        if (resource instanceof BitmapDrawable) {
            coverBitmap = ((BitmapDrawable) resource).getBitmap();
        } else if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            coverBitmap = gifDrawable.getFirstFrame();
        }

        saveCompressedCover(coverBitmap);
        hideLoading();
        shareCoverToPlatform(platform);
    }

    /**
     * Sends a WeChat mini-program card to a chat (WXSceneSession), with a thumbnail read back from
     * the compressed cover file. The share link is set as the web page URL, and an empty share
     * path opens pages/index/index.
     */
    private void shareMiniProgram(String title) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = crowdItem.share.link;
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        if (TextUtils.isEmpty(crowdItem.share.path)) {
            miniProgramObj.path = "pages/index/index";
        } else {
            miniProgramObj.path = crowdItem.share.path;
        }

         WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;// 小程序消息title
        msg.description = "";// 小程序消息desc
        msg.setThumbImage(BitmapUtils.loadBitmapFromPath(compressedCoverPath));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // The WeChat app id comes from the weChat_key string resource, and the API is created on
        // the application context.
        wechatAppKey = getString(R.string.weChat_key);

        // 向微信发送请求
        IWXAPI api = WXAPIFactory.createWXAPI(YokaApplication.appContext, wechatAppKey);
        api.sendReq(req);
    }

    /**
     * Like shareWithCover, reuses the compressed cover file when it exists; otherwise it loads and
     * saves the cover first.
     */
    private void shareToWeChatMini(String title) {
        if (BitmapUtils.isFileExists(compressedCoverPath)) {
            shareMiniProgram(title);
        } else {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.format(DecodeFormat.PREFER_ARGB_8888);
            Glide.with(this).load(crowdItem.share.cover)
                    .apply(options).placeholder(R.drawable.img_default)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Like shareWithCover, a GIF cover gives its first frame.
                            if (resource instanceof BitmapDrawable) {
                                coverBitmap = ((BitmapDrawable) resource).getBitmap();
                            } else if (resource instanceof GifDrawable) {
                                coverBitmap = ((GifDrawable) resource).getFirstFrame();
                            }
                            saveCompressedCover(coverBitmap);

                            shareMiniProgram(title);
                        }
                    });
        }
    }

    /**
     * Reads the thumbnail back from the compressed file and sends the share link with the project
     * title and the invite text.
     */
    private void shareCoverToPlatform(SHARE_MEDIA platform) {
        Bitmap postImage = BitmapUtils.loadBitmapFromPath(compressedCoverPath);
        shareWebPage(crowdItem.share.link, crowdItem.title, getString(R.string.invite_you_to_crowd), postImage, platform);
    }

    /**
     * Wraps the link in a UMWeb card with title, thumbnail and description, and hands it to a
     * Umeng ShareAction for the chosen platform.
     */
    private void shareWebPage(String webLink, String title, String text, Bitmap cover, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(webLink);
        web.setTitle(title);
        web.setThumb(new UMImage(this, cover));
        web.setDescription(text);

        new ShareAction(this)
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    /**
     * Shares the cached poster if one exists, or builds it otherwise. The build finishes later
     * through the Glide chain, and saveShareImage shares the poster once it is complete.
     */
    private void shareToWeChatCircleOrCapture() {
        if (shareImagePath == null) {
            showLoading();
            buildShareView();
            hideLoading();
        } else {
            shareToWeChatCircle();
        }
    }

    /**
     * The same bitmap serves as both image and thumbnail, with a blank title and description.
     */
    private void shareImage(Bitmap bitmap, SHARE_MEDIA platform) {
        UMImage thumb = new UMImage(this, bitmap);

        UMImage shareImage = new UMImage(this, bitmap);
        shareImage.setTitle("");
        shareImage.setThumb(thumb);
        shareImage.setDescription("");
        new ShareAction(this)
                .withMedia(shareImage)
                .setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    /**
     * Reads the poster back from its file; if the read fails, nothing is shared.
     */
    private void shareToWeChatCircle() {
        shareBitmap = BitmapUtils.loadBitmapFromPath(shareImagePath);
        if (shareBitmap != null) {
            shareImage(shareBitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /**
     * Inflates the poster without a parent, so it is never shown, and lays it out at the display
     * size.
     */
    private void buildShareView() {
        View shareLayout = LayoutInflater.from(this).inflate(R.layout.share_crowd_detail, null);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutShareView(shareLayout, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Last step of the poster chain, called by QrImageTarget once all images are set. It draws the
     * view into a bitmap and saves it as a timestamped PNG in the cache. It then compresses that
     * file with a 280 x 410 dp size and quality 80, keeps the compressed path and shares to WeChat
     * Moments.
     */
    final void saveShareImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

        screenshotBitmap = captureView(view);
        File shareFile = BitmapUtils.getCacheFile("share" + System.currentTimeMillis() + ".png");
        BitmapUtils.saveBitmapToFile(screenshotBitmap, shareFile);

        shareImagePath = BitmapUtils.compressImageFile(this, shareFile.getPath(), AppUtils.dp2px(280), AppUtils.dp2px(410), 80);
        // The uncompressed file is deleted only once the compressed one exists; if compression
        // fails, it stays on disk.
        if (BitmapUtils.isFileExists(shareImagePath)) {
            BitmapUtils.deleteFile(shareFile.getAbsolutePath());
        }

        shareToWeChatCircle();

        view.destroyDrawingCache();
    }

    /**
     * Always writes to the same cache file name, so each cover overwrites the last one. It is
     * compressed with a 180 x 240 dp size and quality 70.
     */
    private void saveCompressedCover(Bitmap cover) {
        File coverFile = BitmapUtils.getCacheFile("compressCoverFile.png");
        BitmapUtils.saveBitmapToFile(cover, coverFile);

        compressedCoverPath = BitmapUtils.compressImageFile(this, coverFile.getPath(), AppUtils.dp2px(180), AppUtils.dp2px(240), 70);
        if (BitmapUtils.isFileExists(compressedCoverPath)) {
            BitmapUtils.deleteFile(coverFile.getAbsolutePath());
        }
    }

    /**
     * Draws the view onto a white ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);

        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * Shows one tip dialog at a time; its confirm button only closes it.
     */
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
     * Reloads the detail when a reservation event arrives on the event bus. presenter is null only
     * on a page that closed because of a missing id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CrowdReservationModel model) {
        if (presenter != null) {
            presenter.queryProjectDetail(projectId);
        }
    }

    /**
     * Bridge for the refresh layout's callbacks: onLoadMore loads the next comment page, onRefresh does a full
     * reload.
     */
    class CrowdRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            // Asks for the next comment page.
            loadMoreComments();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            initData();
        }
    }
}
