package com.milelia.gameplatform.module.rankboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.utils.AppUtils;

/**
 * A row of five stars to give a score: tapping the n-th star lights stars 1..n and reports mark n.
 */
public class StarView extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private ImageView[] stars = new ImageView[STAR_COUNT];
    private OnStarChangeListener listener;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = AppUtils.dp2px(context, 28);
        int margin = AppUtils.dp2px(context, 6);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int starMark = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.star_view_selector);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = margin;
            }
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMark(starMark);
                    if (listener != null) {
                        listener.onStarChange(starMark, true);
                    }
                }
            });
            stars[i] = star;
            addView(star, params);
        }
    }

    /**
     * Lights the first mark stars, e.g. 3 lights three of five.
     */
    public void setMark(int mark) {
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setSelected(i < mark);
        }
    }

    public void setStarChangeLister(OnStarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnStarChangeListener {
        /**
         * @param mark       stars given, 1 to 5
         * @param checkState true once the user has given a score
         */
        void onStarChange(int mark, boolean checkState);
    }
}
