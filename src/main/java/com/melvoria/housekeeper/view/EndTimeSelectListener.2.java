package com.melvoria.housekeeper.view;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.Date;

class EndTimeSelectListener implements OnTimeSelectListener {

    final ReceiptOrderFilterPopup popup;

    EndTimeSelectListener(ReceiptOrderFilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Equal times are accepted. An earlier end is rejected and leaves the previous endTime and
        // view text unchanged. popup.startDate is non-null here because endPicker exists only
        // after a start pick.
        if (popup.startDate.getTime() > date.getTime()) {
            ToastHelper.showShort("结束时间必须大于开始时间");
            return;
        }
        popup.endTime =DateUtils.formatDate(date, ReceiptOrderFilterPopup.DATE_PATTERN);
        popup.endDateView.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
    }
}
