package com.sina.sinaraider.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times of posts and comments. The server sends a time as Unix seconds (milliseconds are
 * accepted too) or as "yyyy-MM-dd HH:mm:ss"; text that is neither is shown as it is.
 */
public final class TimeUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    /** Now, in Unix seconds, as the server sends times. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The time in milliseconds, or 0 when it cannot be read. */
    public static long toMillis(String time) {
        if (time == null) {
            return 0;
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            long value = Long.parseLong(t);
            return value < 100000000000L ? value * 1000 : value;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * "刚刚", "N分钟前", "N小时前", "昨天 HH:mm", "MM-dd HH:mm" or "yyyy-MM-dd".
     */
    public static String formatTime(String time) {
        long millis = toMillis(time);
        if (millis <= 0) {
            return time == null ? "" : time;
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (diff < 24 * 60 * 60 * 1000L && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("昨天 HH:mm", Locale.CHINA).format(then.getTime());
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(then.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(then.getTime());
    }

    public static String formatCommentTime(String time) {
        return formatTime(time);
    }

    public static String formatSubmitTime(String time) {
        return formatTime(time);
    }

    public static String formatUpdateTime(String time) {
        return formatTime(time);
    }

    /** A remaining time in milliseconds as "HH:mm:ss". */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
