/*
 * Binds email addresses into item_receipt_email; the row tap is wired directly on the item view
 * and calls OnEmailSelectListener with the row's email, while the check mark follows
 * selectedPosition, which only setSelectedPosition changes and which redraws every row.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptEmailBean;

/**
 * Receiving emails. Tapping a row picks it (OnEmailSelectListener); the selected row shows a check;
 * tv_delete is a child click (delete).
 */
public class ReceiptEmailAdapter extends BaseQuickAdapter<ReceiptEmailBean.RowsBean, BaseViewHolder> {
    private int selectedPosition = -1;
    private OnEmailSelectListener onEmailSelectListener;

    public ReceiptEmailAdapter() {
        super(R.layout.item_receipt_email);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptEmailBean.RowsBean item) {
        helper.setText(R.id.tv_receive_email, item.getEmail());
        // The index comes from indexOf on mData; -1, the start value, leaves every row unchecked.
        helper.setVisible(R.id.iv, mData.indexOf(item) == selectedPosition);
        helper.addOnClickListener(R.id.tv_delete);
        // Set on every bind so a recycled view reports the email it now shows; with no listener
        // set, taps are ignored.
        helper.itemView.setOnClickListener(v -> {
            if (onEmailSelectListener != null) {
                onEmailSelectListener.onEmailSelected(item);
            }
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnEmailSelectListener(OnEmailSelectListener listener) {
        this.onEmailSelectListener = listener;
    }

    public interface OnEmailSelectListener {
        void onEmailSelected(ReceiptEmailBean.RowsBean email);
    }
}
