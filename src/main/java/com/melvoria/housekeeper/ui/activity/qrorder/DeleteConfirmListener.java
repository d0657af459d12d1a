/*
 * Carries out a delete confirmed through DeleteClickListener: it removes the item from the
 * activity's order list, removes its row and has the activity recompute the totals.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

class DeleteConfirmListener implements OnDialogButtonClickListener {

    final DeleteClickListener clickListener;

    DeleteConfirmListener(final DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onClick(BaseDialog baseDialog, View v) {

        this.clickListener.activity.orderBean.getOrderItemList().remove(this.clickListener.item);
        this.clickListener.layout.removeView(this.clickListener.itemView);
        // Runs after the removal, so the recomputed count and amount no longer include this item.
        this.clickListener.activity.updateItemAmount(this.clickListener.amountText, this.clickListener.item, this.clickListener.originalItem);
        return false;
    }
}
