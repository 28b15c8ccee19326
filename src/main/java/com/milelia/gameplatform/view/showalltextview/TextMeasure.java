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
        float exactWidth = 0;
        for (float width : widths) {
            // Advances are summed as floats and the total is rounded up to an int once at the end.
            exactWidth += width;
        }
        return (int) Math.ceil(exactWidth);
    }
}
