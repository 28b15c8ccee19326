package com.milelia.gameplatform.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.milelia.gameplatform.R;

/**
 * TextView for the text of a discussion row: setContent shows a title in the nickname colour
 * followed by the content; with an empty title only the content shows.
 */
public class DiscussContentTextView extends AppCompatTextView {

    public DiscussContentTextView(Context context) {
        super(context);
    }

    public DiscussContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscussContentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(String title, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.discuss_nickname_color)),
                    0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (content != null) {
            builder.append(content);
        }
        setText(builder);
    }
}
