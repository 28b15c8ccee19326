/*
 * Shows one special topic, identified by the "topic_id" extra. onCreate wires the views and asks
 * RefreshNewsPresenter for the topic. onModelLoaded fills the header, an optional jump link, a
 * two-column grid of related games and a list of related articles, each opening its own detail
 * screen. A scroll listener turns the title bar solid after 100 dp. The share button works only
 * once topicInfo is stored. It loads an image with Glide, turns it into a Bitmap and passes it
 * with the share link, title and description to shareTopic.
 */
package com.milelia.gameplatform.module.news.activity;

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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.news.RefreshNewsPresenter;
import com.milelia.gameplatform.module.news.adapter.RelateBoardGameAdapter;
import com.milelia.gameplatform.module.news.adapter.RelateNewsAdapter;
import com.milelia.gameplatform.module.news.model.SpecialTopicInfoModel;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.SharePopupWindow;

import java.util.ArrayList;

public class SpecialTopicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleText;
    private ImageView backdropImage;
    private ImageView topicImage;
    private TextView dateText;
    private TextView jumpText;
    private RelativeLayout titleBar;
    private TextView topicTitleText;
    private TextView descText;
    private NestedScrollView scrollView;
    private RelativeLayout gameContainer;
    private RecyclerView gameRecyclerView;
    private RelativeLayout newsContainer;
    private RecyclerView newsRecyclerView;

    private RelateBoardGameAdapter gameAdapter;
    private RelateNewsAdapter newsAdapter;

    private ArrayList<SpecialTopicInfoModel.DataBean.ArticleBean> articles = new ArrayList<>();

    public static final String TOPIC_ID_EXTRA = "topic_id";

    private RefreshNewsPresenter presenter;

    /**
     * Set by onModelLoaded and read later by the jump-link click, the share button and the share
     * callbacks, so those always use the latest response.
     */
    private SpecialTopicInfoModel topicInfo;

    /**
     * Copy of the response's is_show flag. 0 hides the jump text and 1 shows it.
     */
    private int showState = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic_layout);

        setStatusBarColor(R.color.transparent);

        // Each of these looks up its own RecyclerView and gives it a layout manager before any
        // adapter is set in onModelLoaded.
        initGameRecycler();
        initNewsRecycler();

        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        titleText = findViewById(R.id.tv_title_name);

        backdropImage = findViewById(R.id.iv_backdrop);
        topicImage = findViewById(R.id.iv_topic_img);
        dateText = findViewById(R.id.tv_topic_date);
        jumpText = findViewById(R.id.tv_jump_activity);
        titleBar = findViewById(R.id.rl_title);
        topicTitleText = findViewById(R.id.tv_topic_title);
        descText = findViewById(R.id.tv_topic_desc);
        scrollView = findViewById(R.id.sv_layout);
        gameContainer =  findViewById(R.id.rl_recyclerview1);
        newsContainer = findViewById(R.id.rl_recyclerview2);

        presenter = new RefreshNewsPresenter(this);
        String topicId = getIntent().getStringExtra(TOPIC_ID_EXTRA);
        // The result arrives later through onModelLoaded. Until then every header view shows its
        // layout default.
        presenter.getSpecialTopicInfo(topicId);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 100 dp converted to pixels, so the switch point scales with
                // screen density. Scrolling back above it hides the title and makes the bar
                // transparent again.
                if (scrollY >= AppUtils.dp2px(SpecialTopicActivity.this, 100.0F)) {
                    titleText.setVisibility(View.VISIBLE);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.new_main_color));
                } else {
                    titleText.setVisibility(View.GONE);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onModelLoaded(BaseModel message) {
        // A non-zero cd is ignored here: no toast, and the views stay as they were.
        if (message.cd == 0) {
            if (message instanceof SpecialTopicInfoModel) {
                topicInfo = (SpecialTopicInfoModel) message;
                // topicInfo has already been replaced at this point, even when data is null and
                // nothing is drawn.
                if (topicInfo.data == null) {
                    return;
                }

                // The title goes both to the bar, shown only after scrolling, and to the body
                // heading.
                titleText.setText(topicInfo.data.title);
                topicTitleText.setText(topicInfo.data.title);
                ImageLoader.loadImageWithPlaceholder(this, topicInfo.data.background_img, backdropImage, R.drawable.img_default);// 头图
                ImageLoader.loadRoundedImageWithFallback(this, topicInfo.data.list_img, topicImage, 20, R.drawable.img_default);
                descText.setText(topicInfo.data.desc);
                showState = topicInfo.data.is_show;

                // Any value other than 0 or 1 leaves the jump text's current visibility unchanged.
                if (showState==0) {
                    jumpText.setVisibility(View.GONE);
                } else if (showState==1) {
                    jumpText.setVisibility(View.VISIBLE);
                    jumpText.setText(topicInfo.data.end_copywrite + ">>");
                }
                // Attached whatever the visibility. A link containing "http" anywhere opens the
                // web page screen. Any other link is treated as a news id.
                jumpText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (topicInfo.data.link.contains("http")) {
                            openWebPage(SpecialTopicActivity.this, topicInfo.data.link);
                        } else {
                            openNewsDetail(SpecialTopicActivity.this, topicInfo.data.link);
                        }
                    }
                });

                // A null or empty game list hides the whole game section. Each response builds a
                // new adapter.
                if (topicInfo.data.game != null && topicInfo.data.game.size() > 0) {
                    gameAdapter = new RelateBoardGameAdapter(topicInfo.data.game);
                    gameRecyclerView.setAdapter(gameAdapter);
                    gameAdapter.setOnItemClickListener(new com.calnelor.baselib.adapter.OnItemClickListener<SpecialTopicInfoModel.DataBean.GameBean>() {
                        @Override
                        public void onItemClick(SpecialTopicInfoModel.DataBean.GameBean gameBean, int position) {
                            GameDetailActivity.start(SpecialTopicActivity.this, gameBean.id,gameBean.name);
                        }
                    });
                    gameAdapter.setData(topicInfo.data.game);
                    gameContainer.setVisibility(View.VISIBLE);
                } else {
                    gameContainer.setVisibility(View.GONE);
                }

                // The field takes the response's list even when it is null, so the next check
                // reads the same list that was just stored.
                articles = topicInfo.data.article;
                if (topicInfo.data.article != null && topicInfo.data.article.size() > 0) {
                    newsAdapter = new RelateNewsAdapter(articles);
                    newsRecyclerView.setAdapter(newsAdapter);
                    newsAdapter.setOnItemClickListener(new com.calnelor.baselib.adapter.OnItemClickListener<SpecialTopicInfoModel.DataBean.ArticleBean>() {
                        @Override
                        public void onItemClick(SpecialTopicInfoModel.DataBean.ArticleBean articleBean, int position) {
                            openNewsDetail(SpecialTopicActivity.this, articleBean.news_id);
                        }
                    });
                    newsAdapter.setData(articles);
                    newsContainer.setVisibility(View.VISIBLE);
                } else {
                    newsContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initGameRecycler() {
        gameRecyclerView = findViewById(R.id.recyclerview1);
        // Nested scrolling is off so these lists move with the outer NestedScrollView instead of
        // scrolling on their own.
        gameRecyclerView.setNestedScrollingEnabled(false);
        // Games are laid out two per row, so 5 games take 3 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        gameRecyclerView.setLayoutManager(layoutManager);
    }

    private void initNewsRecycler() {
        newsRecyclerView = findViewById(R.id.recyclerview2);
        newsRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The double-click check runs before dispatch, so both back and share ignore rapid repeat
        // taps.
        if (AppUtils.isFastClick()) {
            return;
        }

        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            // Share does nothing until a topic response with data has been stored.
            if (topicInfo != null && topicInfo.data != null) {
                showShareMenu();
            }
        }
    }

    private void showShareMenu() {
        SharePopupWindow popupWindow = new SharePopupWindow(this, new SharePopupWindow.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA shareMedia) {
                final String url;
                // Uses the topic's background image as the share picture, or a fixed default
                // address when it is missing or empty.
                if (topicInfo.data != null && !TextUtils.isEmpty(topicInfo.data.background_img)) {
                    url = topicInfo.data.background_img;
                } else {
                    url = "https://share.example/web/images/shareDefault.jpg";
                }

                    // One options object is built here and applied to the request in both branches
                    // below.
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.format(DecodeFormat.PREFER_ARGB_8888);

                    // On API 26 and above, an extra option object is passed before the URL. Apart
                    // from that, the two branches build the same request and callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Glide.with(SpecialTopicActivity.this).applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig())
                                .load(url).apply(options).into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                shareWithDrawable((Drawable) resource, transition);
                            }

                            public void shareWithDrawable(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                Bitmap bitmap = null;
                                // Only BitmapDrawable and GifDrawable yield a bitmap. Any other
                                // drawable leaves bitmap null, and that null is still passed on to
                                // shareTopic.
                                if (resource instanceof BitmapDrawable) {
                                    BitmapDrawable bd = (BitmapDrawable) resource;
                                    bitmap = bd.getBitmap();
                                } else if (resource instanceof GifDrawable) {
                                    GifDrawable gifDrawable = (GifDrawable) resource;
                                    bitmap = gifDrawable.getFirstFrame();
                                }
                                // The shared address is share_link, not the image URL. The
                                // platform value chosen in the popup is passed through unchanged.
                                shareTopic(topicInfo.data.share_link, topicInfo.data.title,
                                        topicInfo.data.desc, bitmap, shareMedia);
                            }
                        });
                    } else {
                        Glide.with(SpecialTopicActivity.this).load(url).apply(options).into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                shareWithDrawable((Drawable) resource, transition);
                            }

                            public void shareWithDrawable(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                Bitmap bitmap = null;
                                if (resource instanceof BitmapDrawable) {
                                    BitmapDrawable bd = (BitmapDrawable) resource;
                                    bitmap = bd.getBitmap();
                                } else if (resource instanceof GifDrawable) {
                                    GifDrawable gifDrawable = (GifDrawable) resource;
                                    bitmap = gifDrawable.getFirstFrame();
                                }
                                shareTopic(topicInfo.data.share_link, topicInfo.data.title,
                                        topicInfo.data.desc, bitmap, shareMedia);
                            }
                        });
                    }
            }
        });
        // The popup is anchored to the scroll view and shown at the bottom of the screen.
        popupWindow.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Opens NewsDetailActivity with the id under "news_id". It is used both by the jump link and
     * by taps on related articles.
     */
    private void openNewsDetail(Context context, String newsId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", newsId);
        startActivity(intent);
    }

    private void openWebPage(Context context, String webUrl) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("web_url", webUrl);
        // The fixed web_type 2 goes with every page opened from this screen.
        intent.putExtra("web_type", 2);
        startActivity(intent);
    }

    /**
     * Builds a web media object from webUrl, adds the title, an image object made from the bitmap
     * and the description, then starts a share to the given platform.
     */
    private void shareTopic(String webUrl, String title, String description, Bitmap bitmap,
                            SHARE_MEDIA shareMedia) {

        com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(webUrl);
        web.setTitle(title);
        com.umeng.socialize.media.UMImage image =  new com.umeng.socialize.media.UMImage(this, bitmap);
        web.setThumb(image);
        web.setDescription(description);

        new ShareAction(this)
                .withMedia( web )
                .setPlatform(shareMedia)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }


}
