package com.renbevia.slotes.controllers;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renbevia.slotes.networker.NetworkBroadcastReceiver;
import com.sjl.foreground.Foreground;

import java.util.Locale;

/**
 * The application object. locale holds the language the app last applied (see
 * UtilsDevice.setLocale).
 */
public class MyApplication extends Application {

    public static Locale locale = Locale.getDefault();

    @Override
    public void onCreate() {
        super.onCreate();
        // Tracks started activities once per process; dialogs and socket errors ask it whether the
        // app is in front.
        Foreground.init(this);
        // Connectivity changes reach only receivers registered at run time.
        registerReceiver(new NetworkBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
