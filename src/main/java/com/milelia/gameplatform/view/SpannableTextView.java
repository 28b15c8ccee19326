package com.milelia.gameplatform.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.milelia.gameplatform.R;

import java.util.Collections;
import java.util.List;

/**
 * TextView that shows a text with some parts of it in another colour, such as the nicknames in
 * "nick回复tonick：content" or the remaining time in an order line.
 */
public class SpannableTextView extends AppCompatTextView {

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with the first occurrence of key in color.
     */
    public void setHighlightText(CharSequence text, String key, int color) {
        setHighlightTexts(text, Collections.singletonList(key), color);
    }

    /**
     * Shows text with each key in color. Keys are looked for in list order, each one after the
     * previous match, so in "a回复a：..." the two names are both coloured.
     */
    public void setHighlightTexts(CharSequence text, List<String> keys, int color) {
        if (text == null) {
            setText(null);
            return;
        }
        SpannableString span = new SpannableString(text);
        String str = text.toString();
        int from = 0;
        if (keys != null) {
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int start = str.indexOf(key, from);
                if (start < 0) {
                    // Not after the previous name: the key may come earlier in the text
                    start = str.indexOf(key);
                }
                if (start >= 0) {
                    span.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = start + key.length();
                }
            }
        }
        setText(span);
    }

    /**
     * Shows a comment line with the user name in the nickname colour.
     */
    public void setAtNameText(Context context, CharSequence text, String name) {
        setHighlightText(text, name, ContextCompat.getColor(context, R.color.discuss_nickname_color));
    }

    public void setAtNameText(Context context, CharSequence text, List<String> names) {
        setHighlightTexts(text, names, ContextCompat.getColor(context, R.color.discuss_nickname_color));
    }

    /**
     * Shows a reply line with the nickname highlighted, as setAtNameText does.
     */
    public void highlightNick(Context context, CharSequence text, String nick) {
        setAtNameText(context, text, nick);
    }

    public void highlightNicks(Context context, CharSequence text, List<String> nicks) {
        setAtNameText(context, text, nicks);
    }
}
