/*
 * Makes an ImageView zoomable by owning its image matrix: the drawn matrix is baseMatrix followed
 * by suppMatrix. baseMatrix fits the drawable to the view, and suppMatrix holds the user's zoom
 * and pan. Touches feed a ScaleGestureDetector for pinch and a GestureDetector for pan, double
 * tap, taps and long press; each of these gesture changes goes through checkAndApplyMatrix, which
 * pulls the image back into bounds before pushing the result to the view. A drawable swap seen in
 * onPreDraw, or a size change in onLayoutChange, rebuilds baseMatrix and clears suppMatrix.
 * cleanup removes the listeners and nulls the view, after which the view-touching methods return
 * early.
 */
package com.calnelor.showpicture.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给 ImageView 加上看图手势：双指缩放、双击放大/还原、放大后拖动，单击和长按回调。
 * 图片经 ImageView 的 matrix 显示：baseMatrix 按 scaleType（或长图模式）把图放进视图，
 * suppMatrix 记录用户的缩放和拖动。图片或视图大小变了就重新放置。
 */
public class ImageViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener,
        ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    /**
     * Limits apply to suppMatrix alone, so they are relative to the fitted size: 1 is the fitted
     * image, 3 is three times it.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Buffer for reading suppMatrix's values in getScale.
     */
    private final float[] matrixValues = new float[9];

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean longImageMode = false;
    private Drawable lastDrawable;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    public ImageViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // MATRIX makes the view draw through setImageMatrix. The fit the caller asked for is kept
        // in the scaleType field and computed here.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
        // The pre-draw listener lives in the window's observer, so it follows the view in and out
        // of the window; a discarded page then leaves nothing behind.
        imageView.addOnAttachStateChangeListener(this);

        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // 缩放倍数限制在 MIN_SCALE 到 MAX_SCALE 之间
                if (scale * factor > MAX_SCALE) {
                    // Clamps the step so the result lands exactly on the limit. At scale 2.5, a
                    // pinch factor of 1.4 is cut to 1.2, which reaches 3.0.
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApplyMatrix();
                return true;
            }
        });

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored during a pinch, so a two-finger gesture only zooms.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX/Y are old minus new positions, hence the negation: it makes the image
                // follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApplyMatrix();
                // 拖到左右边缘时把事件还给父控件（如 ViewPager 翻页）
                RectF rect = getDisplayRect();
                ImageView view = getImageView();
                if (view != null && rect != null && e2.getPointerCount() == 1) {
                    // Checked after clamping. An image no wider than the view is centred, so both
                    // edge tests hold and every horizontal drag is handed to the parent. A zoomed
                    // image hands off only once its edge has reached the view side.
                    boolean atLeft = rect.left >= 0 && distanceX < 0;
                    boolean atRight = rect.right <= getImageViewWidth(view) && distanceX > 0;
                    if (atLeft || atRight) {
                        // Lets the parent intercept again, so a pager can take over the rest of
                        // the drag. ACTION_DOWN in onTouch blocks the parent again for the next
                        // touch.
                        disallowParentIntercept(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击放大到 MID_SCALE，已放大则还原
                if (getScale() < MID_SCALE) {
                    // The factor is relative to the current zoom, so the result is exactly
                    // MID_SCALE about the tap point. From 1.5 the factor is 1.333.
                    float factor = MID_SCALE / getScale();
                    suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                } else {
                    // At or above MID_SCALE, resetting suppMatrix returns to the fitted placement
                    // with no pan.
                    suppMatrix.reset();
                }
                checkAndApplyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ImageView view = getImageView();
                if (view == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                // 点在图片上时回调图片内的相对位置（0~1），否则回调视图坐标
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Gives the position relative to the drawn image. A tap 50 px right of the
                    // left edge of a 200 px-wide image gives x = 0.25.
                    photoTapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                // The view tap fires for taps outside the image, or for any tap when no photo-tap
                // listener is set.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null && getImageView() != null) {
                    longClickListener.onLongClick(getImageView());
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a view or drawable the event is not consumed, so the ImageView's own touch
        // handling runs.
        if (imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 先拦下事件，拖到边缘时再交还父控件
            disallowParentIntercept(true);
        }
        // Both detectors see every event. The scale detector goes first, so isInProgress is
        // current when onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so the ImageView's own click handling never runs. Taps and long
        // presses arrive only through the listeners here.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height re-places the image. A move at the same size keeps the
        // user's zoom.
        if (imageView != null && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
            onDrawableChanged(imageView.getDrawable());
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        ViewTreeObserver observer = v.getViewTreeObserver();
        // Remove-then-add keeps the listener registered once in the window's observer after each
        // attach.
        observer.removeOnPreDrawListener(this);
        observer.addOnPreDrawListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // ImageView 换图时没有回调，绘制前比对一次
        if (imageView != null && imageView.getDrawable() != lastDrawable) {
            // Compares by reference, so setting the same Drawable instance again keeps the zoom.
            // The first pre-draw with a drawable counts as a change because lastDrawable starts
            // null.
            lastDrawable = imageView.getDrawable();
            onDrawableChanged(lastDrawable);
        }
        return true;
    }

    /**
     * 图片变化后重新放置：清掉用户缩放，按 scaleType 或长图模式算 baseMatrix
     */
    protected void onDrawableChanged(Drawable d) {
        ImageView view = getImageView();
        if (view == null || d == null) {
            return;
        }
        float viewWidth = getImageViewWidth(view);
        float viewHeight = getImageViewHeight(view);
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        // If the view is not laid out or the drawable has no intrinsic size, the matrices stay as
        // they are. A later size change in onLayoutChange retries.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }

        Matrix matrix = new Matrix();
        if (longImageMode) {
            // 长图：宽度铺满，从顶部开始，上下拖动查看
            float scale = viewWidth / drawableWidth;
            matrix.postScale(scale, scale);
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            // CENTER keeps the native size, so an image larger than the view is cropped evenly on
            // each side.
            matrix.postTranslate((viewWidth - drawableWidth) / 2, (viewHeight - drawableHeight) / 2);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // CENTER_CROP covers the view using the larger ratio. CENTER_INSIDE uses the smaller
            // ratio but never enlarges. For 1000 x 500 into 500 x 500, crop scales by 1.0 and
            // inside by 0.5.
            float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                    ? Math.max(viewWidth / drawableWidth, viewHeight / drawableHeight)
                    : Math.min(1.0f, Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight));
            matrix.postScale(scale, scale);
            matrix.postTranslate((viewWidth - drawableWidth * scale) / 2, (viewHeight - drawableHeight * scale) / 2);
        } else {
            // The remaining types (FIT_CENTER by default, FIT_XY, FIT_START, FIT_END) map the
            // drawable bounds onto the content bounds.
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
            if (scaleType == ImageView.ScaleType.FIT_XY) {
                fit = Matrix.ScaleToFit.FILL;
            } else if (scaleType == ImageView.ScaleType.FIT_START) {
                fit = Matrix.ScaleToFit.START;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                fit = Matrix.ScaleToFit.END;
            }
            matrix.setRectToRect(src, dst, fit);
        }
        setImageViewMatrix(matrix);
    }

    /**
     * 设置图片静止时的 matrix，用户缩放和拖动从它开始
     */
    protected void setImageViewMatrix(Matrix matrix) {
        baseMatrix.set(matrix);
        // Any new placement discards the user's zoom and pan.
        suppMatrix.reset();
        applyMatrix();
    }

    public ImageView getImageView() {
        return imageView;
    }

    protected int getImageViewWidth(ImageView imageView) {
        // Content size excludes padding, because the ImageView draws the matrix inside its
        // padding.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    protected int getImageViewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * 还原缩放，按当前图片重新放置
     */
    public void resetScale() {
        if (imageView != null) {
            onDrawableChanged(imageView.getDrawable());
        }
    }

    /**
     * 长图模式：宽度铺满屏幕，从顶部开始显示
     */
    public void setLongImageMode(boolean longImageMode) {
        // Only stores the flag. It takes effect on the next placement, e.g. applyLongImageScale or
        // resetScale.
        this.longImageMode = longImageMode;
    }

    public void applyLongImageScale() {
        resetScale();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // 图片由 matrix 显示，MATRIX 本身不是可选的放置方式
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX) {
            return;
        }
        this.scaleType = scaleType;
        resetScale();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * 解除和 ImageView 的关联，页面销毁时调用
     */
    public void cleanup() {
        if (imageView == null) {
            return;
        }
        imageView.setOnTouchListener(null);
        imageView.removeOnLayoutChangeListener(this);
        // Unregisters each listener added in the constructor, then drops the view so later calls
        // return early.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        imageView.removeOnAttachStateChangeListener(this);
        photoTapListener = null;
        viewTapListener = null;
        longClickListener = null;
        imageView = null;
    }

    private float getScale() {
        // Reads only suppMatrix's x scale, i.e. zoom relative to the fitted size. This is the
        // overall user zoom because every gesture here scales both axes by the same factor.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        if (imageView == null || imageView.getDrawable() == null) {
            return null;
        }
        Drawable d = imageView.getDrawable();
        // Maps the drawable's own bounds through base then supp, giving where the image is drawn
        // in content coordinates. The returned RectF is a shared field that each call overwrites.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * 不让图片拖出视图：比视图小的一边居中，比视图大的一边不留空白
     */
    private void checkAndApplyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = getImageViewWidth(imageView);
            float viewHeight = getImageViewHeight(imageView);
            float dx = 0;
            float dy = 0;
            // If the image is narrower than the view, centre it; if wider, close any gap at the
            // left or right. With a 1000 px view and a 1200 px image at left 50, dx is -50 and the
            // left edge moves to 0.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into suppMatrix, so the base fit stays unchanged.
            suppMatrix.postTranslate(dx, dy);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        if (imageView == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private void disallowParentIntercept(boolean disallow) {
        // With no view or no parent there is nothing to notify.
        ViewParent parent = imageView == null ? null : imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * 点在图片上的回调，x、y 为点在图片内的相对位置（0~1）
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * 点在视图上的回调（设置了 OnPhotoTapListener 时只收到图片外的点击），x、y 为视图坐标
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
