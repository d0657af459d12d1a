/*
 * Sales-record screen with three tabs over a ViewPager, one page per title. The same tabTitles
 * array feeds both the adapter and the SegmentTabLayout, so the tab count equals the page count.
 * The two listeners keep them in step both ways: picking a tab moves the pager, and swiping the
 * pager moves the tab highlight.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.ui.adapter.SaleRecordVpAdapter;
import com.melvoria.housekeeper.view.VpPageChangeListener;

/**
 * @description:销售记录
 */
public class SaleRecordActivity extends BaseActivity {

    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    private View backView;
    /**
     * This order is both the tab order and the page order; index 0 is the first tab and the first
     * page.
     */
    private String[] tabTitles = {"审核中", "未通过", "已通过"};

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_record;
    }


    @Override
    protected void initView() {
        SaleRecordVpAdapter adapter = new SaleRecordVpAdapter(tabTitles, getSupportFragmentManager());
        tabLayout.setTabData(tabTitles);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab and page positions map one to one because both come from tabTitles.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new VpPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The base listener runs first, then the tab highlight follows the page.
                super.onPageSelected(position);
                tabLayout.setCurrentTab(position);
            }
        });

    }

    @Override
    public void bindUI(View rootView) {

        tabLayout = (SegmentTabLayout) findViewById(R.id.stl_sale_record_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_sale_record);
        backView = findViewById(R.id.iv_info_back);
        backView.setOnClickListener(v -> onBackClicked());
    }

    private void onBackClicked() {
        finish();
    }
}
