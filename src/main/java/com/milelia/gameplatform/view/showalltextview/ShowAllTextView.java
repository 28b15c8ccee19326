/*
 * Cuts long text to a set number of lines and ends it with a tappable show-all tail. setMyText
 * stores the text and shows it whole. After layout, if the text needs more lines than
 * maxShowLines, onLayout replaces it with the first lines, shortening the last line so that "..."
 * and the show-all string fit, and attaches a click span to the tail.
 */
package com.milelia.gameplatform.view.showalltextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.milelia.gameplatform.R;

/**
 * Text set with setMyText shows at most maxShowLines lines; longer text ends with "...全文", whose tap goes
 * to the listener given, or else opens the whole text.
 */
public class ShowAllTextView extends AppCompatTextView {

    private int maxShowLines = 0;
    private CharSequence fullText;
    private ClickSpan.ClickListener allSpanClickListener;

    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
    }

    public void setOnAllSpanClickListener(ClickSpan.ClickListener listener) {
        this.allSpanClickListener = listener;
    }

    public void setMyText(CharSequence text) {
        fullText = text;
        setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // There is nothing to cut without pending text, a positive limit, a built layout and more
        // lines than the limit.
        if (fullText == null || maxShowLines <= 0 || getLayout() == null || getLayout().getLineCount() <= maxShowLines) {
            return;
        }
        final CharSequence whole = fullText;
        // Cleared so the layout after setText(shown) does not cut again; setMyText sets it anew.
        fullText = null;
        String all = getContext().getString(R.string.show_all_text);
        int lineStart = getLayout().getLineStart(maxShowLines - 1);
        int end = getLayout().getLineEnd(maxShowLines - 1);
        // 末行留出 "...全文" 的宽度
        while (end > lineStart && TextMeasure.measureTextWidth(getPaint(), whole.subSequence(lineStart, end) + "..." + all) > getWidth() - getTotalPaddingLeft() - getTotalPaddingRight()) {
            // Removes one character at a time from the last line; at lineStart the last line keeps
            // only the tail.
            end--;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(whole.subSequence(0, end)).append("...");
        int spanStart = shown.length();
        shown.append(all);
        shown.setSpan(new ClickSpan(getContext(), v -> {
            if (allSpanClickListener != null) {
                allSpanClickListener.onClick(v);
            } else {
                // fullText is null now, so the whole text stays uncut.
                setText(whole);
            }
        }), spanStart, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Lets taps on the span reach it.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(shown);
    }
}
