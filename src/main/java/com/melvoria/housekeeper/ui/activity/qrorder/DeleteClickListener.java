/*
 * Handles a tap on a line item's delete icon by asking for confirmation in a message dialog. Its
 * fields hold what the delete needs: the activity, the item, its row and that row's container, the
 * amount text, and the matching loaded item. DeleteConfirmListener reads all of them when the user
 * confirms.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderBean;

class DeleteClickListener implements View.OnClickListener {
    final QrOrderBackActivity activity;
    final QrOrderBean.OrderItemListBean item;
    final LinearLayout layout;
    final View itemView;
    final TextView amountText;
    final QrOrderBean.OrderItemListBean originalItem;

    DeleteClickListener(final QrOrderBackActivity activity, final QrOrderBean.OrderItemListBean item, final LinearLayout layout, final View itemView, final TextView amountText, final QrOrderBean.OrderItemListBean originalItemListBean) {
        this.activity = activity;
        this.item = item;
        this.layout = layout;
        this.itemView = itemView;
        this.amountText = amountText;
        this.originalItem = originalItemListBean;
    }

    @Override
    public void onClick(View v) {
        // Nothing changes until the dialog's OK button runs the confirm listener; cancel leaves
        // the item as it is.
        MessageDialog.show(this.activity.activity, "提示", "请确认是否删除商品：" + this.item.getProductName(), "确定", "取消")
                .setOnOkButtonClickListener(new DeleteConfirmListener(this) );
    }
}
