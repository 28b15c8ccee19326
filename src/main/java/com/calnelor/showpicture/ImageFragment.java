/*
 * One page of the full-screen picture viewer hosted by ShowPictureActivity, animating between the
 * tapped thumbnail's screen spot and full screen. newInstance packs the URLs, thumbnail size, page
 * position and start point into arguments; initView and initData read them and route
 * ImageViewAttacher taps to handleTap. onActivityCreated calls setupLayout, which either loads the
 * cached full image directly, or loads the thumbnail and then uses shrinkToThumbnail to centre it
 * before calling loadBigImage. loadBigImage grows the view with animateFrom. On tap,
 * expandToFullscreen animates back to the start rectangle and calls the activity's exit. All
 * animations share scaleAnimator and edit imageView's RelativeLayout params.
 */
package com.calnelor.showpicture;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnelor.baselib.activity.BaseFragment;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.BitmapUtils;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.showpicture.photoview.ImageViewAttacher;

public class ImageFragment extends BaseFragment {
    private ImageView imageView;
    private ImageViewAttacher photoViewAttacher;
    private String thumbUrl;
    private String imageUrl;
    private View backgroundView;
    /**
     * Index of this page, compared with the activity's start and current positions to decide which
     * page animates.
     */
    private int position;
    int screenHeight;
    int screenWidth;
    private AlphaAnimation alphaAnimation;
    private ProgressBar loadingBar;
    /**
     * Size of the source thumbnail in px, from the arguments. The view starts and ends at this
     * size.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * Height of the full image as laid out, capped at screenHeight. It is the starting height of
     * the exit animation.
     */
    private int displayHeight;

    /**
     * Window position of the source thumbnail, from the arguments. Animations start or end here.
     */
    private int startX;
    private int startY;

    /**
     * A single field reused by every animation, so onDestroyView can cancel whichever one ran
     * last.
     */
    private ValueAnimator scaleAnimator;
    private final int animDuration = 100;
    /**
     * Counts reloads after a decode gave no bitmap. It is reset before each fresh big-image load.
     */
    private int retryCount = 0;

    public static ImageFragment newInstance(String url, String minUrl, int width, int height, int position, int startX, int startY) {

        Bundle args = new Bundle();  //创建Bundle对象，用来存放要传递的数据
        // The keys here must match the reads in initData, including the spelling "hight". Bundle
        // keeps one value per key, so getInt and getString read these values back.
        args.putSerializable("imgData", url);  //存放键值对
        args.putSerializable("minimgData", minUrl);  //存放键值对
        args.putSerializable("width", width);  //存放键值对
        args.putSerializable("hight", height);  //存放键值对
        args.putSerializable("position", position);  //存放键值对
        args.putSerializable("x", startX);  //存放键值对
        args.putSerializable("y", startY);  //存放键值对

        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);   //Fragment对象设置参数args
        return fragment;
    }


    /**
     * 缩略图加载完成后，将其移动到屏幕中央，再加载大图
     */

    public void shrinkToThumbnail() {
        // Glide callbacks can arrive after the fragment has detached, and every path below needs
        // the activity.
        if (getActivity() == null) {
            return;
        }
        // Only the page the viewer opened on, during its first show, slides in. Other pages jump
        // straight to the centre.
        if (((ShowPictureActivity) getActivity()).isFirstShow() && ((ShowPictureActivity) getActivity()).getStartPosition() == position) {
            // Clears the activity's first-show flag, so this slide runs at most once while that
            // flag stays false.
            resetBackground();
            // Values run from 0 to 100 and are divided back to a 0–1 fraction for IntEvaluator.
            scaleAnimator = ValueAnimator.ofFloat(0f, 100f);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator evaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    float fraction = value / 100;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    // IntEvaluator gives start + fraction * (end - start). With screenHeight 1920,
                    // imgHeight 300 and startY 400, the target is 960 - 150 = 810, and at fraction
                    // 0.5 the top margin is 400 + 0.5 * 410 = 605.
                    layoutParams.topMargin = evaluator.evaluate(fraction, startY, screenHeight / 2 - imgHeight / 2);
                    layoutParams.leftMargin = evaluator.evaluate(fraction, startX, screenWidth / 2 - imgWidth / 2);
                    imageView.setLayoutParams(layoutParams);
                }
            });
            scaleAnimator.setDuration(animDuration);
            scaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    retryCount = 0;
                    // The full image is requested only once the thumbnail has reached the centre.
                    loadBigImage(imageUrl, true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            scaleAnimator.start();
        } else {
            // Without animation, the thumbnail is placed centred at once and the full image is
            // requested immediately.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = screenHeight / 2 - imgHeight / 2;
            layoutParams.leftMargin = screenWidth / 2 - imgWidth / 2;
            imageView.setLayoutParams(layoutParams);
            retryCount = 0;
            loadBigImage(imageUrl, true);
        }
    }

    /**
     * 退出动画：从全屏缩回到缩略图的位置，结束后关闭页面
     */
    public void expandToFullscreen() {
        // Both backgrounds become transparent, so only the shrinking image is drawn by this page
        // during the exit.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        // CENTER_CROP lets the picture fill the thumbnail-shaped rectangle as it shrinks.
        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The exit starts from a full-width box of displayHeight, centred vertically. For example,
        // screenHeight 1920 and displayHeight 1080 give top t = 420.
        final int h = displayHeight;
        final int t = (screenHeight - h) / 2;
        scaleAnimator = ValueAnimator.ofFloat(0f, 100f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float fraction = value / 100;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Height, width, top and left are interpolated together from the centred box to
                // the thumbnail rectangle at (startX, startY).
                layoutParams.height = evaluator.evaluate(fraction, h, imgHeight);
                layoutParams.width = evaluator.evaluate(fraction, screenWidth, imgWidth);
                layoutParams.topMargin = evaluator.evaluate(fraction, t, startY);
                layoutParams.leftMargin = evaluator.evaluate(fraction, 0, startX);
                imageView.setLayoutParams(layoutParams);

            }
        });

        scaleAnimator.setDuration(animDuration);
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The activity is closed only after the shrink finishes. onDestroyView removes this
            // listener first, so a cancelled animation does not call exit.
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ShowPictureActivity) getActivity()).exit();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleAnimator.start();

    }

    /**
     * 点击图片时退出：需要时先播放缩回动画，否则直接关闭
     */
    public void handleTap() {
        if (getActivity() != null) {
            ((ShowPictureActivity) getActivity()).setExiting(true);
            // The page closes directly only when the activity reports that no exit animation is
            // possible and this is not the start page. Every other case plays the shrink animation
            // first.
            if (!((ShowPictureActivity) getActivity()).canAnimateExit() && position != ((ShowPictureActivity) getActivity()).getStartPosition()) {
                ((ShowPictureActivity) getActivity()).exit();
            } else {
                expandToFullscreen();
            }
        }
    }

    //获取到焦点的页面的放大动画
    public void animateFrom(final int startX_, final int startY_, boolean animate) {
        // && binds tighter than ||, so this is (first show and start page) or (animate requested
        // and this is the current page).
        if (((ShowPictureActivity) getActivity()).isFirstShow() && ((ShowPictureActivity) getActivity()).getStartPosition() == position || animate && ((ShowPictureActivity) getActivity()).getCurrentPosition() == position) {
            scaleAnimator = ValueAnimator.ofFloat(0f, 100f);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator evaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    float fraction = value / 100;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    // Grows from the thumbnail size at (startX_, startY_) to the full screen at
                    // margin 0, 0.
                    layoutParams.height = evaluator.evaluate(fraction, imgHeight, screenHeight);
                    layoutParams.width = evaluator.evaluate(fraction, imgWidth, screenWidth);
                    layoutParams.topMargin = evaluator.evaluate(fraction, startY_, 0);
                    layoutParams.leftMargin = evaluator.evaluate(fraction, startX_, 0);
                    imageView.setLayoutParams(layoutParams);
                }
            });
            scaleAnimator.setDuration(animDuration);
            scaleAnimator.start();
        } else {
            // Without animation, the view jumps straight to full-screen size at the top-left.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.height = screenHeight;
            layoutParams.width = screenWidth;
            imageView.setLayoutParams(layoutParams);
        }

    }


    /**
     * 加载大图
     *
     * @param imageUrl       原图地址
     * @param isfirstLoading 是否第一次加载
     */
    public void loadBigImage(final String imageUrl, final boolean isfirstLoading) {
        imageView.setVisibility(View.VISIBLE);

        backgroundView.setBackgroundColor(Color.BLACK);
        // The progress bar is reset and shown only on a first load. Retries pass the same flag
        // along.
        if (isfirstLoading) {
            loadingBar.setProgress(0);
            loadingBar.setVisibility(View.VISIBLE);
        }

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_ARGB_8888);
        // No load is started once the fragment has lost its context or the activity is finishing.
        if (getContext() != null && !getActivity().isFinishing()) {
            Glide.with(getContext()).load(imageUrl).apply(options).placeholder(R.drawable.img_default).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    // The result arrives asynchronously, so the same check is repeated before
                    // touching views.
                    if (getContext() != null && !getActivity().isFinishing()) {
                        loadingBar.setVisibility(View.GONE);

                        Bitmap bitmap = null;
                        // Only BitmapDrawable and the first frame of a GIF yield a bitmap. Any
                        // other drawable leaves it null and leads to the retry branch.
                        if (resource instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) resource).getBitmap();
                        } else if (resource instanceof GifDrawable) {
                            bitmap = ((GifDrawable) resource).getFirstFrame();
                        }
                        // The bitmap passes through BitmapUtils.scaleBitmapToScreen with twice the
                        // screen height as its argument. A null result is retried below.
                        bitmap = BitmapUtils.scaleBitmapToScreen(bitmap, screenHeight * 2);

                        if (bitmap != null) {

                            // A 3000 px tall bitmap on a 1920 px screen gives displayHeight 1920.
                            // An 800 px tall one gives 800.
                            displayHeight = bitmap.getHeight() <= screenHeight ? bitmap.getHeight() : screenHeight;

                            if (isfirstLoading) {
                                Point point = new Point();
                                point.x = screenWidth;
                                point.y = displayHeight;
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                // For displayHeight 800 on a 1920 px screen, topMargin is 960 -
                                // 400 = 560. leftMargin comes out as 0 because the width is the
                                // full screen width.
                                layoutParams.topMargin = screenHeight / 2 - point.y / 2;
                                layoutParams.height = point.y;
                                layoutParams.width = point.x;
                                layoutParams.leftMargin = screenWidth / 2 - point.x / 2;
                            }

                            // Bitmaps taller than the screen are cropped to fill it. Every other
                            // bitmap, wide or small, is fitted inside.
                            if (bitmap.getHeight() > screenHeight) {
                                photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else if (bitmap.getWidth() > screenWidth) {
                                photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            }

                            imageView.setImageBitmap(bitmap);
                            if (isfirstLoading) {
                                int[] ivLocation = new int[2];
                                // A first load grows the view from where it currently sits in the
                                // window.
                                imageView.getLocationInWindow(ivLocation);
                                int ivx = ivLocation[0];
                                int ivy = ivLocation[1];
                                animateFrom(ivx, ivy, true);
                            } else {
                                // Later loads start from the thumbnail point with animate false,
                                // so they animate only on the start page's first show.
                                animateFrom(startX, startY, false);
                            }
                        } else {
                            // Up to three reloads follow the first attempt, four loads in all.
                            // After that handleTap closes the viewer.
                            if (retryCount < 3) {
                                retryCount++;
                                loadBigImage(imageUrl, isfirstLoading);
                            } else {
                                handleTap();
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed load only hides the progress bar. No retry is made on this path.
                    loadingBar.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * 加载缩略图
     *
     * @param thumbUrl 缩略图地址
     */
    public void loadThumbnail(final String thumbUrl) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_ARGB_8888).centerCrop();
        // The URL tag lets each callback check that the view still expects this thumbnail before
        // showing it.
        imageView.setTag(thumbUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getContext() != null) {
                // On API 26 and later, hardware bitmaps are disallowed for this request, so the
                // thumbnail decodes into an ordinary bitmap.
                Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig()).load(thumbUrl)
                        .placeholder(R.drawable.ic_img_default).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (thumbUrl.equals((String) imageView.getTag())) {
                            imageView.setImageDrawable(resource);
                        }

                        // shrinkToThumbnail runs even when the tag no longer matches, so the
                        // full-image load still starts.
                        shrinkToThumbnail();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        //加载失败，使用默认的占位图
                        imageView.setImageResource(R.drawable.ic_img_default);
                        // The thumbnail failing does not stop the centring animation or the
                        // full-image load.
                        shrinkToThumbnail();

                    }
                });
            }
        } else {

            if (getContext() != null) {
                Glide.with(getContext()).load(thumbUrl).placeholder(R.drawable.ic_img_default).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (thumbUrl.equals((String) imageView.getTag())) {
                            imageView.setImageDrawable(resource);
                        }

                        shrinkToThumbnail();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        //加载失败，使用默认的占位图
                        imageView.setImageResource(R.drawable.ic_img_default);
                        shrinkToThumbnail();
                    }
                });
            }
        }
    }

    public void resetBackground() {
        // Runs only for the start page while the first-show flag is set, and clears that flag.
        if (position == ((ShowPictureActivity) getActivity()).getStartPosition() && ((ShowPictureActivity) getActivity()).isFirstShow()) {
            ((ShowPictureActivity) getActivity()).setFirstShow(false);
            backgroundView.setBackgroundColor(Color.BLACK);
        }
    }


    public void setupLayout() {
        // The start page shows a transparent background on its first show; any other page gets
        // black at once.
        if (position == ((ShowPictureActivity) getActivity()).getStartPosition() && ((ShowPictureActivity) getActivity()).isFirstShow()) {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            backgroundView.setBackgroundColor(Color.BLACK);
        }

        // The view begins at the thumbnail's size. Later animations resize it from here.
        imageView.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().height = imgHeight;
        RelativeLayout.LayoutParams loadingBarParams = (RelativeLayout.LayoutParams) loadingBar.getLayoutParams();
        // The bar is 40 dp square and centred. At a density of 3 that is 120 px, giving leftMargin
        // (1080 - 120) / 2 = 480 on a 1080 px wide screen.
        loadingBarParams.width = UiUtils.dp2px(40.0F);
        loadingBarParams.height = UiUtils.dp2px(40.0F);
        loadingBarParams.topMargin = (screenHeight - loadingBarParams.height) / 2;
        loadingBarParams.leftMargin = (screenWidth - loadingBarParams.width) / 2;
        loadingBar.setLayoutParams(loadingBarParams);
        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);


        //如果大图已被缓存，直接从缩略图位置展示大图，否则先展示缩略图
        if (BitmapUtils.isCached(getActivity(), imageUrl)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = startY;
            layoutParams.leftMargin = startX;
            imageView.setLayoutParams(layoutParams);
            loadBigImage(imageUrl, false);
        } else {
            loadThumbnail(thumbUrl);
        }

    }

    @Override
    protected void initView(View view) {
        backgroundView = view.findViewById(R.id.head_big_image);
        imageView = (ImageView) view.findViewById(R.id.img_photoview);
        loadingBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // The screen size is read here because initData uses it for the start-point defaults.
        screenHeight = AppConfig.screenHeight;
        screenWidth = AppConfig.screenWidth;
    }

    @Override
    public void initData() {
        // Without arguments, the URLs stay null and the size defaults to 50 x 50 px.
        imageUrl = getArguments() != null ? getArguments().getString("imgData") : null;
        thumbUrl = getArguments() != null ? getArguments().getString("minimgData") : null;
        imgWidth = getArguments() != null ? getArguments().getInt("width") : 50;
        imgHeight = getArguments() != null ? getArguments().getInt("hight") : 50;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        // Without arguments the start point defaults to the screen centre. This relies on
        // initView having set the screen size before initData runs.
        startX = getArguments() != null ? getArguments().getInt("x") : screenWidth / 2;
        startY = getArguments() != null ? getArguments().getInt("y") : screenHeight / 2;
        // Until a full image loads, the exit animation starts from the thumbnail height.
        displayHeight = imgHeight;

        imageView.setDrawingCacheEnabled(true);
        // Taps on the picture and taps elsewhere on the view both close the page through
        // handleTap.
        photoViewAttacher = new ImageViewAttacher(imageView);
        photoViewAttacher.setOnPhotoTapListener(new ImageViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                handleTap();
            }
        });
        photoViewAttacher.setOnViewTapListener(new ImageViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                handleTap();
            }
        });

        //长按不做处理，仅消费事件
        photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }


    /**
     * 创建 Fragment 的布局
     *
     * @param inflater 布局填充器
     * @param parent   父容器
     * @return 新创建的 View
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.big_image_item, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only after initView and initData, because it needs the views, the arguments and
        // photoViewAttacher.
        setupLayout();
    }

    /**
     * 视图销毁时取消动画并释放图片查看器
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before cancelling, so no load starts or exit is called.
        if (scaleAnimator != null) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }

        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
        if (photoViewAttacher != null) {
            // Releases the attacher set up in initData on the image view.
            photoViewAttacher.cleanup();
        }
    }

}
