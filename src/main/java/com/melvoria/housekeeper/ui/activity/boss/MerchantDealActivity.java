/*
 * Shows one merchant's deal statistics for a chosen period. initView reads merchant number, name,
 * period type and shop code from the intent, titles the screen from deal_time, and asks
 * MerchantDealPresenter to load data, which comes back through showDealOrder or
 * showDealOrderError. showDealOrder fills the order count and three money totals and builds a
 * PayTypeDetailAdapter from the per-pay-type breakdown. The tabs, labelled from pay_type, stay in
 * step with the pager.
 */
package com.melvoria.housekeeper.ui.activity.boss;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.DealDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.MerchantDealPresenter;
import com.melvoria.housekeeper.ui.adapter.PayTypeDetailAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.NumberFormatter;

import contract.DealOrderContract;

public class MerchantDealActivity extends BaseActivity implements DealOrderContract.View2 {

    MerchantDealPresenter presenter = new MerchantDealPresenter();
    private TextView titleView;
    private TextView nameView;
    private ViewPager viewPager;
    private SegmentTabLayout tabLayout;
    private String[] payTypes;
    private String[] dealTimes;

    private TextView orderCountView;
    private TextView chargeView;
    private TextView arriveMoneyView;
    private TextView orderMoneyView;

    private View backButton;

    private void goBack() {
        finish();
    }

    @Override
    public void showDealOrder(DealDetailEntity.DataBean dataBean) {
        DealDetailEntity.DataBean.OverviewBean overview = dataBean.getOverview();
        orderCountView.setText(overview.getOrderCount() + "");
        orderMoneyView.setText(NumberFormatter.formatWithGrouping(overview.getTotalOrderAmount() + ""));
        chargeView.setText(NumberFormatter.formatWithGrouping(overview.getOrderFee() + ""));
        arriveMoneyView.setText(NumberFormatter.formatWithGrouping(overview.getTotalActualAmount() + ""));
        // Each load builds a new adapter from the classification list and replaces any previous
        // one; pages follow that list while tab labels come from pay_type, so they match only with
        // the same count and order.
        PayTypeDetailAdapter adapter = new PayTypeDetailAdapter(getSupportFragmentManager(), dataBean.getClassification());
        viewPager.setAdapter(adapter);

    }

    @Override
    public void showDealOrderError(String error) {
        ToastHelper.showShort(error);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merchant_detail;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    /**
     * Defaults that initView overwrites with the intent extras, which are null for any missing
     * key.
     */
    String merchantNo = "";
    String merName = "";
    String dealType = "1";
    String shopCode ="";

    @Override
    protected void initListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initView() {
        payTypes = getResources().getStringArray(R.array.pay_type);
        dealTimes = getResources().getStringArray(R.array.deal_time);
        presenter.attachView(this);
        // Tabs are set before any data arrives; pages appear only once showDealOrder sets the
        // adapter.
        tabLayout.setTabData(payTypes);
        if (getIntent() != null) {
            merchantNo = getIntent().getStringExtra("merchantNo");
            merName = getIntent().getStringExtra("merName");
            dealType = getIntent().getStringExtra("type");
            shopCode = getIntent().getStringExtra("shopCode");
            nameView.setText(merName);
            // The type is 1-based: "2" picks dealTimes[1], followed by a fixed suffix; a null or
            // non-numeric type throws NumberFormatException and a value past the array end throws
            // ArrayIndexOutOfBoundsException.
            titleView.setText(dealTimes[Integer.valueOf(dealType) - 1] + "统计");
            // Runs after attachView above, so the presenter already holds this view when its
            // result arrives.
            presenter.loadDealOrder(merchantNo, dealType, shopCode);

        }
    }

    @Override
    public void bindUI(View rootView) {
        nameView = (TextView) findViewById(R.id.tv_name);
        titleView = (TextView) findViewById(R.id.tv_text);
        tabLayout = (SegmentTabLayout) findViewById(R.id.fragment_deal_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_deal_content);
        orderCountView = (TextView) findViewById(R.id.tv_order_count);
        chargeView = (TextView) findViewById(R.id.tv_order_charge);

        orderMoneyView = (TextView) findViewById(R.id.tv_order_money);
        arriveMoneyView = (TextView) findViewById(R.id.tv_arrive_money);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> goBack());

    }
}
