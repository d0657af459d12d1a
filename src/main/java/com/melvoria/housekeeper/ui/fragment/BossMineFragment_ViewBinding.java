/*
 * Connects the fragment's header image, three text views and seven clickable rows or buttons to
 * the layout inside an inflated root view. All seven clicks go to the fragment's single
 * onViewClicked handler, which receives the tapped view. The constructor does every lookup and
 * wires every listener in one pass. unbind reverses this by nulling the fragment's fields and
 * detaching each listener. Build the binder after the layout exists and call unbind once when the
 * view is released; a second call throws.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvoria.housekeeper.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BossMineFragment_ViewBinding<T extends BossMineFragment> implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; becoming null afterwards is what
   * marks this binder as spent.
   */
  protected T target;

  /**
   * The seven clickable views are kept here because the fragment has no fields for them, and
   * unbind needs them to remove the listeners.
   */
  private View viewLlMerchant;

  private View viewLlStore;

  private View viewLlMyDevice;

  private View viewLlModifyPwd;

  private View viewLlReply;

  private View viewLlCustomer;

  private View viewBtnLoginOut;

  @UiThread
  public BossMineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text only labels this binding in the exception message raised when the view is
    // absent or of another type.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.civ_header_img, "field 'circleImageView'", CircleImageView.class);
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.tvMerchantPhone = Utils.findRequiredViewAsType(source, R.id.tv_merchant_phone, "field 'tvMerchantPhone'", TextView.class);
    target.tvServiceNumber = Utils.findRequiredViewAsType(source, R.id.tv_service_number, "field 'tvServiceNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_merchant, "method 'onViewClicked'");
    viewLlMerchant = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_store, "method 'onViewClicked'");
    viewLlStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_device, "method 'onViewClicked'");
    viewLlMyDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify_pwd, "method 'onViewClicked'");
    viewLlModifyPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reply, "method 'onViewClicked'");
    viewLlReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer, "method 'onViewClicked'");
    viewLlCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onViewClicked'");
    viewBtnLoginOut = view;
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
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleImageView = null;
    target.tvMerchantName = null;
    target.tvMerchantPhone = null;
    target.tvServiceNumber = null;

    // Each listener holds the fragment through the captured target, so leaving it on a view that
    // is still referenced elsewhere would keep the fragment reachable.
    viewLlMerchant.setOnClickListener(null);
    viewLlMerchant = null;
    viewLlStore.setOnClickListener(null);
    viewLlStore = null;
    viewLlMyDevice.setOnClickListener(null);
    viewLlMyDevice = null;
    viewLlModifyPwd.setOnClickListener(null);
    viewLlModifyPwd = null;
    viewLlReply.setOnClickListener(null);
    viewLlReply = null;
    viewLlCustomer.setOnClickListener(null);
    viewLlCustomer = null;
    viewBtnLoginOut.setOnClickListener(null);
    viewBtnLoginOut = null;

    this.target = null;
  }
}
