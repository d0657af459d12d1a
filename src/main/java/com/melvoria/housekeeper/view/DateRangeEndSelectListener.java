/*
 * Handles a date chosen in DateRangePopup's end-time picker. A moment later than now is rejected
 * with a toast. Otherwise the date is written into the popup's compact end-time string and its
 * readable end-date view.
 */
package com.melvoria.housekeeper.view;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

class DateRangeEndSelectListener implements OnTimeSelectListener {
    final DateRangePopup popup;
    final Calendar selectedCalendar;

    DateRangeEndSelectListener(final DateRangePopup popup, final Calendar selectedCalendar) {
        this.popup = popup;
        this.selectedCalendar = selectedCalendar;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // This calendar was built by DateRangePopup from the chosen start date, and this call
        // overwrites it with the picked end date before comparing it against the current moment.
        selectedCalendar.setTime(date);
        if (selectedCalendar.after(Calendar.getInstance())) {
            ToastHelper.showShortText("请选择正确的时间");
            return;
        }
        popup.endTime = DateUtils.formatDate(date, DateRangePopup.COMPACT_DATE_TIME_FORMAT);
        popup.endDateView.setText(DateUtils.formatDate(date, DateRangePopup.DATE_TIME_FORMAT));
    }
}
