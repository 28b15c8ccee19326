/*
 * Lays out children left to right, wrapping to a new row when the next child plus its margins
 * would pass the width inside padding. onMeasure measures each child and sums row heights and the
 * widest row to size itself unless the spec is EXACTLY. onLayout repeats the same wrapping against
 * getWidth, records each row's views, height and width, then places rows top-down, shifting each
 * row by the gravity attribute. Children are cast to MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.milelia.gameplatform.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.milelia.gameplatform.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";

    /**
     * Values of the gravity attribute; UNSET, the default when the attribute is missing, starts
     * every row at the left padding.
     */
    private static final int GRAVITY_UNSET = -1;
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_RIGHT = 1;

    /**
     * Rebuilt on every onLayout pass; index i of lines, lineHeights and lineWidths describes the
     * same row.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();
    /**
     * Row being filled; a new list replaces it on each wrap, since the old one is kept in lines.
     */
    private List<View> currentLine = new ArrayList<>();

    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // 索引1为TagFlowLayout的gravity属性
        gravity = a.getInt(1, GRAVITY_UNSET);
        a.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get WRAP_CONTENT MarginLayoutParams, so the casts in
        // onMeasure and onLayout hold for them.
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first so repeated layout passes do not append to the rows of the previous pass.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        int width = getWidth();

        int lineHeight = 0;
        int lineWidth = 0;

        int cCount = getChildCount();

        // 遍历 = 控件
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // GONE children take no space and join no row.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // 超出宽度限制
            if (cWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 记录LineHeight
                lineHeights.add(lineHeight);
                // 记录这一行的View
                lines.add(currentLine);
                // 记录这一行的宽度
                lineWidths.add(lineWidth);
                // 重置 lineHeight
                lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                // 重置 View集合
                currentLine = new ArrayList<>();
                // 重置 宽度
                lineWidth = 0;
            }

            // Example: with inner width 300 and three 120-wide children without margins, the third
            // gives 360 > 300, so row one closes at width 240 and the third child opens row two at
            // 120.
            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;

            // Row height is the tallest child including vertical margins; after a wrap it was
            // already seeded with this child's height.
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);

            currentLine.add(child);
        }

        // 记录最后一行
        lineHeights.add(lineHeight);
        // The last row never triggers a wrap, so it is recorded after the loop; with no visible
        // children this adds one empty row of height 0.
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        // Rows stack downward from the top padding; each row's horizontal start is chosen below.
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            // 每一行
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);
            // 特殊情况剩余空间没有利用起来 - 单独处理
            if (gravity != GRAVITY_UNSET) {
                switch (gravity) {
                    case GRAVITY_CENTER:
                        // Example: width 300, lineWidth 200, paddingLeft 10, paddingRight 0 gives left 55.
                        // Padding is taken out of width here.
                        left = (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2 + getPaddingLeft();
                        break;
                    case GRAVITY_RIGHT:
                        // Width 300 and lineWidth 200 with paddingRight 10 put left at 90, so
                        // right padding is respected.
                        left = width - lineWidth - getPaddingRight();
                        break;
                    default:
                        break;
                }
            } else {
                // Without gravity every row restarts at the left padding.
                left = getPaddingLeft();
            }
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // 计算child的left, top, right, bottom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                // Each child is placed at its measured size inside its margins, then left advances
                // past the whole margin box.
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Rows advance by their recorded height, which already includes vertical margins.
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0; // 所有行中的最大宽度
        int totalHeight = 0; // 所有行的高度累加

        int lineWidth = 0; // 记录当前行的宽度
        int lineHeight = 0; // 记录当前行的高度

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                // A GONE last child still has to close the open row, or its width and height would
                // be left out of the totals.
                if (i == cCount - 1) {
                    maxWidth = Math.max(lineWidth, maxWidth);
                    totalHeight += lineHeight;
                }
                continue;
            }
            // measureChild takes padding out of the parent spec but not margins, so margins are
            // added by hand below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrap rule as onLayout, so both passes agree on rows; the finished row's size
            // goes into the totals and this child opens the next row.
            if (lineWidth + cWidth > width - getPaddingLeft() - getPaddingRight()) {
                // 换行
                maxWidth = Math.max(maxWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = cWidth;
                lineHeight = cHeight;
            } else {
                lineHeight = Math.max(lineHeight, cHeight);
                lineWidth += cWidth;
            }

            // 最后一行
            if (i == cCount - 1) {
                // The open row is added only here, on the last child, because no later wrap will
                // close it.
                maxWidth = Math.max(lineWidth, maxWidth);
                totalHeight += lineHeight;
            }
        }

        // EXACTLY keeps the given size; other modes use the content plus padding. Example: rows
        // 240 and 120 wide, 40 and 30 tall, with padding 10 on each side, give 260 by 90.
        setMeasuredDimension(
                wMode == MeasureSpec.EXACTLY ? width : maxWidth + getPaddingLeft() + getPaddingRight(),
                hMode == MeasureSpec.EXACTLY ? height : totalHeight + getPaddingTop() + getPaddingBottom()
        );
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Wraps other params as MarginLayoutParams with width and height copied and margins zero.
        return new MarginLayoutParams(p);
    }
}
