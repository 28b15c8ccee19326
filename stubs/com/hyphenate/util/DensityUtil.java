/*
 * Stand-in for DensityUtil of the Hyphenate (Easemob) IM SDK, which no registry serves: dp to pixels.
 */
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
