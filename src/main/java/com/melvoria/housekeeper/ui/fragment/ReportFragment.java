/*
 * Shows a sales report in three tabs (trade amounts, customer counts and member card revenue),
 * each over a period chosen as a day, week, month or free range. A change of tab, period, date or
 * shop runs reloadData. That resets the layout with refreshTabUi and starts the refresh layout,
 * whose listener calls requestData to send startDate, endDate, the selected shop code and
 * periodType to ReportPresenter2 for the tab in tabType. The public show and update methods fill
 * the summary texts and the line, bar and pie charts, reusing each chart's first data set once it
 * exists. The shop is picked in AllShopActivity and arrives as an EventBus event that onSelectMsg
 * accepts only after a title tap. initViews(View) must bind the views before initViews(Bundle)
 * builds the charts, pickers and listeners and makes the first request.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.taldalix.xdroidmvp.mvp.XFragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.coorchice.library.SuperTextView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.HomeMerBean;
import com.melvoria.housekeeper.mvp.model.entities.HomeOrderBean;
import com.melvoria.housekeeper.mvp.model.entities.SettleTimerInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.ReportPresenter2;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.melvoria.housekeeper.utils.CommonUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.CustomXAxisRenderer;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.view.MarkerViewBar;
import com.melvoria.housekeeper.view.MarkerViewBarTwo;
import com.melvoria.housekeeper.view.MyMarkerView;
import com.melvoria.housekeeper.view.MyPieChart;
import com.melvoria.housekeeper.view.DateRangePopup;
import com.melvoria.housekeeper.view.ChartHelper;
import com.melvoria.housekeeper.view.PieChartStyles;
import com.melvoria.housekeeper.view.ChartStyler;
import com.melvoria.housekeeper.view.CalendarPicker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.LoginCache;

public class ReportFragment extends XFragment<ReportPresenter2> {
    /**
     * Down-arrow icon placed right of the action bar title in initViews(Bundle), next to the title
     * that opens the shop list when tapped.
     */
    Drawable arrowDrawable;
    private LineChart orderTrendChart;
    private LineChart cardTrendChart;
    private MyPieChart orderUsefulPieChart;

    private TextView amtText;
    private TextView orderNumText;
    private TextView orderAverageText;
    private TextView amtCompareText;
    private TextView orderNumCompareText;
    private TextView orderAverageCompareText;
    private ImageView dataNullImage;
    private TextView aliText;
    private TextView wxText;
    private TextView ylUnionText;
    private TextView cardText;
    private TextView authText;
    private TextView forText;
    private TextView sbText;
    TextView[] channelTextViews;
    private HorizontalBarChart storeComChart;
    private BarChart merBarChart;
    private LinearLayout chartStoreLayout;
    private LinearLayout chartOrderLayout;
    private LinearLayout chartMerLayout;
    private LinearLayout chartCardLayout;
    private LinearLayout numLayout;
    private LinearLayout actualLayout;
    private LinearLayout compareLayout;
    private LinearLayout couponLayout;
    public SmartRefreshLayout refreshLayout;
    public RadioGroup radioGroup;
    private TextView amtTitle;
    private TextView couponAmtText;
    private TextView couponNumText;
    private TextView amtCpMonthTitle;
    private TextView orderNumTitle;
    private TextView orderNumCpMonthTitle;
    private TextView orderAverageTitle;
    private TextView orderAverageCpMonthTitle;
    private LineChart merTrendChart;
    private TextView trendTitle;
    private SuperTextView amtTab, merTab, cardTab;

    private LinearLayout tabLayout;
    private LinearLayout limitLayout;
    private SuperTextView calendarTab;
    /**
     * One picker per period radio: rangePicker for the overview, then week, day and month; onClick
     * opens whichever matches the checked radio.
     */
    private DateRangePopup rangePicker;
    private CalendarPicker weekPicker;
    private TimePickerView dayPicker, monthPicker;
    private View amtView, merView, cardView, calendarView;
    private View averageTitleView;
    /**
     * Shop chosen through AllShopActivity. While it is null, requestData sends an empty shop code
     * for the trade and customer queries; the member card queries take no shop at all.
     */
    ShopInfoBean selectedShop;
    /**
     * Set just before AllShopActivity starts and cleared in onSelectMsg, so only the first
     * ShopInfoBean after a title tap is applied; events at any other time are ignored.
     */
    boolean shopPicking = false;
    /**
     * Milliseconds for both the X and Y animation that each update method starts after
     * invalidating its chart.
     */
    private int animateDuration = 1500;
    /**
     * Digital RMB amount from the last showOrderData, shown with grouping in the dialog opened
     * from the settlement title; stays "0" until a trade result arrives.
     */
    private String ecnyAmount = "0";

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Binds every view from the inflated layout; onViewCreated runs it ahead of the superclass
     * call. The four tab views and the average title send clicks to onClick(View), which
     * dispatches on view id, so the ids bound here must match its cases.
     */
    private void initViews(View view) {
        trendTitle = view.findViewById(R.id.tv_qushi);
        amtTab = view.findViewById(R.id.stv_amt);
        merTab = view.findViewById(R.id.stv_mer);
        cardTab = view.findViewById(R.id.stv_card);
        tabLayout = view.findViewById(R.id.ll_tab);
        limitLayout = view.findViewById(R.id.ll_limit);
        calendarTab = view.findViewById(R.id.stv_calendar);
        amtText = view.findViewById(R.id.tv_amt);
        orderNumText = view.findViewById(R.id.tv_order_num);
        orderAverageText = view.findViewById(R.id.tv_order_average);
        amtCompareText = view.findViewById(R.id.tv_amt_cp_month);
        orderNumCompareText = view.findViewById(R.id.tv_order_num_cp_month);
        orderAverageCompareText = view.findViewById(R.id.tv_order_average_cp_month);
        orderTrendChart = view.findViewById(R.id.lc_order_trend);
        cardTrendChart = view.findViewById(R.id.lc_card_trend);
        orderUsefulPieChart = view.findViewById(R.id.pie_order_useful);
        dataNullImage = view.findViewById(R.id.iv_data_null);
        aliText = view.findViewById(R.id.tv_ali);
        wxText = view.findViewById(R.id.tv_wx);
        ylUnionText = view.findViewById(R.id.tv_yl_union);
        cardText = view.findViewById(R.id.tv_card);
        authText = view.findViewById(R.id.tv_auth);
        sbText = view.findViewById(R.id.tv_sb);
        forText = view.findViewById(R.id.tv_for);
        storeComChart = view.findViewById(R.id.hbc_store_com);
        merBarChart = view.findViewById(R.id.bc_mer);
        merTrendChart = view.findViewById(R.id.lc_mer);
        chartStoreLayout = view.findViewById(R.id.ll_chart_store);
        chartOrderLayout = view.findViewById(R.id.ll_chart_order);
        chartCardLayout = view.findViewById(R.id.ll_chart_card);
        chartMerLayout = view.findViewById(R.id.ll_chart_mer);
        radioGroup = view.findViewById(R.id.rg);
        amtTitle = view.findViewById(R.id.tv_amt_title);
        orderNumTitle = view.findViewById(R.id.tv_order_num_title);
        orderAverageTitle = view.findViewById(R.id.tv_order_average_title);
        amtCpMonthTitle = view.findViewById(R.id.tv_amt_cp_month_title);
        orderNumCpMonthTitle = view.findViewById(R.id.tv_order_num_cp_month_title);
        orderAverageCpMonthTitle = view.findViewById(R.id.tv_order_average_cp_month_title);
        couponAmtText = view.findViewById(R.id.tv_coupon_amt);
        couponNumText = view.findViewById(R.id.tv_coupon_num);
        numLayout = view.findViewById(R.id.ll_num);
        actualLayout = view.findViewById(R.id.ll_actual);
        couponLayout = view.findViewById(R.id.ll_coupon);
        compareLayout = view.findViewById(R.id.ll_compare);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        amtView = view.findViewById(R.id.stv_amt);
        merView = view.findViewById(R.id.stv_mer);
        cardView = view.findViewById(R.id.stv_card);
        calendarView = view.findViewById(R.id.stv_calendar);
        averageTitleView = view.findViewById(R.id.tv_order_average_title);
        // amtView, merView, cardView and calendarView use the same ids as amtTab, merTab, cardTab
        // and calendarTab, so these listeners sit on the tab views themselves.
        amtView.setOnClickListener(view1 -> onClick(view1));
        merView.setOnClickListener(view1 -> onClick(view1));
        cardView.setOnClickListener(view1 -> onClick(view1));
        calendarView.setOnClickListener(view1 -> onClick(view1));
        averageTitleView.setOnClickListener(view1 -> onClick(view1));
    }

    // ---------------- Bar Chart ----------------
    private void initBarChart(BarChart chart) {
        // Setup for storeComChart, the horizontal store comparison: the value axis is hidden so
        // bars carry no scale, and MarkerViewBar appears on touch.
        ChartHelper.setupBarChart(chart);
        chart.setTouchEnabled(true);

        // X轴配置
        ChartHelper.setupXAxis(getActivity(), chart).setGranularity(1f);

        // 左轴配置
        YAxis leftYAxis = ChartHelper.setupYAxis(getActivity(), chart, 5);
        leftYAxis.setEnabled(false);
        leftYAxis.setDrawGridLines(false);

        // 设置Marker
        MarkerView marker = new MarkerViewBar(getActivity());
        marker.setChartView(chart);
        chart.setMarker(marker);
    }

    private void initBarChartWithMarker(BarChart chart) {
        // Setup for merBarChart; unlike initBarChart it shows the left axis with grid lines and
        // granularity 1, so the scale moves in whole steps that suit the count maxima given to
        // updateMerBars.
        ChartHelper.setupBarChart(chart);
        chart.setTouchEnabled(true);

        // X轴配置
        ChartHelper.setupXAxis(getActivity(), chart).setGranularity(1f);

        // 左轴配置
        YAxis leftYAxis = ChartHelper.setupYAxis(getActivity(), chart, 5);
        leftYAxis.setGranularity(1f);
        leftYAxis.setEnabled(true);
        leftYAxis.setDrawGridLines(true);


        // 设置Marker
        MarkerView marker = new MarkerViewBarTwo(getActivity());
        marker.setChartView(chart);
        chart.setMarker(marker);
    }

    /**
     * 添加限制线
     */
    private void addLimitLine(YAxis yAxis, float limit, String label, int color) {
        // Adds a dashed line (10-unit dashes and gaps) across yAxis at limit, in color, with its
        // label at the top left. Lines stay on the axis until removeAllLimitLines is called.
        LimitLine limitLine = new LimitLine(limit, label);
        limitLine.setLineColor(color);
        limitLine.setTextColor(color);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.enableDashedLine(10f, 10f, 0f);
        yAxis.addLimitLine(limitLine);
    }

    // ---------------- Line Chart ----------------
    private void initLineChart(LineChart chart) {
        // Shared setup for the three trend line charts: ChartStyler styling, at most 12 X labels
        // at whole-number steps, left axis styling, touch on, and MyMarkerView for the touched
        // point.
        ChartStyler.styleChart(chart);

        // X轴配置
        AxisBase xAxis = ChartStyler.styleXAxis(getActivity(), chart);
        xAxis.setLabelCount(12);
        xAxis.setGranularity(1f);

        ChartStyler.styleYAxis(getActivity(), chart, 5);
        // 启用图表手势
        chart.setTouchEnabled(true);

        MarkerView markerView = new MyMarkerView(getActivity());
        markerView.setChartView(chart);
        chart.setMarker(markerView);
    }

    /**
     * 饼图
     */
    private void initPieChart(PieChart chart) {
        // Style comes from PieChartStyles; this 1400 ms Y animation runs at setup, before any
        // data, and updatePie starts its own animation on each update.
        PieChartStyles.applyPieChartStyle(chart);
        MarkerView markerView = new MyMarkerView(getActivity());
        chart.setMarker(markerView);
        chart.animateY(1400, Easing.EaseInOutQuad);

    }

    private void initRangePicker() {
        // Popup for the overall period, as wide as the screen. Its callback stores start and end
        // unchanged as "yyyyMMdd HH:mm" strings, so in the overview startDate and endDate carry a
        // time, unlike the day-only strings written by the other pickers.
        rangePicker = new DateRangePopup(getContext());
        rangePicker.setOutSideDismiss(true);

        rangePicker.setWidth(ScreenCaptureUtils.getScreenWidth());
        rangePicker.setFilterListener(new DateRangePopup.OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(String start, String end) {
                startDate = start;
                endDate = end;
                // The tab shows both ends as "MM-dd HH:mm" on two lines. If either conversion
                // throws ParseException the label keeps its old text, but the dates are already
                // stored and the reload below still runs.
                try {
                    StringBuffer stringBuffer = new StringBuffer()
                            .append(DateUtils.convertFormat(startDate, "yyyyMMdd HH:mm", "MM-dd HH:mm"))
                            .append("\n")
                            .append(DateUtils.convertFormat(endDate, "yyyyMMdd HH:mm", "MM-dd HH:mm"));
                    calendarTab.setText(stringBuffer.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                reloadData();
            }
        });
    }

    private void initDatePickers() {
        // Builds the day and month wheels from the pickerview library and the week CalendarPicker,
        // all starting at today. Each callback writes startDate and endDate, updates the calendar
        // tab text, then calls reloadData. It must run before any later radio change, since the
        // radio listener calls into these pickers.
        Calendar currentYearCalendar = Calendar.getInstance();
        // 日选择器
        dayPicker = new TimePickerBuilder(context, (date, view) -> {
            // A single day: both ends get the same "yyyyMMdd" string.
            endDate = startDate = DateUtils.formatDate(date, "yyyyMMdd");
            calendarTab.setText(DateUtils.formatDate(date, "yyyy年MM月dd日"));
            reloadData();
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(currentYearCalendar).isDialog(false).build();

        monthPicker = new TimePickerBuilder(context, (date, view) -> {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Whatever day the wheel reports, the range is widened to the whole month: day set to
            // the first for startDate, then to the month's actual last day for endDate, so a
            // 30-day month gives 01 to 30 and February gives 01 to 28 or 29 depending on the year.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));

            startDate = DateUtils.formatDate(cal.getTime(), "yyyyMMdd");
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            endDate = DateUtils.formatDate(cal.getTime(), "yyyyMMdd");
            calendarTab.setText(DateUtils.formatDate(date, "yyyy年MM月"));
            reloadData();

        }).setType(new boolean[]{true, true, false, false, false, false})
                .setDate(currentYearCalendar).isDialog(false).build();

        // The week picker gets the same Calendar as the wheels. Its range callback formats both
        // ends as "yyyyMMdd" and shows the start's year followed by start and end as "M.dd" in
        // parentheses.
        weekPicker = new CalendarPicker(context, currentYearCalendar);
        weekPicker.setListener(new CalendarPicker.RangeSelectListener() {
            @Override
            public void onRangeSelected(Calendar startDateCal, Calendar endDateCal) {
                startDate = DateUtils.formatDate(startDateCal.getTime(), "yyyyMMdd");
                endDate = DateUtils.formatDate(endDateCal.getTime(), "yyyyMMdd");
                String year = startDateCal.get(Calendar.YEAR) + "";
                String weekStr = DateUtils.formatDate(startDateCal.getTime(), "M.dd");
                String weekEndStr = DateUtils.formatDate(endDateCal.getTime(), "M.dd");
                calendarTab.setText(String.format("%s(%s-%s)", year, weekStr, weekEndStr));
                reloadData();
            }
        });
    }

    private void reloadData() {
        // Runs after any change of tab, period, date or shop: refreshTabUi puts up placeholders
        // and the right layouts, then autoRefresh starts the SmartRefreshLayout refresh, whose
        // listener set in initViews(Bundle) calls requestData.
        refreshTabUi();
        refreshLayout.autoRefresh();
    }

    /**
     * 创建折线图数据集
     */
    private LineDataSet createLineDataSet(ArrayList<Entry> values, int color) {
        // Line style shared by every trend chart: the given color for the line, circles off, a
        // fade_blue fill beneath, and highlight color 0, which is fully transparent in ARGB, so a
        // touched point draws no crosshair and only the marker shows.
        LineDataSet dataSet = ChartStyler.createDataSet(getActivity(), values);
        dataSet.setHighLightColor(0);
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fade_blue));
        return dataSet;
    }

    /**
     * Query bounds passed to the presenter, as written by the last picker callback;
     * initViews(Bundle) starts both at today's "yyyyMMdd".
     */
    String startDate = "";
    String endDate = "";
    String periodType = "0";    //查询类型 0:日统计, 1:周统计, 2:月统计, 3:汇总统计
    /**
     * Selected report tab: 0 trade, 1 customer, 2 member card. requestData and refreshTabUi both
     * branch on it, and any other value skips their per-tab work.
     */
    int tabType = 0;

    private void onClick(View view) {
        // The three tab ids set tabType and refresh. The calendar tab opens the picker matching
        // the checked period radio; with no matching radio nothing opens. The average title shows
        // the digital RMB total held in ecnyAmount.
        switch (view.getId()) {
            case R.id.stv_amt:
                tabType = 0;
                refreshTabUi();
                reloadData();
                break;
            case R.id.stv_calendar:
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_all:
                        rangePicker.showPopupWindow(view);
                        break;
                    case R.id.rb_day:
                        dayPicker.show();
                        break;
                    case R.id.rb_mouth:
                        monthPicker.show();
                        break;
                    case R.id.rb_week:
                        weekPicker.show();
                        break;
                }
                break;
            case R.id.stv_card:
                tabType = 2;
                refreshTabUi();
                reloadData();
                break;
            case R.id.stv_mer:
                tabType = 1;
                refreshTabUi();
                reloadData();
                break;
            case R.id.tv_order_average_title:
                //弹出对话框
                String amount = ecnyAmount;
                amount = NumberFormatter.formatWithGrouping(amount);
                // MessageDialog needs an AppCompatActivity, so this cast requires the fragment's
                // context to be one. TextInfo gravity left-aligns the message.
                MessageDialog.show((AppCompatActivity) context, "提示", "数字人民币总交易金额=" + amount)
                        .setMessageTextInfo(new TextInfo().setGravity(Gravity.START));
                break;
            default:
                break;
        }
    }

    @Override
    public void finishRefresh() {
        // Runs the XFragment finish logic, then stops the pull-to-refresh animation started by
        // autoRefresh.
        super.finishRefresh();
        refreshLayout.finishRefresh();
    }

    public void selectTab(SuperTextView selectedTab) {
        // Highlights one report tab: it gets white text at size 20, the other two get light blue
        // at 14, and all backgrounds stay transparent. Tabs are matched by view id, so selectedTab
        // must be amtTab, merTab or cardTab to leave exactly one highlighted.
        SuperTextView[] tabs = new SuperTextView[]{amtTab, merTab, cardTab};
        selectedTab.setSolid(getColorInt(R.color.transparent));
        selectedTab.setTextColor(Color.WHITE);
        selectedTab.setTextSize(20);
        for (SuperTextView item : tabs) {
            if (item.getId() != selectedTab.getId()) {
                item.setSolid(getColorInt(R.color.transparent));
                item.setTextColor(getResources().getColor(R.color.color_blue_light2));
                item.setTextSize(14);
            }
        }
    }

    /**
     * 信息查询
     */
    public void requestData() {
        // Called from the refresh listener and once directly at the end of initViews(Bundle).
        // Trade and customer queries take the date range, shop code and periodType; the member
        // card tab sends two queries on dates alone.
        switch (tabType) {
            case 0:     //流水
                getPresenter().loadTradeForm(startDate, endDate, selectedShop != null ? selectedShop.shopCode : "", periodType);
                break;
            case 1:     //顾客
                getPresenter().loadPassengerForm(startDate, endDate, selectedShop != null ? selectedShop.shopCode : "", periodType);
                break;
            case 2:     //发票
                getPresenter().loadMemberCardRevenueByRange(startDate, endDate);
                getPresenter().loadMemberCardRevenue(startDate, endDate);
                break;
        }
        // Member card support is queried only when the login data shows invoices and the user type
        // is "1" or "5"; otherwise the card tab is hidden at once. setInvoiceVisible is the hook
        // that shows or hides it for a Boolean answer. This check runs on every request, whatever
        // the tab.
        if (LoginCache.getLoginData().isShowInvoice() && (TextUtils.equals(LoginCache.getLoginData().getUserType(), "1") || TextUtils.equals(LoginCache.getLoginData().getUserType(), "5"))) {
            getPresenter().loadIsOpenMember();
        } else {
            cardTab.setVisibility(View.GONE);
        }
        // Requested on every refresh; showSettleTimer passes the hour it carries into the range
        // popup.
        getPresenter().loadSettleTimerInfo();
    }

    @Override
    public ReportPresenter2 createPresenter() {
        return new ReportPresenter2();
    }

    public void updateCompareLabels() {
        // Sets the three comparison titles to "与前一" plus the unit of the checked period, with an
        // empty unit for the overview or no selection. The radio listener in initViews(Bundle)
        // writes the same titles with a trailing "比" and leaves them alone for the overview.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        String compareText;
        switch (checkedId) {
            case R.id.rb_day:
                compareText = "日";
                break;
            case R.id.rb_week:
                compareText = "周";
                break;
            case R.id.rb_mouth:
                compareText = "月";
                break;
            default:
                compareText = "";
        }
        compareText = "与前一" + compareText;
        amtCpMonthTitle.setText(compareText);
        orderNumCpMonthTitle.setText(compareText);
        orderAverageCpMonthTitle.setText(compareText);
    }

    /**
     * 设置比较文本的样式和颜色
     *
     * @param textView 文本视图
     * @param valueStr 值字符串
     */
    public void setCompareText(TextView textView, final String valueStr) {
        // The parsed number picks the style: zero shows "持平" in black with no arrow; negative
        // drops the first character, the minus sign, and shows green with a down arrow; positive
        // shows red with an up arrow. So "-3.5" shows "3.5" in green and "0.00" counts as zero.
        // valueStr must parse, or Double.valueOf throws.
        Double value = Double.valueOf(valueStr);
        int color;
        if (value == 0) {
            color = getColorInt(R.color.black);
            textView.setText("持平");
            textView.setTextColor(color);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (value < 0) {
            //去掉负号
            String textStr = valueStr.substring(1);

            color = getColorInt(R.color.color_green_text);
            textView.setTextColor(color);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arr_down, 0);
            textView.setText(textStr);
        } else if (value > 0) {
            color = getColorInt(R.color.red);
            textView.setText(valueStr);
            textView.setTextColor(color);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arr_up, 0);
        }
    }

    /**
     * 设置金额和笔数文本
     */
    public void setAmountText(Double amount, String countTotal) {
        // A null amount shows "0.00"; otherwise NumberFormatter gives two decimals. countTotal
        // goes in as given.
        if (amount != null) {
            amtText.setText(NumberFormatter.formatTwoDecimals(amount.toString()));
        } else {
            amtText.setText("0.00");
        }
        orderNumText.setText(countTotal);
    }


    public void showSettleTimer(SettleTimerInfoEntity.DataBean timerInfo) {
        // Passes the settlement hour to the range popup when the timer flag is non-zero and an
        // empty string when it is zero; rangePicker must already exist, so this works only after
        // initViews(Bundle).
        if (timerInfo.getIsTimer() != 0) {
            rangePicker.setHour(timerInfo.getSettleTimer());
        } else {
            rangePicker.setHour("");
        }
    }

    public void setInvoiceVisible(Boolean isShow) {
        // Shows the member card tab only for Boolean.TRUE; null and false both hide it.
        if (isShow != null && isShow) {
            cardTab.setVisibility(View.VISIBLE);
        } else {
            cardTab.setVisibility(View.GONE);
        }
    }

    public void updateCardTrend(ArrayList<Entry> orderEntryList, ArrayList<String> days) {
        // Zero or one entry hides the whole member card chart layout and returns, leaving the
        // chart's previous data in place; from two entries up the first data set is refilled, or
        // built on first use.
        if (orderEntryList.size() <= 1) {
            chartCardLayout.setVisibility(View.GONE);
            return;
        }
        chartCardLayout.setVisibility(View.VISIBLE);
        int color = getResources().getColor(R.color.color_blue_light3);

        // Reusing the set keeps the styling applied when it was created; notifyDataChanged on the
        // data and notifyDataSetChanged on the chart recompute ranges, without which the axes keep
        // the old bounds.
        if (cardTrendChart.getData() != null
                && ((LineData) cardTrendChart.getData()).getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) ((LineData) cardTrendChart.getData()).getDataSetByIndex(0);
            set.setValues(orderEntryList);
            ((LineData) cardTrendChart.getData()).notifyDataChanged();
            cardTrendChart.notifyDataSetChanged();//更新表。
        } else {
            LineDataSet set = createLineDataSet(orderEntryList, color);
            LineData data = new LineData(set);
            cardTrendChart.setData(data);
        }

        //配置x轴标签
        cardTrendChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates first, then takes the remainder, so 9.0 with 7 labels gives
                // index 2. days must be non-empty while the chart draws, since a remainder by zero
                // throws ArithmeticException.
                int index = (int) value % days.size(); // 取模运算确保索引不越界
                return days.get(index);
            }
        });

        // 刷新图表
        cardTrendChart.invalidate();
        cardTrendChart.animateXY(animateDuration, animateDuration); // 动画时长
    }

    /**
     * Refreshes the customer trend: sets the Y maximum, refills or creates the data set, sets
     * limit lines for the day view, and maps X indices to merLabel. maxValue is unboxed, so null
     * throws.
     */
    public void updateMerTrend(ArrayList<Entry> av, ArrayList<String> merLabel, Integer maxValue) {
        // Y轴最大值：日统计且最大值不足100时取100，否则在最大值上留出1/6余量
        if (maxValue < 100 && radioGroup.getCheckedRadioButtonId() == R.id.rb_day) {
            merTrendChart.getAxisLeft().setAxisMaximum(100f);
        } else {
            // maxValue / 6 is integer division: 250 gives 250 + 41 = 291. A day-view maximum of 80
            // gives 100 instead, while 80 in the week view gives 80 + 13 = 93.
            float newMax = (maxValue + maxValue / 6);
            merTrendChart.getAxisLeft().setAxisMaximum(newMax);
        }

        int color = getResources().getColor(R.color.color_blue_light3);
        if (merTrendChart.getData() != null
                && ((LineData) merTrendChart.getData()).getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) ((LineData) merTrendChart.getData()).getDataSetByIndex(0);
            set.setValues(av);
            ((LineData) merTrendChart.getData()).notifyDataChanged();
            merTrendChart.notifyDataSetChanged();//更新表。
        } else {
            LineDataSet set = createLineDataSet(av, color);
            LineData data = new LineData(set);
            merTrendChart.setData(data);
        }

        // Taken from the payment channel palette; only the first two colors are used, for the
        // limit lines below.
        int[] colors = new int[]{getColorInt(R.color.chartColorUnion),
                getColorInt(R.color.chartColorCard),
                getColorInt(R.color.chartColorAli),
                getColorInt(R.color.chartColorWX)};

        // The day view gets a line at 10 labelled "忙时" and one at 50 labelled "高峰", and
        // limitLayout, their legend, shows; other periods clear every limit line and hide the
        // legend.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_day) {
            addLimitLine(merTrendChart.getAxisLeft(), 10f, "忙时", colors[1]);
            addLimitLine(merTrendChart.getAxisLeft(), 50f, "高峰", colors[0]);
            limitLayout.setVisibility(View.VISIBLE);
        } else {
            merTrendChart.getAxisLeft().removeAllLimitLines();
            limitLayout.setVisibility(View.GONE);
        }
        merTrendChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value % merLabel.size(); // 取模运算确保索引不越界
                return merLabel.get(index);
            }
        });
        // 刷新图表
        merTrendChart.invalidate();
        merTrendChart.animateXY(animateDuration, animateDuration); // 动画时长
    }

    /**
     * Refreshes the trade trend with the same reuse-or-create rule as the other trend charts;
     * orderLabel must be non-empty while the chart draws.
     */
    public void updateOrderTrend(ArrayList<Entry> arrayList, ArrayList<String> orderLabel) {
        int color = getResources().getColor(R.color.color_blue_light3);
        if (orderTrendChart.getData() != null
                && ((LineData) orderTrendChart.getData()).getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) ((LineData) orderTrendChart.getData()).getDataSetByIndex(0);
            set.setValues(arrayList);
            ((LineData) orderTrendChart.getData()).notifyDataChanged();
            orderTrendChart.notifyDataSetChanged();//更新表。
        } else {
            LineDataSet set = createLineDataSet(arrayList, color);
            LineData data = new LineData(set);
            orderTrendChart.setData(data);
        }
        //配置x轴标签
        orderTrendChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value % orderLabel.size(); // 取模运算确保索引不越界
                return orderLabel.get(index);
            }
        });

        orderTrendChart.invalidate();
        orderTrendChart.animateXY(animateDuration, animateDuration); // 动画时长
    }

    /**
     * 更新数据
     *
     * @param vals 值列表
     */
    public void updateMerBars(List<BarEntry> vals, List<String> days, int maxValue) {
        // A maximum below 10 gives near-empty data a floor of 10; otherwise the axis scales itself.
        if (maxValue < 10) {
            merBarChart.getAxisLeft().setAxisMaximum(10f);
        } else {
            merBarChart.getAxisLeft().resetAxisMaximum();
        }
        // Only the first call builds the set: no value labels, colors cycling chartColorWX then
        // chartColorCard per bar, bars 0.33 of an X unit wide, and setFitBars pads the X range so
        // the outer bars fit. Later calls only swap values.
        if (merBarChart.getData() != null
                && ((BarData) merBarChart.getData()).getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) ((BarData) merBarChart.getData()).getDataSetByIndex(0);
            set.setValues(vals);
            ((BarData) merBarChart.getData()).notifyDataChanged();
            merBarChart.notifyDataSetChanged();//更新表。
        } else {
            BarDataSet set = new BarDataSet(vals, "");
            set.setDrawIcons(false);
            set.setDrawValues(false);
            set.setColors(getColorInt(R.color.chartColorWX),
                    getColorInt(R.color.chartColorCard));

            BarData data = new BarData(set);
            data.setValueTextColor(-1);
            data.setBarWidth(0.33f);
            // 设置数据到图表
            merBarChart.setData(data);
            merBarChart.setFitBars(true);

        }
        // Same remainder mapping as the line charts; days must be non-empty while drawing.
        merBarChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value % days.size(); // 取模运算确保索引不越界
                return days.get(index);
            }
        });
        // 刷新图表
        merBarChart.invalidate();
        merBarChart.animateXY(animateDuration, animateDuration); // 动画时长
    }

    /**
     * Customer summary: the total goes in the first slot, new and old customers in the next two,
     * except in the overview, where both show "-". The compare ints reach setCompareText as
     * strings, so -4 shows "4" in green.
     */
    public void showMerData(HomeMerBean.DataBean data) {
        //初始化文本
        amtText.setText(data.getTotalPassengerCount() + "");

        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_all) {
            //总览不显示
            orderNumText.setText("-");
            orderAverageText.setText("-");
        } else {
            orderNumText.setText(data.getNewPassengerCount() + "");
            orderAverageText.setText(data.getOldPassengerCount() + "");
        }
        int totalCompare = data.getTotalPassengerCompare();
        int newCompare = data.getNewPassengerCompare();
        int oldCompare = data.getOldPassengerCompare();
        setCompareText(amtCompareText, totalCompare + "");
        setCompareText(orderNumCompareText, newCompare + "");
        setCompareText(orderAverageCompareText, oldCompare + "");
    }

    /**
     * Trade summary: amount, count and actual amount are shown as the bean gives them; coupon fee
     * goes through CommonUtils.formatNumber.
     */
    public void showOrderData(HomeOrderBean.DataBean data) {
        amtText.setText(data.getTradeAmount());
        orderNumText.setText(data.getTotalCount() + "");
        orderAverageText.setText(data.getTradeActualAmount());
        couponAmtText.setText(CommonUtils.formatNumber(data.getCouponFee()));
        couponNumText.setText(data.getCouponCount() + "");

        // The round trip through Double changes the text: "5" becomes "5.0", and "-2" becomes
        // "-2.0", which setCompareText shows as "2.0". The bean strings must parse as numbers.
        Double amountCompare = Double.valueOf(data.getTradeAmountCompare());
        int countCompare = data.getTradeCountCompare();
        Double actualCompare = Double.valueOf(data.getTradeActualAmountCompare());
        setCompareText(amtCompareText, amountCompare + "");
        setCompareText(orderNumCompareText, countCompare + "");
        setCompareText(orderAverageCompareText, actualCompare + "");
        // Kept for the dialog opened from the settlement title.
        ecnyAmount = data.getEcnyActualAmt();
    }

    /**
     * index follows channelTextViews: ali, wx, yl union, card, auth, for, sb. That array is built
     * in initViews(Bundle), and an index outside 0 to 6 throws.
     */
    public void setChannelText(int index, String count) {
        // channelTextViews is null until initViews(Bundle) runs, so a call before then throws
        // NullPointerException.
        channelTextViews[index].setText(count);
    }

    public void updatePie(float chartTotal, ArrayList<PieEntry> entries, ArrayList<Integer> colors) {
        // A total of zero or less swaps the pie for the empty-data image, though the data below is
        // still updated. The reuse path changes only values and colors; positions, lines and the
        // formatter are set once, when the set is created.
        if (chartTotal > 0) {
            dataNullImage.setVisibility(View.GONE);
            orderUsefulPieChart.setVisibility(View.VISIBLE);
        } else {
            dataNullImage.setVisibility(View.VISIBLE);
            orderUsefulPieChart.setVisibility(View.GONE);
        }

        if (orderUsefulPieChart.getData() != null &&
                orderUsefulPieChart.getData().getDataSetCount() > 0) {
            // 如果图表已经有数据，更新现有数据集
            PieDataSet set;

            set = (PieDataSet) orderUsefulPieChart.getData().getDataSetByIndex(0);

            // 更新数据集
            set.setValues(entries);
            set.setColors(colors);

            // 通知图表数据已更改
            orderUsefulPieChart.getData().notifyDataChanged();
            orderUsefulPieChart.notifyDataSetChanged();
        } else {
            // 如果图表还没有数据，创建新的数据集
            PieDataSet dataSet;

            dataSet = new PieDataSet(entries, "");
            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(0f);

            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            dataSet.setDrawValues(true);
            dataSet.setHighlightEnabled(true);

            dataSet.setValueLinePart1Length(0.2f);
            int blueColor = Color.parseColor("#FFFE6363");
            // Values and labels both sit outside the slices, joined to them by value lines in the
            // parsed color.
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLineColor(blueColor);
            dataSet.setValueTextColor(getColorInt(R.color.black));
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setColors(colors);
            dataSet.setSelectionShift(5f);
            PieData data = new PieData(dataSet);
            // PercentFormatter takes the chart so it can follow the chart's own percent setting.
            data.setValueFormatter(new PercentFormatter(orderUsefulPieChart));
            data.setValueTextSize(13f);
            orderUsefulPieChart.setData(data);
            // Clears any highlighted slice so a new chart starts with none selected.
            orderUsefulPieChart.highlightValues(null);
        }

        // 刷新图表
        orderUsefulPieChart.invalidate();
        orderUsefulPieChart.animateXY(animateDuration, animateDuration); // 动画时长
    }

    public void updateStoreBars(ArrayList<BarEntry> arrayList, ArrayList<String> storeLabel) {
        // Label count equals the entry count so each bar gets one label; len also goes to
        // CustomXAxisRenderer.
        int len = arrayList.size();
        storeComChart.getXAxis().setLabelCount(len);
        // Height grows with the store count: 100 px per bar, or 200 px for a single bar, so 3
        // stores give 300 and 1 gives 200; an empty list gives height 0.
        int mHeight = arrayList.size() == 1 ? 200 : 100;

        // 动态设置高度
        ViewGroup.LayoutParams params = storeComChart.getLayoutParams();
        params.height = mHeight * len;
        storeComChart.setLayoutParams(params);

        if (storeComChart.getData() != null &&
                ((BarData) storeComChart.getData()).getDataSetCount() > 0) {
            // 如果图表已经有数据，更新现有数据集


            BarDataSet set = (BarDataSet) ((BarData) storeComChart.getData()).getDataSetByIndex(0);
            set.setValues(arrayList);


            // 通知图表数据已更改
            ((BarData) storeComChart.getData()).notifyDataChanged();
            storeComChart.notifyDataSetChanged();
        } else {
            // 如果图表还没有数据，创建新的数据集


            BarDataSet set = new BarDataSet(arrayList, "");
            set.setDrawIcons(false);
            set.setDrawValues(false);
            // Colors cycle per bar through WX, Ali and Card, so the fourth store repeats the first
            // color.
            set.setColors(getColorInt(R.color.chartColorWX),
                    getColorInt(R.color.chartColorAli),
                    getColorInt(R.color.chartColorCard));
            BarData data = new BarData(set);
            data.setValueTextColor(-1);


            // 设置数据到图表
            storeComChart.setData(data);
        }
        //设置x轴的值
        storeComChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Names over six characters are cut to six plus "...", so an eight-character name
                // shows its first six and shorter names stay whole. Any exception, an empty
                // storeLabel included, yields a blank label instead of a crash.
                try {
                    int index = (int) value % storeLabel.size();
                    String shopName = storeLabel.get(index);
                    // 如果名称长度超过6个字符，截取并添加省略号
                    if (shopName.length() > 6) {
                        shopName = shopName.substring(0, 6) + "...";
                    }
                    return shopName;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });

        // 设置自定义渲染器
        storeComChart.setXAxisRenderer(new CustomXAxisRenderer(storeComChart.getViewPortHandler(), storeComChart.getXAxis(), storeComChart.getTransformer(YAxis.AxisDependency.LEFT), storeComChart, len));
        // 刷新图表
        storeComChart.invalidate();
        storeComChart.animateXY(animateDuration, animateDuration); // 动画时长

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Runs from the superclass after initViews(View) has bound the fields. Order matters:
        // dates and tab label first, then the shop picker, refresh listener, charts, range popup
        // and radio listener, then the wheels, and only then refreshTabUi and the first request,
        // which need every view and picker in place.
        Calendar calendar = Calendar.getInstance();
        endDate = startDate = DateUtils.formatDate(calendar.getTime(), "yyyyMMdd");
        calendarTab.setText(DateUtils.formatDate(calendar.getTime(), "yyyy年MM月dd日"));
        channelTextViews = new TextView[]{aliText, wxText, ylUnionText, cardText, authText, forText, sbText};

        refreshLayout.setPrimaryColorsId(R.color.color_blue_deep2, R.color.white);
        arrowDrawable = getResources().getDrawable(R.mipmap.btn_down);
        // setCompoundDrawables uses the drawable's own bounds, so without these the arrow would
        // draw at zero size.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        actionBar.getTitleTextView().setCompoundDrawables(null, null, arrowDrawable, null);
        actionBar.getTitleTextView().setCompoundDrawablePadding(DensityUtils2.dp2px(context, 9f));
        actionBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets onSelectMsg tell the result of this pick apart from other ShopInfoBean
                // events.
                shopPicking = true;   //正在切换门店
                Intent intent = new Intent(context, AllShopActivity.class);
                intent.putExtra("type", "collect_record");
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every refresh, whether pulled by the user or started by autoRefresh, reruns the
                // queries for the current tab.
                ReportFragment.this.requestData();
            }
        });

        // 应用饼图基本样式
        initPieChart(orderUsefulPieChart);
        initLineChart(orderTrendChart);
        initBarChart(storeComChart);
        initBarChartWithMarker(merBarChart);
        initLineChart(merTrendChart);

        initLineChart(cardTrendChart);

        initRangePicker();
        // The day radio is checked before the listener is attached, so the listener does not fire
        // for it: periodType keeps its initial "0", which matches, and the date pickers, still
        // unbuilt here, are not touched.
        radioGroup.check(R.id.rb_day);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stops any refresh in progress before the new period's data is requested.
                refreshLayout.finishRefresh();
                String compareText;
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_day:
                        compareText = "日";
                        periodType = "0";
                        // returnData on the pickerview wheel passes its current date to the
                        // callback built in initDatePickers, which sets the dates for the new
                        // period and reloads; the month case works the same way.
                        dayPicker.returnData();
                        break;
                    case R.id.rb_week:
                        compareText = "周";
                        periodType = "1";
                        weekPicker.confirmSelection();
                        break;
                    case R.id.rb_mouth:
                        compareText = "月";
                        periodType = "2";
                        monthPicker.returnData();
                        break;
                    case R.id.rb_all:
                        compareText = "";
                        periodType = "3";
                        rangePicker.notifyRangeChanged();
                        break;
                    default:
                        compareText = "";
                }
                // The overview has no previous period, and refreshTabUi hides compareLayout for
                // it, so the titles are left alone.
                if (!TextUtils.equals(periodType, "3")) {
                    compareText = "与前一" + compareText + "比";
                    amtCpMonthTitle.setText(compareText);
                    orderNumCpMonthTitle.setText(compareText);
                    orderAverageCpMonthTitle.setText(compareText);
                }
            }
        });

        // Comes after the radio listener, which runs only on later user changes; the wheels and
        // week picker are null until this call.
        initDatePickers();
        // Shows the placeholders for tabType 0, after which requestData is called directly rather
        // than through autoRefresh.
        refreshTabUi();
        // 初始加载数据
        requestData();

    }

    public void refreshTabUi() {
        // Puts the layout into the state for tabType and the checked period before data arrives:
        // which charts and panels show, which tab is highlighted, the summary titles, and zeroed
        // values and compare texts. reloadData calls it, so every reload shows placeholders first.
        switch (tabType) {
            case 0:
                trendTitle.setText("收款趋势");
                // Users of type "5" whose shop admin type is 1 get no store comparison chart, in
                // the trade tab or the customer tab.
                if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5") && LoginCache.getLoginData().getShopAdminType() == 1) {
                    chartStoreLayout.setVisibility(View.GONE);
                } else {
                    chartStoreLayout.setVisibility(View.VISIBLE);
                }
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_all) {
                    //总览不显示日趋势图
                    compareLayout.setVisibility(View.GONE);
                    chartOrderLayout.setVisibility(View.GONE);
                    chartMerLayout.setVisibility(View.GONE);
                } else {
                    compareLayout.setVisibility(View.VISIBLE);
                    chartOrderLayout.setVisibility(View.VISIBLE);
                    chartMerLayout.setVisibility(View.GONE);
                }
                actualLayout.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
                chartCardLayout.setVisibility(View.GONE);
                selectTab(amtTab);
                //重置图表文字
                amtTitle.setText("收入(元）");
                orderNumTitle.setText("交易笔数");
                orderAverageTitle.setText("结算(元）");
                orderAverageTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_note_bla, 0);
                amtText.setText("0.00");
                orderNumText.setText("0.00");
                orderAverageText.setText("0.00");
                // "0.00" parses to zero, so each compare text resets to "持平" with no arrow.
                setCompareText(amtCompareText, "0.00");
                setCompareText(orderNumCompareText, "0.00");
                setCompareText(orderAverageCompareText, "0.00");
                break;
            case 1:
                trendTitle.setText("顾客趋势");
                if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5") && LoginCache.getLoginData().getShopAdminType() == 1) {
                    chartStoreLayout.setVisibility(View.GONE);
                } else {
                    chartStoreLayout.setVisibility(View.VISIBLE);
                }
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_all) {
                    //总览不显示日趋势图
                    chartOrderLayout.setVisibility(View.GONE);
                    chartMerLayout.setVisibility(View.GONE);
                    compareLayout.setVisibility(View.GONE);
                } else {
                    chartOrderLayout.setVisibility(View.GONE);
                    chartMerLayout.setVisibility(View.VISIBLE);
                    compareLayout.setVisibility(View.VISIBLE);
                }
                actualLayout.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.GONE);
                chartCardLayout.setVisibility(View.GONE);
                selectTab(merTab);
                //设置图表文字
                amtTitle.setText("总顾客");
                orderNumTitle.setText("新客");
                orderAverageTitle.setText("老客");
                orderAverageTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                amtText.setText("0");
                orderNumText.setText("0");
                orderAverageText.setText("0");
                setCompareText(amtCompareText, "0");
                setCompareText(orderNumCompareText, "0");
                setCompareText(orderAverageCompareText, "0");
                break;
            case 2:
                trendTitle.setText("收款趋势");
                // The card tab hides the trade, customer and store charts and the comparisons;
                // chartCardLayout stays as it was until updateCardTrend decides.
                chartOrderLayout.setVisibility(View.GONE);
                chartMerLayout.setVisibility(View.GONE);
                chartStoreLayout.setVisibility(View.GONE);
                compareLayout.setVisibility(View.GONE);
                // INVISIBLE keeps the row's space, unlike the GONE used for the other panels.
                actualLayout.setVisibility(View.INVISIBLE);
                couponLayout.setVisibility(View.GONE);
                selectTab(cardTab);
                //重置图表文字
                amtTitle.setText("收入(元)");
                orderNumTitle.setText("交易笔数");
                orderAverageTitle.setText("老客");
                orderAverageTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                amtText.setText("0");
                orderNumText.setText("0");
                orderAverageText.setText("0");
                setCompareText(amtCompareText, "0");
                setCompareText(orderNumCompareText, "0");
                setCompareText(orderAverageCompareText, "0");
                break;
        }
    }

    public Integer getColorInt(int colorId) {
        // Resolves a color resource to its packed ARGB int, boxed; callers pass it to int
        // parameters, where it is unboxed.
        return getResources().getColor(colorId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus; without it EventBus would keep the destroyed fragment
        // registered.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMsg(ShopInfoBean shopBean) {
        // Delivered on the main thread. Acts only while shopPicking is set and clears it, so a
        // second event is ignored; then it stores the shop for requestData, reloads, and puts the
        // shop name in the title.
        if (shopPicking) {
            shopPicking = false;
            selectedShop = shopBean;
            reloadData();
            // 标题显示所选门店
            actionBar.getTitleTextView().setText(shopBean.shopName);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        // Views are bound before the superclass call so the fields are already assigned when that
        // call leads into initViews(Bundle), which uses calendarTab, refreshLayout and the charts
        // without null checks.
        super.onViewCreated(view, savedInstanceState);
    }
}
