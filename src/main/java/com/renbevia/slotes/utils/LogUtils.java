/*
 * Static wrappers around android.util.Log that put a fixed marker in front of each caller tag
 * before logging at error, info, verbose, wtf or warning level.
 */
package com.renbevia.slotes.utils;

import android.util.Log;

public class LogUtils {

    public final static boolean isDebug = true;
    /**
     * Joined in front of the caller's tag, so tag "Main" is logged as "vvv: Main".
     */
    private static final String TAG = "vvv: ";

    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(LogUtils.TAG + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(LogUtils.TAG + tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(LogUtils.TAG + tag, msg);
    }


    public static void wtf(String tag, String msg) {
        Log.wtf(LogUtils.TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(LogUtils.TAG + tag, msg);
    }
}
