/*
 * Looks up a refresh layout, a recycler list and an empty-state view stub in an inflated root view
 * and stores them on the fragment. unbind nulls those three fields and can run only once.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;

public class BossStoreFragment_ViewBinding<T extends BossStoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BossStoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The stub itself is bound, not the view it may later inflate, so any view inflated from it is
    // left untouched by unbind.
    target.mVsbEmpty = Utils.findRequiredViewAsType(source, R.id.vsb_empty, "field 'mVsbEmpty'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.rv = null;
    target.mVsbEmpty = null;

    this.target = null;
  }
}
