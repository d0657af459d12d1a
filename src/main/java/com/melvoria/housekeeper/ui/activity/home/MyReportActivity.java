/*
 * Shows a sales report as totals, a per-payment-type list and a money line chart, for a day, a
 * month or a custom start/end time range chosen on a segmented tab. Tab selection, the picker
 * callbacks and onResume all set the date fields and then ask ReportPresenter for data, passing
 * the merchant code and the selected shop code, or an empty code when no shop is selected. The
 * results come back through showDayReport, which fills the totals and list and rebuilds
 * chartEntries before setupChart draws them. The selected shop is read from SpUtils key
 * "shop_info" on every resume and cleared on destroy.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.DayReportEntity;
import com.melvoria.housekeeper.mvp.presenter.ReportPresenter;
import com.melvoria.housekeeper.ui.adapter.PayTypeAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.ChartStyler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;


import app.config.AppConstants;

import contract.DayReportContract;

public class MyReportActivity extends BaseActivity implements CustomAdapt, DayReportContract.View2 {

    private TextView totalMoneyText;
    private SegmentTabLayout tabLayout;
    private RecyclerView payTypeList;
    private PayTypeAdapter payTypeAdapter;
    /**
     * Titles are matched by position to tabIndex 0 (day), 1 (month) and 2 (custom range) in
     * onTabSelect.
     */
    private String[] tabTitles = {"日报表", "月报表", "自定义"};
    private ShopInfoBean shopInfo;
    private ReportPresenter presenter = new ReportPresenter();
    private TextView totalCountText;
    private TextView totalSettleAmountText;
    private String userCode;
    /**
     * Selects which query onResume, showDatePicker and the tab handler run; only 0, 1 and 2 are
     * handled.
     */
    private int tabIndex = 0;
    private LineChart moneyChart;
    private LinearLayout reportLayout;
    private TimePickerView dayPicker;
    private TimePickerView monthPicker;
    private TextView shopNameText;
    /**
     * Anchor date for the day and month reports; it stays set for both tabs, so switching between
     * them keeps the same day or month.
     */
    private Date startDate;
    private Date endDate;
    private TextView dateText;
    private TextView startDateText;
    private TextView endDateText;
    private LinearLayout dateRangeLayout;
    /**
     * startTime and endTime bound the custom-range query and are checked by queryReport before any
     * request.
     */
    private Date startTime;
    private Date endTime;
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    private View allShopView;
    private View backView;
    /**
     * X-axis labels are read back from this list by index, so it must match the entries passed to
     * the chart.
     */
    private ArrayList<Entry> chartEntries;
    private TextView haibaoIncomeText;

    /**
     * Picks are limited to 1998-01-01 through the current moment. Each picker's callback updates
     * its label and field and then queries at once, so there is no separate confirm step.
     */
    private void initTimePickers() {
        Calendar bDate = Calendar.getInstance();
        bDate.set(1998, 0, 1);
        Calendar eDate = Calendar.getInstance();
        dayPicker = new TimePickerBuilder(MyReportActivity.this, (date, v) -> {
            dateText.setText(DateUtils.formatDate(date, "yyyy-MM-dd日"));
            startDate = date;
            presenter.queryDayReport(userCode, DateUtils.formatDate(date, "yyyyMMdd"), shopInfo != null ? shopInfo.shopCode : "");
        }).setRangDate(bDate, eDate).build();
        // The type flags follow the library's year, month, day, hour, minute, second order, so
        // this picker offers year and month only. The request date is sent as yyyyMM.
        monthPicker = new TimePickerBuilder(MyReportActivity.this, (date, v) -> {
            dateText.setText(DateUtils.formatDate(date, "yyyy-MM月"));
            startDate = date;
            presenter.exportDayReport(userCode, DateUtils.formatDate(date, "yyyyMM"), shopInfo != null ? shopInfo.shopCode : "");
        }).setType(new boolean[]{true, true, false, false, false, false}).setRangDate(bDate, eDate).build();
        // Offers year through minute, with no seconds.
        startTimePicker = new TimePickerBuilder(MyReportActivity.this, (date, v) -> {
            startDateText.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));

            startTime = date;

            queryReport();

        }).setType(new boolean[]{true, true, true, true, true, false}).setRangDate(bDate, eDate).build();
        endTimePicker = new TimePickerBuilder(MyReportActivity.this, (date, v) -> {
            endDateText.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
            endTime = date;

            queryReport();

        }).setType(new boolean[]{true, true, true, true, true, false}).setRangDate(bDate, eDate).build();

    }

    private void openAllShopList() {
        Intent intent = new Intent(MyReportActivity.this, AllShopActivity.class);
        intent.putExtra("type", "my_report");
        startActivity(intent);
        overridePendingTransition(R.anim.translate_open, R.anim.alpha_close);
    }

    /**
     * Opens the picker for the current tab, preset to startDate. On the custom tab it uses
     * startTimePicker, so the picker opens on startDate and not on startTime.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        if (tabIndex == 0) {
            dayPicker.setDate(calendar);
            dayPicker.show();
        } else if (tabIndex == 1) {
            monthPicker.setDate(calendar);
            monthPicker.show();
        } else if (tabIndex == 2) {
            startTimePicker.setDate(calendar);
            startTimePicker.show();
        }
    }

    /**
     * Presets the picker with endTime, which initView fills, so Calendar.setTime gets a value on a
     * normal open.
     */
    private void showEndTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);

        endTimePicker.setDate(calendar);
        endTimePicker.show();
    }

    private void showStartTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);

        startTimePicker.setDate(calendar);
        startTimePicker.show();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void showDayReportMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * allShopView and shopNameText both look up tv_all_shop, so they are the same view.
     */
    @Override
    public void bindUI(View rootView) {
        reportLayout = findViewById(R.id.ll_report);
        totalCountText = findViewById(R.id.tv_total_count);
        totalSettleAmountText = findViewById(R.id.tv_total_settle_amount);
        tabLayout = findViewById(R.id.stl_tab);
        haibaoIncomeText = findViewById(R.id.tv_haibao_shouyi);
        totalMoneyText = findViewById(R.id.tv_report_total_money);
        moneyChart = findViewById(R.id.ll_money_chart);
        payTypeList = findViewById(R.id.rcv_pay_type);
        shopNameText = findViewById(R.id.tv_all_shop);
        dateText = findViewById(R.id.tv_date);
        dateRangeLayout = findViewById(R.id.ll_date_my);
        startDateText = findViewById(R.id.tv_date_start);
        endDateText = findViewById(R.id.tv_date_end);
        allShopView = findViewById(R.id.tv_all_shop);
        backView = findViewById(R.id.iv_info_back);
        dateText.setOnClickListener(v -> {
            showDatePicker();
        });
        startDateText.setOnClickListener(v -> {
            showStartTimePicker();
        });

        endDateText.setOnClickListener(v -> {
            showEndTimePicker();
        });
        allShopView.setOnClickListener(v -> {
            openAllShopList();
        });
        backView.setOnClickListener(v -> {
            closeActivity();
        });

    }

    /**
     * Rejects the request when no start is set, or when the end is not strictly later than the
     * start. For example, 09:00 to 09:00 on the same day shows the end-time toast and sends
     * nothing. Times are sent as "yyyyMMdd HH:mm".
     */
    public void queryReport() {
        if (startTime == null) {
            ToastHelper.showShortText("请选择开始时间");
            return;
        }
        if (endTime.getTime() <= startTime.getTime()) {
            ToastHelper.showShortText("结束时间应大于于开始时间");
            return;
        }
        presenter.loadMyReport(userCode, DateUtils.formatDate(startTime, "yyyyMMdd HH:mm"), DateUtils.formatDate(endTime, "yyyyMMdd HH:mm"), shopInfo != null ? shopInfo.shopCode : "");

    }

    @Override
    protected void initListener() {
        // Each case sets tabIndex first, then switches between the single-date label and the
        // start/end row before querying. The custom tab also hides reportLayout.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        tabIndex = 0;
                        dateRangeLayout.setVisibility(View.GONE);
                        dateText.setVisibility(View.VISIBLE);
                        reportLayout.setVisibility(View.VISIBLE);
                        // Here tabIndex is already 0, so the day pattern is always chosen.
                        dateText.setText(DateUtils.formatDate(startDate, tabIndex == 0 ? "yyyy-MM-dd日" : "yyyy-MM月"));
                        presenter.queryDayReport(userCode, DateUtils.formatDate(startDate, "yyyyMMdd"), shopInfo != null ? shopInfo.shopCode : "");
                        break;
                    case 1:
                        tabIndex = 1;
                        dateRangeLayout.setVisibility(View.GONE);
                        dateText.setVisibility(View.VISIBLE);
                        reportLayout.setVisibility(View.VISIBLE);
                        // tabIndex is already 1 here, so the ternary always yields the month
                        // pattern.
                        dateText.setText(DateUtils.formatDate(startDate, tabIndex == 0 ? "yyyy-MM-dd日" : "yyyy-MM月"));
                        presenter.exportDayReport(userCode, DateUtils.formatDate(startDate, "yyyyMM"), shopInfo != null ? shopInfo.shopCode : "");
                        break;
                    case 2:
                        tabIndex = 2;
                        dateRangeLayout.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.GONE);
                        reportLayout.setVisibility(View.GONE);
                        // Shows the stored range before validating it, so the labels are filled
                        // even when queryReport refuses the query.
                        startDateText.setText(DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm"));
                        endDateText.setText(DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm"));
                        queryReport();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Sets the defaults that the pickers, onResume and the tab handler read: startDate is now, and
     * the custom range comes from DateUtils. userCode is read from SpUtils with "" as its
     * fallback.
     */
    @Override
    protected void initView() {
        presenter.attachView(this);
        String type = getIntent().getStringExtra("type");
        // When opened with type "shop_detail", the shop-name label loses its click listener and
        // icons, so the shop list can't be opened from here.
        if ("shop_detail".equals(type)) {
            shopNameText.setOnClickListener(null);
            shopNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        startDate = new Date();
        endTime = DateUtils.getDefaultEndTime();
        startTime = DateUtils.getDefaultStartTime();
        dateText.setText(DateUtils.formatDate(new Date(), tabIndex == 0 ? "yyyy-MM-dd日" : "yyyy-MM月"));
        userCode = (String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");

        payTypeAdapter = new PayTypeAdapter(MyReportActivity.this);

        payTypeList.setLayoutManager(new LinearLayoutManager(MyReportActivity.this));
        payTypeList.setAdapter(payTypeAdapter);
        tabLayout.setTabData(tabTitles);

        // The DIN-Medium asset font is applied only to the two large money figures.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.ttf");
        haibaoIncomeText.setTypeface(typeFace);
        totalMoneyText.setTypeface(typeFace);

        initTimePickers();
    }

    /**
     * Clearing "shop_info" means the next report screen starts with all shops and not the last
     * selection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpUtils.putObject("shop_info", null);
    }

    /**
     * Re-reads the shop on every resume, so a selection stored under "shop_info" while another
     * screen was in front is applied on return. The current tab's report is then reloaded with it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ShopInfoBean info = (ShopInfoBean) SpUtils.getObject("shop_info");
        this.shopInfo = info;
        shopNameText.setText(info != null ? info.shopName : "所有门店");
        if (tabIndex == 0) {
            presenter.queryDayReport(userCode, DateUtils.formatDate(startDate, "yyyyMMdd"), shopInfo != null ? shopInfo.shopCode : "");
        } else if (tabIndex == 1) {
            presenter.exportDayReport(userCode, DateUtils.formatDate(startDate, "yyyyMM"), shopInfo != null ? shopInfo.shopCode : "");
        } else if (tabIndex == 2) {
            queryReport();
        }
    }

    /**
     * Mantissa with at most two decimals plus an exponent, e.g. 12345 gives "1.23E4".
     */
    private String formatScientific(Double f2) {
        DecimalFormat df = new DecimalFormat("0.##E0");//E0表示以指数形式显示
        return df.format(f2);

    }

    /**
     * Always two decimals, e.g. 5000 gives "5000.00".
     */
    private String formatDecimal(Double f2) {

        DecimalFormat df = new DecimalFormat("0.00");

        return df.format(f2);

    }

    /**
     * Styles the chart, adds padding of left 120, top 20, right 60 and bottom 100, and sets axis
     * formatters. If the chart already holds a data set, its values are swapped for chartEntries
     * and change notices are sent. Otherwise a new LineData is built and the chart is invalidated.
     */
    private void setupChart() {

        ChartStyler.styleChart(moneyChart);

        moneyChart.setExtraOffsets(120f, 20f, 60f, 100f);
        AxisBase xAxis = ChartStyler.styleXAxis(MyReportActivity.this, moneyChart);
        AxisBase yAxis = ChartStyler.styleYAxis(MyReportActivity.this, moneyChart, 4);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                // The x value is the entry's index, and the label is the entry's data, which is
                // the map key stored in showDayReport. An index past the end gives an empty label.
                int i = (int) value;

                return i < chartEntries.size() ? (chartEntries.get(i).getData()) + "" : "";
            }
        });

        yAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Labels under 10000 use fixed two-decimal form, and larger ones use exponent form
                // so wide numbers don't crowd the axis.
                if (value < 10000.0f) {
                    return formatDecimal((double) value);
                }

                return formatScientific((double) value) + "";
            }
        });
        yAxis.setLabelCount(4);
        if(moneyChart.getData()!=null&&moneyChart.getData().getDataSetCount()>0){
            ((LineDataSet)moneyChart.getData().getDataSetByIndex(0)).setValues(chartEntries);
            moneyChart.getData().notifyDataChanged();
            moneyChart.notifyDataSetChanged();

        }else{
            LineDataSet set1 = ChartStyler.createDataSet(MyReportActivity.this, chartEntries);
            ArrayList<ILineDataSet> dataSet = new ArrayList<ILineDataSet>();
            dataSet.add(set1);

            LineData lineData = new LineData(dataSet);

            moneyChart.setData(lineData);

            moneyChart.invalidate();
        }

    }

    /**
     * With isBaseOnWidth false, AutoSize scales this screen against a design height of 785 dp.
     */
    @Override
    public float getSizeInDp() {
        return 785;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showDayReport(DayReportEntity.DataBean dayReport, Map<String, String> map) {
        // Amounts are formatted from their string form with digit grouping.
        totalMoneyText.setText(NumberFormatter.formatWithGrouping(dayReport.getTotalAmount() + ""));
        totalCountText.setText(dayReport.getTotalCount() + "");
        totalSettleAmountText.setText(NumberFormatter.formatWithGrouping(dayReport.getTotalSettleAmount() + ""));

        ArrayList<DayReportEntity.DataBean.OrderType> orderTypes = dayReport.getList();
        payTypeAdapter.setData(orderTypes);
        // The x index follows the map's iteration order, and each value string is parsed as a
        // float. A value that isn't numeric throws NumberFormatException.
        chartEntries = new ArrayList<>();
        // When map is null, chartEntries is left empty and the chart is not redrawn, so its old
        // line stays while its x labels go blank.
        if (map != null) {
            int index = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                chartEntries.add(new Entry(index, Float.valueOf(entry.getValue()), entry.getKey()));
                index++;
            }
            setupChart();
        }

    }
}
