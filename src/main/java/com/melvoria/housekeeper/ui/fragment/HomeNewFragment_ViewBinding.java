/*
 * Wires the home fragment's summary text views, a horizontal scroll strip, a banner, a refresh
 * layout, a list and fourteen clickable views to an inflated root. Each clickable view is looked
 * up once and stored on the fragment, usually after a type cast. A copy also goes into a private
 * field here, and the view gets a debouncing listener that forwards to the fragment's single
 * onViewClicked. unbind first nulls all twenty-six fragment fields, then detaches the fourteen
 * listeners through the private copies, and finally drops the target.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.youth.banner.Banner;

public class HomeNewFragment_ViewBinding<T extends HomeNewFragment> implements Unbinder {
  protected T target;

  /**
   * The private copies are needed because unbind nulls the fragment's fields before detaching
   * listeners; at that point these copies are the only way to reach the clickable views.
   */
  private View viewLlHomeScan;

  private View viewTvCoupon;

  private View viewTvSkgj;

  private View viewTvCpjy;

  private View viewTvFxd;

  private View viewTvHyk;

  private View viewTvMdgl;

  private View viewTvWddy;

  private View viewTvSkd;

  private View viewLlSysInfo;

  private View viewLlOrderLately;

  private View viewLlVoice;

  private View viewLlLoan;

  private View viewLlCoupon;

  @UiThread
  public HomeNewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // llHomeScan is typed as a plain View, so the found view is assigned directly without a cast.
    view = Utils.findRequiredView(source, R.id.ll_home_scan, "field 'llHomeScan' and method 'onViewClicked'");
    target.llHomeScan = view;
    viewLlHomeScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two are also plain View fields with no type check, so any widget carrying these ids
    // satisfies the binding.
    target.vPoint1 = Utils.findRequiredView(source, R.id.v_point1, "field 'vPoint1'");
    target.vPoint2 = Utils.findRequiredView(source, R.id.v_point2, "field 'vPoint2'");
    target.hscroll = Utils.findRequiredViewAsType(source, R.id.hscroll, "field 'hscroll'", HorizontalScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTodayOrderAmt = Utils.findRequiredViewAsType(source, R.id.tv_today_order_amt, "field 'tvTodayOrderAmt'", TextView.class);
    target.tvTodayOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_today_order_count, "field 'tvTodayOrderCount'", TextView.class);
    target.tvTodayClientCount = Utils.findRequiredViewAsType(source, R.id.tv_today_client_count, "field 'tvTodayClientCount'", TextView.class);
    // For a combined field-and-click binding one lookup serves both. castView checks that the
    // found view is a SuperTextView and throws otherwise, while the uncast view keeps the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon' and method 'onViewClicked'");
    target.tvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'tvCoupon'", SuperTextView.class);
    viewTvCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bindings from here through tv_skd repeat the same pattern. Each passes the tapped view
    // itself to the shared handler; for this one, its id is R.id.tv_skgj.
    view = Utils.findRequiredView(source, R.id.tv_skgj, "field 'tvSkgj' and method 'onViewClicked'");
    target.tvSkgj = Utils.castView(view, R.id.tv_skgj, "field 'tvSkgj'", SuperTextView.class);
    viewTvSkgj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cpjy, "field 'tvCpjy' and method 'onViewClicked'");
    target.tvCpjy = Utils.castView(view, R.id.tv_cpjy, "field 'tvCpjy'", SuperTextView.class);
    viewTvCpjy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fxd, "field 'tvFxd' and method 'onViewClicked'");
    target.tvFxd = Utils.castView(view, R.id.tv_fxd, "field 'tvFxd'", SuperTextView.class);
    viewTvFxd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hyk, "field 'tvHyk' and method 'onViewClicked'");
    target.tvHyk = Utils.castView(view, R.id.tv_hyk, "field 'tvHyk'", SuperTextView.class);
    viewTvHyk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mdgl, "field 'tvMdgl' and method 'onViewClicked'");
    target.tvMdgl = Utils.castView(view, R.id.tv_mdgl, "field 'tvMdgl'", SuperTextView.class);
    viewTvMdgl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wddy, "field 'tvWddy' and method 'onViewClicked'");
    target.tvWddy = Utils.castView(view, R.id.tv_wddy, "field 'tvWddy'", SuperTextView.class);
    viewTvWddy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skd, "field 'tvSkd' and method 'onViewClicked'");
    target.tvSkd = Utils.castView(view, R.id.tv_skd, "field 'tvSkd'", SuperTextView.class);
    viewTvSkd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The banner and the tip title are field-only bindings; they get no listener, so they need no
    // private copy.
    target.mHomeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mHomeBanner'", Banner.class);
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
    // These rows are cast to LinearLayout for the fragment field, so a layout that declared one of
    // them as another view type would fail here with an exception.
    view = Utils.findRequiredView(source, R.id.ll_sys_info, "field 'llSysInfo' and method 'onViewClicked'");
    target.llSysInfo = Utils.castView(view, R.id.ll_sys_info, "field 'llSysInfo'", LinearLayout.class);
    viewLlSysInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_lately, "field 'llOrderLately' and method 'onViewClicked'");
    target.llOrderLately = Utils.castView(view, R.id.ll_order_lately, "field 'llOrderLately'", LinearLayout.class);
    viewLlOrderLately = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    viewLlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tabLine sits between clickable rows but is field-only, so it has no entry in the listener
    // section of unbind.
    target.tabLine = Utils.findRequiredViewAsType(source, R.id.tab_line, "field 'tabLine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_loan, "field 'llLoan' and method 'onViewClicked'");
    target.llLoan = Utils.castView(view, R.id.ll_loan, "field 'llLoan'", LinearLayout.class);
    viewLlLoan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onViewClicked'");
    target.llCoupon = Utils.castView(view, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    viewLlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The search covers only source and its descendants, so other layouts that reuse the id
    // R.id.rv do not interfere.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binder was already unbound, and a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the fragment keeps no references into the released view hierarchy;
    // any later access to these fields in the fragment sees null.
    target.llHomeScan = null;
    target.vPoint1 = null;
    target.vPoint2 = null;
    target.hscroll = null;
    target.refreshLayout = null;
    target.tvTodayOrderAmt = null;
    target.tvTodayOrderCount = null;
    target.tvTodayClientCount = null;
    target.tvCoupon = null;
    target.tvSkgj = null;
    target.tvCpjy = null;
    target.tvFxd = null;
    target.tvHyk = null;
    target.tvMdgl = null;
    target.tvWddy = null;
    target.tvSkd = null;
    target.mHomeBanner = null;
    target.tvTipTitle = null;
    target.llSysInfo = null;
    target.llOrderLately = null;
    target.llVoice = null;
    target.tabLine = null;
    target.llLoan = null;
    target.llCoupon = null;
    target.tvHint = null;
    target.rv = null;

    // Detaching matters because each listener captured target. A view still referenced elsewhere
    // would otherwise keep the fragment reachable and could call onViewClicked after unbind.
    viewLlHomeScan.setOnClickListener(null);
    viewLlHomeScan = null;
    viewTvCoupon.setOnClickListener(null);
    viewTvCoupon = null;
    viewTvSkgj.setOnClickListener(null);
    viewTvSkgj = null;
    viewTvCpjy.setOnClickListener(null);
    viewTvCpjy = null;
    viewTvFxd.setOnClickListener(null);
    viewTvFxd = null;
    viewTvHyk.setOnClickListener(null);
    viewTvHyk = null;
    viewTvMdgl.setOnClickListener(null);
    viewTvMdgl = null;
    viewTvWddy.setOnClickListener(null);
    viewTvWddy = null;
    viewTvSkd.setOnClickListener(null);
    viewTvSkd = null;
    viewLlSysInfo.setOnClickListener(null);
    viewLlSysInfo = null;
    viewLlOrderLately.setOnClickListener(null);
    viewLlOrderLately = null;
    viewLlVoice.setOnClickListener(null);
    viewLlVoice = null;
    viewLlLoan.setOnClickListener(null);
    viewLlLoan = null;
    viewLlCoupon.setOnClickListener(null);
    viewLlCoupon = null;

    // Clearing target last sets the marker that the guard at the top of unbind checks.
    this.target = null;
  }
}
