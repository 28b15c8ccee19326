/*
 * Paints a vertical timeline in the left gutter of a RecyclerView. Each visible item gets a dot,
 * or the supplied icon at adapter position 0, and a bar that runs down to the next item.
 * getItemOffsets reserves the gutter and a gap of lineWidth under every item, and onDraw fills
 * that space beneath the items.
 */
package com.milelia.gameplatform.view.nodeprogressview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TimelineDecoration extends RecyclerView.ItemDecoration {
    private int lineColor = 0xffc7c7c7;
    private Paint paint;
    private int leftOffset;
    private int topOffset;
    private Drawable icon;
    private int iconSize;
    private int lineWidth;
    private int dotRadius = 12;

    public TimelineDecoration(int leftOffset, int topOffset, Drawable icon, int iconSize, int lineWidth) {
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.iconSize = iconSize;
        this.icon = icon;
        this.lineWidth = lineWidth;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom inset of lineWidth leaves the gap that each bar crosses to reach the item
        // below it.
        outRect.set(leftOffset, 0, 0, lineWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(lineColor);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int top = child.getTop();
            int bottom = child.getBottom();
            // Gutter midpoint: with leftOffset 80 and left padding 10 this is 50, and the bar
            // spans x 50 to 50 plus lineWidth, so it sits just right of the dot's center.
            int centerX = leftOffset / 2 + parent.getPaddingLeft();
            // The last attached child gets no bar, so the line stops at the lowest visible item.
            if (i != childCount - 1) {
                // The first segment starts below the icon; the rest start at their own item top.
                // The first is measured from its own child top, the same as the icon.
                float top2 = parent.getChildAdapterPosition(child) == 0 ? top + topOffset + iconSize : top;
                c.drawRect(centerX, top2, centerX + lineWidth, bottom + lineWidth, paint);
            }
            int centerY = top+topOffset+dotRadius;
            if (parent.getChildAdapterPosition(child) == 0) {
                // The icon's top lines up with where a dot's top edge would be, top plus
                // topOffset, since a dot is centered dotRadius below that.
                icon.setBounds(centerX - iconSize / 2, top + topOffset, centerX + iconSize / 2, top + topOffset + iconSize);
                icon.draw(c);
            } else {
                c.drawCircle(centerX, centerY, dotRadius, paint);
            }
        }
    }

}
