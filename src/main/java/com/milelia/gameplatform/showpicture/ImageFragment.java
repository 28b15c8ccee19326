/*
 * Shows one picture full screen and zooms it between a thumbnail's rectangle and the whole screen.
 * The arguments give two URLs, the thumbnail's size and window position, and this page's index.
 * initComponents either loads the cached full picture at once or first loads the thumbnail through
 * loadImage, whose callback runs playEnterAnimation to centre the view and then loadPicture for
 * the full image. loadPicture sizes the view from the decoded bitmap and calls animateToPoint to
 * grow it to the screen. Taps call closeViewer, which may run playExitAnimation before the hosting
 * ShowPictureActivity finishes. Every animation reuses zoomAnimator and writes the view's
 * RelativeLayout margins and size.
 */
package com.milelia.gameplatform.showpicture;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.calnelor.baselib.util.BitmapUtils;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.R;
import com.calnelor.showpicture.photoview.ImageViewAttacher;
import com.milelia.gameplatform.utils.AppUtils;

public class ImageFragment extends BasePictureFragment {

    // 控制器对象
    private ImageViewAttacher photoController;
    /**
     * Shared by the enter, full-screen and exit zooms, so starting one replaces the reference to
     * the previous one; onDestroyView cancels whichever was stored last.
     */
    private ValueAnimator zoomAnimator;
    private AlphaAnimation alphaAnimation;
    private ImageView photoView;
    private ProgressBar progressBar;
    private View headView;

    /**
     * Thumbnail size in pixels: the size the view starts from when entering and shrinks back to on
     * exit.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Height the exit zoom starts from. It begins as the thumbnail height and is replaced by the
     * loaded bitmap's height, capped at the screen height.
     */
    private int bitmapHeight;
    private int position;
    /**
     * Window position of the thumbnail's top-left corner; both the enter and exit zooms use it as
     * their far end.
     */
    private int startX;
    private int startY;
    /**
     * Copied from ScreenUtil in initListeners; initData's fallback start point reads them, so they
     * must be set before it runs.
     */
    int screenHeight;
    int screenWidth;
    private String imageUrl;
    private String thumbUrl;

    private final int maxProgress = 100;
    /**
     * Counts reloads after a full picture decodes to no bitmap; playEnterAnimation sets it back to
     * 0 before each new full load.
     */
    private int retryCount = 0;

    /**
     * Keys written here must match those read in initData, spelling included ("hight").
     * putSerializable stores the boxed values, which getString and getInt read back.
     */
    public static ImageFragment newInstance(String url, String thumbUrl, int imgWidth, int imgHeight, int position, int x, int y) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("imgData", url);
        args.putSerializable("minimgData", thumbUrl);
        args.putSerializable("width", imgWidth);
        args.putSerializable("hight", imgHeight);
        args.putSerializable("position", position);
        args.putSerializable("x", x);
        args.putSerializable("y", y);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initComponents uses views and fields set in initListeners and initData, so both must
        // have run before this point.
        initComponents();
    }

    @Override
    protected void initView(ViewGroup container) {
        rootView = layoutInflater.inflate(R.layout.big_image_item, container, false);
    }

    @Override
    protected void initListeners() {
        // Finds the views that later steps change, and copies the screen size used for all
        // centring and full-screen sizes.
        headView = rootView.findViewById(R.id.head_big_image);
        photoView = rootView.findViewById(R.id.img_photoview);
        progressBar = rootView.findViewById(R.id.progressBar1);
        screenHeight = ScreenUtil.screenHeight;
        screenWidth = ScreenUtil.screenWidth;

    }
    @Override
    protected void initData() {
        // Without arguments the thumbnail is 50x50 and starts at the screen centre.
        imageUrl = getArguments() != null ? getArguments().getString("imgData") : null;
        thumbUrl = getArguments() != null ? getArguments().getString("minimgData") : null;
        imageWidth = getArguments() != null ? getArguments().getInt("width") : 50;
        imageHeight = getArguments() != null ? getArguments().getInt("hight") : 50;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        startX = getArguments() != null ? getArguments().getInt("x") : screenWidth / 2;
        startY = getArguments() != null ? getArguments().getInt("y") : screenHeight / 2;
        // Gives the exit zoom a start height even if the full picture never loads.
        bitmapHeight = imageHeight;

        photoView.setDrawingCacheEnabled(true);

        // The attacher owns scale type and tap handling for photoView; loadData attaches its
        // listeners.
        photoController = new ImageViewAttacher(photoView);
    }

    public void initComponents() {

        // Only the page the viewer opened on, and only while its enter animation is still pending,
        // gets a transparent background. That keeps the screen behind visible during the zoom.
        // Other pages are black at once.
        if (position == ((ShowPictureActivity) activity).getStartPosition() && ((ShowPictureActivity) activity)
                .isEnterAnimationPending()) {
            headView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            headView.setBackgroundColor(Color.BLACK);
        }

        // The view starts at thumbnail size; the later animations grow it from here.
        photoView.getLayoutParams().width = imageWidth;
        photoView.getLayoutParams().height = imageHeight;

        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        para.width = AppUtils.dp2px(activity, 40.0F);
        para.height = AppUtils.dp2px(activity, 40.0F);
        // Centres the 40dp progress bar, e.g. a 1920px screen and a 120px bar give topMargin (1920
        // - 120) / 2 = 900.
        para.topMargin = (screenHeight - para.height) / 2;
        para.leftMargin = (screenWidth - para.width) / 2;

        progressBar.setLayoutParams(para);

        photoController.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A cached full picture skips the thumbnail and the centring step. The view sits at the
        // thumbnail's position and loadPicture(…, false) zooms it from there with no progress bar.
        if (BitmapUtils.isCached(activity, imageUrl)) {
            //如果本地有图片缓存，则直接读取
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            params.topMargin = startY;
            params.leftMargin = startX;
            photoView.setLayoutParams(params);
            loadPicture(imageUrl, false);
        } else {
            //如果本地没有高清图片缓存，先加载缩略图
            loadImage(thumbUrl);
        }
    }

    public void loadImage(final String url) {
        final RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.format(DecodeFormat.PREFER_ARGB_8888);
        options.centerCrop();

        // The tag records the latest requested URL, so a late callback for an older URL leaves the
        // current image alone.
        photoView.setTag(url);
        // From Android O onward, hardware bitmaps are turned off here, so Glide decodes into
        // ordinary bitmaps. The request is otherwise the same in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.getContext() != null) {
                Glide.with(this.getContext()).applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig()).load(url).apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                showDrawable(resource, glideAnimation);
                            }

                            public void showDrawable(Drawable drawable, Transition<? super Drawable>
                                    glideAnimation) {

                                // The enter animation runs even if the tag no longer matches, so
                                // the full-picture load still starts.
                                if (url.equals((String) photoView.getTag())) {
                                    photoView.setImageDrawable(drawable);
                                }
                                playEnterAnimation();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // On failure a default image is shown and the enter animation
                                // still runs, so the full picture is tried anyway.
                                photoView.setImageResource(R.drawable.ic_img_default);
                                playEnterAnimation();
                            }
                        });
            }
        } else {
            if (this.getContext() != null) {
                Glide.with(this.getContext()).load(url).apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                showDrawable(resource, glideAnimation);
                            }

                            public void showDrawable(Drawable drawable, Transition<? super Drawable>
                                    glideAnimation) {

                                if (url.equals((String) photoView.getTag())) {
                                    photoView.setImageDrawable(drawable);
                                }
                                playEnterAnimation();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                photoView.setImageResource(R.drawable.ic_img_default);
                                playEnterAnimation();
                            }
                        });
            }
        }
    }

    /**
     * showEnterAnimation is true after the thumbnail was centred. It shows the progress bar, lays
     * the view out at the bitmap's height and zooms from the view's current window position. False
     * is the cached path, which zooms from startX/startY.
     */
    public void loadPicture(final String url, final boolean showEnterAnimation) {
        photoView.setVisibility(View.VISIBLE);
        headView.setBackgroundColor(Color.BLACK);
        if (showEnterAnimation) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
        // Unlike loadImage there is no centerCrop, so the whole picture is decoded.
        final RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.format(DecodeFormat.PREFER_ARGB_8888);
        if (this.getContext() != null) {
            Glide.with(this.getContext()).load(url).apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            showDrawable(resource, glideAnimation);
                        }

                        public void showDrawable(Drawable drawable, Transition<? super Drawable> glideAnimation) {
                            progressBar.setVisibility(View.GONE);
                            Bitmap bitmap = null;
                            // Only bitmap and GIF drawables give a bitmap; for a GIF only the
                            // first frame is shown. Any other drawable leaves it null and goes to
                            // the retry path.
                            if (drawable instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) drawable).getBitmap();
                            } else if (drawable instanceof GifDrawable) {
                                bitmap = ((GifDrawable) drawable).getFirstFrame();
                            }
                            bitmap = BitmapUtils.scaleBitmap(bitmap, screenHeight * 2);
                            if (bitmap == null) {
                                // Retries up to three times, so four attempts in all. A fourth
                                // empty result closes the viewer instead of leaving a blank page.
                                if (retryCount < 3) {
                                    retryCount++;
                                    loadPicture(url, showEnterAnimation);
                                } else {
                                    closeViewer();
                                }
                                return;
                            }
                            // For example, a 3000px-tall bitmap on a 1920px screen gives 1920. A
                            // 1200px one stays 1200.
                            bitmapHeight = (bitmap.getHeight() > screenHeight ? screenHeight :
                                    bitmap.getHeight());

                            if (showEnterAnimation) {
                                Point point = new Point();
                                point.x = screenWidth;
                                point.y = bitmapHeight;
                                // Full screen width by the capped height, centred vertically: a
                                // 1200px height on 1920 gives topMargin 960 - 600 = 360.
                                // leftMargin becomes 0. The params object is changed in place,
                                // with no setLayoutParams call here.
                                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                                para.topMargin = screenHeight / 2 - point.y / 2;
                                para.height = point.y;
                                para.width = point.x;
                                para.leftMargin = screenWidth / 2 - point.x / 2;
                            }

                            // Pictures taller than the screen fill the view and are cropped. All
                            // others are fitted whole inside it.
                            if (bitmap.getHeight() > screenHeight) {
                                photoController.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else if (bitmap.getWidth() > screenWidth) {
                                photoController.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                photoController.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            }
                            photoView.setImageBitmap(bitmap);

                            if (showEnterAnimation) {
                                int[] location = new int[2];
                                // The zoom starts from where the view now sits in the window, not
                                // from the thumbnail's original spot.
                                photoView.getLocationInWindow(location);
                                int left = location[0];
                                int top = location[1];
                                animateToPoint(left, top, true);
                            } else {
                                animateToPoint(startX, startY, false);
                            }

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed full load only hides the progress bar: no retry and no
                            // close, so the thumbnail or default image stays.
                            super.onLoadFailed(errorDrawable);
                            progressBar.setVisibility(View.GONE);

                        }
                    });
        }
    }

    /**
     * 显示黑色背景
     */
    public void resetBackground() {
        // Clearing the activity's pending flag means the enter sequence runs at most once. Later
        // pages, and later calls on this page, take the plain paths in playEnterAnimation and
        // animateToPoint.
        if (position == ((ShowPictureActivity) activity).getStartPosition() && ((ShowPictureActivity) activity)
                .isEnterAnimationPending()) {
            ((ShowPictureActivity) activity).setEnterAnimationPending(false);
            headView.setBackgroundColor(Color.BLACK);

        }
    }

    /**
     * 开始播放开启动画
     */
    public void playEnterAnimation() {
        // The checks run before resetBackground clears the flag, so the opening page still gets
        // the animated branch.
        if (((ShowPictureActivity) activity).isEnterAnimationPending() && ((ShowPictureActivity) activity).getStartPosition() ==
                position) {

            resetBackground();

            // The animator runs 0..100; dividing by 100 gives a 0..1 fraction for IntEvaluator,
            // which returns start + fraction × (end - start).
            zoomAnimator = ValueAnimator.ofFloat(0, 100);
            zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private IntEvaluator evaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float rate = (Float) animation.getAnimatedValue() / 100;

                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    // Moves the thumbnail from its start point to the centre. For example, startY
                    // 300, screen 1920, height 200 gives an end of 860, and at fraction 0.5 the
                    // margin is 300 + 0.5 × 560 = 580.
                    para.topMargin = evaluator.evaluate(rate, startY, screenHeight / 2 -
                            imageHeight / 2);
                    para.leftMargin = evaluator.evaluate(rate, startX, screenWidth / 2 -
                            imageWidth / 2);

                    photoView.setLayoutParams(para);
                }
            });
            zoomAnimator.setDuration(100);
            zoomAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only after the move ends does the full-picture load start, with a fresh
                    // retry budget.
                    retryCount = 0;
                    loadPicture(imageUrl, true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            zoomAnimator.start();
        } else {

            // Pages not being entered skip the move: they are centred at once and the full picture
            // starts loading.
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            para.topMargin = screenHeight / 2 - imageHeight / 2;
            para.leftMargin = screenWidth / 2 - imageWidth / 2;
            photoView.setLayoutParams(para);
            retryCount = 0;
            loadPicture(imageUrl, true);
        }
    }

    /**
     * 播放动画从指定位置放大到全屏
     */
    public void animateToPoint(final int x, final int y, final boolean showBg) {
        // By now resetBackground has cleared the pending flag for a page that was entered. So
        // after the thumbnail path, the zoom runs only when showBg is true and this page is the
        // current one. On the cached path (showBg false) it runs only for the opening page while
        // entry is still pending.
        if ((((ShowPictureActivity) activity).isEnterAnimationPending() && ((ShowPictureActivity) activity).getStartPosition() ==
                position) || (showBg && ((ShowPictureActivity) activity).getCurrentPosition() == position)) {

            zoomAnimator = ValueAnimator.ofFloat(0, 100);
            zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private IntEvaluator evaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float rate = (Float) animation.getAnimatedValue() / 100;

                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    // Size grows from the thumbnail to the screen while the margins go from (x, y)
                    // to 0, over 100ms.
                    para.height = evaluator.evaluate(rate, imageHeight, screenHeight);
                    para.width = evaluator.evaluate(rate, imageWidth, screenWidth);
                    para.topMargin = evaluator.evaluate(rate, y, 0);
                    para.leftMargin = evaluator.evaluate(rate, x, 0);

                    photoView.setLayoutParams(para);
                }
            });

            zoomAnimator.setDuration(100);
            zoomAnimator.start();
        } else {
            // Pages that don't animate jump to full screen.
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            para.leftMargin = 0;
            para.topMargin = 0;
            para.height = screenHeight;
            para.width = screenWidth;
            photoView.setLayoutParams(para);
        }

    }

    /**
     * 播放退出动画
     */
    public void playExitAnimation() {

        // Transparent backgrounds let the screen behind show as the picture shrinks.
        headView.setBackgroundColor(Color.TRANSPARENT);
        photoView.setBackgroundColor(Color.TRANSPARENT);
        photoController.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The shrink starts from the full-width, vertically centred rectangle of the loaded
        // bitmap, e.g. height 1200 on 1920 gives startTop (1920 - 1200) / 2 = 360. It ends at the
        // thumbnail's size and position.
        final int startHeight = bitmapHeight;
        final int startTop = (screenHeight - startHeight) / 2;
        zoomAnimator = ValueAnimator.ofFloat(0, 100);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (Float) animation.getAnimatedValue() / 100;

                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                para.height = evaluator.evaluate(rate, startHeight, imageHeight);
                para.width = evaluator.evaluate(rate, screenWidth, imageWidth);
                para.topMargin = evaluator.evaluate(rate, startTop, startY);
                para.leftMargin = evaluator.evaluate(rate, 0, startX);

                photoView.setLayoutParams(para);
            }
        });
        zoomAnimator.setDuration(100);
        zoomAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // The viewer finishes only after the shrink ends.
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ShowPictureActivity) activity).finishViewer();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        zoomAnimator.start();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // A tap on the picture or on the empty area around it closes the viewer.
        photoController.setOnPhotoTapListener(new ImageViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                closeViewer();
            }
        });

        photoController.setOnViewTapListener(new ImageViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                closeViewer();
            }
        });

        // Returning true consumes long presses, so no further long-click handling happens.
        photoController.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;

            }
        });
    }

    /**
     * 关闭查看器
     */
    public void closeViewer() {
        ((ShowPictureActivity) activity).setExiting(true);
        // The exit zoom plays if the activity allows it or if this is the page the viewer opened
        // on. Any other page closes at once with no shrink.
        if (((ShowPictureActivity) activity).isExitAnimationEnabled() || position ==
                ((ShowPictureActivity) activity).getStartPosition()) {
            playExitAnimation();
        } else {
            ((ShowPictureActivity) activity).finishViewer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (zoomAnimator != null) {
            // Listeners are removed before cancel because ValueAnimator.cancel() also calls
            // onAnimationEnd. Otherwise a cancelled animation here would start a picture load or
            // finish the viewer after the view is gone.
            zoomAnimator.removeAllListeners();
            zoomAnimator.cancel();
        }
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
        if (photoController != null) {
            photoController.cleanup();
        }
    }
}
