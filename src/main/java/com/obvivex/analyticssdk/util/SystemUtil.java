/*
 * Answers questions about connectivity from the ConnectivityManager's active network. Both public
 * checks share one private lookup, which yields null when the service is absent or the call
 * throws. Either check then answers false.
 */
package com.obvivex.analyticssdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemUtil {

    /**
     * 当前是否有可用网络; without the network-state permission this reports false
     */
    public static boolean checkNetConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前是否通过 Wi-Fi 联网
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A connected mobile network still gives false here, because its type is not TYPE_WIFI.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Catching every exception keeps the public checks from throwing, for example when the
     * platform refuses access to network state.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                return cm.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
