/*
 * Receives the end picker's chosen day and writes it, formatted by DateUtils, into the owning
 * DateFilterPopup's endDate field and end-date view, where the confirm button reads it.
 */
package com.melvoria.housekeeper.view;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.melvoria.housekeeper.utils.DateUtils;

import java.util.Date;

class EndDateSelectListener implements OnTimeSelectListener {

    final DateFilterPopup popup;

    EndDateSelectListener(DateFilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        popup.endDate = DateUtils.formatDate(date);
        popup.endDateView.setText(DateUtils.formatDate(date));
    }
}
