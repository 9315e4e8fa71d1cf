package com.renbevia.slotes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renbevia.slotes.controllers.MyApplication;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers for the device: sizes, locale, status bar and money formatting.
 */
public class UtilsDevice {

    /**
     * Lets through a money amount only: digits with at most two decimals, for example "12", "12."
     * or "12.50", but not "12.505" or "1a".
     */
    public static final InputFilter CURRENCY_FORMAT_INPUT_FILTER = new InputFilter() {
        private final Pattern pattern = Pattern.compile("[0-9]*(\\.[0-9]{0,2})?");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // null keeps the input as typed, "" drops it.
            return pattern.matcher(result).matches() ? null : "";
        }
    };

    private UtilsDevice() {
    }

    /**
     * Two decimals with a dot whatever the language, for example 1234.5f gives "1234.50".
     */
    public static String balanceWithFormat(float balance) {
        return String.format(Locale.ENGLISH, "%.2f", balance);
    }

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Applies the language to the activity's and the application's resources and to the default
     * locale, and remembers it in MyApplication.locale.
     */
    public static void setLocale(Activity activity, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        MyApplication.locale = locale;
        updateConfiguration(activity.getResources(), locale);
        updateConfiguration(activity.getApplicationContext().getResources(), locale);
    }

    private static void updateConfiguration(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Draws the activity under a translucent status bar and returns the toolbar's layout params
     * grown by the status bar's height, which the toolbar takes as top padding.
     */
    public static ViewGroup.LayoutParams setStatusBar(Toolbar toolbar, Activity activity) {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight(activity);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            if (params.height > 0) {
                params.height += statusBarHeight;
            }
        }
        return params;
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
