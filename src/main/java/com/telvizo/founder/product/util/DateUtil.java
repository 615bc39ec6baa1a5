package com.telvizo.founder.product.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the lists and pages show them. Time values come from the server either as
 * epoch milliseconds (digits; ten digits are read as seconds) or as text like
 * "2024-05-01 08:30:00", "2024-05-01 08:30" or "2024-05-01" ('/' separators too). A value that
 * is none of these is shown as it came.
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    /** The epoch milliseconds of a time value, or -1 when it cannot be read. */
    public static long parse(String value) {
        if (value == null) {
            return -1;
        }
        String v = value.trim();
        if (v.length() == 0) {
            return -1;
        }
        if (v.matches("\\d+")) {
            long n = Long.parseLong(v);
            return v.length() <= 10 ? n * 1000L : n;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(v).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(String value, String pattern) {
        long millis = parse(value);
        return millis < 0 ? nonNull(value) : format(millis, pattern);
    }

    public static String format(String value) {
        return formatTimeDiff(value);
    }

    /** A time value as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(String value) {
        return format(value, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** A time value as "yyyy-MM-dd". */
    public static String formatDate(String value) {
        return format(value, "yyyy-MM-dd");
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * How long ago: under a minute "刚刚", under an hour "N分钟前", under a day "N小时前", else the
     * date "yyyy-MM-dd" (also for times in the future).
     */
    public static String formatTimeDiff(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0 || diff >= 24L * 3600 * 1000) {
            return format(millis, "yyyy-MM-dd");
        }
        if (diff < 60 * 1000) {
            return "刚刚";
        }
        if (diff < 3600 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        }
        return diff / (3600 * 1000) + "小时前";
    }

    public static String formatTimeDiff(String value) {
        long millis = parse(value);
        return millis < 0 ? nonNull(value) : formatTimeDiff(millis);
    }

    /** A play length in seconds as "mm:ss", or "h:mm:ss" from an hour up. */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** Time left as "剩余N天 HH:mm:ss" (the day part only when there are days left). */
    public static String formatCountdown(long millis) {
        long total = Math.max(0, millis / 1000);
        long days = total / 86400;
        long h = total % 86400 / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        String clock = String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        return days > 0 ? "剩余" + days + "天 " + clock : "剩余 " + clock;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
