/*
 * Callback for the end-date picker of CouponMoneyOffActivity; it formats the chosen date with the
 * activity's yyyy-MM-dd pattern and writes it into the activity's endTimeText.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.melvoria.housekeeper.utils.DateUtils;

import java.util.Date;

class EndTimeSelectListener implements OnTimeSelectListener {


    final CouponMoneyOffActivity activity;

    EndTimeSelectListener(CouponMoneyOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        String endTime = DateUtils.formatDate(date, CouponMoneyOffActivity.DATE_PATTERN);
        activity.endTimeText.setText(endTime);
    }
}
