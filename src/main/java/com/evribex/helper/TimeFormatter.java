package com.evribex.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class: TimeFormatter
 * <p>
 * Responsibility: times as the screens show them
 */
public class TimeFormatter {

    /**
     * @param time a time of day as the server sends it, 24-hour HHmm (e.g. 1730)
     * @return the time as "hh:mm AM/PM" (e.g. "05:30 PM")
     */
    public static String formatTime(int time) {
        int hour = (time / 100) % 24;
        int minute = time % 100;
        return String.format(Locale.US, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute,
                hour < 12 ? "AM" : "PM");
    }

    /**
     * @param dateTime "yyyy-MM-dd HH:mm:ss" as the server sends it
     * @return "dd MMM yyyy, hh:mm a", or the text as given when it is in another form
     */
    public static String formatDateTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
