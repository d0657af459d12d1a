/*
 * A ViewPager.OnPageChangeListener with all three callbacks empty. Screens can subclass it and
 * override only what they react to.
 */
package com.melvoria.housekeeper.view;

import androidx.viewpager.widget.ViewPager;

/**
 * A page-change listener that does nothing by itself: screens override only the callback they
 * need (onPageSelected, to keep their tab bar on the pager's page).
 */
public class VpPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
