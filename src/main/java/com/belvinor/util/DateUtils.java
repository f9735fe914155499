package com.belvinor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for lists.
 */
public class DateUtils {

    private static final String RSS_DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss Z";

    /**
     * Formats a time in milliseconds with the given pattern in the device's locale and zone.
     */
    public static String getFormatedSystemTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Reformats an RSS pubDate (e.g. "Tue, 10 Jun 2025 09:30:00 +0000") with the given pattern.
     * Text that is not such a date is returned unchanged.
     */
    public static String systemFormatDate(String dateText, String pattern) {
        if (dateText == null)
            return null;
        try {
            Date date = new SimpleDateFormat(RSS_DATE_PATTERN, Locale.US).parse(dateText.trim());
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return dateText;
        }
    }
}
