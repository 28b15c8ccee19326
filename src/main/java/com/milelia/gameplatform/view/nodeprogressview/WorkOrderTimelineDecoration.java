package com.milelia.gameplatform.view.nodeprogressview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Work order log timeline: a vertical line at lineX through every item and a dot beside each
 * entry's title; the first (newest) entry's dot is drawn in the main colour. The items keep their
 * own left column (time and date), so no offsets are added.
 */
public class WorkOrderTimelineDecoration extends RecyclerView.ItemDecoration {
    private int lineColor = 0xffc7c7c7;
    private int firstDotColor = 0xfff5a623;
    private int lineX;
    private int lineWidth;
    private int dotRadius;
    private Paint paint;

    public WorkOrderTimelineDecoration(int lineX, int lineWidth, int dotRadius) {
        this.lineX = lineX;
        this.lineWidth = lineWidth;
        this.dotRadius = dotRadius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int centerX = parent.getPaddingLeft() + lineX;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int top = child.getTop();
            int bottom = child.getBottom();
            // The dot sits level with the title row, a little below the item's top padding.
            int centerY = top + child.getPaddingTop() + dotRadius * 2;
            paint.setColor(lineColor);
            // The line starts at the first entry's dot and runs down to the bottom of each item.
            float lineTop = position == 0 ? centerY : top;
            c.drawRect(centerX - lineWidth / 2f, lineTop, centerX + lineWidth / 2f, bottom, paint);
            paint.setColor(position == 0 ? firstDotColor : lineColor);
            c.drawCircle(centerX, centerY, dotRadius, paint);
        }
    }
}
