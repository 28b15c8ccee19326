/*
 * Builds a vertical stack of rating rows from a list of scales, one RatingItemView per scale, each
 * laid out compact or normal according to a flag read once from XML. setScales rebuilds all rows
 * and records the largest scale value, which the package can read through getMaxValue. After the
 * rows are added, a posted pass widens every row's value and count TextViews to the widest in
 * their column so the columns line up. Rows can be read by index or as a list only after setScales
 * has run with a non-empty list.
 */
package com.milelia.gameplatform.module.rankboard.view.ratingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.view.ratingview.model.RatingScale;

import java.util.Arrays;
import java.util.List;

/**
 * A vertical list of rating rows, one {@link RatingItemView} per scale.
 */
public class RatingView extends LinearLayout {
    /**
     * Rows built by the last non-empty setScales call, in the same order as the scales.
     */
    private RatingItemView[] items;
    /**
     * Largest getValue() among the current scales; e.g. values 3, 9, 5 give 9.
     */
    private int maxValue;
    private int scaleCount = 0;
    /**
     * Read once at construction; decides whether each new row uses the compact or the normal
     * layout.
     */
    private boolean compact;

    public RatingView(Context context) {
        super(context);
        init(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingView);
            // When the attribute is absent, rows use the normal layout.
            compact = a.getBoolean(R.styleable.RatingView_rv_compact, false);
            a.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Sets the scales shown by this {@link RatingView}, one row per scale.
     *
     * @param scales scale information, one for each item
     * @see RatingView#setScales(RatingScale[])
     */
    public void setScales(final List<? extends RatingScale> scales) {
        // Old rows are removed first, so repeated calls replace the rows rather than append to
        // them.
        removeAllViews();
        scaleCount = scales.size();

        // An empty list leaves no rows and posts no alignment, which would otherwise read
        // items[0].
        if (scales.isEmpty()) {
            return;
        }

        items = new RatingItemView[scaleCount];

        // Seeding with the first value rather than zero keeps the maximum correct even when every
        // value is negative.
        maxValue = scales.get(0).getValue();
        for (RatingScale sc : scales) {
            if (sc.getValue() > maxValue) {
                maxValue = sc.getValue();
            }
        }

        RatingItemView itemView;
        for (int i = 0; i < scaleCount; i++) {
            itemView = new RatingItemView(getContext());
            items[i] = itemView;
            addView(itemView);
            itemView.setScale(scales.get(i));

            if (compact) {
                itemView.useCompactLayout();
            } else {
                itemView.useNormalLayout();
            }
        }

        // Deferred to a later turn of the UI thread so the new rows can be measured first; run
        // right away, getWidth() would still report 0 for the new TextViews.
        post(new Runnable() {
            @Override
            public void run() {
                alignViewWidths();
            }
        });
    }

    /**
     * The array version of {@link RatingView#setScales(List)}
     *
     * @param scales scale information array, for each item
     */
    public void setScales(RatingScale[] scales) {
        // Arrays.asList wraps the array without copying it, and the List overload does the work.
        setScales(Arrays.asList(scales));
    }

    /**
     * Gets the largest value among the scales
     */
    int getMaxValue() {
        return maxValue;
    }

    /**
     * Gets the {@link RatingItemView} at position <b>index</b> in this RatingView.<br>
     *
     * @param index index of the item
     */
    public RatingItemView getItem(int index) {
        // index must be in 0..getScalesCount()-1; the array is null until a non-empty setScales
        // call.
        return items[index];
    }

    /**
     * Gets the scales count of the {@link RatingView}
     *
     * @return the scales number
     */
    public int getScalesCount() {
        return scaleCount;
    }

    /**
     * Align the TextViews in each row to make them in the same width
     */
    private void alignViewWidths() {
        // Two passes: first find the widest value and count TextViews, then give every row those
        // widths; e.g. value widths 40, 55 and 48 all become 55.
        int maxValueTextViewWidth = items[0].getValueTextView().getWidth();
        int maxScaleCountTextViewWidth = items[0].getCountTextView().getWidth();

        for (RatingItemView item : items) {
            if (item.getValueTextView().getWidth() > maxValueTextViewWidth) {
                maxValueTextViewWidth = item.getValueTextView().getWidth();
            }

            if (item.getCountTextView().getWidth() > maxScaleCountTextViewWidth) {
                maxScaleCountTextViewWidth = item.getCountTextView().getWidth();
            }
        }

        for (RatingItemView item : items) {
            item.getValueTextView().setWidth(maxValueTextViewWidth);
            item.getCountTextView().setWidth(maxScaleCountTextViewWidth);
        }
    }

    /**
     * Gets the list of {@link RatingItemView} from  the {@link RatingView}
     *
     * @return the {@link RatingItemView} list
     */
    public List<RatingItemView> getItems() {
        // The returned list is backed by the rows array, so it has a fixed size.
        return Arrays.asList(items);
    }

}
