/*
 * Binds each download record's receipt, shop, period, email and request time into
 * item_receipt_download_log, and registers stv_redl as a child click for the screen.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptDownloadLogEntity;

/** Past download requests: the receipt, the period, the email and when; stv_redl sends it again. */
public class ReceiptDownloadLogAdapter extends BaseQuickAdapter<ReceiptDownloadLogEntity.RowsBean, BaseViewHolder> {

    public ReceiptDownloadLogAdapter() {
        super(R.layout.item_receipt_download_log);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptDownloadLogEntity.RowsBean item) {
        helper.setText(R.id.tv_receipt_name, item.getReceiptName());
        helper.setText(R.id.tv_receipt_store, item.getShopName());
        // The period is the two times joined by a tilde, each shown as stored.
        helper.setText(R.id.tv_time, item.getStartDateTime() + " ~ " + item.getEndDateTime());
        helper.setText(R.id.tv_receive_email, item.getEmail());
        helper.setText(R.id.tv_content, item.getCreateTime());
        helper.addOnClickListener(R.id.stv_redl);
    }
}
