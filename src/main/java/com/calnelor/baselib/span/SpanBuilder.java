/*
 * Colours parts of the text a TextView already holds. add queues SpanText pieces, and apply finds
 * each piece's first match, colours it and puts the result back into the view. Call apply after
 * setText, because it reads whatever text the view holds at that moment.
 */
package com.calnelor.baselib.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Colors pieces of the text a TextView already shows: with(textView).add(span).apply(). Each
 * piece colors its first occurrence in the text; a piece that does not occur is skipped.
 */
public class SpanBuilder {
    private TextView textView;
    private List<SpanText> spans = new ArrayList<>();

    private SpanBuilder(TextView textView) {
        this.textView = textView;
    }

    public static SpanBuilder with(TextView textView) {
        return new SpanBuilder(textView);
    }

    public SpanBuilder add(SpanText span) {
        spans.add(span);
        return this;
    }

    public SpanBuilder addSpan(SpanText span) {
        return add(span);
    }

    public void apply() {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // SpannableString keeps the spans already on the text, so earlier styling survives.
        SpannableString spannable = new SpannableString(text);
        String content = text.toString();
        for (SpanText span : spans) {
            // An empty piece would match at index 0 and colour nothing, so it is skipped.
            if (TextUtils.isEmpty(span.text)) {
                continue;
            }
            // Only the first match is coloured: in "1/10" the piece "1" colours the first
            // character only.
            int start = content.indexOf(span.text);
            if (start < 0) {
                continue;
            }
            // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the piece does not
            // take its colour.
            spannable.setSpan(new ForegroundColorSpan(span.color), start, start + span.text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
