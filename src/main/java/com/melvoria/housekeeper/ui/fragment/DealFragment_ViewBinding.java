/*
 * Fills the fragment's segmented tab bar, view pager and four summary text views from an inflated
 * root view, and also loads a string array of titles from resources. unbind nulls the six view
 * fields and marks the binder spent; a second call throws.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.melvoria.housekeeper.R;

public class DealFragment_ViewBinding<T extends DealFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DealFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.fragmentDealTab = Utils.findRequiredViewAsType(source, R.id.fragment_deal_tab, "field 'fragmentDealTab'", SegmentTabLayout.class);
    target.vpDealContent = Utils.findRequiredViewAsType(source, R.id.vp_deal_content, "field 'vpDealContent'", ViewPager.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.tvOrderCharge = Utils.findRequiredViewAsType(source, R.id.tv_order_charge, "field 'tvOrderCharge'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvArriveMoney = Utils.findRequiredViewAsType(source, R.id.tv_arrive_money, "field 'tvArriveMoney'", TextView.class);
    // Resources come from the source view's context, so the loaded titles follow that context's
    // current configuration, such as its locale.
    Resources res = source.getResources();
    // mTitles is a plain array, not a view. unbind leaves it set, so the fragment keeps the titles
    // after its views are released.
    target.mTitles = res.getStringArray(R.array.pay_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentDealTab = null;
    target.vpDealContent = null;
    target.tvOrderCount = null;
    target.tvOrderCharge = null;
    target.tvOrderMoney = null;
    target.tvArriveMoney = null;

    this.target = null;
  }
}
