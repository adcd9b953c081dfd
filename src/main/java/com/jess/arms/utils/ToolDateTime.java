/*
 * Formats and parses dates with a new SimpleDateFormat per call, in the China locale and the
 * device's default time zone; yyyy-MM-dd unless a caller passes a pattern.
 */
package com.jess.arms.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ToolDateTime {
    private static final String DATE = "yyyy-MM-dd";

    public static String getDateStr(Date date) {
        return getDateFormat(DATE).format(date);
    }

    /**
     * Milliseconds of a yyyy-MM-dd date; 0 for no date or another form.
     */
    public static long date2TimeStamp(String date) {
        try {
            // parse stops at the end of a matching date, so extra text after it is ignored rather
            // than rejected.
            return getDateFormat(DATE).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getNowDateFormat(String pattern) {
        return getDateFormat(pattern).format(new Date());
    }

    private static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }
}
