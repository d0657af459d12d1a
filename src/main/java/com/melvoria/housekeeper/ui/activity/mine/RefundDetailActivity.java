/*
 * Shows one refund record. initView reads the "order_id" and "pay_type" extras, attaches a
 * CollectRecordPresenter and queries the record; showRecordDetail fills in the labels and keeps
 * the record in detail. Tapping the original-order row opens OrginTradDetailActivity for the
 * record's original order id, but only after detail has been set. The record-list, message and
 * category callbacks do nothing on this screen.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.bean.RecordBean;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.CollectRecordPresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

import contract.RecordContract;

/**
 * 退款详情
 */

public class RefundDetailActivity extends BaseActivity implements RecordContract.View2 {

    private TextView orderAmountText;
    private TextView tradeTimeText;
    private TextView statusText;
    private TextView tradeTypeText;
    private TextView orderIdText;
    private TextView shopNameText;
    private TextView originOrderCodeText;
    private LinearLayout remarkLayout;
    private TextView operatorNoText;
    private TextView remarkText;
    private View backView;
    private View originOrderCodeView;

    /**
     * Null until showRecordDetail runs; openOriginalOrder checks it, so a tap before the record
     * arrives does nothing.
     */
    private RecordDetailEntity.DataBean detail;


    private CollectRecordPresenter presenter = new CollectRecordPresenter();

    private void onBackClick() {
        finish();
    }

    private void openOriginalOrder() {
        if (detail != null) {
            // The anonymous HashMap subclass puts a single "ori_order_id" entry in its
            // initializer, read from detail at the moment of the tap.
            ActivityNavigator.startActivityWithExtras(this, OrginTradDetailActivity.class, new HashMap<String, String>() {
                {
                    this.put("ori_order_id", detail.getOri_order_id());
                }
            });
        }
    }

    @Override
    public void showRecordError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void bindUI(View rootView) {
        orderAmountText = (TextView) findViewById(R.id.tv_order_amount);
        tradeTimeText = (TextView) findViewById(R.id.tv_trade_time);
        statusText = (TextView) findViewById(R.id.tv_order_status);
        tradeTypeText = (TextView) findViewById(R.id.tv_trade_type_name);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        originOrderCodeText = (TextView) findViewById(R.id.tv_origin_order_code);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_ali_wx_remark);
        operatorNoText = (TextView) findViewById(R.id.tv_operater_no);
        remarkText = (TextView) findViewById(R.id.tv_ali_wx_remark);

        backView = findViewById(R.id.iv_info_back);
        originOrderCodeView = findViewById(R.id.ll_origin_order_code);
        backView.setOnClickListener(v -> onBackClick());
        originOrderCodeView.setOnClickListener(v -> openOriginalOrder());
    }

    @Override
    protected void initView() {
        // getStringExtra returns null for a missing extra, and that null is passed on to the
        // query.
        String orderId = getIntent().getStringExtra("order_id");
        String payType = getIntent().getStringExtra("pay_type");
        presenter.attachView(this);
        presenter.queryRecord(orderId, payType);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void showRecordMessage(String message) {

    }

    @Override
    public void showRecord(RecordBean record) {

    }

    @Override
    public void showRecordDetail(RecordDetailEntity.DataBean data) {
        detail = data;
        orderAmountText.setText(data.getOrder_amount());
        tradeTimeText.setText(data.getTrade_time());
        // The status label is always "退款成功", whatever status the record carries.
        statusText.setText("退款成功");
        tradeTypeText.setText(data.getTrade_type_name());
        orderIdText.setText(data.getOrder_id());
        shopNameText.setText(data.getShop_name());
        originOrderCodeText.setText(data.getOri_order_id());
        String tradeType = data.getTrade_type();
        // Only WECHAT, UNIONPAY and ALIPAY trades show the goods description as a remark.
        // remarkLayout is never hidden here, so for other trade types it keeps its layout
        // visibility.
        if (tradeType.equals("WECHAT") || tradeType.equals("UNIONPAY") || tradeType.equals("ALIPAY")) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(data.getGoods_description());
        }
        operatorNoText.setText(data.getOperater_no());
    }

    @Override
    public void showCategories(CategoryEntity category) {

    }
}
