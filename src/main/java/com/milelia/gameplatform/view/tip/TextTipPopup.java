/*
 * Shows a short text tip in a PopupWindow that drifts upward and fades, then dismisses itself when
 * its animation ends. Settings start at the TipStyle defaults. The animation setters only mark
 * dirty, and showBelow rebuilds the AnimationSet from the current fields before starting it. The
 * text, background and padding setters resize the window at once. The window takes neither focus
 * nor touches.
 */
package com.milelia.gameplatform.view.tip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;

public class TextTipPopup extends PopupWindow implements TipStyle {

    private String text = DEFAULT_TEXT;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int startY = DEFAULT_START_Y;
    private int offsetY = DEFAULT_OFFSET_Y;
    private float alphaFrom = DEFAULT_ALPHA_FROM;
    private float alphaTo = DEFAULT_ALPHA_TO;
    private int duration = DEFAULT_DURATION;
    private int verticalPadding = DEFAULT_VERTICAL_PADDING;

    /**
     * Set by the animation setters, and cleared by reset and showBelow once they rebuild the
     * AnimationSet from the fields.
     */
    private boolean dirty = false;
    private Context context = null;
    private TextView textView = null;
    private AnimationSet animationSet;

    public TextTipPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Builds a vertical move from startY to minus offsetY together with a fade from alphaFrom to
     * alphaTo, all over duration, and also stores the set in animationSet. With the defaults the
     * text rises 60 pixels while going from opaque to clear in 800 ms.
     */
    private AnimationSet createAnimation() {
        animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, startY, -offsetY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is posted rather than run inside the end callback, and only if the
                // popup is still showing, so a tip that is already closed is left alone.
                if (TextTipPopup.this.isShowing()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            TextTipPopup.this.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animationSet;
    }

    /**
     * AT_MOST lets the text wrap within width while the height is unbounded, so the result is the
     * full text height at that width.
     */
    private static int measureHeight(TextView textView, int width) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    private void initView() {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text sits at the bottom center, so the verticalPadding added to the window height
        // becomes empty space above it, the room the default 60 pixel rise moves through.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView = new TextView(context);
        textView.setIncludeFontPadding(false); //消除字体上下的默认间距
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
        textView.setText(text);
        textView.setLayoutParams(params);
        layout.addView(textView);
        setContentView(layout);
        // Unspecified specs give the text's natural size, which sets the first window size; with
        // the empty default text this is the size of an empty TextView.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        setWidth(textView.getMeasuredWidth());
        setHeight(verticalPadding + textView.getMeasuredHeight());
        // A transparent background drawable leaves only the text visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        animationSet = createAnimation();
    }

    private void applyTextSize(int textSize) {
        this.textSize = textSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Restores every tunable field to its TipStyle default and rebuilds the animation at once,
     * which is why dirty can be cleared here; the TextView content and window size are not
     * touched.
     */
    public void reset() {
        this.text = DEFAULT_TEXT;
        this.textSize = DEFAULT_TEXT_SIZE;
        this.startY = DEFAULT_START_Y;
        this.offsetY = DEFAULT_OFFSET_Y;
        this.alphaFrom = DEFAULT_ALPHA_FROM;
        this.alphaTo = DEFAULT_ALPHA_TO;
        this.duration = DEFAULT_DURATION;
        this.verticalPadding = DEFAULT_VERTICAL_PADDING;
        dirty = false;
        animationSet = createAnimation();
    }

    public void setFadeAlpha(float alphaFrom, float alphaTo) {
        this.alphaFrom = alphaFrom;
        this.alphaTo = alphaTo;
        dirty = true;
    }

    /**
     * The padding also becomes the rise distance, so the tip climbs exactly through its empty
     * band, until a later setOffset changes that. Height uses the last measured text height:
     * padding 40 and text 30 give a window of 70.
     */
    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        this.offsetY = verticalPadding;
        dirty = true;
        setHeight(verticalPadding + textView.getMeasuredHeight());
    }

    public void setDuration(int duration) {
        this.duration = duration;
        dirty = true;
    }

    public void setBackgroundResource(int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        setBackgroundImage(drawable);
    }

    /**
     * Rejects null, then shows the drawable as the tip in place of text, sizing the window to its
     * intrinsic size plus the padding.
     */
    public void setBackgroundImage(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("drawable cannot be null.");
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // setBackground exists from API 16; older releases use the deprecated
        // setBackgroundDrawable.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }
        textView.setText("");
        setWidth(drawable.getIntrinsicWidth());
        setHeight(verticalPadding + drawable.getIntrinsicHeight());
    }

    public void setText(String text) {
        // TextUtils.isEmpty rejects both null and the empty string.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("text cannot be null.");
        }
        this.text = text;
        textView.setText(text);
        // A transparent background replaces any image set by setBackgroundImage.
        textView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Single-line width rounded up, so the height measure below never needs to wrap.
        int textWidth = (int) Math.ceil(textView.getPaint().measureText(text));
        setWidth(textWidth);
        setHeight(verticalPadding + measureHeight(textView, textWidth));
    }

    public void setOffset(int startY, int offsetY) {
        this.startY = startY;
        this.offsetY = offsetY;
        dirty = true;
    }

    /**
     * Does nothing while already showing. The offsets center the popup on the anchor and lift it
     * by the anchor's height plus its own, which puts its bottom edge on the anchor's top: a 100
     * by 40 anchor and a 60 by 90 popup give x 20 and y -130.
     */
    public void showBelow(View view) {
        if (!this.isShowing()) {
            int offsetX = view.getWidth() / 2 - this.getWidth() / 2;
            int offsetY = -view.getHeight() - this.getHeight();
            showAsDropDown(view, offsetX, offsetY);
            // The set is rebuilt only after a setting has changed, and it runs on the TextView
            // rather than on the window.
            if (animationSet == null || dirty) {
                animationSet = createAnimation();
                dirty = false;
            }
            textView.startAnimation(animationSet);
        }
    }

}
