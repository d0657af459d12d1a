/*
 * Connects HomeFragment to its layout. The constructor looks up the banner, charts, text views,
 * shop grid, tab layout and refresh layout by id and stores them in the fragment's fields, then
 * attaches debounced click listeners to eight views. Five of these (ll_coupon, ll_xiaojinku_money,
 * ll_my_report, ll_receive_history, tv_collect_tip) all call onTabClick with the tapped view, so
 * the fragment must tell them apart by view id. Refresh, location and system info each have their
 * own handler. unbind is one-shot: it nulls the fields, detaches all eight listeners and clears
 * target, and it throws if called again.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.youth.banner.Banner;

/**
 * The type parameter lets the binding assign the non-private fields of HomeFragment or a subclass
 * without a cast.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null value here to reject a second
     * call.
     */
    protected T target;

    /**
     * Each of the eight View fields holds one clicked view only so unbind can remove its listener.
     */
    private View refreshIconView;

    private View couponView;

    private View jinkuView;

    /**
     * This view and the four below it are bound for clicks only; the fragment gets no field for
     * them, so these are their only references here.
     */
    private View myReportView;

    private View receiveHistoryView;

    private View collectTipView;

    private View locationView;

    private View sysInfoView;

    /**
     * Runs on the UI thread; source must contain every id looked up below, and target receives
     * both the views and the click callbacks.
     */
    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view so one lookup can feed both a fragment field and a
        // listener.
        View view;
        target.mHomeBanner = Utils.b(source, R.id.home_banner, "field 'mHomeBanner'", Banner.class);
        target.ivDataNull = Utils.b(source, R.id.iv_data_null, "field 'ivDataNull'", ImageView.class);
        target.stvOrderAmt = Utils.b(source, R.id.stv_order_amt, "field 'stvOrderAmt'", SuperTextView.class);
        target.stvOrderFee = Utils.b(source, R.id.stv_order_fee, "field 'stvOrderFee'", SuperTextView.class);
        target.stvOrderReal = Utils.b(source, R.id.stv_order_real, "field 'stvOrderReal'", SuperTextView.class);
        target.tvAli = Utils.b(source, R.id.tv_ali, "field 'tvAli'", TextView.class);
        target.tvWx = Utils.b(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
        target.tvYlUnion = Utils.b(source, R.id.tv_yl_union, "field 'tvYlUnion'", TextView.class);
        target.tvCard = Utils.b(source, R.id.tv_card, "field 'tvCard'", TextView.class);
        target.tvAuth = Utils.b(source, R.id.tv_auth, "field 'tvAuth'", TextView.class);
        target.llPie = Utils.b(source, R.id.ll_pie, "field 'llPie'", LinearLayout.class);
        target.llLine = Utils.b(source, R.id.ll_line, "field 'llLine'", LinearLayout.class);
        target.pieChart = Utils.b(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
        target.lineChart = Utils.b(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
        target.horBarChart = Utils.b(source, R.id.hor_bar_chart, "field 'horBarChart'", HorizontalBarChart.class);
        target.mTvTodayReceiptNum = Utils.b(source, R.id.tv_today_receipt_num, "field 'mTvTodayReceiptNum'", TextView.class);
        target.mTvTodayReceiptMoney = Utils.b(source, R.id.tv_today_receipt_money, "field 'mTvTodayReceiptMoney'", TextView.class);
        target.mTvTodayHaiBaoMoney = Utils.b(source, R.id.tv_today_haibao_money, "field 'mTvTodayHaiBaoMoney'", TextView.class);
        target.mTvTipTitle = Utils.b(source, R.id.tv_tip_title, "field 'mTvTipTitle'", TextView.class);
        target.mTvCollectCount = Utils.b(source, R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
        target.mTvCollectAmt = Utils.b(source, R.id.tv_collect_amt, "field 'mTvCollectAmt'", TextView.class);
        target.mTvAddressName = Utils.b(source, R.id.tv_address_name, "field 'mTvAddressName'", TextView.class);
        target.mGvHomeShop = Utils.b(source, R.id.gv_home_shop, "field 'mGvHomeShop'", GridView.class);
        // The refresh icon is both a field and a click source: mIvRefreshIcon and refreshIconView
        // hold the same view, and taps call onRefreshClick.
        view = Utils.a(source, R.id.iv_refresh_icon, "field 'mIvRefreshIcon' and method 'onRefreshClick'");
        target.mIvRefreshIcon = Utils.c(view, R.id.iv_refresh_icon, "field 'mIvRefreshIcon'", ImageView.class);
        refreshIconView = view;
        // The debouncing listener ignores a tap that arrives before the previous one has been
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefreshClick();
            }
        });
        target.mTvMerchantName = Utils.b(source, R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
        target.mRefreshLayout = Utils.b(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // llCoupon is both a field and a tab source; the listener passes the tapped view v, whose
        // id is ll_coupon, to onTabClick.
        view = Utils.a(source, R.id.ll_coupon, "field 'llCoupon' and method 'onTabClick'");
        target.llCoupon = Utils.c(view, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
        couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        // Same as the coupon view: llJinku holds the view, and a tap reaches onTabClick with id
        // ll_xiaojinku_money.
        view = Utils.a(source, R.id.ll_xiaojinku_money, "field 'llJinku' and method 'onTabClick'");
        target.llJinku = Utils.c(view, R.id.ll_xiaojinku_money, "field 'llJinku'", LinearLayout.class);
        jinkuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        target.tabClient = Utils.b(source, R.id.tab_client, "field 'tabClient'", TabLayout.class);

        // From here on, the three tab sources have no fragment field; only the listener and the
        // binding's own reference are set.
        view = Utils.a(source, R.id.ll_my_report, "method 'onTabClick'");
        myReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });

        view = Utils.a(source, R.id.ll_receive_history, "method 'onTabClick'");
        receiveHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });

        view = Utils.a(source, R.id.tv_collect_tip, "method 'onTabClick'");
        collectTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });

        // Location and system info each call a handler that takes no view, so they do not depend
        // on view ids.
        view = Utils.a(source, R.id.ll_location, "method 'onLocationClick'");
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationClick();
            }
        });

        view = Utils.a(source, R.id.ll_sys_info, "method 'onSysInfoClick'");
        sysInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSysInfoClick();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version, or the fields and listeners stay
     * attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated call finds target null and throws here instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every view field set in the constructor, 29 in all, so the fragment holds no
        // references into its destroyed view tree.
        target.mHomeBanner = null;
        target.ivDataNull = null;
        target.stvOrderAmt = null;
        target.stvOrderFee = null;
        target.stvOrderReal = null;
        target.tvAli = null;
        target.tvWx = null;
        target.tvYlUnion = null;
        target.tvCard = null;
        target.tvAuth = null;
        target.llPie = null;
        target.llLine = null;
        target.pieChart = null;
        target.lineChart = null;
        target.horBarChart = null;
        target.mTvTodayReceiptNum = null;
        target.mTvTodayReceiptMoney = null;
        target.mTvTodayHaiBaoMoney = null;
        target.mTvTipTitle = null;
        target.mTvCollectCount = null;
        target.mTvCollectAmt = null;
        target.mTvAddressName = null;
        target.mGvHomeShop = null;
        target.mIvRefreshIcon = null;
        target.mTvMerchantName = null;
        target.mRefreshLayout = null;
        target.llCoupon = null;
        target.llJinku = null;
        target.tabClient = null;

        // Each anonymous listener captures target, so a listener left on a view would keep the
        // fragment reachable through that view. All eight clicked views are detached, including
        // the five with no fragment field.
        refreshIconView.setOnClickListener(null);
        refreshIconView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        jinkuView.setOnClickListener(null);
        jinkuView = null;
        myReportView.setOnClickListener(null);
        myReportView = null;
        receiveHistoryView.setOnClickListener(null);
        receiveHistoryView = null;
        collectTipView.setOnClickListener(null);
        collectTipView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        sysInfoView.setOnClickListener(null);
        sysInfoView = null;

        // Cleared last, so any later unbind call fails at the null check above.
        this.target = null;
    }
}
