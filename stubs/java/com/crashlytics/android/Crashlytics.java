/*
 * Stand-in for the Crashlytics crash reporter, which no registry serves.
 * It is a kit handed to Fabric.with and does nothing else: crashes are not reported anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
}
