package com.milelia.gameplatform.support;

import android.content.Context;

/**
 * Entry point for the support module; it does nothing now, so calling it is harmless.
 */
public class SupportInitializer {

    /**
     * @param context the app context
     */
    public static void init(Context context) {
    }
}
