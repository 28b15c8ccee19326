package com.milelia.gameplatform.view.showalltextview;

import android.graphics.Paint;

/**
 * Text width taken as the sum of each character's advance.
 */
public class TextMeasure {
    /**
     * 测试文本宽度
     * @param paint 画笔
     * @param text 要测宽度的文本
     * @return 文本宽度
     */
    public static int measureTextWidth(Paint paint, String text) {

        // A null text throws here; empty text gives 0.
        int count = text.length();
        //使用Paint.getTextWidths()计算出准确的宽度
        float[] widths = new float[count];
        paint.getTextWidths(text, widths);
        int exactWidth = 0;
        for (float width : widths) {
            // Each advance is cut to an int as it is added, so the total can be a few pixels short
            // of Paint.measureText.
            exactWidth += width;
        }
        return exactWidth;
    }
}
