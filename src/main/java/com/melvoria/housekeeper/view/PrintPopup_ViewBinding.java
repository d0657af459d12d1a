/*
 * Binds the print popup's close icon and its three section containers from the popup's content
 * view. The close icon is wired to onViewClicked through a debouncing listener. The icon is looked
 * up once, cast for the field and kept as closeView so unbind can detach its listener. unbind
 * clears every bound field and may run only once.
 */
package com.melvoria.housekeeper.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvoria.housekeeper.R;

public class PrintPopup_ViewBinding<T extends PrintPopup> implements Unbinder {
  protected T target;

  private View closeView;

  @UiThread
  public PrintPopup_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field \'ivClose\' and method \'onViewClicked\'");
    // castView throws if the found view is not an ImageView, naming ivClose in the error.
    target.ivClose = Utils.castView(view, R.id.iv_close, "field \'ivClose\'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each container lookup throws if its id is missing or is not a LinearLayout.
    target.llH = Utils.findRequiredViewAsType(source, R.id.ll_h, "field \'llH\'", LinearLayout.class);
    target.llOrderItem = Utils.findRequiredViewAsType(source, R.id.ll_order_item, "field \'llOrderItem\'", LinearLayout.class);
    target.llF = Utils.findRequiredViewAsType(source, R.id.ll_f, "field \'llF\'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.llH = null;
    target.llOrderItem = null;
    target.llF = null;

    // Detaching the listener releases the anonymous listener that holds target.
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
