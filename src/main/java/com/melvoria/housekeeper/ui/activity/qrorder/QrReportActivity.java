/*
 * Shows order statistics for a chosen day, week or month and lets the user step between periods.
 * The period lives in startDate, endDate and dateType. The radio group picks the unit and the
 * calendar button opens the matching picker. The previous and next buttons shift the current start
 * day by one unit and replay it through that picker. Every picker callback rewrites the dates and
 * label, then calls autoRefresh, whose listener runs requestReport; results come back through
 * showReport and, in analysis mode, showOrderSummary.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.coorchice.library.SuperTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderSummaryBean;
import com.melvoria.housekeeper.mvp.model.bean.QrReportBean;
import com.melvoria.housekeeper.mvp.presenter.QrReportPresenter;
import com.melvoria.housekeeper.ui.adapter.QrReportAdapter;
import com.melvoria.housekeeper.ui.adapter.QrReportAdapter2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.view.CalendarPicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

public class QrReportActivity extends XActivity<QrReportPresenter> {
    private RadioButton dayRadio;
    private RadioButton weekRadio;
    private TextView orderAmountText;
    private TextView orderCountText;
    private TextView refundAmountText;
    private TextView refundCountText;
    private RecyclerView sortRecycler;
    private SmartRefreshLayout refreshLayout;

    /**
     * Fills sortRecycler with the hot-sale list of each report; its empty view shows while that
     * list is empty.
     */
    QrReportAdapter hotSaleAdapter;
    private RadioButton monthRadio;
    private RadioGroup radioGroup;
    private TextView lastText;
    private TextView nextText;
    private LinearLayout storeSortLayout;
    private RecyclerView storeSortRecycler;
    private SuperTextView calendarText;
    private TimePickerView monthPicker, dayPicker;
    private CalendarPicker weekPicker;
    /**
     * Fills storeSortRecycler with the order summaries, which are only requested in analysis mode.
     */
    QrReportAdapter2 orderSummaryAdapter;

    /**
     * These are the same views as calendarText, lastText and nextText, held as plain View for
     * click handling.
     */
    private View calendarButton,lastButton,nextButton;
    /**
     * Both hold a yyyy-MM-dd day: day and month picks set them to the same value, a week pick to
     * its first and last day. They are empty only until initViews sets them to today.
     */
    String startDate="",endDate="";
    /**
     * One of d, w or m, following the checked radio button; it is passed unchanged to both
     * presenter loads.
     */
    String dateType = "d";
    /**
     * Read once from the launching intent; it changes the title, shows the store summary section
     * and widens each request.
     */
    boolean showAnalysis = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_report;
    }

    private void requestReport(){
        // Analysis mode asks for stat type 2 instead of 1, and only analysis mode also loads the
        // order summary for the same period.
        int dataType = showAnalysis?2:1;
        // The period goes out as its first day from midnight and its last day to 23:59:59 (a week
        // picked may be cut short by the month's end).
        getPresenter().loadOrderStat(startDate+" 00:00:00", endDate+" 23:59:59", dateType,dataType);
        if(showAnalysis)getPresenter().loadOrderSummary(startDate+" 00:00:00", endDate+" 23:59:59", dateType);
    }

    /**
     * Builds the three pickers, all starting at the current time. Their callbacks are the one
     * place that turns a selection into startDate, endDate and the calendar label, so the
     * previous, next and radio handlers reuse them instead of setting dates themselves.
     */
    private void initPickers() {
        Calendar selectedDate = Calendar.getInstance();

        dayPicker = new TimePickerBuilder(activity,
                (date,view)->{
                    // The day picker shows year, month and day; the chosen day becomes both ends
                    // of the period. If the label cannot be converted, the error is only logged
                    // and the old label stays, but the refresh still runs.
                    startDate =  endDate = DateUtils.formatDate(date,"yyyy-MM-dd");
                    try {
                        calendarText.setText(DateUtils.convertFormat(startDate,"yyyy-MM-dd","yyyy年MM月dd日"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    refreshLayout.autoRefresh();
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectedDate).isDialog(false).build();

        monthPicker = new TimePickerBuilder(activity,
                (date,view)->{
                    // The month picker shows only year and month, yet it also stores a single day
                    // in both dates; the request tells it apart from a day only by dateType m.
                    startDate =  endDate = DateUtils.formatDate(date,"yyyy-MM-dd");
                    try {
                        calendarText.setText(DateUtils.convertFormat(startDate,"yyyy-MM-dd","yyyy年MM月"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    refreshLayout.autoRefresh();
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setDate(selectedDate).isDialog(false).build();

        // The week picker reports a start and an end Calendar instead of a single date, so its
        // listener formats both ends separately.
        weekPicker = new CalendarPicker(activity,selectedDate);
        weekPicker.setListener(new CalendarPicker.RangeSelectListener() {
            @Override
            public void onRangeSelected(Calendar start, Calendar end) {
                startDate = DateUtils.formatDate(start.getTime(),"yyyy-MM-dd");
                endDate = DateUtils.formatDate(end.getTime(),"yyyy-MM-dd");
                // The label takes the year from the start day and shows both ends as an unpadded
                // month and a two-digit day, giving for example a year followed by (3.05-3.11).
                String year = ""+start.get(Calendar.YEAR);
                String m1 =  DateUtils.formatDate(start.getTime(),"M.dd");
                String m2 =  DateUtils.formatDate(end.getTime(),"M.dd");
                calendarText.setText(String.format("%s(%s-%s)",year,m1, m2));
                refreshLayout.autoRefresh();
            }
        });
    }


    /**
     * Handles the calendar, previous and next buttons by view id. The calendar button opens the
     * picker for the checked unit. The other two move the period, then feed the moved date back
     * through that picker, so dates, label and refresh all come from its callback.
     */
    private void onDateControlClick(View v){
        switch (v.getId()){
            case R.id.stv_calendar:{
                int id = radioGroup.getCheckedRadioButtonId();
                switch (id){
                    case R.id.rb_day:{
                        dayPicker.show();
                        break;
                    }
                    case R.id.rb_mouth:{
                        monthPicker.show();
                        break;
                    }
                    case R.id.rb_week:{
                        weekPicker.show();
                        break;
                    }
                }
                break;
            }
            case R.id.tv_last:{//上一页
                // The step starts from startDate; if that fails to parse, the error is only logged
                // and the step is taken from the current moment instead.
                Calendar date =  Calendar.getInstance();
                try {
                    date.setTime(DateUtils.parseDate(startDate, "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int id = radioGroup.getCheckedRadioButtonId();
                switch (id){
                    case R.id.rb_day:{
                        // returnData makes the time picker run the select callback built in
                        // initPickers, using the date just set.
                        date.add(Calendar.DAY_OF_YEAR, -1);
                        dayPicker.setDate(date);
                        dayPicker.returnData();
                        break;
                    }
                    case R.id.rb_mouth:{
                        // Calendar.add keeps the day in range, so stepping from the 31st into a
                        // 30-day month lands on the 30th; only year and month reach the label.
                        date.add(Calendar.MONTH, -1);
                        monthPicker.setDate(date);
                        monthPicker.returnData();
                        break;
                    }
                    case R.id.rb_week:{
                        // The week step moves the start day by seven days and passes it to the
                        // week picker; the dates stored afterwards are whatever range its listener
                        // receives.
                        date.add(Calendar.DAY_OF_YEAR, -7);
                        weekPicker.setDate(date);
                        weekPicker.confirmSelection();
                        break;
                    }
                }
                break;
            }
            // Mirrors the previous branch with forward steps: one day, one month or seven days.
            case R.id.tv_next:{
                Calendar date =  Calendar.getInstance();
                try {
                    date.setTime(DateUtils.parseDate(startDate, "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int id = radioGroup.getCheckedRadioButtonId();
                switch (id){
                    case R.id.rb_day:{
                        date.add(Calendar.DAY_OF_YEAR, 1);
                        dayPicker.setDate(date);
                        dayPicker.returnData();
                        break;
                    }
                    case R.id.rb_mouth:{
                        date.add(Calendar.MONTH, 1);
                        monthPicker.setDate(date);
                        monthPicker.returnData();
                        break;
                    }
                    case R.id.rb_week:{
                        date.add(Calendar.DAY_OF_YEAR, 7);
                        weekPicker.setDate(date);
                        weekPicker.confirmSelection();
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public QrReportPresenter createPresenter() {
        return new QrReportPresenter();
    }

    /**
     * Closing the loading tip also ends the pull-to-refresh animation, so dismissing the tip after
     * a load stops the spinner that autoRefresh started.
     */
    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        refreshLayout.finishRefresh();
    }

    /**
     * Amounts are turned into strings and passed through NumberFormatter, while counts are shown
     * as plain numbers. The hot-sale rows are replaced, not appended.
     */
    public void showReport(QrReportBean report) {
        orderAmountText.setText(NumberFormatter.formatAmount(""+report.getSucAmount()));
        orderCountText.setText(report.getSucNum()+"");

        refundAmountText.setText(NumberFormatter.formatAmount(""+report.getRefundAmount()));
        refundCountText.setText(report.getRefundNum()+"");

        hotSaleAdapter.setNewData(report.getHotSaleList());
    }

    /**
     * Replaces the summary rows; only requested when showAnalysis is true.
     */
    public void showOrderSummary(List<QrOrderSummaryBean> list){
        orderSummaryAdapter.setNewData(list);
    }

    @Override
    public void bindUI(View rootView) {
        dayRadio = findViewById(R.id.rb_day);
        weekRadio = findViewById(R.id.rb_week);
        monthRadio = findViewById(R.id.rb_mouth);
        radioGroup = findViewById(R.id.rg);
        lastText = findViewById(R.id.tv_last);
        nextText = findViewById(R.id.tv_next);
        calendarText = findViewById(R.id.stv_calendar);
        orderAmountText = findViewById(R.id.tv_order_amt);
        orderCountText = findViewById(R.id.tv_order_count);
        refundAmountText = findViewById(R.id.tv_refund_amt);
        refundCountText = findViewById(R.id.tv_refund_count);
        storeSortRecycler = findViewById(R.id.rv_store_sort);
        sortRecycler = findViewById(R.id.rv_sort);
        refreshLayout = findViewById(R.id.refreshLayout);
        storeSortLayout = findViewById(R.id.ll_store_sort);
        calendarButton = findViewById(R.id.stv_calendar);
        lastButton = findViewById(R.id.tv_last);
        nextButton = findViewById(R.id.tv_next);
        // All three controls share onDateControlClick, which branches on the clicked view id.
        calendarButton.setOnClickListener((v)->onDateControlClick(v));
        lastButton.setOnClickListener((v)->onDateControlClick(v));
        nextButton.setOnClickListener((v)->onDateControlClick(v));
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // BUNDLE_KEY1 defaults to false, which gives the plain report with the store summary
        // section left as the layout declares it.
        showAnalysis =  intent.getBooleanExtra("BUNDLE_KEY1",false);
        if(showAnalysis){
            actionBar.getTitleTextView().setText("经营分析");
            storeSortLayout.setVisibility(View.VISIBLE);
        }
        Calendar calendar = Calendar.getInstance();
        // The screen opens on today as a single day, matching the day radio checked below.
        startDate = endDate = DateUtils.formatDate(calendar.getTime(),"yyyy-MM-dd");
        try {
            calendarText.setText(DateUtils.convertFormat(startDate,"yyyy-MM-dd","yyyy年MM月dd日"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sortRecycler.setLayoutManager(new LinearLayoutManager(activity));
        sortRecycler.setNestedScrollingEnabled(false);
        hotSaleAdapter = new QrReportAdapter();
        // Each adapter gets its own inflated empty view, since an Android view can sit in only one
        // parent.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_hot_empty, null);
        hotSaleAdapter.setEmptyView(emptyView);
        hotSaleAdapter.bindToRecyclerView(sortRecycler);

        storeSortRecycler.setLayoutManager(new LinearLayoutManager(activity));
        storeSortRecycler.setNestedScrollingEnabled(false);
        orderSummaryAdapter = new QrReportAdapter2();
        View emptyView2 = LayoutInflater.from(this).inflate(R.layout.layout_hot_empty, null);
        orderSummaryAdapter.setEmptyView(emptyView2);
        orderSummaryAdapter.bindToRecyclerView(storeSortRecycler);

        // Checking the day radio before the listener is attached keeps onCheckedChanged from
        // firing here, which would call the pickers before initPickers has built them.
        radioGroup.check(R.id.rb_day);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String lastText_ = "上一", nextText_="下一";
                // Switching unit sets dateType, relabels the previous and next buttons, and
                // re-emits the new unit picker's current selection, so the dates are recomputed
                // for that unit and a refresh follows.
                switch (radioGroup.getCheckedRadioButtonId()){
                    case R.id.rb_day:{
                        dateType = "d";
                        dayPicker.returnData();
                        lastText_ += "日";
                        nextText_ += "日";
                        break;
                    }
                    case R.id.rb_mouth:{
                        dateType = "m";
                        monthPicker.returnData();
                        lastText_ += "月";
                        nextText_ += "月";
                        break;
                    }
                    case R.id.rb_week:{
                        dateType = "w";
                        weekPicker.confirmSelection();
                        lastText_ += "周";
                        nextText_ += "周";
                        break;
                    }
                }
                lastText.setText(lastText_);
                nextText.setText(nextText_);
            }
        });

        // Every refresh, whether pulled by the user or started by a picker callback, reloads the
        // report for the current period.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestReport();
            }
        });
        // The pickers exist before any radio change can reach the listener, and the first request
        // goes out directly, without the refresh animation.
        initPickers();
        requestReport();
    }
}
