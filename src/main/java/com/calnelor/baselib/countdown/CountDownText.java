package com.calnelor.baselib.countdown;

/**
 * A count shown inside a TextView's text, written as seconds and a unit, e.g. "60s". Each tick
 * takes one second off and the helper puts the new text where the old one stood.
 */
public class CountDownText {
    private int seconds;
    private final String unit;

    /**
     * The leading digits are the seconds left, the rest is kept as the unit ("60s" -> 60, "s").
     */
    public CountDownText(String text) {
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        seconds = end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
        unit = text.substring(end);
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * One second less; returns false once nothing is left.
     */
    boolean tick() {
        if (seconds > 0) {
            seconds--;
        }
        return seconds > 0;
    }

    @Override
    public String toString() {
        return seconds + unit;
    }
}
