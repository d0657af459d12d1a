/*
 * A filter popup for receipts that combines a start and end date-time with status checkboxes for
 * in progress and completed. The flow matches DateRangePopup: a start pick rebuilds the end picker
 * bounded from that start to now, ReceiptEndTimeSelectListener writes endTime and endDateView, and
 * confirm validates then reports. The difference is that the selected statuses are passed along
 * too. The getters default an empty start to the first of the month and an empty end to now,
 * caching the value in the field.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ReceiptFilterPopup extends BasePopupWindow {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String COMPACT_DATE_TIME_FORMAT = "yyyyMMdd HH:mm";

    private CheckBox overCheck;

    private SuperTextView startDateView;
    SuperTextView endDateView;

    private String startTime;
    /**
     * Package-private along with endDateView and startPicker because ReceiptEndTimeSelectListener
     * writes or resets them directly.
     */
    String endTime;
    private CheckBox ingCheck;
    public boolean allowEmpty = false;

    private OnFilterConfirmListener filterListener;

    TimePickerView startPicker;
    private TimePickerView endPicker;
    private TextView tipView;

    public ReceiptFilterPopup(Context context) {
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
            String start = startDateView.getText().toString();
            if (TextUtils.isEmpty(start)) {
                ToastHelper.showShort("请先选择开始日期");
                return;
            }

            if (!endPicker.isShowing()) {
                endPicker.show();
            }
        });

        findViewById(R.id.tv_filter_reset).setOnClickListener(v -> {
            startTime = "";
            endTime = "";
            startDateView.setText("");
            endDateView.setText("");
            ingCheck.setChecked(false);
            overCheck.setChecked(false);
            // Besides clearing times and statuses, this moves the start picker back to the current
            // moment; no listener is told of the reset.
            startPicker.setDate(Calendar.getInstance());
        });

        findViewById(R.id.tv_filter_confirm).setOnClickListener(v -> {
            // Built before the empty-range check, so statuses reach the listener in both paths.
            // Order is in-progress then completed, and the list is empty when neither box is
            // checked.
            List<Integer> statsuses = new ArrayList<>();
            if (ingCheck.isChecked()) {
                statsuses.add(ReceiptStatus.STATUS_ING);
            }
            if (overCheck.isChecked()) {
                statsuses.add(ReceiptStatus.STATUS_OVER);
            }

            // Only a fully empty range passes when allowEmpty is set; a single filled side still
            // needs the other.
            if (allowEmpty && TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                if (filterListener != null) {
                    filterListener.onFilterConfirmed("", "", statsuses);
                }
                dismiss();
                return;
            }

            if (TextUtils.isEmpty(startTime)) {
                ToastHelper.showShort("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                ToastHelper.showShort("请选择结束时间");
                return;
            }
            try {
                Date startDate = DateUtils.parseDate(startTime, COMPACT_DATE_TIME_FORMAT);
                Date endDate = DateUtils.parseDate(endTime, COMPACT_DATE_TIME_FORMAT);
                if (startDate.getTime() > endDate.getTime()) {
                    ToastHelper.showShort("开始时间不能晚于结束时间");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (filterListener != null) {
                filterListener.onFilterConfirmed(startTime, endTime, statsuses);
            }
            dismiss();
        });
    }

    private void initViews() {
        ingCheck = findViewById(R.id.rb_ing);
        overCheck = findViewById(R.id.rb_over);
        startDateView = findViewById(R.id.stv_start_date);
        endDateView = findViewById(R.id.stv_end_date);
        tipView = findViewById(R.id.tv_tip);

        Calendar startDate = Calendar.getInstance();
        // Only the year is changed, so the earliest choice is today's month, day and time in 2000.
        startDate.set(Calendar.YEAR, 2000); // 最早可选2000年
        Calendar endDate = Calendar.getInstance();

        startPicker = new TimePickerBuilder(getContext(), (date, v) -> {
            // Refreshed on each start pick so the upper bound and the reset target given to the
            // end listener track the current time rather than creation time.
            endDate.setTimeInMillis(System.currentTimeMillis()); // 更新时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (calendar.after(Calendar.getInstance())) {
                startPicker.setDate(endDate);
                ToastHelper.showShort("请选择正确的时间");
                return;
            }

            startTime = DateUtils.formatDate(date, COMPACT_DATE_TIME_FORMAT);
            startDateView.setText(DateUtils.formatDate(date, DATE_TIME_FORMAT));
            // Rebuilt per start pick so the end range starts at the chosen start; the calendar is
            // shared with the end listener.
            endPicker = new TimePickerBuilder(getContext(), new ReceiptEndTimeSelectListener(this, calendar, endDate))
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

    public String getEndTime() {
        if (TextUtils.isEmpty(endTime)) {
            endTime = DateUtils.formatDate(Calendar.getInstance().getTime(), COMPACT_DATE_TIME_FORMAT);
        }
        return endTime;
    }

    /**
     * Unlike DateRangePopup, the time of day is kept. At 14:20 on the 15th the default start is
     * the 1st at 14:20.
     */
    public String getStartTime() {
        if (TextUtils.isEmpty(startTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            startTime = DateUtils.formatDate(calendar.getTime(), COMPACT_DATE_TIME_FORMAT);
        }
        return startTime;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    // 监听器
    public void setFilterListener(OnFilterConfirmListener listener) {
        this.filterListener = listener;
    }

    // 设置提示信息
    public void setTipText(String text) {
        tipView.setText(text);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_select_receipt);
    }

    // 筛选确认回调
    public interface OnFilterConfirmListener {
        void onFilterConfirmed(String startTime, String endTime, List<Integer> status);
    }

    interface ReceiptStatus {
        /**
         * These values are what confirm puts into the status list.
         */
        int STATUS_ING = 0; // 进行中

        int STATUS_OVER = 1; //已完成
    }
}
