package com.milelia.gameplatform.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Five small stars showing a score on the five-star scale, in half stars.
 */
public class MyRatingBar extends AppCompatRatingBar {

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.5f);
    }

    /**
     * @param rating 0 to 5, e.g. 3.5 shows three and a half stars
     */
    public void setStarRating(float rating) {
        setRating(rating);
    }
}
