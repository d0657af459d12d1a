/*
 * Shows the details of a refunded trade. initView takes the ori_order_id and mer_id extras and
 * asks OriginRecordPresenter for the record. The presenter answers through showTradeDetail, which
 * fills the bound views, or through showTradeDetailMessage, which only shows a toast. Tapping the
 * service-fee icon opens or collapses the fee section.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.OrginTradDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.OriginRecordPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.TradeDetailContract;

public class OrginTradDetailActivity extends BaseActivity implements TradeDetailContract.View2 {
    private OriginRecordPresenter originRecordPresenter = new OriginRecordPresenter();

    private TextView orderAmountView;
    private TextView refundTimeView;
    private TextView tradeTimeView;
    private TextView orderStatusView;
    private TextView tradeTypeNameView;
    private TextView orderIdView;
    private TextView deviceNameView;
    private TextView deviceTypeView;
    private TextView shopNameView;
    private TextView actualAmountView;
    private ImageView serviceFeeIcon;
    private LinearLayout actualAmountLayout;
    private TextView orderFeeView;
    private LinearLayout serviceFeeLayout;
    private TextView refundOrderIdView;
    private TextView operatorNoView;
    private View serviceFeeView;
    private TextView aliWxRemarkView;
    private LinearLayout aliWxRemarkLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orgin_trad;
    }

    @Override
    protected void initView() {
        String oriOrderId = getIntent().getStringExtra("ori_order_id");
        String merId = getIntent().getStringExtra("mer_id");
        originRecordPresenter.attachView(this);
        originRecordPresenter.loadTradeDetail(oriOrderId, merId);
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initListener() {
    }

    /**
     * Both choices read the visibility before it changes: a GONE section gets the up icon and
     * becomes VISIBLE, and otherwise it gets the down icon and becomes GONE.
     */
    private void toggleServiceFee() {
        serviceFeeIcon.setImageResource(serviceFeeLayout.getVisibility() == View.GONE ?
                R.mipmap.icon_up : R.mipmap.icon_down);
        serviceFeeLayout.setVisibility(serviceFeeLayout.getVisibility() == View.GONE ? View.VISIBLE :
                View.GONE);
    }

    @Override
    public void showTradeDetailMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showTradeDetail(OrginTradDetailEntity.DataBean data) {
        orderAmountView.setText(data.getOrder_amount());
        tradeTimeView.setText(data.getTrade_time());
        refundTimeView.setText(data.getRefund_time());
        // The status is fixed text meaning refund succeeded, not a server value, so every record
        // shown here reads as refunded.
        orderStatusView.setText("退款成功");
        tradeTypeNameView.setText(data.getTrade_type_name());
        orderIdView.setText(data.getOri_order_id());
        refundOrderIdView.setText(data.getRefund_order_id());
        // The yuan unit is appended to the server's string as it stands, so "12.50" shows as
        // "12.50 元".
        orderFeeView.setText(data.getOrder_fee() + " 元");
        actualAmountView.setText(data.getOrder_actual_amount() + " 元");
        shopNameView.setText(data.getShop_name());
        deviceNameView.setText(data.getDevice_name());
        deviceTypeView.setText(data.getDevice_mode());

        String trade_type = data.getTrade_type();
        // The remark row is made visible only for these three trade types, and nothing here hides
        // it, so for other types it keeps whatever visibility the layout gives it.
        if (trade_type.equals("WECHAT") || trade_type.equals("UNIONPAY") ||
                trade_type.equals("ALIPAY")) {
            aliWxRemarkLayout.setVisibility(View.VISIBLE);
            aliWxRemarkView.setText(data.getGoods_description());
        }

        operatorNoView.setText(data.getOperater_no());
    }

    @Override
    public void bindUI(View rootView) {
        orderAmountView = (TextView) findViewById(R.id.tv_order_amount);
        refundTimeView = (TextView) findViewById(R.id.tv_refund_time);
        tradeTimeView = (TextView) findViewById(R.id.tv_trade_time);
        orderStatusView = (TextView) findViewById(R.id.tv_order_status);
        tradeTypeNameView = (TextView) findViewById(R.id.tv_trade_type_name);
        orderIdView = (TextView) findViewById(R.id.tv_order_id);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        actualAmountView = (TextView) findViewById(R.id.tv_order_actual_amount);
        serviceFeeIcon = (ImageView) findViewById(R.id.iv_service_fee);
        actualAmountLayout = (LinearLayout) findViewById(R.id.ll_actual_amount);
        orderFeeView = (TextView) findViewById(R.id.tv_order_fee);
        serviceFeeLayout = (LinearLayout) findViewById(R.id.ll_service_fee);
        refundOrderIdView = (TextView) findViewById(R.id.tv_refund_order_id);
        operatorNoView = (TextView) findViewById(R.id.tv_operater_no);
        aliWxRemarkView = findViewById(R.id.tv_ali_wx_remark);
        aliWxRemarkLayout = findViewById(R.id.ll_ali_wx_remark);
        // Uses the same id as serviceFeeIcon, so the click listener sits on the icon itself.
        serviceFeeView = findViewById(R.id.iv_service_fee);
        serviceFeeView.setOnClickListener(view -> toggleServiceFee());
    }
}
