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
}
