/*
 * Binds opening-hour ranges from TimeAddBea pieces: the hour and minute strings of each end are
 * joined into one text by time, and the two time fields and the remove icon are registered as
 * child clicks for the screen to act on.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.TimeAddBea;

/**
 * The opening-hour ranges being edited: start and end ("HH:mm", empty until picked) open the time
 * pickers, iv_sub removes the row (child clicks, handled by the screen).
 */
public class QrTimeAddAdapter extends BaseQuickAdapter<TimeAddBea, BaseViewHolder> {

    public QrTimeAddAdapter() {
        super(R.layout.item_qr_time_add);
    }

    /** Adds an empty range at the end. */
    public void addItem() {
        addData(new TimeAddBea());
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeAddBea item) {
        helper.setText(R.id.et_time_start, time(item.getHourStart(), item.getMinStart()));
        helper.setText(R.id.et_time_end, time(item.getHourEnd(), item.getMinEnd()));
        helper.addOnClickListener(R.id.et_time_start, R.id.et_time_end, R.id.iv_sub);
    }

    private static String time(String hour, String min) {
        // An empty hour gives an empty text whatever the minute; a missing minute becomes 00, so
        // hour 9 with no minute reads 9:00.
        return TextUtils.isEmpty(hour) ? "" : hour + ":" + (TextUtils.isEmpty(min) ? "00" : min);
    }
}
