/*
 * Reports whether the device has an active network that is connected, using Android's
 * ConnectivityManager.
 */
package com.renbevia.networker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    public boolean isConnectionExist(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, and so false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
