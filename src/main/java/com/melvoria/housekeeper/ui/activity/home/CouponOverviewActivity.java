/*
 * Shows coupon statistics for a chosen period: tabs choose 0, 7 or 30 days, and pull-to-refresh, a
 * tab change or the first initViews call runs loadStats, which asks CouponOverviewPresenter for
 * the figures. showStats writes the counts, rate and amounts into the text views. dismissTipDialog
 * also ends the refresh animation, so closing the loading dialog stops the spinner. Buttons open
 * the coupon list or the agreement page in WebActivity.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponStatEntity;
import com.melvoria.housekeeper.mvp.presenter.CouponOverviewPresenter;
import app.config.AppConstants;
import com.blankj.utilcode.util.ActivityUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CouponOverviewActivity extends XActivity<CouponOverviewPresenter> {

    /**
     * Days sent to loadCouponStat; 0 matches the first tab, and a tab change sets 7 or 30.
     */
    int selectedDays = 0;
    private SmartRefreshLayout refreshLayout;
    private TabLayout timeTab;
    private TextView getNumText;
    private TextView useNumText;
    private TextView useRateText;
    private TextView orderAmountText;
    private TextView orderCountText;
    private TextView preAmountText;
    private View couponButton;
    private View msgButton;
    private View msgLayout;

    /**
     * Routes taps on the coupon entry and the agreement row by view id.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.stv_coupon:
                ActivityUtils.startActivity(CouponListActivity.class);
                break;

            case R.id.ll_msg:
                Intent intent = new Intent(this, WebActivity.class);
                // The agreement address goes to WebActivity under the "url" extra.
                intent.putExtra("url", AppConstants.COUPON_AGREEMENT_URL);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public CouponOverviewPresenter createPresenter() {
        return new CouponOverviewPresenter();
    }

    /**
     * Whenever the tip dialog closes, refreshLayout.finishRefresh() runs as well.
     */
    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        // Without this, the pull-to-refresh spinner would keep running after the dialog closes.
        refreshLayout.finishRefresh();
    }

    public void loadStats() {
        // Uses whatever selectedDays holds at the time of the call, so tab changes must update it
        // first.
        getPresenter().loadCouponStat(selectedDays);
    }

    public void showStats(CouponStatEntity.DataBean data) {

        // Concatenating with "" turns the number into text, so setText does not get an int, which
        // it would read as a resource id.
        getNumText.setText("" + data.getTookCount());
        useNumText.setText("" + data.getUsedCount());
        // toPlainString prints the rate without an exponent, so 1E+1 shows as 10 before the
        // percent sign is added.
        useRateText.setText(data.getUsedRate().toPlainString() + "%");
        orderAmountText.setText(data.getOrderAmount().toPlainString());
        orderCountText.setText("" + data.getOrderCount());
        preAmountText.setText("" + data.getPerCustomerTransaction().toPlainString());


    }

    @Override
    public void bindUI(View rootView) {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        timeTab = (TabLayout) findViewById(R.id.tab_time);
        getNumText = (TextView) findViewById(R.id.tv_get_num2);
        useNumText = (TextView) findViewById(R.id.tv_use_num);
        useRateText = (TextView) findViewById(R.id.tv_use_rate);
        orderAmountText = (TextView) findViewById(R.id.tv_order_amt);
        orderCountText = (TextView) findViewById(R.id.tv_order_num);
        preAmountText = (TextView) findViewById(R.id.tv_order_pre_amt);
        couponButton = (View) findViewById(R.id.stv_coupon);
        msgButton = (View) findViewById(R.id.stv_msg);
        msgLayout = (View) findViewById(R.id.ll_msg);

        couponButton.setOnClickListener(view -> {
            handleClick(view);
        });
        msgButton.setOnClickListener(view -> {
            handleClick(view);
        });
        msgLayout.setOnClickListener(view -> {
            handleClick(view);
        });
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStats();
            }
        });

        timeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to 0 days, 1 to 7 and 2 to 30; any other position keeps the
                // previous value.
                switch (tab.getPosition()) {
                    case 0:
                        selectedDays = 0;
                        break;
                    case 1:
                        selectedDays = 7;
                        break;
                    case 2:
                        selectedDays = 30;
                        break;
                    default:
                        break;
                }

                // autoRefresh fires the OnRefreshListener above, which reloads with the new
                // selectedDays.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first load runs directly, without the refresh animation.
        loadStats();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_overview;
    }
}
