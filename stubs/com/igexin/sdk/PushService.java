/*
 * Stand-in for PushService of the Getui push SDK (com.getui:gtsdk), which no registry serves: the
 * service the app subclasses to host push; it keeps no connection.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
