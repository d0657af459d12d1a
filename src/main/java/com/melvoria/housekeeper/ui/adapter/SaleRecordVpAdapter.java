/*
 * Builds the pages of a ViewPager. The page count and titles come from the given array, and each
 * page is a new SaleRecordFragment that receives its position as the status to list.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvoria.housekeeper.ui.fragment.SaleRecordFragment;

/**
 * One SaleRecordFragment per title; the page index is the status the page lists (0 审核中,
 * 1 未通过, 2 已通过), passed under SaleRecordFragment.STATUS_KEY.
 */
public class SaleRecordVpAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public SaleRecordVpAdapter(String[] titles, FragmentManager fm) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call, and the position passed under STATUS_KEY is the
        // only thing that tells pages apart, so the titles array must be ordered to match the
        // statuses.
        Fragment fragment = new SaleRecordFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(SaleRecordFragment.STATUS_KEY, position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
