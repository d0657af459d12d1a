/*
 * Builds a fixed four-page pager in which each page is a PayTypeFragment created from one payment
 * category of the classification passed in. The page order is CONSUME, ALIPAY, WECHAT, UNIONPAY.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvoria.housekeeper.mvp.model.entities.DealDetailEntity;
import com.melvoria.housekeeper.ui.fragment.PayTypeFragment;

public class PayTypeDetailAdapter extends FragmentPagerAdapter {

    DealDetailEntity.DataBean.ClassificationBean classification;

    public PayTypeDetailAdapter(FragmentManager fm, DealDetailEntity.DataBean.ClassificationBean classification) {
        super(fm);
        this.classification = classification;
    }

    @Override
    public Fragment getItem(int position) {
        // Starts at CONSUME so that a position outside 0 to 3 still gets a fragment;
        // classification must be non-null because every path reads it.
        DealDetailEntity.DataBean.ClassificationBean.PayTypeEntity cur = classification.getCONSUME();
        switch (position) {
            case 0:
                cur = classification.getCONSUME();
                break;
            case 1:
                cur = classification.getALIPAY();
                break;
            case 2:
                cur = classification.getWECHAT();
                break;
            case 3:
                cur = classification.getUNIONPAY();
                break;
            default:
                break;
        }

        return PayTypeFragment.newInstance(cur);
    }

    @Override
    public int getCount() {
        // Must match the four cases in getItem.
        return 4;
    }
}
