package com.zy.youyou.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: blank checks, money with two decimals, and millisecond times as text.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** "2019-08-01 09:30" */
    public static String formatDateMinute(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** "2019-08-01 09:30:15" */
    public static String formatDateSecond(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** The day: "08月01日". */
    public static String formatMonthDay(long millis) {
        return format("MM月dd日", millis);
    }

    /** How long ago: "刚刚", "5分钟前", "3小时前", "2天前", else the date. */
    public static String getTimeFormatText(long millis) {
        long ago = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L, hour = 60 * minute, day = 24 * hour;
        if (ago < minute) {
            return "刚刚";
        } else if (ago < hour) {
            return ago / minute + "分钟前";
        } else if (ago < day) {
            return ago / hour + "小时前";
        } else if (ago < 30 * day) {
            return ago / day + "天前";
        }
        return format("yyyy-MM-dd", millis);
    }

    /** Money with two decimals, rounded half up: 3.456 gives "3.46". */
    public static String getFormatValue2(double value) {
        return getFormatValue2(String.valueOf(value));
    }

    /** As getFormatValue2(double); empty or unreadable text gives "0.00". */
    public static String getFormatValue2(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
