/*
 * Ranks store summaries in list order. The first three rows get a medal icon and a matching
 * background image, later rows get a white background with their rank as text, and every row shows
 * the store name, order count and grouped amount.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderSummaryBean;
import com.melvoria.housekeeper.utils.NumberFormatter;

public class QrReportAdapter2 extends BaseQuickAdapter<QrOrderSummaryBean, BaseViewHolder> {

    public QrReportAdapter2() {
        super(R.layout.qr_report_item2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QrOrderSummaryBean item) {
        // Rank comes from the item's index in the adapter data, not from its values, so the list
        // must already be in ranking order.
        int position = getData().indexOf(item);
        int iconRes = 0;
        int bgRes = R.color.white;
        if (position == 0) {
            iconRes = R.mipmap.icon_gold;
            bgRes = R.mipmap.img_yello;
        } else if (position == 1) {
            iconRes = R.mipmap.icon_silver;
            bgRes = R.mipmap.img_gray;
        } else if (position == 2) {
            iconRes = R.mipmap.icon_copper;
            bgRes = R.mipmap.img_brown;
        }
        helper.setBackgroundRes(R.id.ll_bg, bgRes);

        ImageView iv = helper.getView(R.id.iv);
        TextView tv = helper.getView(R.id.tv);

        // An icon of zero means rank four or lower; for example, position 4 shows the text 5.
        if (iconRes != 0) {
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            iv.setImageResource(iconRes);
        } else {
            iv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(position + 1 + "");
        }

        helper.setText(R.id.tv_name, item.getStoreName());
        helper.setText(R.id.tv_count, item.getTotalCount() + "");
        // If formatting throws, the exception is printed and the amount view keeps its previous
        // text.
        try {
            helper.setText(R.id.tv_amt, NumberFormatter.formatWithGrouping(item.getTotalAmountBase()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
