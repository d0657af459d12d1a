/*
 * Shows stores in five BossStoreFragment pages under tabs labelled from deal_time, reusing the
 * activity_merchants layout with a fixed title set in code. bindUI finds views and wires back,
 * initView fills title, tabs and adapter, and initListener ties tab taps to page changes and
 * swipes back to the tab. viewPager is declared below initView, but like the other fields it is
 * set in bindUI.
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
import com.melvoria.housekeeper.ui.fragment.BossStoreFragment;

import java.util.ArrayList;

public class BossStoresActivity extends BaseActivity {

    private SegmentTabLayout tabLayout;
    private ArrayList<BaseFragment> fragments;
    private String[] dealTimes;
    private View backButton;
    private TextView titleView;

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
        // titleView is assigned in bindUI, so this line needs bindUI to have run first.
        titleView.setText("我的门店");
        fragments = new ArrayList<>();
        // Codes "1" to "5" sit at list positions 0 to 4, so tab position p shows the fragment
        // built with code p + 1.
        fragments.add(BossStoreFragment.newInstance("1"));
        fragments.add(BossStoreFragment.newInstance("2"));
        fragments.add(BossStoreFragment.newInstance("3"));
        fragments.add(BossStoreFragment.newInstance("4"));
        fragments.add(BossStoreFragment.newInstance("5"));
        // Tabs follow the length of deal_time and pages the five fragments; they line up only when
        // the array has five entries.
        tabLayout.setTabData(dealTimes);

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private ViewPager viewPager;

    @Override
    public void bindUI(View rootView) {
        titleView = (TextView) findViewById(R.id.tv_title);
        tabLayout = (SegmentTabLayout) findViewById(R.id.stl_deal_record_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> goBack());

    }
}
