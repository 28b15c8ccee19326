/*
 * Stand-in for HeytapPushManager of the HeyTap (OPPO) push SDK, which no registry serves. This build
 * reports push as unsupported, so no register id is ever looked for.
 */
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static String getRegisterID() {
        return null;
    }

    public static void requestNotificationPermission() {
    }
}
