/*
 * An ImageView that can show its picture with rounded corners or as a circle, with an optional
 * circular border, and can force itself square. The constructor reads XML attributes first, then
 * reapplies the src image so it passes through the shaping logic. Images set by drawable or
 * resource go through setImageDrawable, which wraps bitmap drawables in a RoundedBitmapDrawable
 * (corner radius taking priority over circle) and then calls the optional DrawableDelegate.
 * onMeasure makes circle and square views as tall as they are wide, and onDraw's border circle
 * depends on that.
 */
package com.calnelor.showpicture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class CornorImageView extends AppCompatImageView {

    /**
     * Radius in pixels. When above zero it takes priority over circle in setImageDrawable.
     */
    private int cornerRadius = 0;

    /**
     * When true, bitmaps are cropped to a centred circle and the view is measured square. onDraw
     * draws the border only in this mode.
     */
    private boolean circle = false;

    private boolean square = false;

    /**
     * Border stroke width in px. Zero means onDraw draws no border.
     */
    private int borderWidth = 0;
    private int borderColor = Color.WHITE;
    private Paint borderPaint;

    /**
     * Resource id of the android:src value read from XML. 0 means none, and applySrcResource then
     * does nothing.
     */
    private int srcResId;

    /**
     * Drawable 改变代理
     */
    private DrawableDelegate delegate;

    public CornorImageView(Context context) {
        this(context, null);
    }

    public CornorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read first: initBorderPaint uses borderColor and borderWidth, and
        // applySrcResource needs srcResId and the shape options.
        readAttributes(context, attrs);
        initBorderPaint();
        applySrcResource();
    }

    private void initBorderPaint() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CornorImageView);
        // getIndexCount covers only attributes actually set in XML, so the other fields keep their
        // initial values. The array is recycled once the loop ends.
        final int count = attributes.getIndexCount();
        for (int i = 0; i < count; ++i) {
            final int id = attributes.getIndex(i);
            applyAttribute(id, attributes);
        }
        attributes.recycle();
    }

    private void applyAttribute(int index, TypedArray attributes) {
        if (index == R.styleable.CornorImageView_android_src) {
            srcResId = attributes.getResourceId(index, 0);

        } else if (index == R.styleable.CornorImageView_bga_iv_circle) {
            circle = attributes.getBoolean(index, circle);

        } else if (index == R.styleable.CornorImageView_bga_iv_cornerRadius) {
            // getDimensionPixelSize converts dp or sp values to whole pixels.
            cornerRadius = attributes.getDimensionPixelSize(index, cornerRadius);

        } else if (index == R.styleable.CornorImageView_bga_iv_square) {
            square = attributes.getBoolean(index, square);

        } else if (index == R.styleable.CornorImageView_bga_iv_borderWidth) {
            borderWidth = attributes.getDimensionPixelSize(index, borderWidth);

        } else if (index == R.styleable.CornorImageView_bga_iv_borderColor) {
            borderColor = attributes.getColor(index, borderColor);
        }
    }

    private void notifyDelegate(Drawable drawable) {
        if (delegate != null) {
            delegate.onDrawableChanged(drawable);
        }
    }

    private void applySrcResource() {
        if (srcResId != 0) {
            // Going through the overridden setImageResource gives the XML src the same shaping and
            // delegate call as images set later.
            setImageResource(srcResId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circle && borderWidth > 0) {
            // A stroke is centred on its path, so shrinking the radius by half the border keeps it
            // inside the view. Width 100 and border 4 give radius 48, which paints from 46 to 50.
            // Only the width is used because onMeasure makes circle views square.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - borderWidth * 1.0f / 2, borderPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For circle or square views, the width resolved from the width spec becomes an exact size
        // for both dimensions. A width resolving to 300 px gives a 300 x 300 view, whatever the
        // height spec said.
        if (circle || square) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int childWidthSize = getMeasuredWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = widthMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置图片的圆角半径（单位：px）
     *
     * @param cornerRadius 圆角半径
     */
    public void setCornerRadius(int cornerRadius) {
        // Only images set after this call use the new radius. The current drawable is not rebuilt.
        this.cornerRadius = cornerRadius;
    }

    /**
     * 设置 Drawable 改变代理
     *
     * @param delegate Drawable 改变代理
     */
    public void setDelegate(DrawableDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Only BitmapDrawables are reshaped. A BitmapDrawable without a bitmap, or any other
        // drawable type, is shown as given.
        if (drawable instanceof BitmapDrawable && cornerRadius > 0) { // 圆角图片
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                super.setImageDrawable(createRoundedDrawable(getContext(), bitmap, cornerRadius));
            } else {
                super.setImageDrawable(drawable);
            }
        } else if (drawable instanceof BitmapDrawable && circle) {      // 圆形图片
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                super.setImageDrawable(createCircleDrawable(getContext(), bitmap));
            } else {
                super.setImageDrawable(drawable);
            }
        } else {    // 普通图片
            super.setImageDrawable(drawable);
        }
        // The delegate receives the drawable that was passed in, not the rounded wrapper that is
        // displayed.
        notifyDelegate(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Routing through setImageDrawable applies the corner or circle shaping to resource images
        // too.
        setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * 创建圆形图
     */
    public static RoundedBitmapDrawable createCircleDrawable(Context context, Bitmap bitmap) {
        // Crops the largest centred square before making it circular. A 400 x 300 bitmap gives a
        // 300 x 300 square starting at x = 200 - 150 = 50, and a 300 x 400 bitmap gives one
        // starting at y = 50.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0,
                    bitmap.getHeight(), bitmap.getHeight());
        } else {
            bitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(), bitmap.getWidth());
        }
        RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        circleDrawable.setAntiAlias(true);
        circleDrawable.setCircular(true);
        return circleDrawable;
    }

    /**
     * 创建圆角图片
     */
    public static RoundedBitmapDrawable createRoundedDrawable(Context context, Bitmap bitmap, float cornerRadius) {
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        roundedDrawable.setAntiAlias(true);
        roundedDrawable.setCornerRadius(cornerRadius);
        return roundedDrawable;
    }

    /**
     * Drawable 改变代理
     */
    public interface DrawableDelegate {

        /**
         * Drawable 改变后的回调
         *
         * @param drawable Drawable
         */
        void onDrawableChanged(Drawable drawable);
    }
}
