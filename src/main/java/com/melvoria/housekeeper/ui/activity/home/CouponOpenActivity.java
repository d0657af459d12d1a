/*
 * Offers one button that asks CouponOpenPresenter to enable coupons, and onOpenSuccess then opens
 * CouponOverviewActivity.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.presenter.CouponOpenPresenter;
import com.blankj.utilcode.util.ActivityUtils;

public class CouponOpenActivity extends XActivity<CouponOpenPresenter> {

    private View openButton;


    @Override
    public CouponOpenPresenter createPresenter() {
        return new CouponOpenPresenter();
    }

    private void requestOpen() {
        getPresenter().openCoupon();
    }

    /**
     * The success argument is never read; each call opens the overview screen and leaves this
     * activity open beneath it.
     */
    public void onOpenSuccess(Boolean success) {
        ActivityUtils.startActivity(CouponOverviewActivity.class);
    }

    @Override
    public void bindUI(View rootView) {
        openButton = (View) findViewById(R.id.tv_open);

        // Each tap sends a new open request to the presenter.
        openButton.setOnClickListener(v -> requestOpen());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_open;
    }
}
