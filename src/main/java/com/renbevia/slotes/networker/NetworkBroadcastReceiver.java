/*
 * Passes connectivity changes on to listeners: onReceive checks the connection once per broadcast
 * and gives the same flag to each listener in a static list.
 */
package com.renbevia.slotes.networker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renbevia.networker.utils.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the connectivity broadcasts (registered in MyApplication) and tells the registered
 * listeners whether a connection exists now.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static so listeners added anywhere are reached by the receiver instance registered at
     * start-up.
     */
    private static final List<OnConnectionListener> listeners = new ArrayList<>();

    public interface OnConnectionListener {
        void onConnectionChanged(boolean isConnected);
    }

    public static void addOnConnectionListener(OnConnectionListener listener) {
        // A listener added twice is still called once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeOnConnectionListener(OnConnectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = new ConnectionChecker().isConnectionExist(context);
        // Loops over a copy, so a listener may remove itself in its callback.
        for (OnConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onConnectionChanged(isConnected);
        }
    }
}
