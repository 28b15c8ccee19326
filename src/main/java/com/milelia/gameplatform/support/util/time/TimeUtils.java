package com.milelia.gameplatform.support.util.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. The server sends times either as "yyyy-MM-dd HH:mm:ss" strings
 * (created_at, updated_at) or as epoch seconds (start_time, over_time, add_time).
 */
public class TimeUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Relative time of a "yyyy-MM-dd HH:mm:ss" string: under a minute (or in the future) "刚刚",
     * then "N分钟前", "N小时前", "N天前" up to 7 days, and the date "yyyy-MM-dd" after that. A text
     * that is no date comes back unchanged, null as "".
     */
    public static String formatTime(String time) {
        Date date = stringToDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return dateToString(date, DATE_PATTERN);
    }

    /**
     * Epoch seconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long seconds) {
        return formatWithPattern(seconds * 1000L, MINUTE_PATTERN);
    }

    /**
     * The time of day "HH:mm" of a "yyyy-MM-dd HH:mm:ss" string; a text that is no date comes
     * back unchanged.
     */
    public static String formatClock(String time) {
        Date date = stringToDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return dateToString(date, "HH:mm");
    }

    /**
     * Epoch seconds as "yyyy-MM-dd".
     */
    public static String formatDate(long seconds) {
        return formatWithPattern(seconds * 1000L, DATE_PATTERN);
    }

    /**
     * Epoch seconds in the given pattern.
     */
    public static String formatDate(long seconds, String pattern) {
        return formatWithPattern(seconds * 1000L, pattern);
    }

    /**
     * The date "yyyy-MM-dd" of a "yyyy-MM-dd HH:mm:ss" string; a text that is no date comes back
     * unchanged.
     */
    public static String formatDate(String time) {
        Date date = stringToDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return dateToString(date, DATE_PATTERN);
    }

    /**
     * Epoch seconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long seconds) {
        return formatTime(seconds);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" string without its seconds, "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(String time) {
        Date date = stringToDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return dateToString(date, MINUTE_PATTERN);
    }

    /**
     * Milliseconds in the given pattern.
     */
    public static String formatWithPattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Epoch seconds as a "yyyy-MM-dd HH:mm:ss" string.
     */
    public static String parseTime(long seconds) {
        return formatWithPattern(seconds * 1000L, DATE_TIME_PATTERN);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" string as a Date, or null when it is neither.
     */
    public static Date stringToDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String pattern = time.trim().length() > 10 ? DATE_TIME_PATTERN : DATE_PATTERN;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The time left until overTime (epoch seconds) in its largest unit, e.g. "3天", "5小时",
     * "12分钟"; "" once overTime has passed.
     */
    public static String formatCountdown(long overTime) {
        return formatCountdown(overTime, false);
    }

    /**
     * As formatCountdown(overTime), but with detailed true all units from the largest down to
     * minutes, e.g. "3天5小时12分钟".
     */
    public static String formatCountdown(long overTime, boolean detailed) {
        long left = overTime - System.currentTimeMillis() / 1000L;
        if (left <= 0) {
            return "";
        }
        if (detailed) {
            return formatRemainingTime(left);
        }
        if (left >= 24 * 3600) {
            return left / (24 * 3600) + "天";
        } else if (left >= 3600) {
            return left / 3600 + "小时";
        }
        return Math.max(1, left / 60) + "分钟";
    }

    /**
     * The crowdfunding end time, epoch seconds, as "yyyy-MM-dd HH:mm"; null when there is none
     * (0 or less).
     */
    public static String formatEndTime(long overTime) {
        if (overTime <= 0) {
            return null;
        }
        return formatTime(overTime);
    }

    /**
     * A number of seconds as days, hours and minutes, leading zero units left out: 170751 gives
     * "1天23小时25分钟", 3600 gives "1小时0分钟", 59 gives "0分钟".
     */
    public static String formatRemainingTime(long seconds) {
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分钟");
        return sb.toString();
    }

    /**
     * A duration in seconds as "mm:ss", or "H:mm:ss" from one hour on: 75 gives "01:15", 3725
     * gives "1:02:05".
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * The current local time as "yyyyMMddHHmmss", for file names.
     */
    public static String timestamp() {
        return formatWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }
}
