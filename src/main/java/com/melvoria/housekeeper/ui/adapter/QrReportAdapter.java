/*
 * Binds each hot-selling product's rank, name and quantity into qr_report_item, numbering rows by
 * position so the list order is the ranking.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrReportBean;

/**
 * The best-selling dishes of the report's period, in the order the server ranks them.
 */
public class QrReportAdapter extends BaseQuickAdapter<QrReportBean.HotSaleListBean, BaseViewHolder> {

    public QrReportAdapter() {
        super(R.layout.qr_report_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrReportBean.HotSaleListBean item) {
        // Header rows are subtracted so numbering starts at 1; with one header the first product
        // sits at layout position 1 and shows 1.
        helper.setText(R.id.tv, helper.getLayoutPosition() - getHeaderLayoutCount() + 1 + "");
        helper.setText(R.id.tv_name, item.getProductName());
        helper.setText(R.id.tv_count, item.getProductNum() + "");
    }
}
