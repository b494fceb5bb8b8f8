package com.telmelor.spacethreefaculty.lib.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server and the screens use them: the server sends and the filters take 8-digit
 * yyyyMMdd dates, and the screens show yyyy-MM-dd.
 */
public class DateUtil {

    /**
     * The current time in milliseconds as a 13-digit decimal string. It is the prefix of the text
     * encrypted into the secretKey field.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Today as yyyyMMdd, e.g. "20200131": the open end of a date range filter
     * "(pd=[20080808 to 20200131])".
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Turns a server date "20180601" into "2018-06-01". Anything that is not exactly eight digits
     * comes back unchanged, and null gives "".
     */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        String s = date.trim();
        if (s.length() == 8 && s.matches("\\d{8}")) {
            return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
        }
        return date;
    }

    /**
     * The day of the date as yyyy-MM-dd in the default time zone; null gives "".
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
