/*
 * Shows a merchant's sales report on three tabs: a single day, a single month, or a custom
 * start-to-end time range. Switching tabs, choosing a date in one of the time pickers, and
 * resuming the activity all read the shared fields currentTab, selectedDate, startTime and
 * endTime, then ask the presenter for data. The day tab calls queryDayReport, the month tab calls
 * exportDayReport, and the range tab calls loadMyReport through requestReport. The presenter
 * answers through showDayReport, which fills the totals and the pay-type list and, when history
 * values arrive, rebuilds chartEntries and redraws the line chart through updateChart.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.annotation.SuppressLint;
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
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.DayReportEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.AdminReportPresenter;
import com.melvoria.housekeeper.ui.adapter.PayTypeAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.ChartStyler;

import app.config.AppConstants;
import contract.DayReportContract;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 功能：   管理后台我的统计Activity
 */
public class MyAdminReportActivity extends BaseActivity implements CustomAdapt, DayReportContract.View2 {
    /**
     * Tab titles in the same order as the positions handled in onTabSelect and the values of
     * currentTab: 0 day, 1 month, 2 custom.
     */
    private String[] mTitles = {"日报表", "月报表", "自定义"};

    // 外部控件
    private TextView shopNameText;
    private TextView dateText;
    private LinearLayout dateRangeLayout;
    private TextView dateStartText;
    private TextView dateEndText;
    private SegmentTabLayout tabLayout;
    private View backView;

    // 内容控件
    private TextView totalMoneyText;
    private LineChart moneyChart;
    private LinearLayout reportLayout;
    private TextView totalCountText;
    private TextView totalSettleAmountText;
    private TextView haibaoProfitText;
    private RecyclerView payTypeRecycler;

    private AdminReportPresenter presenter = new AdminReportPresenter();

    // 时间控制器
    private TimePickerView dayPicker;
    private TimePickerView monthPicker;
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    private ShopInfoBean shopInfo;
    private LoginEntity.DataBean loginUser;
    private String merchantNo;
    /**
     * Decides which picker the date text opens and which presenter call a refresh makes.
     */
    private int currentTab = 0;
    /**
     * Shared by the day and month tabs, so a day chosen on one tab carries over to the other.
     */
    private Date selectedDate;
    /**
     * The range endpoints used only by the custom tab; requestReport sends them only when
     * startTime is set and endTime is strictly later.
     */
    private Date endTime;
    private Date startTime;

    /**
     * Rebuilt on each report; the x-axis formatter reads it by index, and each entry's data field
     * holds its label.
     */
    private ArrayList<Entry> chartEntries;
    private PayTypeAdapter payTypeAdapter;

    /**
     * Builds all four pickers once; every one allows dates from 1998-01-01 up to the moment this
     * runs.
     */
    private void initTimePickers() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January.
        startDate.set(1998, 0, 1);

        Calendar endDate = Calendar.getInstance();

        dayPicker = new TimePickerBuilder(this, (v, timePickerView) -> {
            dateText.setText(DateUtils.formatDate(v, "yyyy-MM-dd日"));

            selectedDate = v;
            // Stores the pick before querying so that a later tab switch or resume asks for the
            // same day; an empty shop code is sent when no shop is set.
            presenter.queryDayReport(merchantNo, DateUtils.formatDate(v, "yyyyMMdd"), shopInfo != null ? shopInfo.shopCode : "");
        }).setRangDate(startDate, endDate).build();

        // This picker shows only the year and month columns, and its pick is sent to
        // exportDayReport as yyyyMM.
        monthPicker = new TimePickerBuilder(this, (v, timePickerView) -> {
            dateText.setText(DateUtils.formatDate(v, "yyyy-MM月"));
            selectedDate = v;
            presenter.exportDayReport(merchantNo, DateUtils.formatDate(v, "yyyyMM"), shopInfo != null ? shopInfo.shopCode : "");
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setRangDate(startDate, endDate).build();

        // Each pick triggers a request at once, so choosing a start that is not before the current
        // end only produces a toast until the end is changed too.
        startTimePicker = new TimePickerBuilder(this, (v, timePickerView) -> {
            dateStartText.setText(DateUtils.formatDate(v, "yyyy-MM-dd HH:mm"));
            startTime = v;
            requestReport();
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startDate, endDate).build();


        endTimePicker = new TimePickerBuilder(this, (v, timePickerView) -> {
            dateEndText.setText(DateUtils.formatDate(v, "yyyy-MM-dd HH:mm"));
            endTime = v;
            requestReport();
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startDate, endDate).build();
    }

    /**
     * Opens the picker for the current tab, preset to selectedDate; on tab 2 this presets the
     * start picker from selectedDate rather than from startTime.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        if (currentTab == 0) {
            dayPicker.setDate(calendar);
            dayPicker.show();
        } else if (currentTab == 1) {
            monthPicker.setDate(calendar);
            monthPicker.show();
        } else if (currentTab == 2) {
            startTimePicker.setDate(calendar);
            startTimePicker.show();
        }
    }

    private void showEndTimePicker() {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endTime);
        endTimePicker.setDate(endCalendar);
        endTimePicker.show();
    }

    private void showStartTimePicker() {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(startTime);
        startTimePicker.setDate(endCalendar);
        startTimePicker.show();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * 大数据的格式化呈现，例如20196.12变成2.02E4
     */
    private String formatLargeNumber(Double d) {
        // One integer digit and up to two fraction digits in the mantissa, e.g. 150000 becomes
        // "1.5E5".
        DecimalFormat formats = new DecimalFormat("0.##E0");
        return formats.format(d);
    }

    private String formatAmount(Double d) {
        // Always two decimals, e.g. 12.5 becomes "12.50".
        DecimalFormat formats = new DecimalFormat("0.00");
        return formats.format(d);
    }

    private void updateChart() {
        // Styling is reapplied on every update, before the data is replaced.
        ChartStyler.styleChart(moneyChart);

        // Extra padding around the plot, in the order left, top, right, bottom, leaves room for
        // the axis labels.
        moneyChart.setExtraOffsets(120, 20, 60, 100);


        AxisBase leftAxis = ChartStyler.styleXAxis(this, moneyChart);
        AxisBase rightAxis = ChartStyler.styleYAxis(this, moneyChart, 4);

        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The x value is truncated to an index into chartEntries, and the label is that
                // entry's data, the key from the history map; an index past the end gives a blank
                // label.
                int index = (int) value;
                if (index < chartEntries.size())
                    return chartEntries.get(index).getData() + "";

                return "";
            }
        });

        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Values below 10000 keep plain two-decimal form, e.g. 2500 shows "2500.00";
                // values from 10000 up switch to scientific form, e.g. 20000 shows "2E4".
                if (value < 10000) {
                    return formatAmount((double) value);
                } else {
                    return formatLargeNumber((double) value) + "";
                }
            }
        });
        rightAxis.setLabelCount(4);
        // When the chart already has a data set, only its values are swapped, and both the data
        // and the chart are notified so the axis ranges are recomputed. Otherwise a new styled set
        // is built and wrapped in LineData.
        if (moneyChart.getData() != null && moneyChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) moneyChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(chartEntries);
            moneyChart.getData().notifyDataChanged();
            moneyChart.notifyDataSetChanged();
        } else {
            LineDataSet lineDataSet1 = ChartStyler.createDataSet(this, chartEntries);

            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(lineDataSet1);
            LineData lineData = new LineData(iLineDataSets);

            //设置数据
            moneyChart.setData(lineData);
            moneyChart.invalidate();
        }
    }

    /**
     * Messages from the presenter are shown as a short toast.
     */
    @Override
    public void showDayReportMessage(String message) {
        ToastHelper.showShort(message);
    }

    /**
     * 请求信息
     */
    public void requestReport() {
        // A missing start time stops the request with a toast.
        if (startTime == null) {
            ToastHelper.showShortText("请选择开始时间");
            return;
        }
        // The comparison is strict, so equal start and end times are rejected as well.
        if (!(endTime.getTime() > startTime.getTime())) {
            ToastHelper.showShortText("结束时间应大于于开始时间");
            return;
        }
        // Both endpoints are sent as yyyyMMdd HH:mm, with the shop code or an empty string.
        presenter.loadMyReport(merchantNo,
                DateUtils.formatDate(startTime, "yyyyMMdd HH:mm"),
                DateUtils.formatDate(endTime, "yyyyMMdd HH:mm"),
                shopInfo != null ? shopInfo.shopCode : "");
    }

    /**
     * Looks up every view by id and wires clicks: the date text opens the picker for the current
     * tab, the two range texts open the start and end pickers, and the back view closes the
     * activity. The other setup methods use these fields.
     */
    @Override
    public void bindUI(View rootView) {
        reportLayout = findViewById(R.id.ll_report);
        totalCountText = findViewById(R.id.tv_total_count);
        totalSettleAmountText = findViewById(R.id.tv_total_settle_amount);
        tabLayout = findViewById(R.id.stl_tab);
        haibaoProfitText = findViewById(R.id.tv_haibao_shouyi);
        totalMoneyText = findViewById(R.id.tv_report_total_money);
        moneyChart = findViewById(R.id.ll_money_chart);
        payTypeRecycler = findViewById(R.id.rcv_pay_type);
        shopNameText = findViewById(R.id.tv_all_shop);
        dateText = findViewById(R.id.tv_date);
        dateRangeLayout = findViewById(R.id.ll_date_my);
        dateStartText = findViewById(R.id.tv_date_start);
        dateEndText = findViewById(R.id.tv_date_end);
        backView = findViewById(R.id.iv_info_back);
        dateText.setOnClickListener(v -> showDatePicker());
        dateStartText.setOnClickListener(v -> showStartTimePicker());
        dateEndText.setOnClickListener(v -> showEndTimePicker());
        backView.setOnClickListener(v -> closeActivity());
    }

    @Override
    protected void initListener() {
        // Each tab change updates currentTab, switches which date controls and report sections are
        // visible, and reloads data for that tab.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0: {
                        currentTab = 0;
                        dateRangeLayout.setVisibility(View.GONE);
                        dateText.setVisibility(View.VISIBLE);
                        reportLayout.setVisibility(View.VISIBLE);
                        // currentTab has just been set to 0, so the ternary always picks the day
                        // pattern here.
                        dateText.setText(DateUtils.formatDate(selectedDate, currentTab == 0 ? "yyyy-MM-dd日" : "yyyy-MM月"));
                        presenter.queryDayReport(merchantNo, DateUtils.formatDate(selectedDate, "yyyyMMdd"), shopInfo != null ? shopInfo.shopCode : "");
                        break;
                    }
                    case 1: {
                        currentTab = 1;
                        dateRangeLayout.setVisibility(View.GONE);
                        dateText.setVisibility(View.VISIBLE);
                        reportLayout.setVisibility(View.VISIBLE);
                        dateText.setText(DateUtils.formatDate(selectedDate, currentTab == 0 ? "yyyy-MM-dd日" : "yyyy-MM月"));
                        presenter.exportDayReport(merchantNo, DateUtils.formatDate(selectedDate, "yyyyMM"), shopInfo != null ? shopInfo.shopCode : "");
                        break;
                    }
                    case 2: {
                        currentTab = 2;
                        dateRangeLayout.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.GONE);
                        // The custom tab hides the single-date text and the report section and
                        // shows the start/end row instead.
                        reportLayout.setVisibility(View.GONE);
                        // Shows the stored range endpoints before requesting, so the texts match
                        // what is sent.
                        dateStartText.setText(DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm"));
                        dateEndText.setText(DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm"));
                        requestReport();
                        break;
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void initView() {
        // The presenter is attached first so that later requests have a view to report back to.
        presenter.attachView(this);
        // Login data comes from SpUtils storage; the shop and merchant number are taken from it,
        // so shopInfo is set from this point on.
        loginUser = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        shopInfo = new ShopInfoBean(loginUser.getShopName(), loginUser.getShop_no());
        merchantNo = loginUser.getMerchantNo();
        // Day and month start at today; the range uses the defaults from DateUtils.
        selectedDate = new Date();
        endTime = DateUtils.getDefaultEndTime();
        startTime = DateUtils.getDefaultStartTime();
        dateText.setText(DateUtils.formatDate(new Date(), currentTab == 0 ? "yyyy-MM-dd日" : "yyyy-MM月"));
        payTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        payTypeAdapter = new PayTypeAdapter(this);
        payTypeRecycler.setAdapter(payTypeAdapter);
        tabLayout.setTabData(mTitles);
        // Loads the DIN Medium font from the assets and applies it to the two amount texts.
        Typeface tfMedium = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.ttf");
        haibaoProfitText.setTypeface(tfMedium);
        totalMoneyText.setTypeface(tfMedium);
        // The pickers are built last; the click handlers wired in bindUI open them.
        initTimePickers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the "shop_info" value stored through SpUtils when the activity is destroyed.
        SpUtils.put("shop_info", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to the all-shops label when shopInfo is null, then reloads whichever tab is
        // current each time the activity resumes.
        shopNameText.setText(shopInfo != null ? shopInfo.shopName : "所有门店");
        if (currentTab == 0) {
            presenter.queryDayReport(merchantNo, DateUtils.formatDate(selectedDate, "yyyyMMdd"), shopInfo != null ? shopInfo.shopCode : "");
        } else if (currentTab == 1) {
            presenter.exportDayReport(merchantNo, DateUtils.formatDate(selectedDate, "yyyyMM"), shopInfo != null ? shopInfo.shopCode : "");
        } else if (currentTab == 2) {
            requestReport();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_report;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showDayReport(DayReportEntity.DataBean money, Map<String, String> hisMoneys) {
        // Amounts are turned into strings and shown with digit grouping.
        totalMoneyText.setText(NumberFormatter.formatWithGrouping(money.getTotalAmount() + ""));
        totalCountText.setText(money.getTotalCount() + "");
        totalSettleAmountText.setText(NumberFormatter.formatWithGrouping(money.getTotalSettleAmount() + ""));
        ArrayList<DayReportEntity.DataBean.OrderType> orderTypes = money.getList();
        payTypeAdapter.setData(orderTypes);

        // A new list is built on every report, so older points never mix into the new chart.
        chartEntries = new ArrayList<>();

        /*添加图标中期待的数据*/
        if (hisMoneys != null) {
            int entryIndex = 0;
            // The x index follows the map's iteration order and each value is parsed as a float,
            // e.g. the first entry "01" to "12.5" becomes Entry(0, 12.5, "01"); a value that
            // cannot be parsed throws NumberFormatException.
            for (Map.Entry<String, String> entry : hisMoneys.entrySet()) {
                chartEntries.add(new Entry(entryIndex, Float.valueOf(entry.getValue()), entry.getKey()));
                entryIndex++;
            }
            updateChart();
        }
    }

    @Override
    public float getSizeInDp() {
        // The AutoSize library scales this screen to a design size of 785 dp.
        return 785;
    }

    @Override
    public boolean isBaseOnWidth() {
        // Returning false makes that 785 dp design size apply to the screen height rather than its
        // width.
        return false;
    }
}
