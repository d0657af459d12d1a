package com.melvoria.housekeeper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String getToday() {
        return formatDate(new Date());
    }

    public static String formatDate(Date date) {
        return formatDate(date, DAY_PATTERN);
    }

    public static Date parseDate(String text) throws ParseException {
        return parseDate(text, DAY_PATTERN);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /** Rewrites a date from one pattern into another, e.g. "20240105 09:30" to "01-05 09:30". */
    public static String convertFormat(String text, String fromPattern, String toPattern) throws ParseException {
        return formatDate(parseDate(text, fromPattern), toPattern);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * The days of a month (month 0-based, as Calendar.MONTH) in runs of seven from the 1st, the
     * last run taking what is left: 1-7, 8-14, 15-21, 22-28, 29-end.
     */
    public static ArrayList<ArrayList<Calendar>> getMonthRanges(int year, int month) {
        ArrayList<ArrayList<Calendar>> ranges = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month, 1);
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int first = 1; first <= days; first += 7) {
            ArrayList<Calendar> range = new ArrayList<>();
            for (int d = first; d < first + 7 && d <= days; d++) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year, month, d);
                range.add(c);
            }
            ranges.add(range);
        }
        return ranges;
    }

    /** Whether the day of time is one of the days from start to end (times of day ignored). */
    public static boolean isBetween(Calendar time, Calendar start, Calendar end) {
        String day = formatDate(time.getTime(), "yyyyMMdd");
        return day.compareTo(formatDate(start.getTime(), "yyyyMMdd")) >= 0
                && day.compareTo(formatDate(end.getTime(), "yyyyMMdd")) <= 0;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A report's day key "yyyyMMdd" as its chart label "MM-dd" (the key itself when it is no day). */
    public static String formatDay(String yyyyMMdd) {
        return relabel(yyyyMMdd, "yyyyMMdd", "MM-dd");
    }

    /** A report's month key "yyyyMM" as its chart label "yyyy-MM" (the key itself when it is no month). */
    public static String formatMonth(String yyyyMM) {
        return relabel(yyyyMM, "yyyyMM", "yyyy-MM");
    }

    private static String relabel(String text, String fromPattern, String toPattern) {
        try {
            return convertFormat(text, fromPattern, toPattern);
        } catch (ParseException e) {
            return text;
        }
    }

    /** The custom report's default start: today at 00:00. */
    public static Date getDefaultStartTime() {
        return todayAt(0, 0);
    }

    /** The custom report's default end: today at 23:59. */
    public static Date getDefaultEndTime() {
        return todayAt(23, 59);
    }

    private static Date todayAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
