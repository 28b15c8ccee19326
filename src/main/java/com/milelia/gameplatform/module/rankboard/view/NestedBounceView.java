/*
 * Stretches its first child downward when a nested vertical scroll inside it is pulled past its
 * top, and springs it back when the scroll stops. Unconsumed downward drag from onNestedScroll is
 * added to totalOverscroll and moves the child a quarter of the distance. Upward scrolls in
 * onNestedPreScroll pay that overscroll back before the inner view scrolls. originalRect records
 * the child's bounds at the start of a stretch so resetPosition can restore them.
 */
package com.milelia.gameplatform.module.rankboard.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

public class NestedBounceView extends FrameLayout implements NestedScrollingChild, NestedScrollingParent {
    private static final int DRAG_DIVISOR = 4;
    private View childView;
    private boolean isBouncing = false;
    private Rect originalRect = new Rect();
    private float totalOverscroll;
    NestedScrollingParentHelper parentHelper;

    public NestedBounceView(Context context) {
        super(context);
        this.parentHelper = new NestedScrollingParentHelper(this);
    }

    public NestedBounceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedBounceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.parentHelper = new NestedScrollingParentHelper(this);

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (childView == null) {
            // Caches the first child once; the pull and reset methods use it and assume a child
            // exists.
            childView = getChildAt(0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void resetPosition() {
        // An empty rect means no stretch is in progress, so nothing is animated or laid out again.
        if (!originalRect.isEmpty()) {
            // Animates translationY from the stretched offset back to zero over 100 ms, while
            // the layout call below puts the child straight back into its original bounds.
            ObjectAnimator.ofFloat(childView, "translationY", childView.getTop() - originalRect.top, 0)
                    .setDuration(100)
                    .start();
            childView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
            originalRect.setEmpty();
            isBouncing = false;
        }
    }

    private void pullChild(float remaining) {
        isBouncing = true;
        // The first pull of a stretch only records the bounds and returns, so that step's distance
        // does not move the child.
        if (originalRect.isEmpty()) {
            originalRect.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
            return;
        }

        // Example: a dyUnconsumed of -40 gives shift -10 and moves the child 10 px down; an upward
        // dy of 20 gives shift 5 and moves it 5 px up.
        float shift = remaining / DRAG_DIVISOR;
        int top = (int) (childView.getTop() - shift);
        // An upward move that would cross 0 pins the child at the top with its measured height.
        if (top < 0) {
            childView.layout(childView.getLeft(), 0, childView.getRight(), childView.getMeasuredHeight());
        } else {
            childView.layout(childView.getLeft(), top, childView.getRight(), (int) (childView.getBottom() - shift));
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        // Reset runs only while some overscroll is left; a stretch fully paid back in
        // onNestedPreScroll is not animated.
        if (totalOverscroll > 0) {
            resetPosition();
            totalOverscroll = 0;
        }

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        totalOverscroll = 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {//this should stretch the child

            // -dyUnconsumed to convert it from negative to positive.
            float overscroll = -dyUnconsumed;
            totalOverscroll += overscroll;
            pullChild(dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && totalOverscroll > 0) {//this should take the scroll back
            if (dy > totalOverscroll) {
                // Example: with 30 px of overscroll and dy 50, consumed[1] becomes 30 and the
                // overscroll is cleared; with dy 10, all 10 are consumed and 20 remain.
                consumed[1] = (int) totalOverscroll;
                totalOverscroll = 0;
            } else {
                totalOverscroll -= dy;
                consumed[1] = dy;
            }
            pullChild(dy);
        }
    }


    // 接受NestEvent
    //此回调在 Starting 的 ViewGroup 中会自动调用
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any nested scroll with a vertical component; horizontal-only scrolls are
        // refused.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
