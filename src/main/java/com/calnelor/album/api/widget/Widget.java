/*
 * Holds the tint list for the album's check boxes; getDefaultWidget builds one from two colour
 * resources, and getCheckSelector hands it back as given to whoever tints the boxes.
 */
package com.calnelor.album.api.widget;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.calnelor.album.R;

/**
 * 相册界面的样式：选择框的着色
 */
public class Widget {

    private ColorStateList checkSelector;

    public Widget(ColorStateList checkSelector) {
        this.checkSelector = checkSelector;
    }

    /**
     * 默认样式：未选中为白色，选中为主题色
     */
    public static Widget getDefaultWidget(Context context) {
        // The first state is the negated checked attribute, so any state without state_checked
        // takes white and a checked box takes theme_color; states and colours pair up by index.
        ColorStateList selector = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                new int[]{ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.theme_color)});
        return new Widget(selector);
    }

    public ColorStateList getCheckSelector() {
        return checkSelector;
    }
}
