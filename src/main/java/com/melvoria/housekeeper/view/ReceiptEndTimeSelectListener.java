/*
 * Handles a date chosen in ReceiptFilterPopup's end-time picker. A moment after now is rejected
 * with a toast, and the popup's start picker is reset to maxCalendar. Otherwise the popup's
 * compact end-time string and readable end-date view are updated.
 */
package com.melvoria.housekeeper.view;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

class ReceiptEndTimeSelectListener implements OnTimeSelectListener {
    final ReceiptFilterPopup popup;
    final Calendar selectedCalendar;
    /**
     * The popup's endDate calendar, which its start-pick callback refreshes to the current time.
     */
    final Calendar maxCalendar;

    ReceiptEndTimeSelectListener(final ReceiptFilterPopup popup, final Calendar selectedCalendar, final Calendar maxCalendar) {
        this.popup = popup;
        this.selectedCalendar = selectedCalendar;
        this.maxCalendar = maxCalendar;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Overwrites the calendar the popup built from the chosen start date, which also served as
        // the end picker's lower bound.
        selectedCalendar.setTime(date);
        if (selectedCalendar.after(Calendar.getInstance())) {
            popup.startPicker.setDate(maxCalendar);
            ToastHelper.showShort("请选择正确的时间");
            return;
        }
        popup.endTime = DateUtils.formatDate(date, ReceiptFilterPopup.COMPACT_DATE_TIME_FORMAT);
        popup.endDateView.setText(DateUtils.formatDate(date, ReceiptFilterPopup.DATE_TIME_FORMAT));
    }
}
