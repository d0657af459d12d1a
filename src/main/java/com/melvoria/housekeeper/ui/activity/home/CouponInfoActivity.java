/*
 * Confirms the redemption of one coupon. It receives a CouponInfoEntity.DataBean as a Serializable
 * under "info", shows its code, goods name, count and two amounts, and collects a remark. The next
 * button submits through one of two presenter calls. Success and failure both open
 * CouponResultActivity with a status flag and a message, then close this screen.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.CouponInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.CouponInfoPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.SubmitContract;

public class CouponInfoActivity extends BaseActivity implements SubmitContract.View2 {

    private TextView codeText;
    private TextView nameText;
    private TextView countText;
    private TextView amountText;
    private TextView couponAmountText;
    private EditText markEdit;
    private View nextButton;
    private CouponInfoPresenter presenter = new CouponInfoPresenter();
    private CouponInfoEntity.DataBean couponInfo;
    private View backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_info;
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // On null it shows a toast, finishes and returns before bindCouponInfo, so the binding
        // never reads a null object.
        couponInfo = (CouponInfoEntity.DataBean) getIntent().getSerializableExtra("info");
        if (couponInfo == null) {
            ToastHelper.showShortText("券信息不能为null");
            finish();
            return;
        }
        bindCouponInfo();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void bindUI(View rootView) {
        codeText = (TextView) findViewById(R.id.tv_code);
        nameText = (TextView) findViewById(R.id.tv_name);
        countText = (TextView) findViewById(R.id.tv_num);
        amountText = (TextView) findViewById(R.id.tv_amount);
        couponAmountText = (TextView) findViewById(R.id.tv_coupon_amount);
        markEdit = (EditText) findViewById(R.id.et_mark);
        nextButton = findViewById(R.id.btn_next);
        backButton = findViewById(R.id.iv_back);
        nextButton.setOnClickListener(v -> onClick(v));
        backButton.setOnClickListener(v->onClick(v));
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String mark = markEdit.getText().toString();
                // A non-empty getData value selects submitConfirm with that data. Otherwise
                // submitRequest is sent with the coupon code. The remark may be an empty string in
                // either path.
                if (!TextUtils.isEmpty(couponInfo.getData())) {
                    presenter.submitConfirm(couponInfo.getData(), mark);
                } else {
                    presenter.submitRequest(couponInfo.getCouponCode(), mark);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void bindCouponInfo() {
        codeText.setText(couponInfo.getCouponCode());
        nameText.setText(couponInfo.getGoodsName());
        countText.setText(couponInfo.getCount());
        // Both amounts get a yuan suffix, so "15" is shown as "15元".
        amountText.setText(String.format("%s元", couponInfo.getCouponAmt()));
        couponAmountText.setText(String.format("%s元", couponInfo.getCheckAmt()));
    }

    @Override
    public void showSuccess() {
        // The success message embeds the coupon code and points the user to the redemption record
        // list.
        startActivity(new Intent(this, CouponResultActivity.class).putExtra("status", true).putExtra("msg", "卡券（" + couponInfo.getCouponCode() + "） 已使用\n可在“ 核销记录 ”查看核销详情"));
        finish();
    }

    @Override
    public void showSubmitFailure(String message) {
        // The failure message is passed through unchanged.
        startActivity(new Intent(this, CouponResultActivity.class).putExtra("status", false).putExtra("msg", message));
        finish();
    }

}
