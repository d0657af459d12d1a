/*
 * Shows the deal summary for one type: order count, order amount, fees and received amount. Below
 * it, a ViewPager of per-pay-type pages sits under a SegmentTabLayout. initView sets the tab
 * titles from the pay_type string array and links tabs and pages both ways. initListener asks
 * BossDealPresenter for the data, and showDealDetail fills the totals and installs a new pager
 * adapter built from the response's classification. The error, message, loading and empty
 * callbacks do nothing.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.mvp.model.entities.DealDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.BossDealPresenter;
import com.melvoria.housekeeper.ui.adapter.PayTypeDetailAdapter;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.view.VpPageChangeListener;

import contract.DealDetailContract;

/**
 * 交易明细 fragment
 */
public class DealFragment extends BaseFragment implements DealDetailContract.View2 {

    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView orderCountText;
    private TextView orderChargeText;
    private TextView orderMoneyText;
    private TextView arriveMoneyText;
    private String[] payTypes;
    private String type;

    private void bindViews(View view) {
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.fragment_deal_tab);
        viewPager = (ViewPager) view.findViewById(R.id.vp_deal_content);
        orderCountText = (TextView) view.findViewById(R.id.tv_order_count);
        orderChargeText = (TextView) view.findViewById(R.id.tv_order_charge);
        orderMoneyText = (TextView) view.findViewById(R.id.tv_order_money);
        arriveMoneyText = (TextView) view.findViewById(R.id.tv_arrive_money);
    }

    private BossDealPresenter presenter = new BossDealPresenter();

    /**
     * 创建fragment
     */
    public static DealFragment newInstance(String type) {
        DealFragment fragment = new DealFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showDealError(String error) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showDealDetail(DealDetailEntity.DataBean dealDetailEntity) {
        // getOverview must return non-null, since every total is read from it.
        DealDetailEntity.DataBean.OverviewBean overview = dealDetailEntity.getOverview();
        // Appending "" passes setText a String; if the count is an int, passing it alone would
        // make TextView read it as a string resource id.
        orderCountText.setText(overview.getOrderCount() + "");

        // Each amount is converted to a string and passed to NumberFormatter.formatWithGrouping
        // for display.
        orderMoneyText.setText(NumberFormatter.formatWithGrouping(overview.getTotalOrderAmount() + ""));
        orderChargeText.setText(NumberFormatter.formatWithGrouping(overview.getOrderFee() + ""));
        arriveMoneyText.setText(NumberFormatter.formatWithGrouping(overview.getTotalActualAmount() + ""));

        // A new adapter is built on every load with the child fragment manager, because its pages
        // live inside this fragment. The tabs are not rebuilt, so their titles come only from
        // pay_type.
        PayTypeDetailAdapter adapter = new PayTypeDetailAdapter(getChildFragmentManager(), dealDetailEntity.getClassification());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        if (this.getArguments() != null) {
            // A missing key gives "1", but with no arguments at all type stays null, and
            // loadDealDetail receives null.
            type = this.getArguments().getString("type", "1");
        }
        payTypes = getResources().getStringArray(R.array.pay_type);
        presenter.attachView(this);
        tabLayout.setTabData(payTypes);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager, and swiping a page (handled in the listener
                // below) moves the tab, so the two stay in step.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new VpPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                tabLayout.setCurrentTab(position);

            }
        });

    }

    @Override
    protected void initListener() {
        presenter.loadDealDetail(type);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }
}
