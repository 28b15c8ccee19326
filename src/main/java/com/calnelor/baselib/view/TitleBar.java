/*
 * Builds a title bar in code: a white RelativeLayout holds a left, a middle and a right
 * LinearLayout, plus a bottom line. The middle group is centred in the whole bar, not in the gap
 * between the side groups. Setters reach each child directly, and callers decide which hidden
 * children appear, except setRightTextResource and setRightImageView, which show their own view.
 * Click listeners go on whole layouts, so the padded area around the back icon or the right item
 * also takes taps.
 */
package com.calnelor.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnelor.baselib.R;

/**
 * Title bar of a screen: a back button on the left, the title in the middle (with a small round
 * picture before it, hidden until shown), a text or an icon on the right (both hidden until set)
 * and a divider line at the bottom.
 */
public class TitleBar extends FrameLayout {
    private RelativeLayout rootLayout;
    private LinearLayout leftLayout;
    private LinearLayout middleLayout;
    private ImageView middleImageView;
    private TextView titleView;
    private LinearLayout rightLayout;
    private TextView rightTextView;
    private ImageView rightImageView;
    private View lineView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The white bar is a fixed 48dp tall inside this FrameLayout; a larger height given in XML
        // grows the frame, while the bar stays 48dp at its top.
        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);
        addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The 15dp padding on both sides widens leftLayout's tap area around the back icon, which
        // has no listener of its own.
        leftLayout.setPadding(dp(15), 0, dp(15), 0);
        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_back);
        leftLayout.addView(backView);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rootLayout.addView(leftLayout, leftParams);

        middleLayout = new LinearLayout(context);
        middleLayout.setGravity(Gravity.CENTER_VERTICAL);
        middleImageView = new ImageView(context);
        middleImageView.setVisibility(View.GONE);
        // The picture is a 24dp square with a 6dp gap before the title.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        imageParams.rightMargin = dp(6);
        middleLayout.addView(middleImageView, imageParams);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        middleLayout.addView(titleView);
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // CENTER_IN_PARENT centres the middle group across the full bar width, whatever width the
        // side groups have.
        middleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(middleLayout, middleParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(dp(15), 0, dp(15), 0);
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextColor(Color.parseColor("#333333"));
        // Both right views start GONE, so an empty rightLayout is still its 30dp of padding at
        // full bar height, and it still takes taps once a listener is set.
        rightTextView.setVisibility(View.GONE);
        rightLayout.addView(rightTextView);
        rightImageView = new ImageView(context);
        rightImageView.setVisibility(View.GONE);
        rightLayout.addView(rightImageView);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(rightLayout, rightParams);

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The height of 1 is raw pixels, not dp, so the line is one pixel thick on every density.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // The line is added last, so it draws over the other children along the bottom edge.
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(lineView, lineParams);
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates: 15dp at density
     * 2.75 gives 41.25, so 41px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleResource) {
        titleView.setText(titleResource);
    }

    /**
     * Hides only the text; the round picture and middleLayout keep their own visibility.
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setMiddleLayoutClickListener(OnClickListener listener) {
        middleLayout.setOnClickListener(listener);
    }

    /**
     * Loads the round picture before the title; setMiddleImageViewVisibility shows it.
     */
    public void setMiddleImageUrl(String url) {
        // circleCropTransform crops the loaded image to a circle that fills the 24dp view.
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(middleImageView);
    }

    public void setMiddleImageViewVisibility(int visibility) {
        middleImageView.setVisibility(visibility);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    /**
     * Hides both right views together with their padding; each keeps its own visibility, so
     * showing the layout again brings back whichever one was visible.
     */
    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public View getRightLayout() {
        return rightLayout;
    }

    /**
     * Shows the text on the right.
     */
    public void setRightTextResource(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a colour value such as Color.RED, not a resource id.
     */
    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTextViewVisibility(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    /**
     * Shows the icon on the right.
     */
    public void setRightImageView(int imageResource) {
        rightImageView.setImageResource(imageResource);
        rightImageView.setVisibility(View.VISIBLE);
    }

    public void setRightImageViewClickListener(OnClickListener listener) {
        // A listener here gets taps on the icon only; rightLayout's listener still gets taps on
        // the padding and on the text.
        rightImageView.setOnClickListener(listener);
    }

    public void setLineVisiable(int visibility) {
        // GONE removes the one-pixel line; the bar keeps its 48dp height because the line sits
        // inside it.
        lineView.setVisibility(visibility);
    }

    /**
     * The bar itself, e.g. to make it transparent over a header image.
     */
    public View getItemRootLayout() {
        return rootLayout;
    }
}
