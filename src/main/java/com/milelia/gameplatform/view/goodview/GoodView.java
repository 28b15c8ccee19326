/*
 * Floats a short text over a view: a transparent popup that takes no focus or touch holds a
 * TextView pinned to its bottom centre, and an animation moves the text upward while fading it,
 * after which the popup closes. setText sizes the popup to the text plus DISTANCE, and show places
 * the popup using that size, so setText must run before show for the placement to fit the text.
 * Calling show while the popup is visible dismisses and reopens it, restarting the animation.
 */
package com.milelia.gameplatform.view.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text such as "+1" that rises above the tapped view and fades out, then closes itself.
 * Usage: goodView.setText("+1"); goodView.show(view);
 */
public class GoodView extends PopupWindow implements IGoodView {
    private TextView textView;

    public GoodView(Context context) {
        super(context);
        FrameLayout layout = new FrameLayout(context);
        textView = new TextView(context);
        // Without font padding the measured height fits the text more tightly.
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        textView.setTextColor(TEXT_COLOR);
        textView.setText(TEXT);
        layout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setContentView(layout);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup takes no focus or touches, so input goes to the views below it.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
    }

    public void setText(String text) {
        textView.setText(text);
        // The window is the text plus the height it rises through.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(textView.getMeasuredWidth());
        setHeight(DISTANCE + textView.getMeasuredHeight());
    }

    /**
     * Shows the text centred over the view, its bottom on the view's top edge.
     */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        }
        // Example: a 100 px wide view and a 40 px wide popup give offsetX = (100 - 40) / 2 = 30,
        // centring the popup.
        int offsetX = (view.getWidth() - getWidth()) / 2;
        // showAsDropDown puts the popup's top at the view's bottom plus offsetY, so subtracting
        // the view's height and the popup's height puts the popup's bottom on the view's top edge.
        int offsetY = -view.getHeight() - getHeight();
        showAsDropDown(view, offsetX, offsetY);
        // The animation runs on the text, not the window, so the text rises inside a window
        // already sized for the rise.
        textView.startAnimation(createAnimation());
    }

    private AnimationSet createAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, FROM_Y_DELTA, -TO_Y_DELTA));
        set.addAnimation(new AlphaAnimation(FROM_ALPHA, TO_ALPHA));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShowing()) {
                    // Not torn down inside the animation callback itself.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }
}
