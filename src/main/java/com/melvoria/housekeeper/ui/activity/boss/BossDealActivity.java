/*
 * Shows deal records in five DealFragment pages inside a ViewPager, under a SegmentTabLayout
 * labelled from the deal_time string array. bindUI finds the views and wires the back button, and
 * initView reads the "type" extra and builds the tabs and pager adapter. initListener links tab
 * and pager both ways, then opens the page chosen by type. Pages and tab labels pair only by
 * index, so the array's order must match fragment codes "1" to "5".
 */
package com.melvoria.housekeeper.ui.activity.boss;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.base.BaseFragmentAdapter;
import com.melvoria.housekeeper.ui.fragment.DealFragment;

import java.util.ArrayList;

public class BossDealActivity extends BaseActivity {
    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<BaseFragment> fragments;
    private String[] dealTimes;

    /**
     * Holds the 1-based page code; initView replaces the default "1" with the intent extra, which
     * is null when absent.
     */
    String type = "1";
    private View backButton;

    private void goBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boss_deal;
    }

    @Override

    protected boolean isDarkTitleBar() {
        return true;
    }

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
                // Keeps the tab highlight in step when the page changes by swipe, the reverse of
                // onTabSelect above.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // tab types are 1-based
        viewPager.setCurrentItem(Integer.valueOf(type) - 1);

    }

    @Override
    protected void initView() {
        // With type "3" the pager later opens at index 2, the fragment built with "3"; a missing
        // extra gives null, and Integer.valueOf(null) in initListener then throws
        // NumberFormatException.
        type = getIntent().getStringExtra("type");
        dealTimes = getResources().getStringArray(R.array.deal_time);
        fragments = new ArrayList<>();
        fragments.add(DealFragment.newInstance("1"));
        fragments.add(DealFragment.newInstance("2"));
        fragments.add(DealFragment.newInstance("3"));
        fragments.add(DealFragment.newInstance("4"));
        fragments.add(DealFragment.newInstance("5"));
        tabLayout.setTabData(dealTimes);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

    }

    @Override
    public void bindUI(View rootView) {
        tabLayout = (SegmentTabLayout) findViewById(R.id.stl_deal_record_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        backButton = findViewById(R.id.iv_info_back);
        backButton.setOnClickListener(v -> goBack());

    }
}
