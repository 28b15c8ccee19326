package com.milelia.gameplatform.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Measures how a TextView's text breaks into lines at a given width, for cutting long comments
 * down to a few lines with "...".
 */
public class TextLayoutUtil {

    private static StaticLayout layout(TextView textView, int width) {
        return new StaticLayout(textView.getText(), textView.getPaint(), Math.max(width, 0),
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
    }

    /**
     * Number of lines the text takes at width.
     */
    public static int getVisibleLineCount(TextView textView, int width) {
        return layout(textView, width).getLineCount();
    }

    /**
     * Offset just past the end of line `line` (1 = first line) at width.
     */
    public static int getLineEndOffset(TextView textView, int width, int line) {
        return layout(textView, width).getLineEnd(line - 1);
    }

    /**
     * How many of the last characters of tail (at most max) give room for "...": characters are
     * taken from the end until they are as wide as three half-width characters, a full-width
     * (Chinese) character counting as two.
     */
    public static int measureTrailingChars(CharSequence tail, int max) {
        int count = 0;
        int halfWidths = 0;
        for (int i = tail.length() - 1; i >= 0 && count < max && halfWidths < 3; i--) {
            char c = tail.charAt(i);
            count++;
            if (c == '\n') {
                continue;
            }
            halfWidths += c > 0xFF ? 2 : 1;
        }
        return count;
    }
}
