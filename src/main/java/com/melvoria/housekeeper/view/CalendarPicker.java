/*
 * Builds a three-column picker of year, month and a day range inside that month, and reports the
 * first and last day of the chosen range. The year and month labels are filled once. Each change
 * of year or month rebuilds the range column through refreshPicker(), which computes the ranges
 * for the current indices and reselects them. yearIndex, monthIndex and rangeIndex are shared by
 * the picker callbacks, setDate() and the rebuild, and a rangeIndex of -1 means "select the range
 * that contains options.date".
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melvoria.housekeeper.mvp.model.bean.DateBean;
import com.melvoria.housekeeper.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期区间选择器：按年、月选择当月内的日期区间
 */
public class CalendarPicker {

    public RangeSelectListener listener;

    List<DateBean> years = new ArrayList<>();
    List<DateBean> months = new ArrayList<>();
    List<DateBean> ranges = new ArrayList<>();

    /**
     * Parallel to ranges: entry i holds the days labelled by ranges[i], and its first and last
     * elements are the bounds sent to the listener.
     */
    ArrayList<ArrayList<Calendar>> dayRanges;

    PickerOptions options;
    OptionsPickerView pickerView;

    int yearIndex = 0;
    int monthIndex = 0;
    int rangeIndex = -1;

    public CalendarPicker(Context context, Calendar selectTime) {
        options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        options.date = selectTime;
        options.context = context;
        options.optionsSelectChangeListener = new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                if (rangeIndex != options3) {
                    rangeIndex = options3;
                }

                // Only a new year or month needs the range column rebuilt; the kept third-column
                // position is clamped by buildRanges() if the new month has fewer ranges.
                if (yearIndex == options1 && monthIndex == option2) {

                } else {
                    yearIndex = options1;
                    monthIndex = option2;
                    rangeIndex = options3;
                    refreshPicker();
                }


            }
        };

        options.optionsSelectListener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null) {
                    // Uses the tracked rangeIndex rather than options3, so the reported range is
                    // the one last set by the change callback or a rebuild.
                    ArrayList<Calendar> ranges = dayRanges.get(rangeIndex);
                    listener.onRangeSelected(ranges.get(0), ranges.get(ranges.size() - 1));
                }
            }
        };

        // Built before init() runs, because refreshPicker() feeds the three columns into this
        // view.
        pickerView = new OptionsPickerView(options);

        init();
    }

    private void init() {
        loadYearsAndMonths();
        refreshPicker();
    }

    /**
     * 重新计算日期范围
     *
     */
    private void buildRanges(int year, int month) {
        ranges.clear();
        Calendar current = options.date;
        if (current == null) {
            current = Calendar.getInstance();
        }

        dayRanges = DateUtils.getMonthRanges(year, month);

        for (ArrayList<Calendar> range : dayRanges) {
            Calendar start = range.get(0);
            Calendar end = range.get(range.size() - 1);
            // Takes only the first range that contains the date, and only when no index was
            // carried over from a previous selection.
            if (rangeIndex == -1 && DateUtils.isBetween(current, start, end)) {
                rangeIndex = dayRanges.indexOf(range);
            }

            // For example, a range from the 1st to the 7th of month 3 gets the label "3.01-3.07".
            DateBean dateBean = new DateBean(DateUtils.formatDate(start.getTime(), "M.dd") + "-" + DateUtils.formatDate(end.getTime(), "M.dd"));
            ranges.add(dateBean);
        }

        // Falls back to the first range when the date is not in this month or the index is past the last range.
        if (rangeIndex == -1 || rangeIndex >= dayRanges.size()) {
            rangeIndex = 0;
        }

    }

    private void refreshPicker() {
        // Year labels are numeric strings, so the label is parsed back into the year; the month is
        // passed as its zero-based index.
        buildRanges(Integer.valueOf(years.get(yearIndex).getDate()), monthIndex);
        pickerView.setNPicker(years, months, ranges);
        pickerView.setSelectOptions(yearIndex, monthIndex, rangeIndex);
    }

    private void loadYearsAndMonths() {
        Calendar currentTime = Calendar.getInstance();
        if (options.date != null) {
            currentTime = options.date;
        }
        int currentYear = currentTime.get(Calendar.YEAR);
        // Years run from 1900 to 99 years past the current one, so a year Y sits at index Y -
        // 1900, which is how yearIndex is derived below and in setDate().
        for (int i = 1900; i < currentYear + 100; i++) {
            DateBean year = new DateBean(String.valueOf(i));
            years.add(year);
        }
        for (int j = 1; j < 13; j++) {
            DateBean month = new DateBean(String.valueOf(j));
            months.add(month);
        }
        yearIndex = currentYear - 1900;
        // Calendar.MONTH is zero-based, so it lines up with index 0 of the "1".."12" labels.
        monthIndex = currentTime.get(Calendar.MONTH);

    }


    public void confirmSelection() {
        // Asks the picker to return its current selection, which reaches optionsSelectListener and
        // from there the range listener.
        pickerView.returnData();
    }

    public void setDate(Calendar calendar) {
        options.date = calendar;
        yearIndex = calendar.get(Calendar.YEAR) - 1900;
        monthIndex = options.date.get(Calendar.MONTH);
        // Resetting to -1 makes buildRanges() select the range that holds the new date instead of
        // keeping the old position.
        rangeIndex = -1;

        refreshPicker();

    }

    public void setListener(RangeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        pickerView.show();
    }

    public interface RangeSelectListener {
        public void onRangeSelected(Calendar start, Calendar end);
    }

}
