/*
 * Shows two MerCardFragment pages in a ViewPager tied to a TabLayout, one for "进行中" and one for
 * "已下架", with the right icon of the action bar opening MerCardSetActivity.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.taldalix.xdroidmvp.base.XFragmentAdapter;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.google.android.material.tabs.TabLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.fragment.MerCardFragment;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class MerCardActivity extends XActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void bindUI(View rootView) {
        tabLayout = (TabLayout) findViewById(R.id.tab_type);
        viewPager = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public Object createPresenter() {
        // Returns no presenter, so this screen does no presenter work and only hosts the
        // fragments.
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        actionBar.setOnRightIconClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MerCardSetActivity.class);
            }
        });
        List<Fragment> fragmentList = new ArrayList<>();
        // The argument order 0 then 1 must match the order of the titles passed to the adapter,
        // since each tab takes its title by position.
        fragmentList.add(MerCardFragment.newInstance(0));
        fragmentList.add(MerCardFragment.newInstance(1));
        XFragmentAdapter adapter = new XFragmentAdapter(getSupportFragmentManager(), fragmentList,new String[]{"进行中", "已下架"});
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mer_card;
    }
}
