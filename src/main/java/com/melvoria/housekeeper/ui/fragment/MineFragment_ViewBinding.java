/*
 * Connects a MineFragment to its inflated layout and later undoes that connection. The constructor
 * looks up each required view by id in the source view. It writes typed references into the
 * fragment's fields and attaches debouncing click listeners that forward to the fragment's handler
 * methods. Every view that gets a listener is also kept in a private field of this binder. unbind
 * clears the fragment's fields, removes each listener through those kept references and drops the
 * target, so it succeeds only once; a second call throws IllegalStateException.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Keeps one private View per clickable view because unbind nulls the fragment's fields before
 * removing listeners, and nine of these views have no fragment field at all.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  private View viewHeaderImg;

  private View viewOpenWithdraw;

  private View viewCouponLog;

  private View viewSkgj;

  private View viewWithdrawalLog;

  private View viewMineShop;

  private View viewMineShopAdmin;

  private View viewPermissionVoice;

  private View viewCredit;

  private View viewLoginOut;

  private View viewSetting;

  private View viewBusinessInfo;

  private View viewScanner;

  private View viewReceiveRecord;

  private View viewMinePos;

  private View viewMineCard;

  private View viewExplain;

  private View viewMineContact;

  private View viewQa;

  private View viewTestVoice;

  private View viewAdvise;

  /**
   * Every id listed here must exist under source. Utils.findRequiredView throws when the id is
   * missing, and castView or findRequiredViewAsType throws when the view has the wrong class.
   * Either exception carries the description string naming the field or method, and leaves the
   * fragment partly bound.
   */
  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every view that needs a listener; its value is copied into a private field right
    // after each lookup.
    View view;
    // A view with both a field and a handler uses findRequiredView plus castView instead of
    // findRequiredViewAsType, because the uncast View is also needed for the listener.
    view = Utils.findRequiredView(source, R.id.civ_header_img, "field 'mCivHeaderImg' and method 'onHeaderImgClick'");
    target.mCivHeaderImg = Utils.castView(view, R.id.civ_header_img, "field 'mCivHeaderImg'", CircleImageView.class);
    viewHeaderImg = view;
    // ButterKnife's DebouncingOnClickListener shares one static flag across all instances. After a
    // click is handled, further clicks on any debounced view are ignored until a runnable posted
    // to the view's queue re-enables them, so a double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onHeaderImgClick takes no argument, so the clicked view is not passed on.
        target.onHeaderImgClick();
      }
    });
    // Views with no click handler are found and cast in one call and need no private reference
    // here.
    target.tvMerchantType = Utils.findRequiredViewAsType(source, R.id.tv_merchant_type, "field 'tvMerchantType'", TextView.class);
    target.mTvMerChantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mTvMerChantName'", TextView.class);
    target.mTvMineCreditMoney = Utils.findRequiredViewAsType(source, R.id.tv_credit_num, "field 'mTvMineCreditMoney'", TextView.class);
    target.ll_is_open = Utils.findRequiredViewAsType(source, R.id.ll_is_open, "field 'll_is_open'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_open_withdraw, "field 'tv_open_withdraw' and method 'onMineClick'");
    target.tv_open_withdraw = Utils.castView(view, R.id.tv_open_withdraw, "field 'tv_open_withdraw'", TextView.class);
    viewOpenWithdraw = view;
    // This listener and most of those below route to the single onMineClick(View); the fragment
    // has to tell the rows apart from the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_coupon_log, "field 'rlCouponog' and method 'onMineClick'");
    target.rlCouponog = Utils.castView(view, R.id.rl_coupon_log, "field 'rlCouponog'", RelativeLayout.class);
    viewCouponLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    // rl_skgj goes to its own no-argument onSkgjClick instead of onMineClick.
    view = Utils.findRequiredView(source, R.id.rl_skgj, "field 'rlSkgj' and method 'onSkgjClick'");
    target.rlSkgj = Utils.castView(view, R.id.rl_skgj, "field 'rlSkgj'", RelativeLayout.class);
    viewSkgj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkgjClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_withdrawal_log, "field 'rlWithdrawalLog' and method 'onMineClick'");
    target.rlWithdrawalLog = Utils.castView(view, R.id.rl_withdrawal_log, "field 'rlWithdrawalLog'", RelativeLayout.class);
    viewWithdrawalLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_shop, "field 'rlMineShop' and method 'onMineClick'");
    target.rlMineShop = Utils.castView(view, R.id.rl_mine_shop, "field 'rlMineShop'", RelativeLayout.class);
    viewMineShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_shop_admin, "field 'rlMineShopAdmin' and method 'onMineClick'");
    target.rlMineShopAdmin = Utils.castView(view, R.id.rl_mine_shop_admin, "field 'rlMineShopAdmin'", RelativeLayout.class);
    viewMineShopAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_permission_voice, "field 'rlPermissionVoice' and method 'onMineClick'");
    target.rlPermissionVoice = Utils.castView(view, R.id.rl_permission_voice, "field 'rlPermissionVoice'", RelativeLayout.class);
    viewPermissionVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    // Bound as a LinearLayout, so the view with id ll_credit must be a LinearLayout or subclass in
    // the layout, or castView throws.
    view = Utils.findRequiredView(source, R.id.ll_credit, "field 'll_credit' and method 'onMineClick'");
    target.ll_credit = Utils.castView(view, R.id.ll_credit, "field 'll_credit'", LinearLayout.class);
    viewCredit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btnLoginOut' and method 'onMineClick'");
    target.btnLoginOut = Utils.castView(view, R.id.btn_login_out, "field 'btnLoginOut'", Button.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    // The settings icon has its own handler, onSettingClick, which receives no view.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onSettingClick'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
    target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'ivEnter'", ImageView.class);
    // Cast to RelativeLayout, so whatever sits at ll_business_info must be a RelativeLayout or
    // subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.ll_business_info, "field 'llBusinessInfo' and method 'onMineClick'");
    target.llBusinessInfo = Utils.castView(view, R.id.ll_business_info, "field 'llBusinessInfo'", RelativeLayout.class);
    viewBusinessInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    // From here on, views have a handler but no fragment field; the description names only the
    // method, and the private field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.iv_scanner, "method 'onScannerClick'");
    viewScanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScannerClick();
      }
    });
    // These eight field-less views all forward to onMineClick(View), like the bound rows above.
    view = Utils.findRequiredView(source, R.id.rl_receive_record, "method 'onMineClick'");
    viewReceiveRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_pos, "method 'onMineClick'");
    viewMinePos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_card, "method 'onMineClick'");
    viewMineCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_explain, "method 'onMineClick'");
    viewExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_contact, "method 'onMineClick'");
    viewMineContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qa, "method 'onMineClick'");
    viewQa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_test_voice, "method 'onMineClick'");
    viewTestVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advise, "method 'onMineClick'");
    viewAdvise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the guard fails with a clear message instead of a
    // NullPointerException on the already nulled private views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCivHeaderImg = null;
    target.tvMerchantType = null;
    target.mTvMerChantName = null;
    target.mTvMineCreditMoney = null;
    target.ll_is_open = null;
    target.tv_open_withdraw = null;
    target.mRefreshLayout = null;
    target.rlCouponog = null;
    target.rlSkgj = null;
    target.rlWithdrawalLog = null;
    target.rlMineShop = null;
    target.rlMineShopAdmin = null;
    target.rlPermissionVoice = null;
    target.ll_credit = null;
    target.btnLoginOut = null;
    target.ivSetting = null;
    target.ivEnter = null;
    target.llBusinessInfo = null;

    // Each anonymous listener captures target, so removing the listeners stops views that outlive
    // this binding from keeping the fragment reachable.
    viewHeaderImg.setOnClickListener(null);
    viewHeaderImg = null;
    viewOpenWithdraw.setOnClickListener(null);
    viewOpenWithdraw = null;
    viewCouponLog.setOnClickListener(null);
    viewCouponLog = null;
    viewSkgj.setOnClickListener(null);
    viewSkgj = null;
    viewWithdrawalLog.setOnClickListener(null);
    viewWithdrawalLog = null;
    viewMineShop.setOnClickListener(null);
    viewMineShop = null;
    viewMineShopAdmin.setOnClickListener(null);
    viewMineShopAdmin = null;
    viewPermissionVoice.setOnClickListener(null);
    viewPermissionVoice = null;
    viewCredit.setOnClickListener(null);
    viewCredit = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewBusinessInfo.setOnClickListener(null);
    viewBusinessInfo = null;
    viewScanner.setOnClickListener(null);
    viewScanner = null;
    viewReceiveRecord.setOnClickListener(null);
    viewReceiveRecord = null;
    viewMinePos.setOnClickListener(null);
    viewMinePos = null;
    viewMineCard.setOnClickListener(null);
    viewMineCard = null;
    viewExplain.setOnClickListener(null);
    viewExplain = null;
    viewMineContact.setOnClickListener(null);
    viewMineContact = null;
    viewQa.setOnClickListener(null);
    viewQa = null;
    viewTestVoice.setOnClickListener(null);
    viewTestVoice = null;
    viewAdvise.setOnClickListener(null);
    viewAdvise = null;

    // Dropped last so the guard above treats this binder as spent.
    this.target = null;
  }
}
