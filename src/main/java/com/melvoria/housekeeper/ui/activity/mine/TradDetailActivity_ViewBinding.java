/*
 * Wires the views of the trade detail layout into TradDetailActivity's fields and routes taps on
 * three views to its handler methods, then undoes this on unbind. The constructor looks up each
 * view under source by resource id and assigns it to a field of target. For the three clickable
 * views it also keeps the View in a private field here, so unbind can detach the listener later.
 * unbind is one-shot: it nulls every target field, removes the three listeners and clears target,
 * so a second call throws IllegalStateException.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvoria.housekeeper.R;

/**
 * The type parameter lets the binding assign the non-private view fields of TradDetailActivity or
 * a subclass without casting.
 */
public class TradDetailActivity_ViewBinding<T extends TradDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; unbind tests it for null to detect
     * a repeated call.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on this view.
     */
    private View serviceFeeView;

    private View refundMoneyView;

    /**
     * The back view has no activity field, so this is the only reference through which its
     * listener can be removed.
     */
    private View infoBackView;

    /**
     * Runs on the UI thread; source must be the root that contains every id looked up below, and
     * target receives both the views and the click callbacks.
     */
    @UiThread
    public TradDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view so the same object can be stored, assigned to a field and
        // given a listener.
        View view;
        target.mTvOrderAmount = Utils.b(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
        target.mTvTradeTime = Utils.b(source, R.id.tv_trade_time, "field 'mTvTradeTime'", TextView.class);
        target.mTvOrderStatus = Utils.b(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
        target.mTvTradeTypeName = Utils.b(source, R.id.tv_trade_type_name, "field 'mTvTradeTypeName'", TextView.class);
        target.mTvOrderId = Utils.b(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
        target.mTvOrderFee = Utils.b(source, R.id.tv_order_fee, "field 'mTvOrderFee'", TextView.class);
        target.mTvOrderActualAmount = Utils.b(source, R.id.tv_order_actual_amount, "field 'mTvOrderActualAmount'", TextView.class);
        target.mTvShopName = Utils.b(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
        target.mLlServiceFee = Utils.b(source, R.id.ll_service_fee, "field 'mLlServiceFee'", LinearLayout.class);
        // This view is both a field and a click source: it ends up in mIvServiceFee and in
        // serviceFeeView, and taps call onServiceFeeClick.
        view = Utils.a(source, R.id.iv_service_fee, "field 'mIvServiceFee' and method 'onServiceFeeClick'");
        target.mIvServiceFee = Utils.c(view, R.id.iv_service_fee, "field 'mIvServiceFee'", ImageView.class);
        serviceFeeView = view;
        // The debouncing listener ignores a tap that arrives before the previous one has been
        // handled, so a fast double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onServiceFeeClick();
            }
        });
        target.mLlActualAmount = Utils.b(source, R.id.ll_actual_amount, "field 'mLlActualAmount'", LinearLayout.class);
        // Same pattern as the service fee icon: tvRefundMoney holds the view and taps call
        // onRefundMoneyClick.
        view = Utils.a(source, R.id.tv_refund_money, "field 'tvRefundMoney' and method 'onRefundMoneyClick'");
        target.tvRefundMoney = Utils.c(view, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
        refundMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefundMoneyClick();
            }
        });
        target.mTvTradeSubTitle = Utils.b(source, R.id.tv_trade_subtitle, "field 'mTvTradeSubTitle'", TextView.class);
        target.mTvTimeTitle = Utils.b(source, R.id.tv_time_title, "field 'mTvTimeTitle'", TextView.class);
        target.mTvTypeTitle = Utils.b(source, R.id.tv_type_title, "field 'mTvTypeTitle'", TextView.class);
        target.mTvOrderStatusName = Utils.b(source, R.id.tv_order_status_name, "field 'mTvOrderStatusName'", TextView.class);
        target.mTvDeviceName = Utils.b(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
        target.mTvDeviceType = Utils.b(source, R.id.tv_device_type, "field 'mTvDeviceType'", TextView.class);
        target.mLlRemarkInfo = Utils.b(source, R.id.ll_remark_info, "field 'mLlRemarkInfo'", LinearLayout.class);
        target.tvRemarkName = Utils.b(source, R.id.tv_remark_name, "field 'tvRemarkName'", TextView.class);
        target.llTradeCode = Utils.b(source, R.id.ll_trade_code, "field 'llTradeCode'", LinearLayout.class);
        target.tvTradeCode = Utils.b(source, R.id.tv_trade_code, "field 'tvTradeCode'", TextView.class);
        target.llSettleStatus = Utils.b(source, R.id.ll_df_status, "field 'llSettleStatus'", LinearLayout.class);
        target.tvSettleStatus = Utils.b(source, R.id.tv_settle_status, "field 'tvSettleStatus'", TextView.class);
        target.tvSettleType = Utils.b(source, R.id.tv_settle_type, "field 'tvSettleType'", TextView.class);
        target.tv_operater_no = Utils.b(source, R.id.tv_operater_no, "field 'tv_operater_no'", TextView.class);
        target.ali_wx_remark = Utils.b(source, R.id.tv_ali_wx_remark, "field 'ali_wx_remark'", TextView.class);
        target.ll_ali_wx_remark = Utils.b(source, R.id.ll_ali_wx_remark, "field 'll_ali_wx_remark'", LinearLayout.class);

        // Bound for clicks only; taps call onBackClick and no activity field receives this view.
        view = Utils.a(source, R.id.iv_info_back, "method 'onBackClick'");
        infoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version, or the fields and listeners stay
     * bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to the view tree, so those views can
        // be collected after the activity lets go of its layout.
        target.mTvOrderAmount = null;
        target.mTvTradeTime = null;
        target.mTvOrderStatus = null;
        target.mTvTradeTypeName = null;
        target.mTvOrderId = null;
        target.mTvOrderFee = null;
        target.mTvOrderActualAmount = null;
        target.mTvShopName = null;
        target.mLlServiceFee = null;
        target.mIvServiceFee = null;
        target.mLlActualAmount = null;
        target.tvRefundMoney = null;
        target.mTvTradeSubTitle = null;
        target.mTvTimeTitle = null;
        target.mTvTypeTitle = null;
        target.mTvOrderStatusName = null;
        target.mTvDeviceName = null;
        target.mTvDeviceType = null;
        target.mLlRemarkInfo = null;
        target.tvRemarkName = null;
        target.llTradeCode = null;
        target.tvTradeCode = null;
        target.llSettleStatus = null;
        target.tvSettleStatus = null;
        target.tvSettleType = null;
        target.tv_operater_no = null;
        target.ali_wx_remark = null;
        target.ll_ali_wx_remark = null;

        // Each anonymous listener captures target, so a listener left on a view would keep the
        // activity reachable through that view.
        serviceFeeView.setOnClickListener(null);
        serviceFeeView = null;
        refundMoneyView.setOnClickListener(null);
        refundMoneyView = null;
        infoBackView.setOnClickListener(null);
        infoBackView = null;

        // Cleared last, so any later unbind call fails at the null check above.
        this.target = null;
    }
}
