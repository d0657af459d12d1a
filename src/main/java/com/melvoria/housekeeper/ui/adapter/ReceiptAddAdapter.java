/*
 * Binds each ReceiptMsgBean into item_receipt_add: the title gets a required or optional suffix,
 * the options of a choice field are joined into one line, and the edit and delete icons are child
 * clicks for the screen.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ReceiptMsgBean;

/**
 * The information a new receipt asks its payer for: title, required or not, and the options of a
 * choice; each row can be edited or deleted (child clicks).
 */
public class ReceiptAddAdapter extends BaseQuickAdapter<ReceiptMsgBean, BaseViewHolder> {

    public ReceiptAddAdapter() {
        super(R.layout.item_receipt_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptMsgBean item) {
        helper.setText(R.id.tv_title, item.getTitle() + (item.isMust() ? "（必填）" : "（选填）"));
        // A null or empty option list counts as a free-text field, whose option line is hidden;
        // options A and B read A、B.
        boolean choice = item.getSubTitles() != null && !item.getSubTitles().isEmpty();
        helper.setText(R.id.tv_sub, choice ? TextUtils.join("、", item.getSubTitles()) : "");
        helper.setGone(R.id.tv_sub, choice);
        helper.addOnClickListener(R.id.iv_edit, R.id.iv_delete);
    }
}
