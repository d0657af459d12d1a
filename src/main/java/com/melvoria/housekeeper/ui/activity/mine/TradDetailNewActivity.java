/*
 * Shows a single payment or refund record. initViews reads the order id, merchant id and pay type
 * from the intent, and onResume asks TradDetailPresenter for the record each time the screen
 * resumes. showRecord fills the layout: it uses refund labels when the pay type is "2" and the
 * order status is "1", and the trade layout otherwise. It then reveals optional sections for
 * third-party channels, coupons, templates and custom payment fields. The loaded record is kept in
 * detailBean and shared by the invoice link, the original-order link, the refund action and the
 * password callback; onRefundSuccess closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.TradDetailPresenter;
import com.melvoria.housekeeper.ui.activity.home.H5WebActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.PasswordDialog;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConstants;
import app.config.LoginCache;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class TradDetailNewActivity extends XActivity<TradDetailPresenter> implements PasswordDialog.PasswordListener {


    private View invoiceClickView; //申请发票
    private View actualAmountClickView;//查看服务费
    private View tipOrderFeeView, tipAddFeeView;//提示
    private View remarkClickView;//商户备注
    private View originOrderClickView;//原订单号
    private TextView shopNameTextView;
    private TextView merOrderIdTextView;//商户订单号
    private TextView orderIdTextView;//平台订单id
    private TextView orderStatusNameTextView;
    private TextView orderStatusTextView;
    private TextView orderAmountTextView, orderAmtTextView;
    private TextView payAmtTextView, couponAmtTextView;
    private TextView tradeTimeTextView, timeTitleTextView;
    private TextView tradeSubtitleTextView;
    private TextView tradeTypeTextView, typeTitleTextView;
    private TextView orderFeeTextView, addFeeTextView;//服务费
    private TextView actualAmountTextView;//实收金额
    private TextView originOrderCodeTextView;
    private TextView deviceNameTextView;
    private TextView deviceTypeTextView;
    private TextView remarkTextView;
    private TextView tradeCodeTextView;
    private TextView settleStatusTextView;
    private TextView settleTypeTextView;
    private TextView operatorNoTextView;
    private TextView aliWxRemarkTextView;
    private TextView stuNameTextView;
    private TextView preNameTextView;
    private TextView prePhoneTextView;
    private TextView courseTextView;
    private TextView estateNameTextView;
    private TextView estateFloorTextView;
    private TextView estateUnitTextView;
    private TextView estateRoomTextView;
    private TextView estatePhoneTextView;
    private TextView estateTypeTextView;
    //折叠栏
    private LinearLayout serviceFeeLayout;//收方费
    private LinearLayout remarkInfoLayout;//商户备注
    private LinearLayout tradeCodeLayout;//三方交易号
    private LinearLayout dfStatusLayout;//代发状态
    private LinearLayout aliWxRemarkLayout;
    private LinearLayout stuNameLayout;
    private LinearLayout preNameLayout;
    private LinearLayout prePhoneLayout;
    private LinearLayout courseLayout;
    private LinearLayout estateNameLayout;
    private LinearLayout estateFloorLayout;
    private LinearLayout estateUnitLayout;
    private LinearLayout estateRoomLayout;
    private LinearLayout estatePhoneLayout;
    private LinearLayout estateTypeLayout;
    private LinearLayout deviceNameLayout;
    private LinearLayout deviceModuleLayout;
    private LinearLayout settleTypeLayout;
    private LinearLayout actualAmountLayout, originOrderLayout;
    private LinearLayout couponLayout;
    private LinearLayout remarkListLayout;//自定义收款
    private ImageView serviceFeeIcon;
    private ImageView remarkIcon;
    private Button invoiceButton;

    /**
     * Intent extra keys read in initViews; callers must supply at least ORDER_ID_KEY and
     * PAY_TYPE_KEY, or the screen closes at once.
     */
    public static final String ORDER_ID_KEY = "KEY_ORDER_ID", MER_ID_KEY = "KEY_MER_ID", PAY_TYPE_KEY = "KEY_PAY_TYPE";
    /**
     * Null until showRecord first runs, and replaced on each reload. The original-order link and
     * onPasswordEntered check it for null.
     */
    private RecordDetailEntity.DataBean detailBean;
    /**
     * Indexed by the numeric order_status in showTradeInfo: "0" gives 初始化, "1" gives 收款成功 and "6"
     * gives 部分退款. Only 0 to 6 have an entry.
     */
    private String[] statusNames = {"初始化", "收款成功", "未支付", "支付失败", "支付中", "退款成功", "部分退款"};
    private String orderId;
    private String merId;
    /**
     * Compared with "2" in showRecord to choose the refund labels, and passed to the presenter on
     * every load.
     */
    private String payType;

    @Override
    public TradDetailPresenter createPresenter() {
        return new TradDetailPresenter();
    }

    /**
     * Apart from the custom-field list, sections are only ever switched to VISIBLE here and in the
     * helpers. A reload therefore keeps anything an earlier record revealed.
     */
    public void showRecord(RecordDetailEntity.DataBean entity) {
        // Stored first so that the click handlers, the refund action and the password callback all
        // use the latest record.
        detailBean = entity;
        // The invoice button is revealed only when invoiceSwitch is 1; any other value leaves it
        // as it was.
        if (entity.getInvoiceSwitch() == 1) {
            invoiceButton.setVisibility(View.VISIBLE);
        }
        //公共
        orderAmountTextView.setText(entity.getOrder_amount());
        tradeTimeTextView.setText(entity.getTrade_time());
        tradeTypeTextView.setText(entity.getTrade_type_name());
        merOrderIdTextView.setText(entity.getGateway_order_no());
        orderIdTextView.setText(entity.getOrder_id());
        shopNameTextView.setText(entity.getShop_name());
        operatorNoTextView.setText(entity.getOperater_no());
        String type = entity.getTrade_type();
        // Only these three trade types show the third-party order number row and the goods
        // description row.
        if (type.equals("WECHAT") || type.equals("UNIONPAY") || type.equals("ALIPAY")) {
            tradeCodeLayout.setVisibility(View.VISIBLE);
            tradeCodeTextView.setText(entity.getTop_gateway_order_no());
            aliWxRemarkLayout.setVisibility(View.VISIBLE);
            aliWxRemarkTextView.setText(entity.getGoods_description());
        }

        // Pay type "2" with order status "1" takes the refund path. Every other pair, e.g. pay
        // type "2" with status "0", goes through showTradeInfo.
        if ("2".equals(payType) && "1".equals(entity.getOrder_status())) {
            showRefundInfo(entity);
        } else {
            showTradeInfo(entity);
        }
        //是否显示优惠
        if (!TextUtils.isEmpty(entity.getCoupon_id())) {
            couponLayout.setVisibility(View.VISIBLE);
            orderAmtTextView.setText(entity.getBase_orderamt() + "元");
            payAmtTextView.setText(entity.getOrder_amount() + "元");
            couponAmtTextView.setText(entity.getCoupon_fee() + "元");
        }
        //处理教育收费，物业收费
        if (!TextUtils.isEmpty(entity.getTemplateId()) && !TextUtils.isEmpty(entity.getTemplateData())) {
            if (TextUtils.equals(entity.getTemplateId(), "2")) {
                RecordDetailEntity.DataBean.Train train = GsonUtils.fromJson2(entity.getTemplateData(), RecordDetailEntity.DataBean.Train.class);
                stuNameLayout.setVisibility(View.VISIBLE);
                preNameLayout.setVisibility(View.VISIBLE);
                prePhoneLayout.setVisibility(View.VISIBLE);
                courseLayout.setVisibility(View.VISIBLE);
                stuNameTextView.setText(train.getStuName());
                preNameTextView.setText(train.getParName());
                prePhoneTextView.setText(train.getPhone());
                courseTextView.setText(train.getCourse());
            } else if (TextUtils.equals(entity.getTemplateId(), "3")) {
                RecordDetailEntity.DataBean.Estate estate = GsonUtils.fromJson2(entity.getTemplateData(), RecordDetailEntity.DataBean.Estate.class);
                estateNameLayout.setVisibility(View.VISIBLE);
                estateFloorLayout.setVisibility(View.VISIBLE);
                estateUnitLayout.setVisibility(View.VISIBLE);
                estateRoomLayout.setVisibility(View.VISIBLE);
                estatePhoneLayout.setVisibility(View.VISIBLE);
                estateTypeLayout.setVisibility(View.VISIBLE);
                estateNameTextView.setText(estate.getName());
                estateFloorTextView.setText(estate.getFloor());
                estateUnitTextView.setText(estate.getUnit());
                estateRoomTextView.setText(estate.getRoom());
                estatePhoneTextView.setText(estate.getPhone());
                estateTypeTextView.setText(estate.getType());
            }
        }
        if (!TextUtils.isEmpty(entity.getCustPaymentData())) {
            // Existing rows are removed first so that a reload on resume does not append a second
            // copy of each custom field.
            remarkListLayout.removeAllViews();
            remarkListLayout.setVisibility(View.VISIBLE);
            // The JSON object becomes a map, and each entry becomes one name/value row. Each value
            // is cast to String, so the data's values must be JSON strings.
            Map<String, Object> data = GsonUtils.toMap(entity.getCustPaymentData());
            for (String key : data.keySet()) {
                String value = (String) data.get(key);
                // Inflating with a null parent means the row's root layout attributes are not
                // applied, and addView gives it the container's default params.
                View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_remark_item, null);
                TextView nameTextView = (TextView) rootView.findViewById(R.id.tv_name);
                TextView valueTextView = (TextView) rootView.findViewById(R.id.tv_value);
                nameTextView.setText(key);
                valueTextView.setText(value);
                remarkListLayout.addView(rootView);
            }
        } else {
            // Without custom data the list is hidden, which is also the state the ll_remark toggle
            // in onClick expects to start from.
            remarkListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Trade path: reveals the device, settlement and actual-amount rows and labels the amount
     * 实收金额.
     */
    private void showTradeInfo(RecordDetailEntity.DataBean detailBean) {
        deviceNameLayout.setVisibility(View.VISIBLE);
        deviceModuleLayout.setVisibility(View.VISIBLE);
        settleTypeLayout.setVisibility(View.VISIBLE);
        actualAmountLayout.setVisibility(View.VISIBLE);
        tradeSubtitleTextView.setText("实收金额");
        // order_status must be a numeric string within statusNames' range; e.g. "4" shows 支付中.
        int orderState = Integer.parseInt(detailBean.getOrder_status());
        orderStatusTextView.setText(statusNames[orderState]);
        // Only a successful payment relabels the id row as 平台订单号; other statuses keep the label
        // from the layout.
        if (orderState == 1) {//代表交易成功，平台订单id改为订单id
            orderStatusNameTextView.setText("平台订单号");
        }
        orderFeeTextView.setText(detailBean.getOrder_fee() + " 元");
        // An empty extension fee shows 无 instead of an amount. Fees that are present get " 元"
        // appended.
        if (!TextUtils.isEmpty(detailBean.getExtendFee())) {
            addFeeTextView.setText(detailBean.getExtendFee() + " 元");
        } else {
            addFeeTextView.setText("无");
        }

        actualAmountTextView.setText(detailBean.getOrder_actual_amount() + " 元");
        detailBean.getProduct_category();
        // User type "4" never sees the refund action. For other users it is shown only when
        // refund_flag is 0; otherwise it is hidden.
        if ("4".equals(LoginCache.getLoginData().getUserType())) {
            actionBar.getRightTextView().setVisibility(View.GONE);
        } else if (detailBean.getRefund_flag() == 0) {
            actionBar.getRightTextView().setVisibility(View.VISIBLE);
        } else {
            actionBar.getRightTextView().setVisibility(View.GONE);
        }
        deviceNameTextView.setText(detailBean.getDevice_name());
        deviceTypeTextView.setText(detailBean.getDevice_mode());

        // The merchant remark row appears only when is_freeze_first is 1.
        if (detailBean.getIs_freeze_first() == 1) {
            remarkInfoLayout.setVisibility(View.VISIBLE);
            remarkTextView.setText(detailBean.getRemark());
        }
        settleTypeTextView.setText(detailBean.getSettle_type());
    }

    /**
     * Refund path: relabels the time, type, id and amount titles and fixes the status text to 退款成功
     * without using statusNames. It also shows the original-order row, which opens
     * OrginTradDetailActivity. The device, settlement and actual-amount rows are not revealed
     * here, and the refund action's visibility is not changed.
     */
    private void showRefundInfo(RecordDetailEntity.DataBean detailBean) {
        timeTitleTextView.setText("退款时间");
        typeTitleTextView.setText("退款方式");
        orderStatusNameTextView.setText("平台退款订单号");
        orderStatusTextView.setText("退款成功");
        tradeSubtitleTextView.setText("退款金额");
        originOrderCodeTextView.setText(detailBean.getOri_order_id());
        originOrderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shared handler for the six views wired in bindUI, dispatched by view id.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invoice://申请发票
                Bundle bundle = new Bundle();
                // Builds the invoice page URL from the configured H5 host, adding the current time
                // as queryTime and the order id as orderId, and passes it to H5WebActivity under
                // BUNDLE_KEY1.
                bundle.putString("BUNDLE_KEY1", AppConstants.getH5HostUrl() + "/pages-invoice/apply-invoice?queryTime=" +
                        System.currentTimeMillis() + "&orderId=" + detailBean.getOrder_id());
                ActivityUtils.startActivity(bundle, H5WebActivity.class);
                break;
            case R.id.tv_tip_order_fee:
            case R.id.tv_tip_add_fee:
                // Gravity is set before the toast is shown, so the fee explanation appears
                // centred.
                ToastHelper.showWithGravity(Gravity.CENTER, 0, 0);
                ToastHelper.showLongRes(R.string.str_fee);
                break;
            case R.id.ll_origin_order_code:
                if (detailBean != null) {
                    // A double-brace HashMap passes ori_order_id and mer_id as string extras to
                    // the original-order screen. The step is skipped while no record is loaded.
                    ActivityNavigator.startActivityWithExtras(TradDetailNewActivity.this, OrginTradDetailActivity.class, new HashMap<String, String>() {
                        {
                            put("ori_order_id", detailBean.getOri_order_id());
                            put("mer_id", merId);
                        }
                    });
                }
                break;
            case R.id.ll_remark:
                // The icon is chosen from the visibility before the flip on the next line, so a
                // hidden list gets icon_up as it opens. Swapping the two lines would invert the
                // arrow.
                remarkIcon.setImageResource(remarkListLayout.getVisibility() == View.GONE ? R.mipmap.icon_up : R.mipmap.icon_down);
                remarkListLayout.setVisibility(remarkListLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.ll_actual_amount:
                // Same order rule for the service-fee section: read the visibility, set the arrow,
                // then flip.
                serviceFeeIcon.setImageResource(serviceFeeLayout.getVisibility() == View.GONE ? R.mipmap.icon_up : R.mipmap.icon_down);
                serviceFeeLayout.setVisibility(serviceFeeLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
        }

    }

    /**
     * Looks up every view and routes the six clickable ones to the private onClick. invoiceButton
     * and invoiceClickView are the same btn_invoice view.
     */
    @Override
    public void bindUI(View rootView) {
        deviceNameLayout = (LinearLayout) findViewById(R.id.ll_device_name);
        deviceModuleLayout = (LinearLayout) findViewById(R.id.ll_device_module);
        settleTypeLayout = (LinearLayout) findViewById(R.id.ll_settle_type);
        actualAmountLayout = (LinearLayout) findViewById(R.id.ll_actual_amount);
        addFeeTextView = (TextView) findViewById(R.id.tv_add_fee);
        originOrderLayout = (LinearLayout) findViewById(R.id.ll_origin_order_code);
        orderAmountTextView = (TextView) findViewById(R.id.tv_order_amount);
        originOrderCodeTextView = (TextView) findViewById(R.id.tv_origin_order_code);
        tradeTimeTextView = (TextView) findViewById(R.id.tv_trade_time);
        orderStatusTextView = (TextView) findViewById(R.id.tv_order_status);
        tradeTypeTextView = (TextView) findViewById(R.id.tv_trade_type_name);
        orderIdTextView = (TextView) findViewById(R.id.tv_order_id);
        orderFeeTextView = (TextView) findViewById(R.id.tv_order_fee);
        actualAmountTextView = (TextView) findViewById(R.id.tv_order_actual_amount);
        shopNameTextView = (TextView) findViewById(R.id.tv_shop_name);
        serviceFeeLayout = (LinearLayout) findViewById(R.id.ll_service_fee);
        serviceFeeIcon = (ImageView) findViewById(R.id.iv_service_fee);
        remarkIcon = (ImageView) findViewById(R.id.iv_remark);
        tradeSubtitleTextView = (TextView) findViewById(R.id.tv_trade_subtitle);
        timeTitleTextView = (TextView) findViewById(R.id.tv_time_title);
        typeTitleTextView = (TextView) findViewById(R.id.tv_type_title);
        merOrderIdTextView = (TextView) findViewById(R.id.tv_mer_order_id);
        orderStatusNameTextView = (TextView) findViewById(R.id.tv_order_status_name);
        deviceNameTextView = (TextView) findViewById(R.id.tv_device_name);
        deviceTypeTextView = (TextView) findViewById(R.id.tv_device_type);
        remarkInfoLayout = (LinearLayout) findViewById(R.id.ll_remark_info);
        remarkTextView = (TextView) findViewById(R.id.tv_remark_name);
        tradeCodeLayout = (LinearLayout) findViewById(R.id.ll_trade_code);
        tradeCodeTextView = (TextView) findViewById(R.id.tv_trade_code);
        dfStatusLayout = (LinearLayout) findViewById(R.id.ll_df_status);
        settleStatusTextView = (TextView) findViewById(R.id.tv_settle_status);
        settleTypeTextView = (TextView) findViewById(R.id.tv_settle_type);
        operatorNoTextView = (TextView) findViewById(R.id.tv_operater_no);
        aliWxRemarkTextView = (TextView) findViewById(R.id.tv_ali_wx_remark);
        aliWxRemarkLayout = (LinearLayout) findViewById(R.id.ll_ali_wx_remark);
        stuNameTextView = (TextView) findViewById(R.id.tv_stu_name);
        stuNameLayout = (LinearLayout) findViewById(R.id.ll_stu_name);
        preNameTextView = (TextView) findViewById(R.id.tv_pre_name);
        preNameLayout = (LinearLayout) findViewById(R.id.ll_pre_name);
        prePhoneTextView = (TextView) findViewById(R.id.tv_pre_phone);
        prePhoneLayout = (LinearLayout) findViewById(R.id.ll_pre_phone);
        courseTextView = (TextView) findViewById(R.id.tv_course);
        courseLayout = (LinearLayout) findViewById(R.id.ll_course);
        estateNameTextView = (TextView) findViewById(R.id.tv_estate_name);
        estateNameLayout = (LinearLayout) findViewById(R.id.ll_estate_name);
        estateFloorTextView = (TextView) findViewById(R.id.tv_estate_floor);
        estateFloorLayout = (LinearLayout) findViewById(R.id.ll_estate_floor);
        estateUnitTextView = (TextView) findViewById(R.id.tv_estate_unit);
        estateUnitLayout = (LinearLayout) findViewById(R.id.ll_estate_unit);
        estateRoomTextView = (TextView) findViewById(R.id.tv_estate_room);
        estateRoomLayout = (LinearLayout) findViewById(R.id.ll_estate_room);
        estatePhoneTextView = (TextView) findViewById(R.id.tv_estate_phone);
        estatePhoneLayout = (LinearLayout) findViewById(R.id.ll_estate_phone);
        estateTypeTextView = (TextView) findViewById(R.id.tv_estate_type);
        estateTypeLayout = (LinearLayout) findViewById(R.id.ll_estate_type);
        orderAmtTextView = (TextView) findViewById(R.id.tv_order_amt);
        payAmtTextView = (TextView) findViewById(R.id.tv_pay_amt);
        couponAmtTextView = (TextView) findViewById(R.id.tv_coupon_amt);
        couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
        remarkListLayout = (LinearLayout) findViewById(R.id.ll_remark_list);
        invoiceButton = ((Button) findViewById(R.id.btn_invoice));
        invoiceClickView = findViewById(R.id.btn_invoice);
        actualAmountClickView = findViewById(R.id.ll_actual_amount);
        remarkClickView = findViewById(R.id.ll_remark);
        originOrderClickView = findViewById(R.id.ll_origin_order_code);
        tipOrderFeeView = findViewById(R.id.tv_tip_order_fee);
        tipAddFeeView = findViewById(R.id.tv_tip_add_fee);
        invoiceClickView.setOnClickListener(v -> onClick(v));
        actualAmountClickView.setOnClickListener(v -> onClick(v));
        remarkClickView.setOnClickListener(v -> onClick(v));
        originOrderClickView.setOnClickListener(v -> onClick(v));
        tipOrderFeeView.setOnClickListener(v -> onClick(v));
        tipAddFeeView.setOnClickListener(v -> onClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // merId may be missing; only an empty order id or pay type closes the screen.
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
        merId = getIntent().getStringExtra(MER_ID_KEY);
        payType = getIntent().getStringExtra(PAY_TYPE_KEY);
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(payType)) {
            ToastHelper.showShort("orderid不能为空，请重试");
            finish();
            // Returning right after finish() skips wiring the refund action on a screen that is
            // already closing.
            return;
        }
        actionBar.getRightTextView().setText("退款");
        // Opens RefundActivity with the current detailBean under BUNDLE_KEY1. Whether the action
        // is visible is decided in showTradeInfo.
        actionBar.setOnRightTextClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_KEY1", detailBean);
                ActivityUtils.startActivity(bundle, RefundActivity.class);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trad_detail_new;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the refund, invoice or original-order
        // screen shows the record as the server now reports it.
        getPresenter().loadTradeDetail(orderId, merId, payType);
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    /**
     * 退款成功
     */
    public void onRefundSuccess() {
        ToastHelper.showShort("退款成功");
        finish();
    }

    @Override
    public void onPasswordEntered(String password) {
        // PasswordDialog callback: sends the record's sn and product category, the password and
        // the order id to the presenter. A password entered before any record has loaded is
        // dropped.
        if (detailBean != null)
            getPresenter().refundTrade(detailBean.getSn(), detailBean.getProduct_category(), password, orderId);
    }
}
