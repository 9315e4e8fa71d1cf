/*
 * Stand-in for the iconicdroid IconicFontDrawable, which no registry serves.
 * The app only declares a field of this type and never creates one, so the class is all it needs.
 */
package com.atermenji.android.iconicdroid;

public class IconicFontDrawable {
}
