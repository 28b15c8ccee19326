/*
 * Builds styled text for names, mentions and hashtags, and pulls mentions and hashtags out of
 * plain strings. The highlight methods copy the input into a SpannableStringBuilder and mark each
 * regex or literal-name match with a NameClickSpan. That span paints its own color with no
 * underline and passes the matched name to a listener on tap. The constructor is private, so
 * callers only reach the static methods and nested types.
 */
package com.milelia.gameplatform.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.milelia.gameplatform.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseTextSpannableHelper {


    private static final String HASHTAG_PATTERN = "#([^#]+?)#";
    private ArrayList<ForegroundColorSpan> foregroundSpans = new ArrayList<>();
    private ArrayList<String> textTokens = new ArrayList<>();

    private ParseTextSpannableHelper() {
    }

    /**
     * regEx is compiled as given, so it is read as a regular expression and not as literal text.
     * The spans built here have no listener, so taps on them do nothing.
     */
    public static SpannableStringBuilder highlightPattern(Context context,@NonNull CharSequence sentence, String regEx) {
        String string = sentence.toString();
        SpannableStringBuilder highlightNames = new SpannableStringBuilder(sentence);
        // Drops any spans copied from the input, so only the pattern highlights remain.
        highlightNames.clearSpans();
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            int begin = matcher.start();
            int end = matcher.end();
            NameClickSpan nameClickSpan = new NameClickSpan(context.getResources().getColor(R.color.more_text));
            highlightNames.setSpan(nameClickSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highlightNames;
    }

    /**
     * Each non-empty name gets a clickable span on every place it occurs. Matching runs on the
     * unchanged string, which is safe because the builder only grows at its end.
     */
    public static SpannableStringBuilder highlightNames(Context context,CharSequence sentence, List<String> names, OnNameClickListener listener) {
        String string = sentence.toString();
        SpannableStringBuilder highlightNames = new SpannableStringBuilder(sentence);
        Iterator<String> it = names.iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (!TextUtils.isEmpty(name)) {
                // The name is quoted before compiling, so names holding regex
                // metacharacters match literally.
                Pattern pattern = Pattern.compile(Pattern.quote(name));
                Matcher matcher = pattern.matcher(string);
                while (matcher.find()) {
                    int begin = matcher.start();
                    int end = matcher.end();
                    if (begin >= 0) {
                        NameClickSpan nameClickSpan = new NameClickSpan(listener, name, context.getResources().getColor(R.color.more_text));
                        highlightNames.setSpan(nameClickSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // When a match ends one character before the end, a space is added. For
                        // "hi Bob!", "Bob" spans 3 to 6 and the builder length is 7, so a space is
                        // appended.
                        if (end == highlightNames.length() - 1) {
                            highlightNames.append(" ");
                        }
                    }
                }
            }
        }
        return highlightNames;
    }

    /**
     * Same as highlightNames, but the spans are painted in Color.BLUE instead of the resource
     * color.
     */
    public static SpannableStringBuilder highlightNamesBlue(Context context,CharSequence sentence, List<String> names, OnNameClickListener listener) {
        String string = sentence.toString();
        SpannableStringBuilder highlightNames = new SpannableStringBuilder(sentence);
        Iterator<String> it = names.iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (!TextUtils.isEmpty(name)) {
                Pattern pattern = Pattern.compile(Pattern.quote(name));
                Matcher matcher = pattern.matcher(string);
                while (matcher.find()) {
                    int begin = matcher.start();
                    int end = matcher.end();
                    if (begin >= 0) {
                        NameClickSpan nameClickSpan = new NameClickSpan(listener, name, Color.BLUE);
                        highlightNames.setSpan(nameClickSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (end == highlightNames.length() - 1) {
                            highlightNames.append(" ");
                        }
                    }
                }
            }
        }
        return highlightNames;
    }

    public static List<String> extractMentions(String text) {
        ArrayList<String> mentions = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            // Matches "@" followed by at least two characters that are not whitespace, '@', '#',
            // ':' or a full-width colon. For "hi @ab c @x", only "ab" is returned, because "@x" is
            // too short.
            Pattern pattern = Pattern
                    .compile("@[^\\s@#:：][^\\s@#:：][^\\s@#:：]*");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String name = matcher.group();
                // Drops the leading '@'.
                mentions.add(name.substring(1, name.length()));
            }
        }
        return mentions;
    }

    public static ArrayList<String> extractHashtags(String sentence) {
        // The reluctant group stops at the next '#', and the returned strings keep both '#' signs.
        // For "#a##b#" the result is "#a#" and "#b#"; for "#a#b#" it is only "#a#".
        Pattern pattern = Pattern.compile(HASHTAG_PATTERN);
        Matcher matcher = pattern.matcher(sentence);
        ArrayList<String> hashtags = new ArrayList<>();
        while (matcher.find()) {
            hashtags.add(matcher.group());
        }
        return hashtags;
    }

    public static interface OnNameClickListener {
        public void onNameClick(String name);
    }

    /**
     * With the color-only constructor both name and listener stay null, and onClick does nothing.
     */
    public static class NameClickSpan extends ClickableSpan {
        String name;
        OnNameClickListener listener;
        int textColor;

        public NameClickSpan(int textColor) {
            this.textColor = textColor;
        }

        public NameClickSpan(OnNameClickListener listener, String name, int textColor) {
            this.listener = listener;
            this.name = name;
            this.textColor = textColor;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onNameClick(name);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(textColor);
            ds.setUnderlineText(false); // 去除下划线
        }

        public void setListener(OnNameClickListener listener) {
            this.listener = listener;
        }

    }
}
