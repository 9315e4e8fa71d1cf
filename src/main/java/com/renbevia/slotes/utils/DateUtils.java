/*
 * Formats Unix timestamps given in seconds into display strings. setDateTime chooses date and time
 * patterns from the app's 24-hour or 12-hour setting, formats one instant, and stores both strings
 * in static fields that the two getters read back. getDate works on its own, with a fixed pattern
 * and no shared state.
 */
package com.renbevia.slotes.utils;

import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.FormatTypes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds formatted date and time as static state: one pair for the whole app, replaced on every
 * call to setDateTime.
 */
public class DateUtils {

    private static String formattedDateFull = "";
    private static String formattedTime = "";


    public static void setDateTime(long dateTime) {

        // The argument is in seconds, and Date expects milliseconds, so 1500000000 becomes
        // 1500000000000; because the operand is a long, the product does not overflow.
        java.util.Date date = new java.util.Date(dateTime * 1000);

        String simpleDateFormatH24 = DataController.getInstance().getAppConfig().getMain().getDateFormat24Hour();

        String simpleDateFormatH12 = DataController.getInstance().getAppConfig().getMain().getDateFormat12Hour();

        String simpleTimeFormatH24 = "HH:mm";

        String simpleTimeFormatH12 = "h:mm a";

        SimpleDateFormat dateFormat;
        SimpleDateFormat timeFormat;


        // Any format type other than HOURS24 takes the 12-hour branch, so the date and time
        // patterns always come from the same mode.
        if (DataController.appSettings.getCurrentFormatType() == FormatTypes.HOURS24) {
            dateFormat = new SimpleDateFormat(simpleDateFormatH24);

            timeFormat = new SimpleDateFormat(simpleTimeFormatH24);

        } else {
            dateFormat = new SimpleDateFormat(simpleDateFormatH12);

            timeFormat = new SimpleDateFormat(simpleTimeFormatH12);
        }

        // Both formatters use the device's default zone, so the stored strings show local
        // wall-clock time.
        dateFormat.setTimeZone(TimeZone.getDefault());
        timeFormat.setTimeZone(TimeZone.getDefault());

        formattedDateFull = dateFormat.format(date);
        formattedTime = timeFormat.format(date);
    }


    /**
     * Returns "" until setDateTime has run once, and afterwards the result of its latest call.
     */
    public static String getFormattedDateFull() {

        return formattedDateFull;
    }

    public static String getFormattedTime() {

        return formattedTime;
    }

    public static String getDate(String date) {

        String NEW_FORMAT = "dd MMM, yyy HH:mm";
        TimeZone mTimeZone = Calendar.getInstance().getTimeZone();
        int mGMTOffset = mTimeZone.getRawOffset();

        // Long.parseLong throws NumberFormatException on empty or non-numeric input. The raw
        // offset leaves out daylight saving; at UTC+2 it is 7200000 ms, so the instant moves two
        // hours earlier before it is formatted.
        java.util.Date date1 = new Date((Long.parseLong(date) * 1000) - mGMTOffset);

        SimpleDateFormat formatter = new SimpleDateFormat(NEW_FORMAT);
        return formatter.format(date1);
    }
}
