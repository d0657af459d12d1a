/*
 * Shows personal earnings split into three tabs: all, expense and income. A SegmentTabLayout and a
 * ViewPager share the same title array, so a tab index and a page index mean the same thing.
 * initView wires the adapter, and initListener keeps the two in step in both directions.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.ui.adapter.EnterMoneyVpAdapter;
import com.melvoria.housekeeper.view.VpPageChangeListener;

// 个人收益
public class EarnActivity extends BaseActivity {

    private SegmentTabLayout stl_enter;
    private ViewPager vp_enter;

    private EnterMoneyVpAdapter pagerAdapter;
    /**
     * Shared by the adapter and the tab layout; its order fixes which page each tab shows.
     */
    private String[] tabTitles = {"全部", "支出", "收入"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earn;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        pagerAdapter = new EnterMoneyVpAdapter(tabTitles, getSupportFragmentManager());
        stl_enter.setTabData(tabTitles);
        vp_enter.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListener() {
        stl_enter.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab scrolls the pager with animation to the matching page.
                vp_enter.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vp_enter.addOnPageChangeListener(new VpPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swiping the pager moves the tab highlight too, so the two controls never show
                // different selections.
                stl_enter.setCurrentTab(position);
            }
        });
    }

    private void goBack() {
        finish();
    }

    @Override
    public void bindUI(View rootView) {
        stl_enter = (SegmentTabLayout) findViewById(R.id.stl_enter_tab);
        vp_enter = (ViewPager) findViewById(R.id.vp_enter_money);
        View backView =  findViewById(R.id.iv_info_back);
        // The back icon simply finishes the activity.
        backView.setOnClickListener(view -> goBack());
    }
}
