/*
 * Supplies one EnterMoneyFragment per title to a ViewPager, passing each page index to the
 * fragment under PROFIT_STATUS_KEY. The page count and the tab titles both come from the same
 * array, so they stay in step.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;
import com.melvoria.housekeeper.ui.fragment.EnterMoneyFragment;

import app.config.AppConstants;

public class EnterMoneyVpAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public EnterMoneyVpAdapter(String[] titles, FragmentManager fm) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Page 0 gets status 0, page 1 gets status 1, and so on. FragmentPagerAdapter calls this
        // only when it has no fragment for that position yet.
        Fragment fragment = new EnterMoneyFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(AppConstants.PROFIT_STATUS_KEY, position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
