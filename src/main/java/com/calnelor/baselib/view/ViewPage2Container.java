/*
 * Wraps a ViewPager2 and decides for each gesture whether ancestor views may take the touch
 * stream, through requestDisallowInterceptTouchEvent on its parent. It never intercepts for
 * itself: every path returns the RelativeLayout result. A drag along the pager's axis stays with
 * the pager, except a drag past the first or last page. A drag across the axis, or the end of the
 * gesture, hands control back to the ancestors.
 */
package com.calnelor.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPage2Container extends RelativeLayout {
    private ViewPager2 viewPager;
    private int downX;
    private int downY;
    /**
     * When false, every gesture starts with ancestors barred from intercepting; the default true
     * leaves them free.
     */
    private boolean parentInterceptEnabled = true;

    public void setParentInterceptEnabled(boolean parentInterceptEnabled) {
        this.parentInterceptEnabled = parentInterceptEnabled;
    }

    public ViewPage2Container(Context context) {
        super(context);
    }

    public ViewPage2Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPage2Container(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are searched and the first ViewPager2 wins; if there is none,
        // inflation fails with IllegalStateException.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager2) {
                viewPager = (ViewPager2) child;
                break;
            }
        }
        if (viewPager == null) {
            throw new IllegalStateException("The root child of ViewPager2Container must contains a ViewPager2");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewPager == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // With input disabled or at most one page there is nothing to page, so no request goes to
        // the parent. A null adapter passes this check, and the handlers below then return early.
        if (!viewPager.isUserInputEnabled()
                || (viewPager.getAdapter() != null && viewPager.getAdapter().getItemCount() <= 1)) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // 根据设置决定父容器是否拦截
                getParent().requestDisallowInterceptTouchEvent(!parentInterceptEnabled);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int diffX = Math.abs(moveX - downX);
                int diffY = Math.abs(moveY - downY);
                // Check if in the vertical orientation
                if (viewPager.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
                    handleVerticalIntercept(moveY, diffX, diffY);
                } else if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
                    handleHorizontalIntercept(moveX, diffX, diffY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ending the gesture clears the request, so the next gesture starts without the
                // restriction.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void handleHorizontalIntercept(int x, int diffX, int diffY) {
        if (viewPager.getAdapter() == null) {
            return;
        }
        // Equal diffX and diffY change nothing. Example: on page 0, moving from x 100 to 160 while
        // y moves 10 gives diffX 60, and the positive delta lets the parent take over.
        if (diffX > diffY) {
            int currentItem = viewPager.getCurrentItem();
            int count = viewPager.getAdapter().getItemCount();
            if (currentItem == 0 && (x - downX) > 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (currentItem == count - 1 && (x - downX) < 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                // Between the first and last page the pager keeps the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (diffY > diffX) {
            // 如果上下滑动，直接交给父控件
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    private void handleVerticalIntercept(int y, int diffX, int diffY) {
        if (viewPager.getAdapter() == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        int count = viewPager.getAdapter().getItemCount();
        // Mirrors the horizontal case: dragging down on page 0, or up on the last page, lets the
        // parent take the gesture.
        if (diffY > diffX) {
            if (currentItem == 0 && (y - downY) > 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (currentItem == count - 1 && (y - downY) < 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (diffX > diffY) {
            // 如果左右滑动，直接交给父控件
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }
}
