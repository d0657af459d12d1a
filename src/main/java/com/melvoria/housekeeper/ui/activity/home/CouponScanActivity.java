/*
 * Starts a coupon redemption, either from a typed 12-character code or from a scanned QR code. A
 * typed code goes to CouponScanPresenter.loadCouponInfo, and showCouponInfo then opens
 * CouponInfoActivity with the result. A scan first asks for camera permission, opens
 * QrScanActivity for a result, and passes the URL-encoded scan result to presenter.exchangeCoupon.
 * showCouponCode only shows the given code as a toast.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.CouponInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.CouponScanPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import contract.CouponInfoContract;

public class CouponScanActivity extends BaseActivity implements CouponInfoContract.View2 {

    /**
     * Linked to this view by attachView in initView.
     */
    CouponScanPresenter presenter = new CouponScanPresenter();
    private EditText couponInput;
    private View scanButton;
    private View nextButton;
    private View backButton;

    @Override
    public void showCouponCode(String couponCode) {
        ToastHelper.showShortText(couponCode);
    }


    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                String coupon = couponInput.getText().toString();
                // Only codes of exactly 12 characters are sent; any other length shows the
                // invalid-code toast.
                if (!TextUtils.isEmpty(coupon) && coupon.length() == 12) {
                    presenter.loadCouponInfo(coupon);
                } else {
                    ToastHelper.showShortText("请输入正确的卡券优惠码");
                }
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_qr_scan:
                //跳转页面之前先进行权限请求，需要相机权限
                RxPermissions rx = new RxPermissions(this);
                // The subscriber receives true only when the camera permission is granted;
                // otherwise it shows a toast pointing to settings.
                rx.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // Request code 0 is not checked on return; onActivityResult
                                // decides only by resultCode.
                                startActivityForResult(
                                        new Intent(this, QrScanActivity.class)
                                                .putExtra("title", "扫码核销")
                                                .putExtra("bottomTip", "请扫描对方的券码"),
                                        0);
                            } else {
                                ToastHelper.showShortText("您没有授权相机权限，请在设置中打开授权");
                            }
                        });
                break;
            default:
                break;
        }
    }


    @Override
    public void bindUI(View rootView) {
        couponInput = (EditText) findViewById(R.id.et_coupon);
        scanButton = (View) findViewById(R.id.tv_qr_scan);
        nextButton = (View) findViewById(R.id.btn_next);
        backButton = (View) findViewById(R.id.iv_back);

        scanButton.setOnClickListener(view -> {
            onClick(view);
        });
        nextButton.setOnClickListener(view -> {
            onClick(view);
        });
        backButton.setOnClickListener(view -> {
            onClick(view);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_scan;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        presenter.attachView(this);
    }

    @Override
    public void showCouponInfo(CouponInfoEntity.DataBean entity) {
        // Clears the field first, so it is empty when the user comes back to this screen.
        couponInput.setText("");
        // putExtra accepts this object only because DataBean is Serializable or Parcelable.
        startActivity(new Intent(this, CouponInfoActivity.class).putExtra("info", entity));
    }

    //二维码扫码页面返回来的信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 300 with data is handled; any other result, including a cancelled scan,
        // is ignored.
        if (resultCode == 300 && data != null) {
            String rawCouponCode = data.getStringExtra("result");
            String couponCode = rawCouponCode;
            try {
                // Encodes characters that are not URL-safe, so a space becomes "+" and "&" becomes
                // "%26"; if encoding fails, the raw code is sent unchanged.
                couponCode = URLEncoder.encode(rawCouponCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            presenter.exchangeCoupon(couponCode);
        }
    }
}
