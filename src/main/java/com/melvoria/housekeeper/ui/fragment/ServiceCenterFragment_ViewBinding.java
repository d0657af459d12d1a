/*
 * Binds the service-center fragment's views. The constructor fills the fragment's two description
 * text fields from the inflated layout. It also wires the system-message, system-notice and
 * feedback rows to the fragment's single click handler, keeping each row so unbind can detach it
 * later. unbind may run only once: a second call finds target already null and throws.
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

public class ServiceCenterFragment_ViewBinding<T extends ServiceCenterFragment> implements Unbinder {
  protected T target;

  private View sysMsgView;

  private View sysNoticeView;

  private View feedBackView;

  @UiThread
  public ServiceCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // This variable is reused for each row lookup. findRequiredView throws if the id is absent
    // from the layout, and the quoted method name appears in that error.
    View view;
    target.mTvSysMsgDes = Utils.findRequiredViewAsType(source, R.id.tv_sys_msg_des, "field \'mTvSysMsgDes\'", TextView.class);
    target.mTvNoticeDes = Utils.findRequiredViewAsType(source, R.id.tv_notice_des, "field \'mTvNoticeDes\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sys_msg, "method \'onSysInfoClick\'");
    sysMsgView = view;
    // All three rows call onSysInfoClick with the clicked view, so the handler must tell them
    // apart by that view. The debouncing listener drops repeated clicks that arrive before the
    // first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSysInfoClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sys_notice, "method \'onSysInfoClick\'");
    sysNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSysInfoClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feed_back, "method \'onSysInfoClick\'");
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSysInfoClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSysMsgDes = null;
    target.mTvNoticeDes = null;

    // Clearing each listener releases the anonymous listener that captures target.
    sysMsgView.setOnClickListener(null);
    sysMsgView = null;
    sysNoticeView.setOnClickListener(null);
    sysNoticeView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;

    this.target = null;
  }
}
