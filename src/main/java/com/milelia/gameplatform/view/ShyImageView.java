package com.milelia.gameplatform.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating image at the screen's right edge (the shop coupon) that slides mostly out of sight
 * while its list is dragged and slides back when the list stops.
 */
public class ShyImageView extends AppCompatImageView {
    private static final long DURATION = 300;

    public ShyImageView(Context context) {
        super(context);
    }

    public ShyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        animate().cancel();
        animate().translationX(0).alpha(1f).setDuration(DURATION).start();
    }

    /**
     * Two thirds of the image go past the right edge, the rest stays half transparent.
     */
    public void hide() {
        animate().cancel();
        animate().translationX(getWidth() * 2 / 3f).alpha(0.5f).setDuration(DURATION).start();
    }
}
