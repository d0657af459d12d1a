/*
 * Lowers a line item's count by one when its minus icon is tapped, then updates the count text and
 * the totals through the activity. If the step would reach zero or fall below the item's minimum
 * purchase count, it asks to delete the item instead, and MinusConfirmListener does the removal.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderBean;

class MinusClickListener implements View.OnClickListener {
    final QrOrderBackActivity activity;
    final QrOrderBean.OrderItemListBean item;
    final LinearLayout layout;
    final View itemView;
    final TextView amountText;
    final QrOrderBean.OrderItemListBean originalItem;
    final TextView numText;

    MinusClickListener(final QrOrderBackActivity activity, final QrOrderBean.OrderItemListBean item, final LinearLayout layout, final View itemView, final TextView amountText, final QrOrderBean.OrderItemListBean originalItemListBean, final TextView numText) {
        this.activity = activity;
        this.item = item;
        this.layout = layout;
        this.itemView = itemView;
        this.amountText = amountText;
        this.originalItem = originalItemListBean;
        this.numText = numText;
    }

    @Override
    public void onClick(View view) {


        int goalNum = this.item.getProductNum() - 1;

        // For example, count 1 gives 0, and count 3 with a minimum of 3 gives 2; both open the
        // delete dialog and leave the count unchanged.
        if (goalNum == 0 || this.item.getMinPurchaseCount()>goalNum) {
            MessageDialog.show(this.activity.activity, "提示", "请确认是否删除商品：" + this.item.getProductName(), "确定", "取消")
                    .setOnOkButtonClickListener(new MinusConfirmListener( this));

        }else{

            // The count is set before updateItemAmount, which reads it to rescale the price.
            this.item.setProductNum(goalNum);
            numText.setText(goalNum+"");
            this.activity.updateItemAmount(this.amountText, this.item, this.originalItem);

        }
    }
}
