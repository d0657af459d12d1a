/*
 * Shows the details of one redeemed coupon record, looked up by the "uniqueKey" string extra.
 * initView attaches this activity to its presenter and then asks it to load the record. The
 * presenter's answer arrives through showCouponDetail, which copies twelve fields into text views,
 * or through showCouponError, which only shows a toast. The back arrow closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.CouponDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.CouponDetailPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.CouponDetailContract;

public class CouponDetailActivity extends BaseActivity implements CouponDetailContract.View2 {

    private TextView amountText;
    private TextView orderNoText;
    private TextView orderTimeText;
    private TextView goodsCodeText;
    private TextView goodsNameText;
    private TextView goodsNumText;
    private TextView goodsAmtText;
    private TextView checkTimeText;
    private TextView couponStatusText;
    private TextView couponAuthText;
    private TextView remarkText;
    private TextView couponCodeText;
    /**
     * Created with the activity and attached in initView before any request, so the view is set
     * when results come back.
     */
    CouponDetailPresenter presenter = new CouponDetailPresenter();
    private View backButton;
    private View titleView;
    String uniqueKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // A null or empty key shows a toast and calls finish().
        uniqueKey = getIntent().getStringExtra("uniqueKey");
        if (TextUtils.isEmpty(uniqueKey)) {
            ToastHelper.showShortText("uniqueKey不能为空");
            finish();
        }
        presenter.loadCouponDetail(uniqueKey);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void bindUI(View rootView) {
        amountText = (TextView) findViewById(R.id.tv_amount);
        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        goodsCodeText = (TextView) findViewById(R.id.tv_goods_no);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        goodsNumText = (TextView) findViewById(R.id.tv_goods_num);
        goodsAmtText = (TextView) findViewById(R.id.tv_goods_amt);
        checkTimeText = (TextView) findViewById(R.id.tv_check_time);
        couponStatusText = (TextView) findViewById(R.id.tv_coupon_status);
        couponAuthText = (TextView) findViewById(R.id.tv_coupon_auth);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        couponCodeText = (TextView) findViewById(R.id.tv_coupon_code);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        // Both views route to onViewClick, but only iv_back is handled there, so a click on the
        // title does nothing.
        backButton.setOnClickListener(v -> onViewClick(v));
        titleView.setOnClickListener(v -> onViewClick(v));
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showCouponDetail(CouponDetailEntity.DataBean data) {
        // amountText and goodsAmtText both show getCouponAmt, and the goods count field shows
        // getCouponCount.
        amountText.setText(data.getCouponAmt());
        orderNoText.setText(data.getOrderId());
        orderTimeText.setText(data.getCreateTime());
        goodsCodeText.setText(data.getGoodsCode());
        goodsNameText.setText(data.getGoodsName());
        goodsNumText.setText(data.getCouponCount());
        goodsAmtText.setText(data.getCouponAmt());
        checkTimeText.setText(data.getCheckTime());
        couponStatusText.setText(data.getCheckStatusDesc());
        couponAuthText.setText(data.getLoginUsername());
        remarkText.setText(data.getRemark());
        couponCodeText.setText(data.getCouponCode());
    }

    /**
     * Errors only show a toast; the screen stays open.
     */
    @Override
    public void showCouponError(String message) {
        ToastHelper.showShortText(message);
    }
}
