/*
 * Shows one payment or refund record. initView reads order_id and pay_type from the intent and
 * asks CollectRecordPresenter for the record. The record comes back through showRecordDetail,
 * which fills the views and picks status wording by pay_type. It also reveals optional rows
 * (remark, gateway order number, settlement status and the refund button) based on fields of the
 * record. The record is kept in recordDetail so the refund button can pass it on; the contract's
 * other view callbacks do nothing here.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.bean.RecordBean;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.CollectRecordPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.config.LoginCache;

import com.blankj.utilcode.util.ActivityUtils;

import contract.RecordContract;

/**
 * des:交易详情
 */
public class TradDetailActivity extends BaseActivity implements RecordContract.View2 {

    ImageView mIvServiceFee;
    LinearLayout mLlServiceFee;
    LinearLayout ll_ali_wx_remark;
    TextView mTvOrderId;
    TextView mTvOrderFee;
    TextView mTvShopName;
    TextView tv_operater_no;
    TextView mTvDeviceName;
    TextView mTvOrderStatus;
    TextView mTvOrderStatusName;
    TextView mTvTradeTime;
    TextView mTvTimeTitle;
    TextView mTvOrderAmount;
    TextView mTvOrderActualAmount;
    LinearLayout mLlActualAmount;
    TextView mTvTypeTitle;
    TextView mTvTradeSubTitle;
    TextView mTvTradeTypeName;
    TextView mTvDeviceType;
    TextView tvRefundMoney;
    LinearLayout mLlRemarkInfo;
    TextView tvRemarkName;
    LinearLayout llTradeCode;
    TextView tvTradeCode;
    TextView ali_wx_remark;
    TextView tvSettleType;
    LinearLayout llSettleStatus;
    TextView tvSettleStatus;

    /**
     * Indexed directly by the numeric order_status when pay_type is "1"; the seven entries cover
     * statuses 0 to 6.
     */
    private String[] statusNames = new String[]{"初始化", "收款成功", "未支付", "支付失败", "支付中", "退款成功", "部分退款"};
    private CollectRecordPresenter collectPresenter = new CollectRecordPresenter();
    private String orderId;
    private String payType;
    private RecordDetailEntity.DataBean recordDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trad_detail;
    }

    public void onBackClick() {
        finish();
    }

    public void onServiceFeeClick() {
        // Both lines read the visibility before it changes, so icon and section flip together: a
        // hidden section gets icon_up and becomes visible, and a visible one gets icon_down and is
        // hidden.
        mIvServiceFee.setImageResource(mLlServiceFee.getVisibility() == View.GONE ? R.mipmap.icon_up : R.mipmap.icon_down);
        mLlServiceFee.setVisibility(mLlServiceFee.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    public void onRefundMoneyClick() {
        // recordDetail is set in showRecordDetail, and the refund button is made visible only there.
        // The amount and the manager password are asked on RefundActivity, as TradDetailNewActivity does.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY1", recordDetail);
        ActivityUtils.startActivity(bundle, RefundActivity.class);
    }

    @Override
    public void bindUI(View rootView) {
        // Every view is looked up here, and showRecordDetail writes to them, so these lookups must
        // be done before a record arrives.
        mIvServiceFee = findViewById(R.id.iv_service_fee);
        mLlServiceFee = findViewById(R.id.ll_service_fee);
        ll_ali_wx_remark = findViewById(R.id.ll_ali_wx_remark);
        mTvOrderId = findViewById(R.id.tv_order_id);
        mTvOrderFee = findViewById(R.id.tv_order_fee);
        mTvShopName = findViewById(R.id.tv_shop_name);
        tv_operater_no = findViewById(R.id.tv_operater_no);
        mTvDeviceName = findViewById(R.id.tv_device_name);
        mTvOrderStatus = findViewById(R.id.tv_order_status);
        mTvOrderStatusName = findViewById(R.id.tv_order_status_name);
        mTvTradeTime = findViewById(R.id.tv_trade_time);
        mTvTimeTitle = findViewById(R.id.tv_time_title);
        mTvOrderAmount = findViewById(R.id.tv_order_amount);
        mTvOrderActualAmount = findViewById(R.id.tv_order_actual_amount);
        mLlActualAmount = findViewById(R.id.ll_actual_amount);
        mTvTypeTitle = findViewById(R.id.tv_type_title);
        mTvTradeSubTitle = findViewById(R.id.tv_trade_subtitle);
        mTvTradeTypeName = findViewById(R.id.tv_trade_type_name);
        mTvDeviceType = findViewById(R.id.tv_device_type);
        tvRefundMoney = findViewById(R.id.tv_refund_money);
        mLlRemarkInfo = findViewById(R.id.ll_remark_info);
        tvRemarkName = findViewById(R.id.tv_remark_name);
        llTradeCode = findViewById(R.id.ll_trade_code);
        tvTradeCode = findViewById(R.id.tv_trade_code);
        ali_wx_remark = findViewById(R.id.tv_ali_wx_remark);
        tvSettleType = findViewById(R.id.tv_settle_type);
        llSettleStatus = findViewById(R.id.ll_df_status);
        tvSettleStatus = findViewById(R.id.tv_settle_status);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick());
        // The arrow toggles the fee section (ll_service_fee, which hides itself, can't be tapped open).
        mIvServiceFee.setOnClickListener(v -> onServiceFeeClick());
        tvRefundMoney.setOnClickListener(v -> onRefundMoneyClick());
    }

    @Override
    protected void initView() {
        // pay_type decides how order_status is shown in showRecordDetail: "1" indexes statusNames and
        // "2" uses refund wording.
        orderId = getIntent().getStringExtra("order_id");
        payType = getIntent().getStringExtra("pay_type");
        collectPresenter.attachView(this);
        collectPresenter.queryRecord(orderId, payType);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showRecordMessage(String msg) {
        ToastHelper.showShort(msg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showRecordDetail(RecordDetailEntity.DataBean dataBean) {
        // Stored before any view is touched, so the refund click always sends the record currently
        // on screen.
        this.recordDetail = dataBean;

        mTvOrderAmount.setText(dataBean.getOrder_amount());
        mTvTradeTime.setText(dataBean.getTrade_time());
        if ("1".equals(payType)) {
            // Here order_status is parsed as an index into statusNames. For example, "1" shows
            // statusNames[1] and also retitles the order number row.
            int statusIndex = Integer.parseInt(dataBean.getOrder_status());
            mTvOrderStatus.setText(statusNames[statusIndex]);
            if (statusIndex == 1) mTvOrderStatusName.setText("收款单号");
        } else if ("2".equals(payType)) {
            // Only "1" and "3" change anything; any other status keeps the layout's default status
            // text and titles.
            switch (dataBean.getOrder_status()) {
                case "1":
                    mTvOrderStatus.setText("退款成功");
                    // For a completed refund, the actual-amount row is hidden and the amount, time
                    // and type titles switch to refund wording.
                    mLlActualAmount.setVisibility(View.GONE);
                    mTvTradeSubTitle.setText("退款金额");
                    mTvTimeTitle.setText("退款时间");
                    mTvTypeTitle.setText("退款方式");
                    break;
                case "3":
                    mTvOrderStatus.setText("退款失败");
                    break;
            }
        }

        mTvTradeTypeName.setText(dataBean.getTrade_type_name());
        mTvOrderId.setText(dataBean.getOrder_id());
        // Fee and actual amount get a currency suffix, while the order amount is shown as
        // delivered.
        mTvOrderFee.setText(dataBean.getOrder_fee() + " 元");
        mTvOrderActualAmount.setText(dataBean.getOrder_actual_amount() + " 元");

        mTvShopName.setText(dataBean.getShop_name());

        String categoty = dataBean.getProduct_category();
        // User type "5" never sees the refund button. Otherwise it becomes visible only when all
        // of these hold: status is "1", settle type is not D0, refund_flag is 0, and the category
        // is QR_CARD or QR_VOICE_CARD. In every other case it keeps whatever visibility the layout
        // gave it.
        if ("5".equals(LoginCache.getLoginData().getUser_type())) {
            tvRefundMoney.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(dataBean.getOrder_status(), "1") && !TextUtils.equals(dataBean.getSettle_type(), "D0") && dataBean.getRefund_flag() == 0) {
                if ("QR_CARD".equals(categoty) || "QR_VOICE_CARD".equals(categoty)) tvRefundMoney.setVisibility(View.VISIBLE);
            }
        }

        mTvDeviceName.setText(dataBean.getDevice_name());
        mTvDeviceType.setText(dataBean.getDevice_mode());
        // The remark row is shown only when is_freeze_first is 1; otherwise it keeps the layout's
        // state.
        if (dataBean.getIs_freeze_first() == 1) {
            mLlRemarkInfo.setVisibility(View.VISIBLE);
            tvRemarkName.setText(dataBean.getRemark());
        }

        String type = dataBean.getTrade_type();
        // The gateway order number and goods description rows appear only for these three trade
        // types.
        if (type.equals("WECHAT") || type.equals("UNIONPAY") || type.equals("ALIPAY")) {
            llTradeCode.setVisibility(View.VISIBLE);
            tvTradeCode.setText(dataBean.getTop_gateway_order_no());
            ll_ali_wx_remark.setVisibility(View.VISIBLE);
            ali_wx_remark.setText(dataBean.getGoods_description());
        }

        tvSettleType.setText(dataBean.getSettle_type());
        // A D0 settlement also shows the payout status row, filled from df_status_desc.
        if (dataBean.getSettle_type().equals("D0")) {
            llSettleStatus.setVisibility(View.VISIBLE);
            tvSettleStatus.setText(dataBean.getDf_status_desc());
        }
        tv_operater_no.setText(dataBean.getOperater_no());
    }

    /**
     * Does nothing, so a message delivered here is not shown to the user.
     */
    @Override
    public void showRecordError(String msg) {

    }

    @Override
    public void showRecord(RecordBean recordBean) {

    }

    @Override
    public void showCategories(CategoryEntity categoryEntity) {

    }
}
