/*
 * Binds a ReportFragment to its inflated layout. Text views, layout containers, MPAndroidChart
 * line, bar and horizontal bar charts, a MyPieChart, a RadioGroup and a SmartRefreshLayout are
 * looked up by id and written into the fragment's fields. Four SuperTextViews also get debouncing
 * click listeners that all forward to the fragment's single onClick(View), so the fragment decides
 * what to do from the clicked view. unbind clears all these fields, removes the four listeners
 * through references this binder keeps and nulls the target, so it can succeed only once.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.view.MyPieChart;

/**
 * The private View fields exist only for the four clickable SuperTextViews; unbind needs them
 * because it clears the fragment's fields before removing listeners.
 */
public class ReportFragment_ViewBinding<T extends ReportFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null marks the binding as already cleared.
   */
  protected T target;

  private View viewStvAmt;

  private View viewStvMer;

  private View viewStvCard;

  private View viewStvCalendar;

  /**
   * All ids must be present under source and of the declared classes. A missing or mismatched view
   * throws with the field's description, leaving earlier fields assigned.
   */
  @UiThread
  public ReportFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds the uncast view of each clickable lookup long enough to cast it, keep it and attach
    // its listener.
    View view;
    target.tv_qushi = Utils.findRequiredViewAsType(source, R.id.tv_qushi, "field 'tv_qushi'", TextView.class);
    // stv_amt, stv_mer, stv_card and stv_calendar are each fetched uncast, cast to SuperTextView
    // for the fragment field, and kept privately for listener removal.
    view = Utils.findRequiredView(source, R.id.stv_amt, "field 'stvAmt' and method 'onClick'");
    target.stvAmt = Utils.castView(view, R.id.stv_amt, "field 'stvAmt'", SuperTextView.class);
    viewStvAmt = view;
    // The debouncing listener shares a static flag with all others of its kind, so rapid taps
    // across these four buttons run onClick only once until the flag is re-enabled from the view's
    // queue.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, and it is the fragment's only means of telling the
        // four buttons apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_mer, "field 'stvMer' and method 'onClick'");
    target.stvMer = Utils.castView(view, R.id.stv_mer, "field 'stvMer'", SuperTextView.class);
    viewStvMer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_card, "field 'stvCard' and method 'onClick'");
    target.stvCard = Utils.castView(view, R.id.stv_card, "field 'stvCard'", SuperTextView.class);
    viewStvCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llTab and llLimit sit between the clickable buttons but are plain fields with no listener.
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.llLimit = Utils.findRequiredViewAsType(source, R.id.ll_limit, "field 'llLimit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.stv_calendar, "field 'stvCalendar' and method 'onClick'");
    target.stvCalendar = Utils.castView(view, R.id.stv_calendar, "field 'stvCalendar'", SuperTextView.class);
    viewStvCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvOrderAverage = Utils.findRequiredViewAsType(source, R.id.tv_order_average, "field 'tvOrderAverage'", TextView.class);
    target.tvAmtCpMonth = Utils.findRequiredViewAsType(source, R.id.tv_amt_cp_month, "field 'tvAmtCpMonth'", TextView.class);
    target.tvOrderNumCpMonth = Utils.findRequiredViewAsType(source, R.id.tv_order_num_cp_month, "field 'tvOrderNumCpMonth'", TextView.class);
    target.tvOrderAverageCpMonth = Utils.findRequiredViewAsType(source, R.id.tv_order_average_cp_month, "field 'tvOrderAverageCpMonth'", TextView.class);
    // Chart fields are declared with concrete chart classes; a view of another class at these ids
    // makes findRequiredViewAsType throw, naming the field.
    target.lcOrderTrend = Utils.findRequiredViewAsType(source, R.id.lc_order_trend, "field 'lcOrderTrend'", LineChart.class);
    target.lc_card_trend = Utils.findRequiredViewAsType(source, R.id.lc_card_trend, "field 'lc_card_trend'", LineChart.class);
    // MyPieChart is this app's own view class, so the pie_order_useful view in the layout must be
    // that class or a subclass.
    target.pieOrderUseful = Utils.findRequiredViewAsType(source, R.id.pie_order_useful, "field 'pieOrderUseful'", MyPieChart.class);
    target.ivDataNull = Utils.findRequiredViewAsType(source, R.id.iv_data_null, "field 'ivDataNull'", ImageView.class);
    target.tvAli = Utils.findRequiredViewAsType(source, R.id.tv_ali, "field 'tvAli'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvYlUnion = Utils.findRequiredViewAsType(source, R.id.tv_yl_union, "field 'tvYlUnion'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.tvAuth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tvAuth'", TextView.class);
    target.hbcStoreCom = Utils.findRequiredViewAsType(source, R.id.hbc_store_com, "field 'hbcStoreCom'", HorizontalBarChart.class);
    target.bc_mer = Utils.findRequiredViewAsType(source, R.id.bc_mer, "field 'bc_mer'", BarChart.class);
    target.lc_mer = Utils.findRequiredViewAsType(source, R.id.lc_mer, "field 'lc_mer'", LineChart.class);
    target.ll_chart_store = Utils.findRequiredViewAsType(source, R.id.ll_chart_store, "field 'll_chart_store'", LinearLayout.class);
    target.ll_chart_order = Utils.findRequiredViewAsType(source, R.id.ll_chart_order, "field 'll_chart_order'", LinearLayout.class);
    target.ll_chart_card = Utils.findRequiredViewAsType(source, R.id.ll_chart_card, "field 'll_chart_card'", LinearLayout.class);
    target.ll_chart_mer = Utils.findRequiredViewAsType(source, R.id.ll_chart_mer, "field 'll_chart_mer'", LinearLayout.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.tvAmtTitle = Utils.findRequiredViewAsType(source, R.id.tv_amt_title, "field 'tvAmtTitle'", TextView.class);
    target.tvOrderNumTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_num_title, "field 'tvOrderNumTitle'", TextView.class);
    target.tvOrderAverageTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_average_title, "field 'tvOrderAverageTitle'", TextView.class);
    target.tvAmtCpMonthTitle = Utils.findRequiredViewAsType(source, R.id.tv_amt_cp_month_title, "field 'tvAmtCpMonthTitle'", TextView.class);
    target.tvOrderNumCpMonthTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_num_cp_month_title, "field 'tvOrderNumCpMonthTitle'", TextView.class);
    target.tvOrderAverageCpMonthTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_average_cp_month_title, "field 'tvOrderAverageCpMonthTitle'", TextView.class);
    target.tvCouponAmt = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amt, "field 'tvCouponAmt'", TextView.class);
    target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tvCouponNum'", TextView.class);
    target.ll_num = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'll_num'", LinearLayout.class);
    target.ll_actual = Utils.findRequiredViewAsType(source, R.id.ll_actual, "field 'll_actual'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.ll_compare = Utils.findRequiredViewAsType(source, R.id.ll_compare, "field 'll_compare'", LinearLayout.class);
    // The id here is refreshLayout, while the field it fills is srlRefresh; renaming either one
    // means updating this line and the matching clear in unbind.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'srlRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind before it can hit a NullPointerException on the already nulled
    // private views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_qushi = null;
    target.stvAmt = null;
    target.stvMer = null;
    target.stvCard = null;
    target.llTab = null;
    target.llLimit = null;
    target.stvCalendar = null;
    target.tvAmt = null;
    target.tvOrderNum = null;
    target.tvOrderAverage = null;
    target.tvAmtCpMonth = null;
    target.tvOrderNumCpMonth = null;
    target.tvOrderAverageCpMonth = null;
    target.lcOrderTrend = null;
    target.lc_card_trend = null;
    target.pieOrderUseful = null;
    target.ivDataNull = null;
    target.tvAli = null;
    target.tvWx = null;
    target.tvYlUnion = null;
    target.tvCard = null;
    target.tvAuth = null;
    target.hbcStoreCom = null;
    target.bc_mer = null;
    target.lc_mer = null;
    target.ll_chart_store = null;
    target.ll_chart_order = null;
    target.ll_chart_card = null;
    target.ll_chart_mer = null;
    target.rg = null;
    target.tvAmtTitle = null;
    target.tvOrderNumTitle = null;
    target.tvOrderAverageTitle = null;
    target.tvAmtCpMonthTitle = null;
    target.tvOrderNumCpMonthTitle = null;
    target.tvOrderAverageCpMonthTitle = null;
    target.tvCouponAmt = null;
    target.tvCouponNum = null;
    target.ll_num = null;
    target.ll_actual = null;
    target.ll_coupon = null;
    target.ll_compare = null;
    target.srlRefresh = null;

    // The anonymous listeners capture target, so removing them stops views that outlive the
    // binding from keeping the fragment alive.
    viewStvAmt.setOnClickListener(null);
    viewStvAmt = null;
    viewStvMer.setOnClickListener(null);
    viewStvMer = null;
    viewStvCard.setOnClickListener(null);
    viewStvCard = null;
    viewStvCalendar.setOnClickListener(null);
    viewStvCalendar = null;

    this.target = null;
  }
}
