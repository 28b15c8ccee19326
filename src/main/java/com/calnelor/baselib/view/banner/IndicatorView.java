/*
 * Draws one dot per page in a single row; the selected dot has its own colour, radius and width
 * ratio. onMeasure and onDraw both use dotWidth, so the measured width is exactly the sum of the
 * dot widths and gaps. Lengths given in dp are converted to px once, when set. The setters only
 * store values; setCount triggers a new measure and draw, and onPageSelected triggers a redraw.
 */
package com.calnelor.baselib.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 圆点指示器：每页一个点，当前页的点用选中的颜色、半径和宽高比。
 * 半径和间距以 dp 计；宽高比是点的宽度与高度之比（1 为圆点，2 为两倍宽的长点）。
 * 样式 0 为圆角的点，1 为直角的方块。
 */
public class IndicatorView extends View implements Indicator {
    public static final int STYLE_CIRCLE = 0;
    public static final int STYLE_RECT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private RelativeLayout.LayoutParams params;

    private int count;
    private int selectedPosition;

    private float radius;
    private float ratio = 1f;
    private float selectedRadius;
    private float selectedRatio = 1f;
    private float spacing;
    private int style = STYLE_CIRCLE;
    private int color = Color.GRAY;
    private int selectedColor = Color.WHITE;

    public IndicatorView(Context context) {
        super(context);
        // Defaults are 3.5 dp dots placed 5 dp apart. On a density-3 screen that is a 10.5 px
        // radius and a 15 px gap.
        radius = dp2px(3.5f);
        selectedRadius = radius;
        spacing = dp2px(5f);
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorRadius(float radiusDp) {
        radius = dp2px(radiusDp);
        return this;
    }

    public IndicatorView setIndicatorRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public IndicatorView setIndicatorSelectedRadius(float radiusDp) {
        selectedRadius = dp2px(radiusDp);
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float ratio) {
        selectedRatio = ratio;
        return this;
    }

    public IndicatorView setIndicatorSpacing(float spacingDp) {
        spacing = dp2px(spacingDp);
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        return this;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        return this;
    }

    public IndicatorView setIndicatorSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    public IndicatorView setParams(RelativeLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return params;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        // Keeps the highlighted dot in range when pages shrink. For example, with dot 4 selected
        // and the count dropping to 3, selection resets to dot 0.
        if (selectedPosition >= count) {
            selectedPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reduces the page index modulo count, so a position past the last dot wraps: 7 with 5
        // dots selects dot 2. With no dots, selection stays 0.
        selectedPosition = count > 0 ? position % count : 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float dotWidth(boolean selected) {
        // Width is the diameter times the ratio; height is always the diameter. For example,
        // radius 10 px and ratio 2 give a 40 x 20 px pill.
        return selected ? selectedRadius * 2 * selectedRatio : radius * 2 * ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        if (count > 0) {
            // Counts exactly one dot as selected. Five 20 px dots with a 40 px selected one and 15
            // px gaps give 40 + 4*20 + 4*15 = 180 px.
            width = dotWidth(true) + dotWidth(false) * (count - 1) + spacing * (count - 1);
        }
        // Height fits the larger of the two radii so both kinds of dot fit. The parent's measure
        // specs are not consulted.
        float height = Math.max(radius, selectedRadius) * 2;
        setMeasuredDimension((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(),
                (int) Math.ceil(height) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        // All dots share one vertical centre, so a smaller dot sits centred against a larger one.
        float centerY = getPaddingTop() + Math.max(radius, selectedRadius);
        for (int i = 0; i < count; i++) {
            boolean selected = i == selectedPosition;
            float r = selected ? selectedRadius : radius;
            float w = dotWidth(selected);
            rect.set(left, centerY - r, left + w, centerY + r);
            paint.setColor(selected ? selectedColor : color);
            if (style == STYLE_RECT) {
                canvas.drawRect(rect, paint);
            } else {
                // A corner radius of half the height makes a ratio-1 dot a circle and a wider one
                // a pill.
                canvas.drawRoundRect(rect, r, r, paint);
            }
            // Advances past this dot's own width, so a wider selected dot shifts every later dot
            // to the right.
            left += w + spacing;
        }
    }
}
