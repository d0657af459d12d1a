/*
 * Checks and applies the end time picked for one of two filter popups, writing straight into that
 * popup's package-visible fields. Each constructor fills exactly one of the two popup fields and
 * leaves the other null, and onTimeSelect dispatches on which one is set.
 */
package com.melvoria.housekeeper.view;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.Date;

class EndTimeSelectListener implements OnTimeSelectListener {

    final OrderFilterPopup popup;

    final ReceiptOrderFilterPopup receiptPopup;

    EndTimeSelectListener(OrderFilterPopup popup) {
        this.popup = popup;
        this.receiptPopup = null;
    }

    EndTimeSelectListener(ReceiptOrderFilterPopup popup) {
        this.popup = null;
        this.receiptPopup = popup;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        if (receiptPopup != null) {
            onReceiptTimeSelect(date);
            return;
        }
        // The check is strict, so an end equal to the start is accepted. If the end is earlier, a
        // toast is shown and endTime and endDateView are left unchanged.
        if (popup.startDate.getTime() > date.getTime()) {
            ToastHelper.showShort("结束时间必须大于开始时间");
            return;
        }
        // endTime uses the compact DATE_PATTERN, which the confirm handler parses back. The label
        // uses a dashed, readable pattern.
        popup.endTime = DateUtils.formatDate(date, OrderFilterPopup.DATE_PATTERN);
        popup.endDateView.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
    }

    private void onReceiptTimeSelect(Date date) {
        if (receiptPopup.startDate.getTime() > date.getTime()) {
            ToastHelper.showShort("结束时间必须大于开始时间");
            return;
        }
        receiptPopup.endTime =DateUtils.formatDate(date, ReceiptOrderFilterPopup.DATE_PATTERN);
        receiptPopup.endDateView.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
    }
}
