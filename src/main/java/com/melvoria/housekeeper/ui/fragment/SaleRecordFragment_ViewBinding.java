/*
 * Binds a SaleRecordFragment's RecyclerView, BGARefreshLayout and ViewStub from the inflated
 * layout, and clears them on unbind. unbind succeeds only once.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.melvoria.housekeeper.R;

public class SaleRecordFragment_ViewBinding<T extends SaleRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SaleRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcvSaleRecord = Utils.findRequiredViewAsType(source, R.id.rcv_sale_record, "field 'mRcvSaleRecord'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    // This is the stub itself. After ViewStub.inflate it is removed from the hierarchy, so this
    // field then refers to a detached stub, not the inflated content.
    target.mStubEmptyData = Utils.findRequiredViewAsType(source, R.id.stub_empty_data, "field 'mStubEmptyData'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Null after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcvSaleRecord = null;
    target.mRefreshLayout = null;
    target.mStubEmptyData = null;

    this.target = null;
  }
}
