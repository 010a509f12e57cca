/*
 * Reports whether the device currently has an active, connected network.
 */
package com.soltelix.jhzhsq.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommMeth {
    /**
     * 网络是否可用
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that is present but not
        // yet connected also gives false.
        return info != null && info.isConnected();
    }
}
