/*
 * Turns a string of epoch seconds into a "dd.MM.yy" date or an "HH:mm" time, formatted in the
 * device's time zone after subtracting Moscow's offset. An empty string returns an empty string,
 * and non-numeric text makes parseLong throw NumberFormatException.
 */
package com.telnotix.forumixbt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class Extension {
    static String utcToDateString(String utc) {
        if (utc.equals("")) return "";
        Calendar programTime = Calendar.getInstance();
        long utcSecond = Long.parseLong(utc, 10);
        TimeZone destinationTimeZone = TimeZone.getTimeZone("Europe/Moscow");
        // The offset is taken at the current moment, not at the given instant; with a three-hour
        // offset, 10800 seconds becomes 10,800,000 ms minus 10,800,000, which is the epoch.
        long moscowOffset = destinationTimeZone.getOffset(programTime.getTimeInMillis());
        // format in the device's default time zone
        TimeZone defaultTimeZone = programTime.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
        sdf.setTimeZone(defaultTimeZone);
        return sdf.format(utcSecond * 1000 - moscowOffset);
    }

    static String utcToTimeString(String utc) {
        if (utc.equals("")) return "";
        Calendar programTime = Calendar.getInstance();
        long utcSecond = Long.parseLong(utc, 10);
        TimeZone destinationTimeZone = TimeZone.getTimeZone("Europe/Moscow");
        long moscowOffset = destinationTimeZone.getOffset(programTime.getTimeInMillis());
        // format in the device's default time zone
        TimeZone defaultTimeZone = programTime.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        sdf.setTimeZone(defaultTimeZone);
        return sdf.format(utcSecond * 1000 - moscowOffset);
    }
}
