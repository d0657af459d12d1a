package com.melvoria.housekeeper.view;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.Date;

/**
 * Handles the end picker. An end before the popup's start is rejected with a toast and stores
 * nothing, while an end equal to the start is accepted.
 */
class EndTimeSelectListener implements OnTimeSelectListener {

    final OrderFilterPopup popup;

    EndTimeSelectListener(OrderFilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        if (popup.startDate.getTime() > date.getTime()) {
            ToastHelper.showShort("结束时间必须大于开始时间");
            return;
        }
        popup.endTime = DateUtils.format(date, OrderFilterPopup.DATE_PATTERN);
        popup.endDateView.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
    }
}
