/*
 * Shows one game's detail screen: a collapsing header with cover, icon, score, type, English name,
 * publication year and follow state, plus a tab pager with a detail page and a score/comment page.
 * initData reads the game id from the intent and asks GamePresenter for the detail. Every server
 * reply comes back through onModelLoaded, which stores and renders the detail, updates the follow
 * state, or finishes a comment send. The first render builds the tabs; later reloads, started by
 * login, comment and delete events, only refresh the comment count and the score page. Sharing,
 * and following for a logged-in user, wait until gameDetail has loaded.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDeleteNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameDetailCommentUpdateNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameDetailSendCommentNotify;
import com.milelia.gameplatform.module.rankboard.fragment.GameDetailFragment;
import com.milelia.gameplatform.module.rankboard.fragment.GameScoreFragment;
import com.milelia.gameplatform.module.rankboard.model.GameAttentionModel;
import com.milelia.gameplatform.module.rankboard.model.GameDetailModel;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TokenExpiredDialog;
import com.milelia.gameplatform.util.ValueHolder;
import com.milelia.gameplatform.view.SharePopupWindow;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ValueHolder {

    /**
     * Anchor view for the share popup, which is shown at its bottom.
     */
    private View rootView;

    private RelativeLayout attentionLayout;
    private RelativeLayout scoreLayout;
    private AppBarLayout appBarLayout;

    private ImageView attentionIcon;
    private ImageView backIcon;
    private ImageView shareIcon;
    /**
     * Latest detail from the server; null until the first successful load, and passed to the tab
     * fragments and the share card.
     */
    private GameDetailModel.GameDetailData gameDetail;

    private ImageView coverImage;
    private ImageView gameIcon;

    private TextView titleNameText;
    private TextView scoreText;
    private TextView nameText;
    private TextView typeText;
    private TextView attentionText;
    private TextView enNameText;
    private TextView publishYearText;

    // 1表示已经关注，0表示未关注状态
    private int attentionState;
    /**
     * Created in initData only when the intent carries a non-empty game id.
     */
    private GamePresenter gameDetailPresenter;
    /**
     * Stays null until the first render and so marks whether the tabs are built; slot 1 holds the
     * score fragment that later reloads update.
     */
    private Fragment[] fragments;

    /**
     * Loaded from R.array.game_title; its length sets the tab count and the size of fragments.
     */
    private String[] tabTitles;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private SharePopupWindow sharePopup;

    private boolean sending = false;
    /**
     * Draft text held for the ValueHolder interface.
     */
    private String pendingText;

    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_NAME = "game_name";
    public static final String EXTRA_GAME_DETAIL = "game_detail";

    private String gameId;

    /**
     * Opens the screen for one game with the given id and name; the context has to be an Activity
     * because it is cast to apply the enter animation.
     */
    public static void start(Context context, String gameId, String gameName) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        intent.putExtra(EXTRA_GAME_NAME, gameName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews must find the views before initShareListener and initData
        // attach listeners and start the load.
        setContentView(R.layout.activity_game_detail);
        setStatusBarColor(R.color.transparent);
        initViews();
        initShareListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open share popup so its window does not outlive the activity.
        dismissSharePopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify event) {
        // After the login state changes the detail is fetched again, so is_like and the rest match
        // the current user.
        gameDetailPresenter.getGameDetail(gameId);
    }


    @Override
    public String getValue() {
        // Returns an empty string instead of null, so callers need no null check.
        return TextUtils.isEmpty(pendingText) ? "" : pendingText;
    }

    @Override
    public void setValue(String content) {
        pendingText = content;
    }

    @Override
    public void onNoNetwork() {
        // A send that could not leave the device clears the flag so the user can try again.
        sending = false;
    }

    /**
     * @param event 发送评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameDetailSendCommentNotify event) {
        // Sends that arrive as events go through sendComment, so its one-at-a-time guard and login
        // check apply to them.
        sendComment(event.getCommentText(), event.getCommentId());
    }

    /**
     * @param event 评论列表更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameDetailCommentUpdateNotify event) {
        // Reloading the detail refreshes the comment count on tab 1 and the score page's data.
        gameDetailPresenter.getGameDetail(gameId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameCommentDeleteNotify event) {
        gameDetailPresenter.getGameDetail(gameId);
    }

    private void initData() {
        String gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        tabTitles = getResources().getStringArray(R.array.game_title);
        // Listeners are set before the id check, so back, follow and score still respond when the
        // id is missing.
        backIcon.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        });
        titleNameText.setText(gameName);
        // Hidden until the header has collapsed past half its height; see the offset listener in
        // initViews.
        titleNameText.setVisibility(View.GONE);
        attentionLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);

        // With an empty id no presenter is created and nothing is loaded.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        gameDetailPresenter = new GamePresenter(this);
        gameDetailPresenter.getGameDetail(gameId);
    }

    private void initViews() {
        rootView = findViewById(R.id.rl_layout);
        coverImage = findViewById(R.id.iv_cover);
        shareIcon = findViewById(R.id.iv_share);
        backIcon = findViewById(R.id.iv_back);
        titleNameText = findViewById(R.id.tv_title_name);

        scoreText = findViewById(R.id.tv_score);
        nameText = findViewById(R.id.tv_name);
        gameIcon = findViewById(R.id.iv_game);
        attentionLayout = findViewById(R.id.rl_attention);
        attentionIcon = findViewById(R.id.iv_attention);
        attentionText = findViewById(R.id.tv_attention);
        scoreLayout = findViewById(R.id.rl_score);

        appBarLayout = findViewById(R.id.appbar);
        typeText = findViewById(R.id.tv_game_type);
        enNameText = findViewById(R.id.tv_name_en);
        publishYearText = findViewById(R.id.tv_game_publish_year);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when the header is expanded and grows negative as it
                // collapses; with a header 600 px tall the title shows from an offset of -300
                // onward.
                if (verticalOffset <= -(appBarLayout.getHeight() / 2)) {
                    titleNameText.setVisibility(View.VISIBLE);
                } else {
                    titleNameText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 分享按钮点击
     */
    private void initShareListener() {
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the detail has loaded, because the share card reads its link,
                // name, text and icon.
                if (gameDetail != null) {
                    showSharePopup();
                }
            }
        });
    }


    /**
     * Builds the pages from the current gameDetail; the offscreen limit set in renderGameDetail
     * keeps them alive, so the stored score page can be updated later.
     */
    class GameDetailPagerAdapter extends FragmentPagerAdapter {

        public GameDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.d("getItem = " + position + "mFragments[0] = " + fragments[0]);
            if (position == 0) {
                // Each call makes a new fragment and stores it in fragments so renderGameDetail
                // can reach it later; positions above 1 reuse whatever that slot already holds.
                fragments[0] = new GameDetailFragment();
            } else if (position == 1) {
                fragments[1] = new GameScoreFragment();
            }
            Bundle arguments = new Bundle();
            // The page gets the detail as it is at creation; later reloads reach only the score
            // page, through setGameDetail.
            arguments.putParcelable(EXTRA_GAME_DETAIL, gameDetail);
            fragments[position].setArguments(arguments);
            return fragments[position];
        }
    }


    /**
     * Tab 1 shows its title with the comment count appended, for example tabTitles[1] followed by
     * "(12)" when comment_num is 12, so gameDetail must be loaded first.
     */
    public View createTabView(int position) {
        View view = View.inflate(this, R.layout.tab_news_item_view, null);
        TextView textView = view.findViewById(R.id.textView);
        if (position == 0) {
            textView.setText(tabTitles[position]);
        } else if (position == 1) {
            textView.setText(tabTitles[position] + "(" + gameDetail.comment_num + ")");
        }
        return view;
    }

    /**
     * 如果未登录则拦截，用在所有需要登录后才能操作的交互上
     *
     * @return true=需要拦截，未登录
     */
    public boolean interceptIfNotLoggedIn() {
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return true;
        }
        return false;
    }

    public void updateAttentionView(boolean isAction) {

        // State 0 shows the follow button and state 1 the followed button; isAction adds a toast
        // only when the change came from a follow request, not from a render.
        if (attentionState == 0) {
            attentionIcon.setImageResource(R.drawable.ic_add_attention);
            attentionText.setText(R.string.attention);
            if (isAction) ToastUtil.show(R.string.cancel_success);
        } else if (attentionState == 1) {
            attentionIcon.setImageResource(R.drawable.ic_cancel_attention);
            attentionText.setText(R.string.already_attention);
            if (isAction) ToastUtil.show(R.string.attent_success);
        }
    }

    /**
     * 发送评论/回复
     *
     * @param commentText 评论内容
     * @param commentId   评论id
     */
    public void sendComment(String commentText, String commentId) {
        // Only one send may be in flight; the flag is cleared on success, token expiry, any other
        // server error or no network.
        if (sending) {
            return;
        }
        if (interceptIfNotLoggedIn()) {
            return;
        }

        if (TextUtils.isEmpty(commentText)) {
            ToastUtil.show(getString(R.string.toast_comment_cant_be_null));
        } else {
            // Set only once the request is really sent; empty text or a login redirect leave it
            // false.
            sending = true;

            // commentId picks the comment being replied to; the reply arrives in onModelLoaded as
            // a SendCommentForOneCommentModel.
            gameDetailPresenter.sendCommentReply(gameId, commentText, commentId);
        }
    }

    /**
     * 跳转到评分界面
     */
    public void startScoreActivity(String gameId,int requestCode) {
        // Opens the score page with the game id; on a successful comment that page posts
        // GameDetailCommentUpdateNotify, which reloads this detail.
        Intent intent = new Intent(this, GiveGameScoreActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("is_refresh", true);
        startActivityForResult(intent, requestCode);
    }

    public void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


    @Override
    public void onModelLoaded(BaseModel model) {

        // cd 0 is success and cd 16 is an expired token; any other code shows the server
        // message. The sending flag is cleared on that path too.
        if (model.cd == 0) {
            if (model instanceof GameDetailModel) {
                // The new detail replaces the previous one and the header and tab state are
                // redrawn from it.
                gameDetail = ((GameDetailModel) model).data;
                renderGameDetail();
            } else if (model instanceof GameAttentionModel) {
                // The reply's data is the new follow state as a decimal string, 0 or 1, parsed
                // into attentionState.
                attentionState = Integer.parseInt(((GameAttentionModel) model).data);
                updateAttentionView(true);
            } else if (model instanceof SendCommentForOneCommentModel) {
                SendCommentForOneCommentModel newModel = (SendCommentForOneCommentModel) model;
                ToastUtil.show(R.string.reply_success);
                sending = false;
                // Reloads the detail here and tells other listeners that the comment list has
                // changed.
                gameDetailPresenter.getGameDetail(gameId);
                EventBus.getDefault().post(new GameDetailCommentUpdateNotify());
            }
        } else if (model.cd == 16) {
            sending = false;
            // Lets the user go to login from the expired-token dialog.
            new TokenExpiredDialog(this, () -> gotoLogin()).showTokenExpiredDialog();
        } else {
            sending = false;
            ToastUtil.show(model.msg);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_attention) {
            if (AppUtils.isFastClick()) {
                return;
            }
            if (AppUtils.isLoggedIn()) {
                // Following needs the loaded detail; the request asks for the opposite of
                // attentionState, and the reply's state is then shown by updateAttentionView.
                if (gameDetail == null) return;
                if (attentionState == 0) {
                    gameDetailPresenter.setGameAttention(gameId, 1);
                } else if (attentionState == 1) {
                    gameDetailPresenter.setGameAttention(gameId, 0);
                }
            } else {
                gotoLogin();
            }
        } else if (id == R.id.rl_score) {
            // Rapid repeat taps are dropped, as for the follow button.
            if (AppUtils.isFastClick()) {
                return;
            }
            if (interceptIfNotLoggedIn()) {
                return;
            }
            // Request code 1002 identifies this launch in any result delivered back.
            startScoreActivity(gameId,1002);
        }
    }

    private void renderGameDetail() {
        if (gameDetail != null) {
            ImageLoader.loadRoundedImage(this, gameDetail.game_icon,
                    gameIcon, AppUtils.dp2px(5.0F));
            ImageLoader.loadImageWithPlaceholder(this, gameDetail.img_url, coverImage, R.drawable.cover);
            titleNameText.setText(gameDetail.name);
            nameText.setText(gameDetail.name);
            // The score is rounded half up to one decimal for display, so 8.25 shows as 8.3 and 7
            // as 7.0.
            String score = new BigDecimal(gameDetail.score)
                    .setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            scoreText.setText(score);
            typeText.setText(gameDetail.type);
            enNameText.setText(gameDetail.en_name);
            publishYearText.setText(gameDetail.pub_date + "年出版");
            // 1表示已经关注，0表示未关注状态
            attentionState = gameDetail.is_like;
            updateAttentionView(false);

            // First render builds the pager and tabs; tabTitles must already be set by initData.
            if (fragments == null) {
                fragments = new Fragment[tabTitles.length];
                tabLayout = findViewById(R.id.tabLayout);
                viewPager = findViewById(R.id.viewPager);

                viewPager.setAdapter(new GameDetailPagerAdapter(getSupportFragmentManager()));
                // Keeps every page in memory so fragments[1] stays the live score page.
                viewPager.setOffscreenPageLimit(tabTitles.length);
                tabLayout.setupWithViewPager(viewPager);
                // Custom tab views are set after setupWithViewPager, which creates one tab per
                // adapter page.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                    tabAt.setCustomView(createTabView(i));
                }
            } else {
                // Later renders keep the pager, refresh only the tab 1 count, and hand the new
                // detail to the score page if it exists.
                TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                if (tabAt != null) {
                    TextView tabText = tabAt.getCustomView().findViewById(R.id.textView);
                    tabText.setText(tabTitles[1] + "(" + gameDetail.comment_num + ")");
                    if (fragments[1] != null) {
                        ((GameScoreFragment) fragments[1]).setGameDetail(gameDetail);
                    }
                }
            }

        }
    }


    /**
     * 关闭分享弹窗
     */
    private void dismissSharePopup() {
        if (sharePopup != null) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }


    /**
     * 唤起分享弹窗
     */
    private void showSharePopup() {
        // 先关闭分享弹窗
        dismissSharePopup();

        // The popup reports the chosen platform; the image is then loaded and the share goes out
        // from the load callback.
        sharePopup = new SharePopupWindow(this, new SharePopupWindow.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA platform) {
                RequestBuilder<Drawable> requestBuilder = null;
                String img = "https://images.example/web/images/shareDefault.jpg";
                // The game icon is used when it is longer than four characters; otherwise the
                // default image address stays.
                if (gameDetail.game_icon != null && gameDetail.game_icon.length() > 4) {
                    img = gameDetail.game_icon;
                }
                // From Android O on, hardware bitmaps are turned off for this load, because their
                // pixels can't be read on the CPU for scaling and sharing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requestBuilder = Glide.with(GameDetailActivity.this).
                            applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig()).load(img);
                } else {
                    requestBuilder = Glide.with(GameDetailActivity.this).load(img);
                }
                requestBuilder
                        .placeholder(R.drawable.img_default);
                // Sharing starts only when the image is ready; nothing is shared if the load never
                // delivers a resource.
                requestBuilder.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        shareWithBitmap(resource, platform);
                    }
                });
            }
        });
        sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 做了简单的缩放
     */
    private void shareWithBitmap(Drawable drawable, SHARE_MEDIA media) {
        Bitmap bitmap = null;
        // Plain bitmaps are used directly and GIFs by their first frame; any other drawable type
        // shares nothing.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            bitmap = gifDrawable.getFirstFrame();
        }

        if (bitmap != null) {
            Bitmap thumb = null;
            // Images larger than 100 px on both sides are scaled to exactly 100 by 100, so 512x256
            // becomes 100x100 and loses its aspect ratio, while 512x80 is used as is.
            if (bitmap.getHeight() > 100 && bitmap.getWidth() > 100) {
                thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            } else {
                thumb = bitmap;
            }

            shareToPlatform(gameDetail.share_url, gameDetail.name,
                    gameDetail.content, thumb, media);
        }
    }


    /**
     * 分享到平台
     *
     * @param url           分享链接
     * @param title         分享标题
     * @param description   分享内容
     * @param bitmap        图片
     * @param platform      平台
     */
    private void shareToPlatform(String url,
                                 String title,
                                 String description,
                                 Bitmap bitmap,
                                 SHARE_MEDIA platform) {

        // Builds a web-link card with the title, description and thumbnail for the chosen
        // platform.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        UMImage image = new UMImage(this, bitmap);
        umWeb.setThumb(image);
        umWeb.setDescription(description);

        new ShareAction(this)
                .withMedia(umWeb)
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
                    public void onCancel(SHARE_MEDIA shareMedia) {

                    }
                })
                .share();
    }
}
