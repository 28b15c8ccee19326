/*
 * Crop view with a frame centred in the view, a translucent mask outside it, and an image the user
 * drags and pinches. initMatrix places the frame and fits the image whenever the bitmap, the view
 * size or a frame size changes. Every gesture changes imageMatrix, then fixBounds pulls the image
 * back so it covers the frame again. saveBitmapToFile maps the frame through the inverse of that
 * same matrix to bitmap pixels, crops, optionally scales, writes a JPEG and reports through the
 * listener.
 */
package com.calnelor.album.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪控件：中间是裁剪框（矩形或圆形），框外半透明遮罩；图片可拖动、双指缩放，但始终盖满裁剪框。
 * saveBitmapToFile 把框内的部分存成文件。
 */
public class CropImageView extends AppCompatImageView {

    /**
     * 裁剪框的形状
     */
    public enum Style {
        /**
         * CIRCLE masks and outlines the oval inscribed in focusRect, so it is a true circle only
         * when the frame is square; saving cuts the full rectangle for either style.
         */
        RECTANGLE, CIRCLE
    }

    /**
     * 保存裁剪结果的回调
     */
    public interface OnBitmapSaveCompleteListener {

        void onBitmapSaveComplete(File file);

        /**
         * Gets the intended target file, which may not exist or may be partly written.
         */
        void onBitmapSaveError(File file);
    }

    private Style focusStyle = Style.RECTANGLE;
    /**
     * Zero or less picks the default in initMatrix: three quarters of the view width.
     */
    private int focusWidth;
    /**
     * Zero or less makes the frame as high as it is wide.
     */
    private int focusHeight;
    /**
     * Frame in view pixels; it stays empty until the view has a size, and onDraw skips the mask
     * while it is empty.
     */
    private final RectF focusRect = new RectF();
    /**
     * Bitmap-to-view transform. Every change is made here and then passed to setImageMatrix, and
     * saveBitmapToFile inverts it, so it must match what is drawn.
     */
    private final Matrix imageMatrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private ScaleGestureDetector scaleDetector;
    /**
     * Last pointer position; each ACTION_MOVE pans by the distance from here to the new position.
     */
    private float lastX;
    private float lastY;
    private OnBitmapSaveCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the ImageView draws with the matrix given to setImageMatrix;
        // other scale types ignore it.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0xAF000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Border is 2 dp, converted to pixels with the screen density.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' midpoint so the spot under them stays in place;
                // fixBounds then undoes any shrink below the frame.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fixBounds();
                // Returning true makes the detector measure the next factor from the current span,
                // so the factors apply step by step.
                return true;
            }
        });
    }

    public void setFocusStyle(Style focusStyle) {
        this.focusStyle = focusStyle;
        invalidate();
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
        // initMatrix refits the image, so any drag or zoom made before is lost; the same holds for
        // a new bitmap or a size change.
        initMatrix();
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
        initMatrix();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Setters called before layout find a zero size and do nothing, so this is where their
        // values first take effect.
        initMatrix();
    }

    /**
     * 裁剪框居中；图片按盖满裁剪框缩放后居中
     */
    private void initMatrix() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Returning here keeps focusRect empty before layout, which onDraw checks.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // 裁剪框不超出控件
        float fw = Math.min(focusWidth > 0 ? focusWidth : viewWidth * 3 / 4f, viewWidth);
        float fh = Math.min(focusHeight > 0 ? focusHeight : fw, viewHeight);
        focusRect.set((viewWidth - fw) / 2, (viewHeight - fh) / 2, (viewWidth + fw) / 2, (viewHeight + fh) / 2);

        Drawable drawable = getDrawable();
        // A drawable with no intrinsic size cannot be fitted, so the matrix is left as it was.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int bw = drawable.getIntrinsicWidth();
            int bh = drawable.getIntrinsicHeight();
            // The larger ratio makes the image cover the frame both ways: a 4000x3000 bitmap in an
            // 810x810 frame gives max(0.2025, 0.27) = 0.27, so it is drawn at 1080x810.
            float scale = Math.max(fw / bw, fh / bh);
            imageMatrix.setScale(scale, scale);
            // Centres the image on the view's centre, which is also the frame's centre, so the
            // frame lies inside the image.
            imageMatrix.postTranslate((viewWidth - bw * scale) / 2, (viewHeight - bh * scale) / 2);
            setImageMatrix(imageMatrix);
        }
        invalidate();
    }

    /**
     * 缩放、拖动之后，让图片重新盖满裁剪框
     */
    private void fixBounds() {
        RectF bounds = getImageBounds();
        if (bounds == null) {
            return;
        }
        // After zooming out too far, scaling about the frame's centre by the larger shortfall
        // brings both sides back to at least the frame size; bounds are then read again for the
        // shifts.
        if (bounds.width() < focusRect.width() || bounds.height() < focusRect.height()) {
            float scale = Math.max(focusRect.width() / bounds.width(), focusRect.height() / bounds.height());
            imageMatrix.postScale(scale, scale, focusRect.centerX(), focusRect.centerY());
            bounds = getImageBounds();
        }
        float dx = 0;
        float dy = 0;
        // At most one shift per axis. Because the image is now at least as wide as the frame,
        // closing a gap on one side cannot open one on the other. Example: left 150 against the
        // frame's 135 gives dx = -15.
        if (bounds.left > focusRect.left) {
            dx = focusRect.left - bounds.left;
        } else if (bounds.right < focusRect.right) {
            dx = focusRect.right - bounds.right;
        }
        if (bounds.top > focusRect.top) {
            dy = focusRect.top - bounds.top;
        } else if (bounds.bottom < focusRect.bottom) {
            dy = focusRect.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    /**
     * Returns where the whole image lies in view pixels: its intrinsic rectangle mapped through
     * imageMatrix.
     */
    private RectF getImageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        return bounds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first; it only scales while two or more pointers
        // are down.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 单指拖动
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixBounds();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When pointer 0 lifts, the pointer that stays down is at index 1, otherwise at
                // index 0; taking its position keeps the next move from jumping.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusRect.isEmpty()) {
            return;
        }
        // 框外遮罩
        maskPath.reset();
        // The frame area lies inside both the view rectangle and the frame shape; with EVEN_ODD
        // that double cover is left unfilled, which cuts the frame out of the mask.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusStyle == Style.CIRCLE) {
            maskPath.addOval(focusRect, Path.Direction.CW);
        } else {
            maskPath.addRect(focusRect, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
        if (focusStyle == Style.CIRCLE) {
            canvas.drawOval(focusRect, borderPaint);
        } else {
            canvas.drawRect(focusRect, borderPaint);
        }
    }

    /**
     * 按角度顺时针旋转图片，0 度时原样返回
     */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360, such as 0 or -360, returns the same bitmap object. Other angles
        // give a new bitmap, with width and height swapped for 90 or 270.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把裁剪框内的图片存到 folder 下的新文件。freeCrop 为 true 时按框内原大小保存，
     * 否则缩放到 expectWidth x expectHeight。结果经 OnBitmapSaveCompleteListener 返回。
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, boolean freeCrop) {
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            if (listener != null) {
                listener.onBitmapSaveError(file);
            }
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();

        // 裁剪框映射回图片坐标
        Matrix inverse = new Matrix();
        // The inverse maps the frame back to bitmap pixels. In the 4000x3000 example the image
        // sits at (0, 555) with scale 0.27, so the frame (135, 555)-(945, 1365) becomes (500,
        // 0)-(3500, 3000).
        imageMatrix.invert(inverse);
        RectF area = new RectF(focusRect);
        inverse.mapRect(area);
        // Rounding can put an edge a pixel past the bitmap, so each edge is clamped to it.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(source.getWidth(), Math.round(area.right));
        int bottom = Math.min(source.getHeight(), Math.round(area.bottom));
        // An empty area after clamping is reported as an error instead of reaching createBitmap,
        // which throws on a zero width or height.
        if (right <= left || bottom <= top) {
            if (listener != null) {
                listener.onBitmapSaveError(file);
            }
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        // The crop is stretched to exactly expectWidth x expectHeight without keeping its aspect
        // ratio; if either size is zero or less, it keeps its own pixel size.
        if (!freeCrop && expectWidth > 0 && expectHeight > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, expectWidth, expectHeight, true);
        }

        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            // Both a false from compress and an IOException end in onBitmapSaveError.
            saved = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            saved = false;
        }
        if (listener != null) {
            if (saved) {
                listener.onBitmapSaveComplete(file);
            } else {
                listener.onBitmapSaveError(file);
            }
        }
    }
}
