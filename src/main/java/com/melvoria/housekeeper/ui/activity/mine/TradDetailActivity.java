package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.common.UserSession;
import com.melvoria.housekeeper.mvp.contract.CollectRecordContract;
import com.melvoria.housekeeper.mvp.contract.RefundContract;
import com.melvoria.housekeeper.mvp.model.bean.RecordBean;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.CollectRecordPresenter;
import com.melvoria.housekeeper.mvp.presenter.RefundPresenter;
import com.melvoria.housekeeper.utils.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastUtils;
import com.melvoria.housekeeper.view.RefundDialog;

/**
 * des:交易详情
 */
public class TradDetailActivity extends BaseActivity implements RefundContract.View, CollectRecordContract.View, RefundDialog.OnRefundDialogListener {

    @BindView(R.id.iv_service_fee)
    ImageView mIvServiceFee;
    @BindView(R.id.ll_service_fee)
    LinearLayout mLlServiceFee;
    @BindView(R.id.ll_ali_wx_remark)
    LinearLayout ll_ali_wx_remark;
    @BindView(R.id.tv_order_id)
    TextView mTvOrderId;
    @BindView(R.id.tv_order_fee)
    TextView mTvOrderFee;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.tv_operater_no)
    TextView tv_operater_no;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @BindView(R.id.tv_order_status)
    TextView mTvOrderStatus;
    @BindView(R.id.tv_order_status_name)
    TextView mTvOrderStatusName;
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;
    @BindView(R.id.tv_time_title)
    TextView mTvTimeTitle;
    @BindView(R.id.tv_order_amount)
    TextView mTvOrderAmount;
    @BindView(R.id.tv_order_actual_amount)
    TextView mTvOrderActualAmount;
    @BindView(R.id.ll_actual_amount)
    LinearLayout mLlActualAmount;
    @BindView(R.id.tv_type_title)
    TextView mTvTypeTitle;
    @BindView(R.id.tv_trade_subtitle)
    TextView mTvTradeSubTitle;
    @BindView(R.id.tv_trade_type_name)
    TextView mTvTradeTypeName;
    @BindView(R.id.tv_device_type)
    TextView mTvDeviceType;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.ll_remark_info)
    LinearLayout mLlRemarkInfo;
    @BindView(R.id.tv_remark_name)
    TextView tvRemarkName;
    @BindView(R.id.ll_trade_code)
    LinearLayout llTradeCode;
    @BindView(R.id.tv_trade_code)
    TextView tvTradeCode;
    @BindView(R.id.tv_ali_wx_remark)
    TextView ali_wx_remark;
    @BindView(R.id.tv_settle_type)
    TextView tvSettleType;
    @BindView(R.id.ll_df_status)
    LinearLayout llSettleStatus;
    @BindView(R.id.tv_settle_status)
    TextView tvSettleStatus;

    /**
     * For pay_type "1", order_status is used as an index into this array, so the order of the
     * names matters and valid statuses are 0 to 6.
     */
    private String[] statusNames = new String[]{"初始化", "收款成功", "未支付", "支付失败", "支付中", "退款成功", "部分退款"};
    private CollectRecordPresenter collectPresenter = new CollectRecordPresenter();
    private RefundPresenter refundPresenter = new RefundPresenter();
    private String orderId;
    private String payType;
    private RecordDetailEntity.DataBean recordDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trad_detail;
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.ll_service_fee)
    public void onServiceFeeClick() {
        // The arrow is chosen from the state before the toggle: up when the fee section is about
        // to open.
        mIvServiceFee.setImageResource(mLlServiceFee.getVisibility() == View.GONE ? R.mipmap.icon_up : R.mipmap.icon_down);
        mLlServiceFee.setVisibility(mLlServiceFee.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_refund_money)
    public void onRefundMoneyClick() {
        // recordDetail is set in showDetail, and the refund button is made visible only there.
        RefundDialog dialog = new RefundDialog(this, recordDetail.getOrder_amount());
        dialog.setGravity(Gravity.CENTER);
        dialog.setOnRefundDialogListener(this);
        dialog.showDialog();
    }

    @Override
    protected void initViews() {
        // pay_type decides how order_status is shown in showDetail: "1" indexes statusNames and
        // "2" uses refund wording.
        orderId = getIntent().getStringExtra("order_id");
        payType = getIntent().getStringExtra("pay_type");
        collectPresenter.attachView(this);
        refundPresenter.attachView(this);
        collectPresenter.getRecordDetail(orderId, payType);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showDetail(RecordDetailEntity.DataBean dataBean) {
        this.recordDetail = dataBean;

        mTvOrderAmount.setText(dataBean.getOrder_amount());
        mTvTradeTime.setText(dataBean.getTrade_time());
        if ("1".equals(payType)) {
            // Throws if order_status is not a number. Only 0 to 6 map to a name.
            int statusIndex = Integer.parseInt(dataBean.getOrder_status());
            mTvOrderStatus.setText(statusNames[statusIndex]);
            // Only status 1 changes the caption of the order number.
            if (statusIndex == 1) mTvOrderStatusName.setText("收款单号");
        } else if ("2".equals(payType)) {
            // For pay_type "2", statuses other than "1" and "3" leave the status text as it was.
            switch (dataBean.getOrder_status()) {
                case "1":
                    mTvOrderStatus.setText("退款成功");
                    // A successful refund has no separate actual amount, so that row is hidden and
                    // the titles are changed to refund wording.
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
        // The amounts get a yuan suffix, e.g. "0.60" shows as "0.60 元".
        mTvOrderFee.setText(dataBean.getOrder_fee() + " 元");
        mTvOrderActualAmount.setText(dataBean.getOrder_actual_amount() + " 元");

        mTvShopName.setText(dataBean.getShop_name());

        String categoty = dataBean.getProduct_category();
        // A logged-in session is required here. User type "5" never gets the refund button.
        if ("5".equals(UserSession.getUser().getUser_type())) {
            tvRefundMoney.setVisibility(View.GONE);
        } else {
            // Refund is offered only when all of these hold: status "1", settle type not "D0",
            // refund_flag 0, and category QR_CARD or QR_VOICE_CARD.
            if (TextUtils.equals(dataBean.getOrder_status(), "1") && !TextUtils.equals(dataBean.getSettle_type(), "D0") && dataBean.getRefund_flag() == 0) {
                if ("QR_CARD".equals(categoty) || "QR_VOICE_CARD".equals(categoty)) tvRefundMoney.setVisibility(View.VISIBLE);
            }
        }

        mTvDeviceName.setText(dataBean.getDevice_name());
        mTvDeviceType.setText(dataBean.getDevice_mode());
        // The remark row appears only when is_freeze_first is 1.
        if (dataBean.getIs_freeze_first() == 1) {
            mLlRemarkInfo.setVisibility(View.VISIBLE);
            tvRemarkName.setText(dataBean.getRemark());
        }

        String type = dataBean.getTrade_type();
        // trade_type must not be null. Only these three types show the gateway order number and
        // goods description.
        if (type.equals("WECHAT") || type.equals("UNIONPAY") || type.equals("ALIPAY")) {
            llTradeCode.setVisibility(View.VISIBLE);
            tvTradeCode.setText(dataBean.getTop_gateway_order_no());
            ll_ali_wx_remark.setVisibility(View.VISIBLE);
            ali_wx_remark.setText(dataBean.getGoods_description());
        }

        tvSettleType.setText(dataBean.getSettle_type());
        // settle_type must not be null. The settlement status row is shown only for D0 settlement.
        if (dataBean.getSettle_type().equals("D0")) {
            llSettleStatus.setVisibility(View.VISIBLE);
            tvSettleStatus.setText(dataBean.getDf_status_desc());
        }
        tv_operater_no.setText(dataBean.getOperater_no());
    }

    @Override
    public void showFailure(String msg) {

    }

    @Override
    public void showRecord(RecordBean recordBean) {

    }

    @Override
    public void showCategory(CategoryEntity categoryEntity) {

    }

    /**
     * Called by RefundDialog with the entered password. It is ignored until the detail has loaded,
     * because sn and category come from it.
     */
    @Override
    public void requestRefund(String admin_password) {
        if (recordDetail != null) {
            refundPresenter.refund(recordDetail.getSn(),recordDetail.getProduct_category(), admin_password, orderId);
        }
    }

    @Override
    public void onRefundSuccess() {
        ToastUtils.show("退款成功");
        // This screen is finished after opening the record list, so Back does not return to the
        // refunded order.
        ActivityUtils.startActivity((Context) this, CollectRecordTotalActivity.class);
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }
}
