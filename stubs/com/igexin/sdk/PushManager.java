/*
 * Stand-in for PushManager of the Getui push SDK (com.getui:gtsdk), which no registry serves. There
 * is no push cloud here: initialising registers nothing and no client id is ever assigned.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /**
     * Null, as before the push cloud has assigned an id.
     */
    public String getClientid(Context context) {
        return null;
    }
}
