/*
 * Stand-in for HanziToPinyin of the Hyphenate (Easemob) IM SDK, which no registry serves. Splits a
 * text into tokens: each Chinese character becomes its pinyin (through the platform's Han-Latin
 * transliterator, Android 10 and later; before that it stays as it is), other characters are
 * grouped as they are.
 */
package com.hyphenate.util;

import android.os.Build;

import java.util.ArrayList;

public class HanziToPinyin {
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public static class Token {
        /** The text to sort and index by: the pinyin of a Chinese character, else the text itself. */
        public String target;

        public Token(String target) {
            this.target = target;
        }
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // CJK unified ideographs, with extension A.
            if (c >= '\u3400' && c <= '\u9fff') {
                addPlain(tokens, plain);
                String character = String.valueOf(c);
                String pinyin = toPinyin(character);
                tokens.add(new Token(pinyin == null ? character : pinyin));
            } else if (c == ' ') {
                addPlain(tokens, plain);
            } else {
                plain.append(c);
            }
        }
        addPlain(tokens, plain);
        return tokens;
    }

    private static void addPlain(ArrayList<Token> tokens, StringBuilder plain) {
        if (plain.length() > 0) {
            tokens.add(new Token(plain.toString()));
            plain.setLength(0);
        }
    }

    /**
     * Upper-case pinyin without tone marks, or null where the platform cannot transliterate.
     */
    private static String toPinyin(String character) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        try {
            String latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(character);
            return latin.equals(character) ? null : latin.toUpperCase();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
