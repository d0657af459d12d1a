// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the date picker, shown as android.app.DatePickerDialog (a time of day: TimePickerDialog).
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Each show() opens a DatePickerDialog limited to the range, on the date given (else now); its
 * OK delivers the picked day (with the time of day of the date it opened on) as
 * onTimeSelect(date, null). A picker whose type shows hours but no day opens a 24-hour
 * TimePickerDialog instead, and delivers that date with the picked hour and minute.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar date;
    private DatePickerDialog dialog;
    private boolean[] type;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate, Calendar endDate, Calendar date) {
        this.context = context;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
        this.date = date;
    }

    public void show() {
        final Calendar shown = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        // A type that shows both day and hour opens only the date dialog, so hour and minute keep
        // their opening values, unlike the library, whose wheels follow every flag of the type.
        if (type != null && type.length > 3 && type[3] && !type[2]) {
            new TimePickerDialog(context, (picker, hour, minute) -> {
                shown.set(Calendar.HOUR_OF_DAY, hour);
                shown.set(Calendar.MINUTE, minute);
                listener.onTimeSelect(shown.getTime(), null);
            }, shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), true).show();
            return;
        }
        dialog = new DatePickerDialog(context, (picker, year, month, dayOfMonth) -> {
            Calendar picked = (Calendar) shown.clone();
            picked.set(year, month, dayOfMonth);
            listener.onTimeSelect(picked.getTime(), null);
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        dialog.show();
    }

    /** Delivers the date the picker holds (the one it opens on) to the listener, as OK would. */
    public void returnData() {
        listener.onTimeSelect((date != null ? date : Calendar.getInstance()).getTime(), null);
    }

    /** Which of year, month, day, hour, minute, second the picker shows. */
    public void setType(boolean[] type) {
        this.type = type;
    }

    /** The date the picker opens on from now on. */
    public void setDate(Calendar date) {
        this.date = date;
    }

    public boolean isShowing() {
        // False while the time dialog is open, since only the date dialog is kept, unlike the
        // library, which reports its picker shown either way.
        return dialog != null && dialog.isShowing();
    }
}
