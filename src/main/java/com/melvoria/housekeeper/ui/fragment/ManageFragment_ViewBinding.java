/*
 * Attaches ten views to the fragment: two SmartRefreshLayouts, two recycler lists, two
 * LinearLayouts including an expandable block, and four text views. It also makes one row
 * clickable, forwarding its taps to the fragment's onViewClicked. unbind nulls the ten fields,
 * detaches that listener and marks the binder spent, so a second call throws.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;

public class ManageFragment_ViewBinding<T extends ManageFragment> implements Unbinder {
  protected T target;

  /**
   * This is the only clickable view. The fragment has no field for it, so this copy is unbind's
   * sole route to the listener.
   */
  private View viewLlItemClick;

  @UiThread
  public ManageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.tvExpandTime = Utils.findRequiredViewAsType(source, R.id.tv_expand_time, "field 'tvExpandTime'", TextView.class);
    target.tvExpandOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_expand_order_num, "field 'tvExpandOrderNum'", TextView.class);
    target.tvExpandMoney = Utils.findRequiredViewAsType(source, R.id.tv_expand_money, "field 'tvExpandMoney'", TextView.class);
    target.rvDay = Utils.findRequiredViewAsType(source, R.id.rv_day, "field 'rvDay'", RecyclerView.class);
    target.srlRefreshDay = Utils.findRequiredViewAsType(source, R.id.srl_refresh_day, "field 'srlRefreshDay'", SmartRefreshLayout.class);
    target.llExpand = Utils.findRequiredViewAsType(source, R.id.ll_expand, "field 'llExpand'", LinearLayout.class);
    // This row is bound for its click only, so its result is kept here and never assigned to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.ll_item_click, "method 'onViewClicked'");
    viewLlItemClick = view;
    // The debouncing listener drops a second tap made before the main thread handles the first,
    // giving one onViewClicked call per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only a binder that has not yet been unbound passes this check; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.tv_time = null;
    target.rv = null;
    target.srlRefresh = null;
    target.tvExpandTime = null;
    target.tvExpandOrderNum = null;
    target.tvExpandMoney = null;
    target.rvDay = null;
    target.srlRefreshDay = null;
    target.llExpand = null;

    // The listener references the fragment through the captured target, so removing it cuts the
    // link from a view that may outlive the fragment's view.
    viewLlItemClick.setOnClickListener(null);
    viewLlItemClick = null;

    this.target = null;
  }
}
