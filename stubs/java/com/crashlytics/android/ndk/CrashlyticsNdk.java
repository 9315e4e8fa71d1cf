/*
 * Stand-in for the Crashlytics NDK kit, which no registry serves.
 * It is a kit handed to Fabric.with and does nothing else.
 */
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
