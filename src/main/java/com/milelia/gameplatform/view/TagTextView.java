package com.milelia.gameplatform.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import android.graphics.drawable.Drawable;

/**
 * TextView that shows a text with a small picture in front of it, such as the "# tag #" line of a
 * tag page.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text after the picture drawableId, drawn width x height dp.
     */
    public void setTagText(Context context, int drawableId, String text, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            setText(text);
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        drawable.setBounds(0, 0, (int) (width * density), (int) (height * density));
        SpannableString span = new SpannableString("  " + text);
        span.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
