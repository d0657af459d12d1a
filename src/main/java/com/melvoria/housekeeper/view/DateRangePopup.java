/*
 * A popup for picking a start and end date-time and reporting them to a listener as compact
 * "yyyyMMdd HH:mm" strings. The start picker is built once, and each start pick rebuilds the end
 * picker so its range runs from that start to the moment the popup was created.
 * DateRangeEndSelectListener writes endTime and endDateView directly, so those two fields are
 * package-private. Confirm validates the pair and calls the listener. The getters fill an empty
 * start or end with a default range, either from the start of the month or a 24-hour window cut at
 * the hour set by setHour, and cache that value in the field.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

public class DateRangePopup extends BasePopupWindow {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Machine-facing format passed to the listener and parsed on confirm; DATE_TIME_FORMAT is only
     * what the views show.
     */
    public static final String COMPACT_DATE_TIME_FORMAT = "yyyyMMdd HH:mm";
    private SuperTextView startDateView;
    SuperTextView endDateView;
    private String startTime;
    String endTime;
    /**
     * Hour of day as a string, for example "8"; empty means the getters fall back to month start
     * and now. A non-numeric value makes Integer.parseInt throw in the getters.
     */
    private String hour = "";
    public boolean allowEmpty = false;
    private TextView tipView;

    private TimePickerView startPicker;
    private TimePickerView endPicker;
    private OnRangeSelectedListener filterListener;
    private OnResetListener resetListener;

    public DateRangePopup(Context context) {
        super(context);
        initViews();
    }

    private void initListeners() {
        startDateView.setOnClickListener(v -> {
            if (!startPicker.isShowing()) {
                startPicker.show();
            }
        });

        endDateView.setOnClickListener(view -> {
            // The gate is the text of the start view, not startTime, and endPicker only exists
            // after a start pick has rebuilt it.
            String start = startDateView.getText().toString();
            if (TextUtils.isEmpty(start)) {
                ToastHelper.showShortText("请先选择开始日期");
                return;
            }

            if (!endPicker.isShowing()) {
                endPicker.show();
            }
        });

        findViewById(R.id.tv_filter_reset).setOnClickListener(v -> {
            // Clearing the fields also means the next getStartTime or getEndTime call computes
            // fresh defaults.
            startTime = "";
            endTime = "";
            startDateView.setText("");
            endDateView.setText("");

            if (resetListener != null) {
                resetListener.onReset();
            }
        });

        findViewById(R.id.tv_filter_confirm).setOnClickListener(v -> {
            // With allowEmpty, a fully empty range is reported as two empty strings; one filled
            // side still goes through the checks below.
            if (allowEmpty && TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                if (filterListener != null) {
                    filterListener.onRangeSelected("", "");
                }
                dismiss();
                return;
            }

            if (TextUtils.isEmpty(startTime)) {
                ToastHelper.showShortText("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                ToastHelper.showShortText("请选择结束时间");
                return;
            }
            try {
                Date startDate = DateUtils.parseDate(startTime, COMPACT_DATE_TIME_FORMAT);
                Date endDate = DateUtils.parseDate(endTime, COMPACT_DATE_TIME_FORMAT);
                if (startDate.getTime() > endDate.getTime()) {
                    ToastHelper.showShortText("开始时间不能晚于结束时间");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (filterListener != null) {
                filterListener.onRangeSelected(startTime, endTime);
            }
            dismiss();
        });
    }

    private void initViews() {
        startDateView = findViewById(R.id.stv_start_date);
        endDateView = findViewById(R.id.stv_end_date);
        tipView = findViewById(R.id.tv_tip);

        Calendar startDate = Calendar.getInstance();
        // The earliest selectable moment is midnight on 1 January 2000, and the latest is endDate,
        // which is captured once here as the creation time.
        startDate.setTime(TimeUtils.string2Date("2000-01-01 00:00:00"));
        Calendar endDate = Calendar.getInstance();

        // Seconds are hidden by the type flags, so picks have minute precision, matching both
        // formats.
        startPicker = new TimePickerBuilder(getContext(), (date, v) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (calendar.after(Calendar.getInstance())) {
                ToastHelper.showShortText("请选择正确的时间");
                return;
            }

            startTime = DateUtils.formatDate(date, COMPACT_DATE_TIME_FORMAT);
            startDateView.setText(DateUtils.formatDate(date, DATE_TIME_FORMAT));
            // Built anew on every start pick so its lower bound is the chosen start; the same
            // calendar is handed to the end listener, which later overwrites it.
            endPicker = new TimePickerBuilder(getContext(), new DateRangeEndSelectListener(this, calendar))
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setRangDate(calendar, endDate)
                    .isDialog(true)
                    .build();
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .isDialog(true)
                .build();

        initListeners();
    }

    /**
     * With hour "8" at 10:30, the end becomes tomorrow 08:00 minus one second, 07:59:59, formatted
     * as 07:59. At 07:00 it becomes today 07:59. Without an hour the end is now.
     */
    public String getEndTime() {
        if (TextUtils.isEmpty(endTime)) {
            if (TextUtils.isEmpty(hour)) {
                endTime = DateUtils.formatDate(Calendar.getInstance().getTime(), COMPACT_DATE_TIME_FORMAT);
            } else {
                Calendar now = Calendar.getInstance();
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                time.set(Calendar.MINUTE, 0);
                time.set(Calendar.SECOND, 0);

                if (now.after(time)) {
                    time.add(Calendar.DAY_OF_YEAR, 1);
                }
                time.add(Calendar.SECOND, -1);
                endTime = DateUtils.formatDate(time.getTime(), COMPACT_DATE_TIME_FORMAT);
            }
        }
        return endTime;
    }

    /**
     * Without an hour, the start is midnight on the first day of this month. With hour "8", at
     * 10:30 the start is today 08:00, and at 07:00 or exactly 08:00 it is yesterday 08:00, pairing
     * with getEndTime into one 24-hour window.
     */
    public String getStartTime() {
        if (TextUtils.isEmpty(startTime)) {
            if (TextUtils.isEmpty(hour)) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startTime = DateUtils.formatDate(calendar.getTime(), COMPACT_DATE_TIME_FORMAT);
            } else {
                Calendar now = Calendar.getInstance();
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                time.set(Calendar.MINUTE, 0);
                time.set(Calendar.SECOND, 0);

                if (!now.after(time)) {
                    time.add(Calendar.DAY_OF_YEAR, -1);
                }
                startTime = DateUtils.formatDate(time.getTime(), COMPACT_DATE_TIME_FORMAT);
            }
        }
        return startTime;
    }
    /**
     * Goes through the getters, so an unpicked side is filled with its default and that default is
     * cached in the field.
     */
    public void notifyRangeChanged() {
        if (filterListener != null) {
            filterListener.onRangeSelected(getStartTime(), getEndTime());
        }
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    // 监听器
    public void setFilterListener(OnRangeSelectedListener listener) {
        this.filterListener = listener;
    }

    // 监听器
    public void setResetListener(OnResetListener listener) {
        resetListener = listener;
    }

    // 设置默认时间范围的分界小时
    public void setHour(String hour) {
        this.hour = hour;
    }

    // 设置提示信息
    public void setTipText(String text) {
        tipView.setText(text);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_select_date);
    }

    // 时间范围选择回调
    public interface OnRangeSelectedListener {
        void onRangeSelected(String startTime, String endTime);
    }

    public interface OnResetListener {
        void onReset();
    }
}
