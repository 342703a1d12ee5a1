/*
 * Parses and formats timestamps in one fixed pattern, shifts them by whole days, and computes
 * countdowns against the current clock. convert_between and daysLeft both parse through getDate.
 * convert_between also replaces the shared static dateTime list, which getDateTime hands out to
 * callers that read it after such a call.
 */
package com.sellalia.sellalia_real.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间工具，时间字符串格式为 yyyy-MM-dd HH:mm:ss
 */
public class UtilTime {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * 最近一次 convert_between 算出的剩余时间 [天, 时, 分, 秒]
     */
    private static List<Integer> dateTime = Arrays.asList(0, 0, 0, 0);

    public static String dateToString(Date date, String pattern) {
        // A new SimpleDateFormat is made per call, so no formatter instance is shared between
        // threads; it uses the default locale.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析失败返回 null
     */
    public static Date getDate(String time) {
        try {
            return new SimpleDateFormat(PATTERN).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * time 往后推 days 天，例如 ("2023-04-23 17:39:59", 7) 得 "2023-04-30 17:39:59"；解析失败返回 ""
     */
    public static String getDateStr(String time, int days) {
        Date date = getDate(time);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls over month and year boundaries, e.g. day 30 of a 31-day month plus 3
        // gives day 2 of the next month; negative days move backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateToString(calendar.getTime(), PATTERN);
    }

    /**
     * 从现在到 endTime 的剩余时间，存入 getDateTime()，返回 "天:时:分:秒"。
     * 已经结束时剩余全为 0，返回 "88"。
     */
    public static String convert_between(String endTime) {
        long left = getDate(endTime).getTime() - System.currentTimeMillis();
        // A negative remainder is clamped to 0 before the split. Example: 90061000 ms left gives
        // 90061 s, which is 1 day, 1 h, 1 min and 1 s, so the result is "1:1:1:1" with no zero
        // padding.
        long seconds = Math.max(left, 0) / 1000;
        dateTime = Arrays.asList((int) (seconds / 86400), (int) (seconds % 86400 / 3600),
                (int) (seconds % 3600 / 60), (int) (seconds % 60));
        // The list is stored before this check, so getDateTime reads all zeros after an ended
        // countdown.
        if (left <= 0) {
            return "88";
        }
        return dateTime.get(0) + ":" + dateTime.get(1) + ":" + dateTime.get(2) + ":" + dateTime.get(3);
    }

    /**
     * 从现在到 time 往后推 days 天为止，剩余的整天数（已结束为 0）
     */
    public static int daysLeft(String time, int days) {
        long left = getDate(getDateStr(time, days)).getTime() - System.currentTimeMillis();
        // Integer division truncates, so 1.5 days remaining gives 1.
        return (int) (Math.max(left, 0) / (24 * 3600 * 1000L));
    }

    public static List<Integer> getDateTime() {
        // Returns the shared fixed-size list itself; convert_between replaces it rather than
        // updating it.
        return dateTime;
    }
}
