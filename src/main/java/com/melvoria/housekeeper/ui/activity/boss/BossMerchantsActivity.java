/*
 * Shows merchants across five BossMerchantFragment pages in a ViewPager, paired with a
 * SegmentTabLayout labelled from deal_time. bindUI finds the views and wires back, initView builds
 * tabs and adapter, and initListener keeps tab and pager selection in step both ways. It reads no
 * intent extra and opens on the pager's default first page.
 */
package com.melvoria.housekeeper.ui.activity.boss;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.base.BaseFragmentAdapter;
import com.melvoria.housekeeper.ui.fragment.BossMerchantFragment;

import java.util.ArrayList;

public class BossMerchantsActivity extends BaseActivity {

    private SegmentTabLayout tabLayout;
    private ArrayList<BaseFragment> fragments;
    private String[] dealTimes;

    private ViewPager viewPager;
    private TextView titleView;
    private View backButton;

    private void goBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchants;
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
                // Tab index maps straight to page index because both follow list positions: tab 0
                // shows the fragment built with "1".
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
        dealTimes = getResources().getStringArray(R.array.deal_time);
        fragments = new ArrayList<>();
        // Each fragment gets its 1-based period code as a string, so list position p holds code p
        // + 1.
        fragments.add(BossMerchantFragment.newInstance("1"));
        fragments.add(BossMerchantFragment.newInstance("2"));
        fragments.add(BossMerchantFragment.newInstance("3"));
        fragments.add(BossMerchantFragment.newInstance("4"));
        fragments.add(BossMerchantFragment.newInstance("5"));
        // Tab count follows the length of deal_time while page count follows the five fragments,
        // so they line up only when the array has five entries.
        tabLayout.setTabData(dealTimes);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void bindUI(View rootView) {
        titleView = (TextView) findViewById(R.id.tv_title);
        tabLayout = (SegmentTabLayout) findViewById(R.id.stl_deal_record_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> goBack());

    }
}
