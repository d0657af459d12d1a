/*
 * Popup that lets the user pick a start day and an end day with two date pickers and, on confirm,
 * passes both as formatted strings to a DateRangeListener. The end picker is built only after a
 * start day is chosen, and its range runs from that day to today, so the end field refuses taps
 * until the start field has text. startDate and endDate hold the strings the pickers write.
 * endDate and endDateView are package-visible because EndDateSelectListener sets them.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择日期范围筛选
 */
public class DateFilterPopup extends BasePopupWindow {

    private SuperTextView startDateView;
    SuperTextView endDateView;

    /**
     * An empty or null value means no day is chosen, and confirm rejects it.
     */
    private String startDate;
    String endDate;

    private TextView tipView;

    private DateRangeListener listener;

    private TimePickerView startPicker;
    private TimePickerView endPicker;

    public DateFilterPopup(Context context) {
        super(context);
        initViews();
    }

    private void bindClickListeners() {
        startDateView.setOnClickListener(v -> {
            if (!startPicker.isShowing()) {
                startPicker.show();
            }
        });

        endDateView.setOnClickListener(v -> {
            // Guards endPicker, which stays null until the start picker's callback has built it.
            if (TextUtils.isEmpty(startDateView.getText().toString())) {
                ToastHelper.showShort("请先选择开始日期");
                return;
            }
            if (!endPicker.isShowing()) {
                endPicker.show();
            }
        });

        //重置
        findViewById(R.id.tv_filter_reset).setOnClickListener(v -> {
            // Clears the strings as well as the shown text, so confirm rejects until both days are
            // picked again.
            startDate = "";
            endDate = "";
            startDateView.setText("");
            endDateView.setText("");
        });

        findViewById(R.id.tv_filter_confirm).setOnClickListener(v -> {
            if (TextUtils.isEmpty(startDate)) {
                ToastHelper.showShortText("请选择开始时间");
                return;
            }

            if (TextUtils.isEmpty(endDate)) {
                ToastHelper.showShortText("请选择结束时间");
                return;
            }
            // Both strings come from DateUtils.formatDate(), so they are parsed back for the order
            // check; equal days pass.
            try {
                Date startTime = DateUtils.parseDate(startDate);
                Date endTime = DateUtils.parseDate(endDate);
                if (startTime.getTime() > endTime.getTime()) {
                    ToastHelper.showShortText("开始时间不能晚于结束时间");
                    return;
                }

            } catch (ParseException e) {
                // On a parse failure only the stack trace is printed, and the range still goes to
                // the listener.
                e.printStackTrace();
            }


            if (listener != null) {
                listener.onDateRangeSelected(startDate, endDate);
            }
            dismiss();

        });
    }

    private void initViews() {
        startDateView = (SuperTextView) findViewById(R.id.stv_start_date);
        endDateView = (SuperTextView) findViewById(R.id.stv_end_date);
        tipView = (TextView) findViewById(R.id.tv_tip);

        // Both calendars hold the current time, so neither picker allows a day after today, and
        // the start picker opens on today.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startPicker = new TimePickerBuilder(getContext(), (date, v) -> {
            startDate = DateUtils.formatDate(date);
            startDateView.setText(DateUtils.formatDate(date));
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(date);
            // A new end picker is built on every start selection, so its earliest allowed day
            // always follows the latest start day.
            endPicker = new TimePickerBuilder(getContext(), new EndDateSelectListener(this)).setRangDate(startDate, endCalendar).isDialog(true).build();
        }).setRangDate(null, endCalendar).setDate(endCalendar).isDialog(true).build();

        bindClickListeners();
    }

    public void setListener(DateRangeListener listener) {
        this.listener = listener;

    }

    public void setTip(String tip){
        tipView.setText(tip);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_select_date);
    }

    public interface DateRangeListener {
        public void onDateRangeSelected(String startDate, String endDate);
    }
}
