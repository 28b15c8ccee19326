/*
 * Lets one custom touch listener follow each gesture and take over its move events once the finger
 * passes a small slop, unless the gesture began on a registered child view. dispatchTouchEvent
 * keeps the down point, the hit child and the takeover flag between the events of one gesture, and
 * clears them on up or cancel.
 */
package com.milelia.gameplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.milelia.gameplatform.support.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TouchMoveLinearLayout extends LinearLayout {
    private View.OnTouchListener touchListener;
    /**
     * A move must exceed 5 px on either axis to count as a drag, so a shift of 6 qualifies and 5
     * does not.
     */
    private int touchSlop = 5;
    int downX = 0;
    int downY = 0;
    /**
     * Once the listener returns true for a move, later moves skip the slop test and never reach
     * super, so children stop getting them.
     */
    private boolean intercepted;
    private List<View> touchableViews;
    /**
     * When several registered views contain the down point, the last one in the list wins because
     * the loop keeps overwriting.
     */
    private View touchedView;

    public TouchMoveLinearLayout(Context context) {
        super(context);
        initList();
    }
    public TouchMoveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList();
    }
    private void initList(){
        touchableViews = new ArrayList<>();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                intercepted = false;
                if (touchListener != null) {
                    touchListener.onTouch(this, ev);
                }
                for (View v: touchableViews) {
                    // Raw screen coordinates are used to match getLocationOnScreen in
                    // isTouchInView.
                    if(isTouchInView(v,(int)ev.getRawX(),(int) ev.getRawY())){
                        touchedView=v;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (intercepted ||
                        (Math.abs(ev.getX() - downX) > touchSlop) ||
                        (Math.abs(ev.getY() - downY) > touchSlop)) {
                    // Moves of a gesture that began on a registered view go to the children
                    // without consulting the listener.
                    if (this.touchedView != null) {
                        LogUtils.d("test", "子控件消费move事件");
                        return intercepted || super.dispatchTouchEvent(ev);
                    }
                    if(touchListener!=null) {
                        intercepted = touchListener.onTouch(this, ev);
                    }
                    return intercepted || super.dispatchTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Cleared before the final return, so up always reaches the children.
                intercepted = false;
                touchedView=null;
                if (touchListener != null) {
                    touchListener.onTouch(this, ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                intercepted = false;
                touchedView=null;
                if (touchListener != null) {
                    touchListener.onTouch(this, ev);
                }
                break;
            }
        }
        return intercepted || super.dispatchTouchEvent(ev);
    }


    public void setMyOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void addTouchableView(View v){
        touchableViews.add(v);
    }

    /**
     * Edges are inclusive: a view at (100, 200) measuring 50 by 40 contains the point (150, 240).
     */
    private boolean isTouchInView (View target, int x, int y) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int leftX = location[0];
        int topY = location[1];
        int rightX = leftX + target.getMeasuredWidth();
        int bottomY = topY + target.getMeasuredHeight();
        LogUtils.d("test", "传入的坐标" + x + "---" + y + "--控件的位置：" + leftX + "---" + topY + "---" + rightX + "---" + bottomY);
        if (y >= topY && y <= bottomY && x >= leftX && x <= rightX) {
            return true;
        }
        return false;
    }
}
