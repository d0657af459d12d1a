/*
 * Feeds a ViewPager from a list of BaseFragment pages with optional titles. updateFragments swaps
 * both lists at run time, after removing the old fragments from the FragmentManager.
 */
package com.melvoria.housekeeper.base;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public BaseFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
        super(fm);
        // The caller's list is kept by reference, so later changes to that list change the pages.
        fragments = list;
    }

    public BaseFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> list, ArrayList<String> titles) {
        super(fm);
        fragments = list;
        this.titles = titles;
    }

    public void updateFragments(FragmentManager fm, ArrayList<BaseFragment> list, ArrayList<String> titles) {
        this.titles = titles;
        if (fragments != null) {
            // The old fragments are removed and the transaction is executed at once, so when
            // notifyDataSetChanged asks for items again, getItem supplies fresh instances.
            FragmentTransaction ft = fm.beginTransaction();
            for (BaseFragment f : fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragments = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list or a position past its end yields an empty title. With 3 pages and 2
        // titles, position 2 gets "" because 2 < 2 is false.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }
}
