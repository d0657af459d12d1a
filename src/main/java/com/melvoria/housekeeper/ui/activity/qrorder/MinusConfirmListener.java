/*
 * Removes the item when the delete dialog from a minus tap is confirmed: it takes the item out of
 * the order list, drops its row and recomputes the totals, with the item's count left at its value
 * before the tap.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

class MinusConfirmListener implements OnDialogButtonClickListener {

    final MinusClickListener clickListener;

    MinusConfirmListener(final MinusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onClick(BaseDialog baseDialog, View v) {

        this.clickListener.activity.orderBean.getOrderItemList().remove(this.clickListener.item);
        this.clickListener.layout.removeView(this.clickListener.itemView);
        this.clickListener.activity.updateItemAmount(this.clickListener.amountText, this.clickListener.item, this.clickListener.originalItem);
        return false;
    }
}
