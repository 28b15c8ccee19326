/*
 * Shows one news article and its comment thread: the article body in a WebView, with author,
 * counters, like and collect buttons, related games, and a paged, sortable comment list. initData
 * issues three presenter requests (detail, related games, first comment page). Every reply comes
 * back through onModelLoaded, which branches on the model class and writes into the views, so
 * onCreate builds all views before initPageData starts requests. pageIndex, sortType and the
 * comments list are shared by the load-more, sort, send and delete paths. EventBus events from the
 * comment dialog and comment detail screens feed sendComment and patch single rows of the list.
 */
package com.milelia.gameplatform.module.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.dialog.PopupManager;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.view.BaseWebView;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.showpicture.ShowPictureActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.NetworkUtils;
import com.milelia.gameplatform.util.TokenExpiredDialog;
import com.milelia.gameplatform.util.ValueHolder;
import com.milelia.gameplatform.util.WebJsUtils;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.milelia.gameplatform.model.DataIntModel;
import com.milelia.gameplatform.model.eventbus.news.NewsCancelAttentionNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailCommentLikeNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailDeleteCommentNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsListRefreshNotify;
import com.milelia.gameplatform.module.news.adapter.NewsCommentAdapter;
import com.milelia.gameplatform.module.news.model.AttentionNewsModel;
import com.milelia.gameplatform.module.news.model.NewsCommentListModel;
import com.milelia.gameplatform.module.news.model.NewsDetailModel;
import com.milelia.gameplatform.module.news.model.RelatedGamesModel;
import com.milelia.gameplatform.module.news.model.SendCommentForNewsModel;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.rankboard.model.DeleteCommentModel;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.module.user.model.NewsViewdModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.ReadNewsToast;
import com.milelia.gameplatform.view.SharePopupWindow;
import com.milelia.gameplatform.vodplay.SingleFullPlayerActivity;
import com.milelia.gameplatform.vodplay.VideoBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides handling clicks, the activity receives comment-delete callbacks from the adapter,
 * exposes the bottom input text through ValueHolder, and watches the scroll position to report a
 * view and to switch the title bar.
 */
public class NewsDetailActivity extends BaseRefreshFragmentActivity implements View.OnClickListener,
        NewsCommentAdapter.OnCommentDeleteListener,
        ValueHolder, NestedScrollView.OnScrollChangeListener {

    /**
     * Callers must put the article id under this key; initPageData reads it once, and every
     * presenter call in this class sends it.
     */
    public static final String NEWS_ID_EXTRA = "news_id";
    private String newsId;
    private NewsPresenter newsPresenter;

    /**
     * view on screen
     */

    private View rootLayout;
    private RecyclerView recyclerView;
    private LinearLayout editTextLayout;
    private LinearLayout zanLayout;
    private LinearLayout relatedGamesLayout;
    private LinearLayout commentSortLayout;
    private TextView userLevelText;
    private LinearLayout newsRelatedGamesLayout;
    /**
     * Comment order sent with every comment-list request: 0 for heat and 1 for time, matching the
     * two choices in showSortPopup.
     */
    private int sortType = 0;

    private RelativeLayout commentSumLayout;
    private ImageView zanImage;
    private ImageView collectImage;
    private ImageView identityImage;
    private ImageView sendCommentImage;
    private TextView titleText;
    private TextView editCommentText;
    private TextView nicknameText;
    private TextView timeText;
    private TextView commentSumText;
    private TextView zanNumText;
    private TextView commentNumText;
    private TextView readNumText;
    private TextView sortByHotText;
    private ImageView headerImage;
    private RelativeLayout videoPreviewLayout;
    private ImageView videoImage;

    /**
     * The first page reply replaces this list object, and later pages are appended to it; adapter
     * positions are used as indexes into it for replies and deletes.
     */
    private ArrayList<NewsCommentListModel.DataBean> comments = new ArrayList<>();
    private ArrayList<RelatedGamesModel.DataBean> relatedGames = new ArrayList<>();

    private NewsDetailModel.DataBean newsDetail;
    private NestedScrollView scrollLayout;
    /**
     * Set by sendComment while a request is in flight, so a second send is dropped. Cleared on a
     * successful send reply, on any error reply, and in onNoNetwork.
     */
    private boolean commentSubmitting = false;
    private NoContentView noContentView;

    // 收藏控制
    private boolean collectAnimating = false;

    /**
     * Position of the comment whose delete request is pending. onModelLoaded removes this index
     * when the DeleteCommentModel reply arrives, so it must not change before that reply.
     */
    private int selectedCommentPosition;

    private NewsCommentAdapter commentAdapter;
    private BaseWebView newsWebView;

    /**
     * Starts from the detail's like_num and moves by one on each like or unlike reply, so the
     * label stays current without reloading the detail.
     */
    private int likeNum;
    /**
     * Keeps markNewsViewed to one call per activity instance, however many scroll events show the
     * like area.
     */
    private boolean exposureReported = false;
    private UserPresenter exposurePresenter;

    /**
     * Holds "0" or "1" once the detail is bound; it is null before then, so the like button sends
     * nothing until the detail has arrived.
     */
    private String isLike;

    /**
     * Filled only by the page script through JsImageBridge.openImageList; it stays null until
     * then, and openImage does nothing while it is null or empty.
     */
    private String[] imageUrls;

    /**
     * The three requests in initData are issued before the connectivity check. The check only
     * decides whether the empty view or the loading view is shown.
     */
    private void initPageData() {
        newsId = getIntent().getStringExtra(NEWS_ID_EXTRA);
        newsPresenter = new NewsPresenter(this);
        exposurePresenter = new UserPresenter(this);
        initData();
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNoContentView();
        } else {
            setLoading(true);
        }
    }

    @SuppressLint("WrongConstant")
    private void initNewsViews() {
        videoPreviewLayout = (RelativeLayout) findViewById(R.id.rl_video_preview);
        videoImage = (ImageView) findViewById(R.id.iv_video_img);
        titleText = (TextView) findViewById(R.id.tv_news_title);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        timeText = (TextView) findViewById(R.id.tv_news_time);
        newsWebView = (BaseWebView) findViewById(R.id.wv_news);
        commentSumText = (TextView) findViewById(R.id.tv_comment_text_sum);
        zanLayout = (LinearLayout) findViewById(R.id.ll_news_zan);
        zanImage = (ImageView) findViewById(R.id.iv_news_zan);
        relatedGamesLayout = (LinearLayout) findViewById(R.id.ll_related_games);
        zanNumText = (TextView) findViewById(R.id.tv_zan_num);
        commentSumLayout = (RelativeLayout) findViewById(R.id.rl_comment_sum);
        commentSortLayout = (LinearLayout) findViewById(R.id.ll_comment_sort);
        sortByHotText = (TextView) findViewById(R.id.tv_sort_by_hot);
        readNumText = (TextView) findViewById(R.id.tv_news_read_num);
        newsRelatedGamesLayout = (LinearLayout) findViewById(R.id.ll_news_related_games);
        userLevelText = (TextView) findViewById(R.id.tv_user_level);
        identityImage = (ImageView) findViewById(R.id.iv_identity);

        zanLayout.setOnClickListener(this);
        commentSortLayout.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        userLevelText.setOnClickListener(this);
        videoPreviewLayout.setOnClickListener(this);

        // The page's script must call the bridge by the exact name "imagelistner", so the name and
        // the JS side have to change together.
        JsImageBridge jsImageBridge = new JsImageBridge(this, newsWebView);
        newsWebView.addJavascriptInterface(jsImageBridge, "imagelistner");
        newsWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Page callbacks can still arrive after finish(), so the views are left alone once
                // the activity is finishing.
                if (NewsDetailActivity.this.isFinishing()) {
                    return;
                }

                hideLoading();
                // The asset script is injected again after every finished page load, once the
                // article's own content exists.
                WebJsUtils.injectAssetJs(NewsDetailActivity.this, newsWebView, "webViewJS.js");
                LogUtils.d("yunli", "onPageFinished ContentHeight = " + newsWebView.getContentHeight() + "--->height = " + (newsWebView.getHeight()));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Only a failure of the main document ends loading and shows the error toast;
                // failed images or other subresources are ignored.
                if (NewsDetailActivity.this.isFinishing() || !request.isForMainFrame()) {
                    return;
                }

                hideLoading();
                ToastUtil.show(getString(R.string.tip_data_error));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (NewsDetailActivity.this.isFinishing()) {
                    return true;
                }

                AppUtils.openInSystemBrowser(NewsDetailActivity.this, url);

                return true;
            }
        });
    }

    /**
     * Returns early when rows are already present, so a pull-to-refresh that delivers the related
     * games again does not add a second set of rows.
     */
    private void showRelatedGames() {
        if (relatedGames != null && relatedGames.size() > 0) {
            if (newsRelatedGamesLayout.getChildCount() > 0) {
                return;
            }

            for (int i = 0; i < relatedGames.size(); ++i) {
                RelatedGamesModel.DataBean game = relatedGames.get(i);

                View view = LayoutInflater.from(this).inflate(R.layout.related_game_list_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_game);
                TextView nameText = (TextView) view.findViewById(R.id.tv_game_name);
                TextView tagText = (TextView) view.findViewById(R.id.tv_game_tag);

                newsRelatedGamesLayout.addView(view);

                nameText.setText(game.name);
                tagText.setText(game.tag);
                ImageLoader.loadRoundedImageWithFallback(this, game.game_icon, imageView, 8, R.drawable.ic_img_default);

                // The listener captures this iteration's game, so each row opens its own game
                // detail.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtils.isFastClick()) {
                            GameDetailActivity.start(NewsDetailActivity.this, game.game_id,game.name);
                        }
                    }
                });
            }
        }
    }

    /**
     * Load-more asks for the next comment page. Refresh goes through initData, which resets to
     * page 1 and requests the detail and related games again as well.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextCommentPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    /**
     * The title bar starts with no title, and its text and image stay hidden; onScrollChange shows
     * the author there once the header image scrolls out of view.
     */
    private void initTitleBarAndViews() {
        rootLayout = findViewById(R.id.rl_layout);
        scrollLayout = (NestedScrollView) findViewById(R.id.scroll_layout);
        editCommentText = (TextView) findViewById(R.id.tv_edit_comment);

        titleBar.setTitle("");
        titleBar.setTitleVisibility(View.GONE);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the title bar's middle area opens the editor's profile, but only after the
        // detail has loaded with a non-empty editor_id.
        titleBar.setMiddleLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsDetail != null && !TextUtils.isEmpty(newsDetail.editor_id)) {
                    openUserDetail(newsDetail.editor_id);
                }
            }
        });

        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightImageView(R.drawable.ic_more);
        // The share popup needs the loaded detail for its image, title, text and link, so taps
        // before the detail arrives are ignored.
        titleBar.setRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.d("share", "");
                if (newsDetail != null) {
                    showSharePopup();
                }
            }
        });

        editTextLayout = (LinearLayout) findViewById(R.id.ll_edit_text_include);
        collectImage = (ImageView) findViewById(R.id.iv_news_collect);

        collectImage.setVisibility(View.VISIBLE);
        commentNumText = (TextView) findViewById(R.id.tv_comment_num);
        sendCommentImage = (ImageView) findViewById(R.id.iv_send_comment);

        noContentView = (NoContentView) findViewById(R.id.nocontentview);

        editTextLayout.setOnClickListener(this);

        collectImage.setOnClickListener(this);
        sendCommentImage.setOnClickListener(this);

        scrollLayout.setOnScrollChangeListener(this);
    }

    /**
     * pageIndex is raised before the request; a reply with an error code steps it back in
     * onModelLoaded, and a transport error closes the screen.
     */
    private void loadNextCommentPage() {
        pageIndex++;
        newsPresenter.getNewsCommentList(newsId, sortType, pageIndex);
    }


    /**
     * Finds the tapped URL by exact string match. Any miss returns 0, and so does an empty or null
     * list: with ["a","b","c"], "b" gives 1 and "x" gives 0, which opens the preview at the first
     * image.
     */
    private int indexOfImage(String imgUrl) {
        if (imageUrls != null && imageUrls.length > 0) {
            for (int i = 0; i < imageUrls.length; i++) {
                if (imageUrls[i].equals(imgUrl)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * The adapter is created only once, with the listeners attached then. Later first-page replies
     * hand it the current list through setData instead of replacing the adapter.
     */
    private void setupCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new NewsCommentAdapter(this, comments, newsId);
            recyclerView.setAdapter(commentAdapter);
            commentAdapter.setCommentListener(this);
            commentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object data, int position) {
                    // Replying to a comment sends reply_type 3 with that comment's author and id
                    // and an empty content_id. The article input sends the opposite, and
                    // sendComment later picks the reply path from the comment id.
                    if (!AppUtils.isFastClick()) {
                        CommentDialogFragment dialogFragment = new CommentDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("reply_type", 3);
                        bundle.putString("reply_prefix", comments.get(position).name);
                        bundle.putString("comment_id", String.valueOf(comments.get(position).commid));
                        bundle.putString("content_id", "");
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    }
                }
            });
        } else {
            commentAdapter.setData(comments);
        }
    }

    /**
     * Each option compares the label's current text with its own string to tell whether it is
     * already the active sort. Switching sets sortType, goes back to page 1 and requests that
     * page, and the reply then replaces the list.
     */
    private void showSortPopup(View view) {
        View popBar = LayoutInflater.from(this).inflate(R.layout.pop_item_comment, null);
        PopupManager.getInstance().showPopup(this, popBar, view, 50, 0);
        TextView tvHot = (TextView) popBar.findViewById(R.id.tv_sort_hot);
        TextView tvTime = (TextView) popBar.findViewById(R.id.tv_sort_time);

        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupManager.getInstance().dismiss();

                if (sortByHotText.getText().toString().equals(getString(R.string.sort_by_heat_short))) {
                    return;
                }

                sortByHotText.setText(R.string.sort_by_heat_short);
                sortType = 0;
                pageIndex = 1;
                newsPresenter.getNewsCommentList(newsId, sortType, pageIndex);
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupManager.getInstance().dismiss();

                if (sortByHotText.getText().toString().equals(getString(R.string.sort_by_time_short))) {
                    return;
                }

                sortByHotText.setText(R.string.sort_by_time_short);
                sortType = 1;
                pageIndex = 1;
                newsPresenter.getNewsCommentList(newsId, sortType, pageIndex);
            }
        });
    }

    /**
     * Called on every successful detail reply, including after pull-to-refresh, so it has to set
     * every view it touches, both the shown and the hidden states.
     */
    private void bindNewsDetail() {
        String newsUrl;
        // header=false is appended to news_url before loading; the page load ends in
        // onPageFinished, which hides the loading view.
        newsUrl = newsDetail.news_url + "&header=false";
        LogUtils.d("yunli", "NewsDetailActivity newsUrl = " + newsUrl);
        newsWebView.loadUrl(newsUrl);

        // The video cover row is shown only when the detail has a cover picture. Tapping it plays
        // the video, and only when a video URL is also present.
        if(!TextUtils.isEmpty(newsDetail.video_pic)) {
            videoPreviewLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, newsDetail.video_pic, videoImage);
        } else {
            videoPreviewLayout.setVisibility(View.GONE);
        }

        titleText.setText(newsDetail.title);
        titleBar.setMiddleImageUrl(newsDetail.imageUrl);
        titleBar.setTitle(newsDetail.name);
        ImageLoader.loadAvatar(this, newsDetail.imageUrl, headerImage);
        nicknameText.setText(newsDetail.name);
        timeText.setText("文章发表于 " + TimeUtils.formatTime(newsDetail.time));
        commentSumText.setText("用户评论(" + newsDetail.comms + ")");

        // The badge on the comment button is made visible only when the count is above zero; when
        // the count is zero it is left as it was.
        if (newsDetail.comms > 0) {
            commentNumText.setVisibility(View.VISIBLE);
            commentNumText.setText(String.valueOf(newsDetail.comms));
        }

        likeNum = newsDetail.like_num;
        zanNumText.setText(likeNum + "人觉得很赞");
        readNumText.setText("浏览" + newsDetail.view_times + "次");

        // An empty is_like is treated as not liked. Only "1" gives the liked styling, and every
        // other value gives the unliked one.
        isLike = newsDetail.is_like;
        if (TextUtils.isEmpty(isLike)) {
            isLike = "0";
        }
        if (isLike.equals("1")) {
            zanLayout.setBackgroundResource(R.drawable.shape_btn_zan_in_news_disable);
            zanImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_zan_enable));
            zanNumText.setTextColor(getResources().getColor(R.color.common_gray_color));
        } else {
            zanLayout.setBackgroundResource(R.drawable.shape_btn_zan_in_news_enable);
            zanImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_zan_white));
            zanNumText.setTextColor(getResources().getColor(R.color.white));
        }
        if (newsDetail != null) {
            // is_attention 0 shows the plain collect icon; any other value shows it as collected.
            // The collect click handler reads the same field.
            if (newsDetail.is_attention == 0) {
                collectImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_news_collect));
            } else {
                collectImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_news_collect_choosed));
            }
        }

        userLevelText.setText("Lv" + newsDetail.level);

        // Roles 1, 2 and 3 each pick a badge. Any other role leaves the identity image as the
        // layout set it.
        int role = newsDetail.role;
        if(role == 1) {                 // 编辑部
            identityImage.setImageResource(R.drawable.ic_official_editer);
        } else if(role == 2) {          // 官方团队
            identityImage.setImageResource(R.drawable.ic_official_team);
        } else if(role == 3) {          // 设计师
            identityImage.setImageResource(R.drawable.ic_official_designer);
        }
    }

    /**
     * Each time a platform is picked, the thumbnail image is loaded through Glide and then passed
     * to shareWithBitmap.
     */
    private void showSharePopup() {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, new SharePopupWindow.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA shareMedia) {
                String shareImage = "";
                // A showImg of four characters or fewer, or null, falls back to the fixed default
                // image. For example, "" gives the default, and "a.jpg" (five characters) is used
                // as is.
                if (newsDetail.showImg == null || newsDetail.showImg.length() <= 4) {
                    shareImage = "https://share.example/web/images/shareDefault.jpg";
                } else {
                    shareImage = newsDetail.showImg;
                }
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.format(DecodeFormat.PREFER_ARGB_8888);

                // From Android O on, hardware bitmaps are turned off for this load, so the result
                // is a software bitmap whose pixels can be scaled and handed to the share
                // thumbnail.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Glide.with(NewsDetailActivity.this).applyDefaultRequestOptions(
                            new RequestOptions().disallowHardwareConfig()).load(shareImage).apply(options).placeholder(R.drawable.img_default).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            shareWithBitmap(resource, shareMedia);
                        }
                    });
                } else {
                    Glide.with(NewsDetailActivity.this).load(shareImage).apply(options).placeholder(R.drawable.img_default).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            shareWithBitmap(resource, shareMedia);
                        }
                    });
                }
            }
        });

        sharePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Takes the bitmap from a BitmapDrawable or the first frame of a GIF. Any other drawable type
     * gives null, and then nothing is shared.
     */
    private void shareWithBitmap(Drawable resource, SHARE_MEDIA shareMedia) {
        Bitmap bitmap = null;
        if (resource instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
            bitmap = bitmapDrawable.getBitmap();
        } else if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            bitmap = gifDrawable.getFirstFrame();
        }
        if (bitmap != null) {
            // Scales only when both sides exceed 100 px, and the result is always 100×100. A
            // 640×480 image becomes 100×100 with its aspect ratio lost, while 80×300 is left as it
            // is.
            if (bitmap.getHeight() > 100 && bitmap.getWidth() > 100) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            }
        }
        if (bitmap != null)

            shareToPlatform(newsDetail.share_url, newsDetail.title, newsDetail.txt_content, bitmap, shareMedia);
    }


    /**
     * 分享链接到指定平台
     *
     * @param url
     * @param title
     * @param content
     * @param thumb
     * @param shareMedia
     */
    private void shareToPlatform(String url, String title, String content, Bitmap thumb, SHARE_MEDIA shareMedia) {
        // Builds a web-link share with title, thumbnail and description for the chosen platform.
        // The result callbacks are empty, so success, failure and cancel all end silently.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(this, thumb));  //缩略图
        web.setDescription(content);//描述
        new ShareAction(this).withMedia(web)
                .setPlatform(shareMedia)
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
                }).share();
    }

    public void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void openUserDetail(String userId) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
    }

    /**
     * pageIndex is reset to 1 before the comment request, so the reply goes down the replace
     * branch in onModelLoaded and not the append branch.
     */
    @Override
    public void initData() {
        pageIndex = 1;
        newsPresenter.getNewsDetail(newsId);
        newsPresenter.getRelatedGames(newsId);
        newsPresenter.getNewsCommentList(newsId, sortType, pageIndex);
    }


    /**
     * cd 0 means success. Each model class has its own branch that updates the views, and every
     * path except the token-expired one ends in finishLoading.
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            hideLoading();
            if (model instanceof NewsDetailModel) {
                newsDetail = ((NewsDetailModel) model).data;
                bindNewsDetail();
            } else if (model instanceof NewsCommentListModel) {
                NewsCommentListModel commentListModel = (NewsCommentListModel) model;
                // A non-empty first page replaces the list and hides the empty view. A non-empty
                // later page is appended to both the activity list and the adapter.
                if (commentListModel.data != null && commentListModel.data.size() > 0) {
                    if (pageIndex == 1) {
                        noContentView.setVisibility(View.GONE);
                        comments = commentListModel.data;
                        setupCommentAdapter();
                    } else {
                        comments.addAll(commentListModel.data);
                        if (commentAdapter != null) {
                            commentAdapter.addData(commentListModel.data);
                        }
                    }
                } else if (pageIndex == 1) {
                    comments.clear();
                    noContentView.setVisibility(View.VISIBLE);
                    noContentView.setTopMargin(AppUtils.dp2px(25.0F));
                    setupCommentAdapter();
                }
            } else if (model instanceof RelatedGamesModel) {
                RelatedGamesModel relatedGamesModel = (RelatedGamesModel) model;

                // The related-games section is made visible only for a non-empty reply, and
                // showRelatedGames adds rows only once.
                if (relatedGamesModel.data != null && relatedGamesModel.data.size() > 0) {
                    relatedGames = new ArrayList<>();
                    relatedGames = relatedGamesModel.data;

                    relatedGamesLayout.setVisibility(View.VISIBLE);
                    showRelatedGames();
                }
            } else if (model instanceof DataIntModel) {      // 点赞返回数据
                DataIntModel dataIntModel = (DataIntModel) model;
                if (dataIntModel.data == 1) {
                    likeNum++;
                    zanLayout.setBackgroundResource(R.drawable.shape_btn_zan_in_news_disable);
                    zanImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_zan_enable));
                    zanNumText.setTextColor(getResources().getColor(R.color.common_gray_color));
                    isLike = "1";
                } else {
                    likeNum--;
                    zanLayout.setBackgroundResource(R.drawable.shape_btn_zan_in_news_enable);
                    zanImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_zan_white));
                    zanNumText.setTextColor(getResources().getColor(R.color.white));
                    isLike = "0";
                }

                zanNumText.setText(likeNum + "人觉得很赞");
            } else if (model instanceof AttentionNewsModel) {    // 收藏返回数据
                AttentionNewsModel attentionNewsModel = (AttentionNewsModel) model;
                // data 1 marks the article collected. Any other value uncollects it and posts
                // NewsCancelAttentionNotify with this article id, so that other subscribers can
                // react to the removal.
                if (attentionNewsModel.data == 1) {
                    if (null != newsDetail) {
                        newsDetail.is_attention = 1;
                    }
                    collectImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_news_collect_choosed));
                    ToastUtil.show(getString(R.string.collect_success));
                } else {
                    if (null != newsDetail) {
                        newsDetail.is_attention = 0;
                    }
                    collectImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_news_collect));
                    ToastUtil.show(getString(R.string.cancel_collect_success));
                    NewsCancelAttentionNotify notify = new NewsCancelAttentionNotify(newsId);
                    EventBus.getDefault().post(notify);
                }

                AnimationUtils animationUtils = new AnimationUtils();
                Animation animation = animationUtils.loadAnimation(this, R.anim.image_change_large);
                animation.setFillAfter(false);    // 动画执行完毕后，View对象不保留在终止的位置

                // collectAnimating is true only while the scale animation runs, and onClick
                // ignores collect taps during that time so the toggle requests cannot overlap.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        collectAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        collectAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                collectImage.startAnimation(animation);
            } else if (model instanceof SendCommentForOneCommentModel) {               //回复评论返回数据
                SendCommentForOneCommentModel commentModel = (SendCommentForOneCommentModel) model;
                LogUtils.d("Lei", "评论发送成功");
                ToastUtil.show(getString(R.string.reply_success));
                commentSubmitting = false;
                pageIndex = 1;
                newsPresenter.getNewsCommentList(newsId, sortType, pageIndex);
            } else if (model instanceof SendCommentForNewsModel) {           // 对新闻发表评论返回数据
                if (((SendCommentForNewsModel) model).data != null) {
                    ToastUtil.show(getString(R.string.comment_success));
                }
                commentSubmitting = false;
                pageIndex = 1;
                newsPresenter.getNewsCommentList(newsId, sortType, pageIndex);
                EventBus.getDefault().post(new NewsListRefreshNotify());
            } else if (model instanceof DeleteCommentModel) {          // 新闻评论删除返回数据
                DeleteCommentModel deleteModel = (DeleteCommentModel) model;

                // Removes the comment at the position recorded in onDelete from both the list and
                // the adapter. Both count labels then show the size of the loaded list, not
                // newsDetail.comms.
                if (deleteModel.data) {
                    LogUtils.d("Lei", "新闻评论删除成功");

                    comments.remove(selectedCommentPosition);
                    commentAdapter.removeItem(selectedCommentPosition);

                    commentSumText.setText("用户评论(" + comments.size() + ")");
                    commentNumText.setText(String.valueOf(comments.size()));
                }
            } else if (model instanceof NewsViewdModel) {
                ReadNewsToast.show();
            }
        } else {
            // Any error reply releases the send guard, including replies that are not about
            // comments.
            commentSubmitting = false;
            if (model instanceof NewsCommentListModel && pageIndex > 1) {
                // A failed load-more goes back one page, so the next load-more asks for it again.
                pageIndex--;
                finishLoadMore();
            }
            // Code 16 shows the token-expired dialog, and dismissing it opens login. The early
            // return skips the error toast and finishLoading.
            if (model.cd == 16) {
                new TokenExpiredDialog(this, new TokenExpiredDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        gotoLogin();
                    }
                }).showTokenExpiredDialog();
                return;
            }

            // A failed view report is kept quiet; every other error shows its server message.
            if (!(model instanceof NewsViewdModel)) {
                ToastUtil.show(model.msg);
            }

            // A failed detail load hides the loading view, and codes 1 and 2 also close the
            // screen, since the page cannot be shown without the detail.
            if (model instanceof NewsDetailModel) {
                hideLoading();
                if (model.cd == 1) {
                    finish();
                } else if (model.cd == 2) {
                    finish();
                }
            }
        }
        finishLoading();
    }

    /**
     * Any request failure that reaches onError closes the activity after the base class has
     * handled it, whichever request failed.
     */
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        finish();
    }

    /**
     * 删除此条评论
     *
     * @param position 删除的评论位置
     */
    @Override
    public void onDelete(int position, String newsId, int commentId) {
        newsPresenter.deleteComment(newsId, commentId);
        selectedCommentPosition = position;
    }

    /**
     * Returns true, and opens the login screen, when nobody is logged in; every caller then
     * returns without sending a request.
     */
    public boolean needLogin() {
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // A single fast-click filter covers all the buttons this activity listens to, so a quick
        // double tap sends only one request.
        if (!AppUtils.isFastClick()) {
            switch (viewId) {
                case R.id.iv_header:
                case R.id.tv_nickname:
                case R.id.tv_user_level:
                    if (newsDetail != null) {
                        openUserDetail(newsDetail.editor_id);
                    }
                    break;
                case R.id.ll_news_zan:
                    if (needLogin()) {
                        return;
                    }
                    // Sends the opposite of the current state: "0" sends a like (1) and anything
                    // else sends an unlike (0). Before the detail has loaded, isLike is null and
                    // nothing is sent.
                    if (isLike != null) {
                        if (isLike.equals("0")) {
                            newsPresenter.likeNews(newsId, 1);
                        } else {
                            newsPresenter.likeNews(newsId, 0);
                        }
                    }
                    break;
                case R.id.iv_send_comment:
                    // The comment icon only scrolls the comment list, and only once the adapter
                    // has at least two items.
                    if (commentAdapter != null && commentAdapter.getItemCount() >= 2) {
                        recyclerView.scrollToPosition(2);
                    }
                    break;
                case R.id.ll_edit_text_include:
                    if (needLogin()) return;

                    // Opens the input dialog with content_id set to the article and an empty
                    // comment_id. The text comes back through NewsDetailSendCommentNotify, and
                    // sendComment treats the empty id as a comment on the article.
                    CommentDialogFragment dialogFragment = new CommentDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("reply_type", 3);
                    bundle.putString("reply_prefix", "");
                    bundle.putString("comment_id", "");
                    bundle.putString("content_id", newsId);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    break;

                case R.id.iv_news_collect:
                    if (needLogin()) {
                        return;
                    }
                    // A tap is ignored while the collect animation runs or before the detail has
                    // loaded. Otherwise it requests the opposite of is_attention.
                    if (!collectAnimating) {
                        if (newsDetail != null) {
                            if (newsDetail.is_attention == 0) {
                                newsPresenter.attentionNews(newsId, 1);
                            } else {
                                newsPresenter.attentionNews(newsId, 0);
                            }
                        }
                    }
                    break;
                case R.id.ll_comment_sort:
                    showSortPopup(view);
                    break;

                case R.id.rl_video_preview:
                    if(newsDetail != null && !TextUtils.isEmpty(newsDetail.video)) {
                        Intent intent = new Intent(NewsDetailActivity.this, SingleFullPlayerActivity.class);

                        VideoBean videoBean = new VideoBean();
                        videoBean.coverUrl = newsDetail.video_pic;
                        videoBean.videoUrl = newsDetail.video;
                        videoBean.width = AppConfig.screenWidth;
                        // The player is given the screen width and a 16:9 height using integer
                        // division: a width of 1080 gives 9720 / 16 = 607.
                        videoBean.height = videoBean.width * 9 / 16;
                        videoBean.duration = newsDetail.video_time;

                        intent.putExtra("video_bean", videoBean);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view setup runs before initPageData, because presenter replies and the loading state
        // write into the views these init methods look up.
        super.onCreate(savedInstanceState);
        initTitleBarAndViews();
        initNewsViews();
        initRecyclerView();
        initPageData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any sort popup still open is dismissed, and the WebView is released and the field
        // cleared once the activity is destroyed.
        PopupManager.getInstance().dismiss();
        if (newsWebView != null) {
            newsWebView.release();
            newsWebView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsDetailSendCommentNotify notify) {
        // The comment text and comment id both come from the event, and sendComment then applies
        // the login, empty-text and in-flight checks.
        sendComment(notify.getCommentText(), notify.getCommentId());
    }

    /**
     * js与Android交互的类
     */
    public class JsImageBridge {

        Activity activity;
        WebView webView;

        public JsImageBridge(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        @JavascriptInterface    //注意添加注释，否则无法执行接口方法
        public void openImage(String imgUrl) {
            LogUtils.d("Lei", "imgUrl-->" + imgUrl);
            // A tap opens the preview only after the page has sent its image list. The tapped URL
            // picks the starting index, and the WebView's position is the origin of the
            // transition.
            if (!AppUtils.isFastClick()) {
                if(imageUrls != null && imageUrls.length > 0) {
                    openImagePreview(imageUrls.length, imageUrls, webView, AppConfig.screenWidth, AppConfig.screenHeight, indexOfImage(imgUrl));
                }
            }
        }

        @JavascriptInterface
        public void openImageList(String imgUrlList) {
            // The list arrives as one string joined by '+'. The regex needs the escape because '+'
            // is a quantifier, and "a.jpg+b.jpg" gives two entries.
            imageUrls = imgUrlList.split("\\+");

            LogUtils.d("Lei", "imgUrlList-->" + imgUrlList);
        }
    }

    /**
     * Builds one ContentImg per URL, with a thumbnail URL made by appending a resize query. The
     * WebView's window position and the screen size are passed as the starting bounds for the
     * preview screen.
     */
    public void openImagePreview(int imgNum, String[] imgUrl, View view, int evWidth, int evHight, int pos) {
        ArrayList<ContentImg> imgdatas = new ArrayList<>();
        for (int i = 0; i < imgNum; i++) {
            ContentImg contentImg = new ContentImg();
            contentImg.img_url = imgUrl[i];
            contentImg.min_img_url = imgUrl[i] + "?x-oss-process=image/resize,w_280";
            imgdatas.add(contentImg);
        }

        Intent openImg = new Intent(this, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        int[] positions = new int[2];

        view.getLocationInWindow(positions);
        int x = positions[0];
        int y = positions[1];

        // view坐标
        bundle.putInt("x", x);
        bundle.putInt("y", y);

        // view大小
        bundle.putInt("width", evWidth);
        bundle.putInt("hight", evHight);

        // firstpos is fixed at 0, and the tapped image is passed separately as position.
        bundle.putInt("firstpos", 0);
        bundle.putParcelableArrayList("imgdatas", imgdatas);

        // 需要显示在gridview上面的，比如头像，出屏的需要处理
        bundle.putBoolean("isgridview", true);

        // 当前点击的是第几张
        bundle.putInt("position", pos);

        // 设置宫格类数量
        if (imgdatas.size() == 2 || imgdatas.size() == 4)
            bundle.putInt("column_num", 2);
        else
            bundle.putInt("column_num", 3);

        // 间距
        bundle.putInt("horizontal_space", AppUtils.dp2px(2.0F));
        bundle.putInt("vertical_space", AppUtils.dp2px(2.0F));

        openImg.putExtras(bundle);
        startActivity(openImg);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The Rect is reused: getHitRect fills it and getLocalVisibleRect then overwrites it with
        // the visible part, and only its boolean result is used.
        Rect scrollBounds = new Rect();

        // 点赞区域可见时上报浏览
        if(AppUtils.isLoggedIn()) {
            zanLayout.getHitRect(scrollBounds);
            if (zanLayout.getLocalVisibleRect(scrollBounds)) {
                if(!exposureReported) {
                    exposureReported = true;
                    exposurePresenter.markNewsViewed(newsId);
                }
            }
        }

        headerImage.getHitRect(scrollBounds);
        // While the author's header image is visible, the title bar hides the name and avatar.
        // Once it scrolls off, the bar shows them so the author stays on screen.
        if (headerImage.getLocalVisibleRect(scrollBounds)) {
            titleBar.setTitleVisibility(View.GONE);
            titleBar.setMiddleImageViewVisibility(View.GONE);
        } else {
            titleBar.setTitleVisibility(View.VISIBLE);
            titleBar.setMiddleImageViewVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getValue() {
        return editCommentText.getText().toString();
    }

    @Override
    public void setValue(String value) {
        editCommentText.setText(value);
    }

    public void sendComment(String content, String commId) {
        // The checks run in this order: a send already in flight, then login, then empty text. The
        // guard is set only when a request is actually sent.
        if (commentSubmitting) {
            return;
        }
        if (needLogin()) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(R.string.toast_comment_cant_be_null));
        } else {
            commentSubmitting = true;
            // A non-empty comment id sends a reply to that comment; an empty or null id sends a
            // comment on the article.
            if (!TextUtils.isEmpty(commId)) {
                newsPresenter.sendCommentForOneComment(newsId, content, commId);
            } else {
                newsPresenter.sendCommentForNews(newsId, content);
            }
        }
    }

    @Override
    public void onNoNetwork() {
        // Releases the send guard when no request could go out, so the user can try again.
        commentSubmitting = false;
    }

    /**
     * 删除指定评论
     *
     * @param notify
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCommentDetailDeleteCommentNotify notify) {
        int commId = notify.getCommentId();
        NewsCommentListModel.DataBean item;
        for (int i = 0; i < comments.size(); i++) {
            item = comments.get(i);
            if (item == null) {
                continue;
            }

            if (item.commid == commId) {
                if (notify.isDelete()) {
                    LogUtils.d("Lei", "游戏评论删除成功");
                    newsDetail.comms--;
                    comments.remove(i);
                    commentAdapter.removeItem(i);

                    commentSumText.setText("用户评论(" + newsDetail.comms + ")");
                }
                break;
            }
        }
    }

    /**
     * 点赞事件
     *
     * @param notify
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCommentDetailCommentLikeNotify notify) {
        // Finds the comment by id, sets its like flag, moves like_num up or down by one, and
        // redraws only that row.
        int commId = notify.getCommentId();
        NewsCommentListModel.DataBean item;
        for (int i = 0; i < comments.size(); i++) {
            item = comments.get(i);
            if (item == null) {
                continue;
            }

            if (item.commid == commId) {
                if (notify.getIsLike() == 1) {
                    item.is_like = 1;
                    item.like_num += 1;
                } else {
                    item.is_like = 0;
                    item.like_num -= 1;
                }
                if (commentAdapter != null) {
                    commentAdapter.setItem(item, i);
                }
                break;
            }
        }
    }

    @Override
    public int getBottomLayoutId() {
        // Layout for the bottom comment input area, which holds the text, send, comment-count and
        // collect views that initTitleBarAndViews looks up.
        return R.layout.comment_view_input_layout;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_news_detail;
    }
}
