/*
 * Small null-tolerant string checks and helpers.
 */
package cn.fendedex.sdk.util;

import java.util.Date;

public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Unlike isEmpty, whitespace-only text such as "  " also counts as blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Formats the current time with the given pattern through DateFormatUtil and returns that
     * result's toString.
     */
    public static String formatCurrentTime(String pattern) {
        return DateFormatUtil.formatDate(pattern, new Date()).toString();
    }

    public static StringBuilder newBuilder() {
        return new StringBuilder();
    }
}
