package com.calnelor.baselib.span;

/**
 * A piece of the text already in a TextView that SpanBuilder colors: the piece itself and its
 * color.
 */
public class SpanText {
    public String text;
    public int color;

    public SpanText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
