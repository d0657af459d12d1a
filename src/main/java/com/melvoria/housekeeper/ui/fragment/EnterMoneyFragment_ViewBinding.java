/*
 * Binds a recycler list, a refresh container from the bingoogolapple library and an empty-data
 * view stub from an inflated root view onto the fragment. unbind clears those three fields, and it
 * can do so only once.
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

public class EnterMoneyFragment_ViewBinding<T extends EnterMoneyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EnterMoneyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcvEnterMoney = Utils.findRequiredViewAsType(source, R.id.rcv_enter_money, "field 'mRcvEnterMoney'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mStubEmptyData = Utils.findRequiredViewAsType(source, R.id.stub_empty_data, "field 'mStubEmptyData'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcvEnterMoney = null;
    target.mRefreshLayout = null;
    target.mStubEmptyData = null;

    this.target = null;
  }
}
