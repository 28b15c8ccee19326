/*
 * Builds one rating-breakdown row in code: a right-aligned label, a horizontal ProgressBar taking
 * the remaining width, and a count. setScale fills the row from a RatingScale. It uses the scale's
 * score as the bar color and scales the bar to the parent RatingView's largest count, so the row
 * must already sit in a RatingView. useCompactLayout and useNormalLayout change only the vertical
 * padding.
 */
package com.milelia.gameplatform.module.rankboard.view.ratingview;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.view.ratingview.model.RatingScale;

/**
 * One row of a {@link RatingView}: the scale label, a bar as long as the row's count against the
 * largest count, and the count itself.
 */
public class RatingItemView extends LinearLayout {
    private TextView valueTextView;
    private ProgressBar barView;
    private TextView countTextView;

    public RatingItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        valueTextView = new TextView(context);
        valueTextView.setTextColor(getResources().getColor(R.color.second_text_color));
        valueTextView.setTextSize(12);
        valueTextView.setGravity(Gravity.END);
        addView(valueTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        barView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Width 0 with weight 1 lets the bar, 6 dp high, take all the width the two texts leave.
        LayoutParams barParams = new LayoutParams(0, dp(6), 1);
        barParams.leftMargin = dp(8);
        barParams.rightMargin = dp(8);
        addView(barView, barParams);

        countTextView = new TextView(context);
        countTextView.setTextColor(getResources().getColor(R.color.third_text_color));
        countTextView.setTextSize(12);
        addView(countTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, to round. For example, 6 dp at density 2.75 gives 16.5 +
        // 0.5, so 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fills the row; the parent RatingView must already hold the scales, for its largest count.
     */
    public void setScale(RatingScale scale) {
        valueTextView.setText(scale.getText());
        countTextView.setText(String.valueOf(scale.getValue()));
        // The ClipDrawable shows only the start-side share of the flat color that matches progress
        // over max. getScore is taken as the color value.
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(scale.getScore()), Gravity.START, ClipDrawable.HORIZONTAL);
        barView.setProgressDrawable(progress);
        // getParent is cast to RatingView, so calling this before the row is attached fails with a
        // NullPointerException. Under another parent it fails with a ClassCastException.
        int max = ((RatingView) getParent()).getMaxValue();
        // Falls back to 1 when the largest count is 0 or less, so max is never 0. With counts 8, 2
        // and 0, the row of 2 fills 2/8 of its bar.
        barView.setMax(max > 0 ? max : 1);
        barView.setProgress(scale.getValue());
    }

    /**
     * 紧凑：行距小
     */
    public void useCompactLayout() {
        setPadding(0, dp(2), 0, dp(2));
    }

    public void useNormalLayout() {
        setPadding(0, dp(5), 0, dp(5));
    }

    public TextView getValueTextView() {
        return valueTextView;
    }

    public TextView getCountTextView() {
        return countTextView;
    }
}
