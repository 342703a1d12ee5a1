/*
 * Asks the system ConnectivityManager for the active network. The result is true only when one
 * exists and reports itself connected, so null counts as offline.
 */
package com.sellalia.sellalia_real.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具（需要 ACCESS_NETWORK_STATE 权限）
 */
public class NetUtils {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean getNetworkIsAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
