/*
 * Binds a list of strings to editable rows so that what the user types flows back into the
 * adapter's data, one entry per row. Each bind removes the watcher left on a recycled EditText,
 * writes the item in, and then attaches a new watcher that it keeps in the view's tag for the next
 * bind to remove.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;

/**
 * The options of a choice being edited: one text field per option, kept in the data as typed, and
 * a remove button (child click).
 */
public class ReceiptMsgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ReceiptMsgAdapter() {
        super(R.layout.item_receipt_msg);
    }

    /** Adds an empty option. */
    public void addItem() {
        addData("");
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        EditText edit = helper.getView(R.id.et_sub);
        // The old watcher must go before setText, or filling a recycled field would overwrite the
        // entry of the row it showed before.
        if (edit.getTag() instanceof TextWatcher) {
            edit.removeTextChangedListener((TextWatcher) edit.getTag());
        }
        edit.setText(item);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the text changes rather than captured at bind, so rows
                // added or removed since then still write to the right entry; -1 after a removal
                // is skipped.
                int position = helper.getBindingAdapterPosition();
                if (position >= 0 && position < getData().size()) {
                    // The entry gets the trimmed text, while the field keeps what was typed.
                    getData().set(position, s.toString().trim());
                }
            }
        };
        edit.addTextChangedListener(watcher);
        edit.setTag(watcher);
        helper.addOnClickListener(R.id.iv_sub);
    }
}
