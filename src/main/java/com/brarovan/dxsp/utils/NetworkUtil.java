/*
 * Both checks ask the system's ConnectivityManager and answer false when it returns no network
 * info.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetworkUtil {

    /** True when the active network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when a Wi-Fi network is connected. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks whether Wi-Fi is connected, even when another network is the active one.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }
}
