/*
 * Edits a list of spec rows, each one a name field and a price field bound to a SpecsBean. addSpec
 * appends a blank row only once the last row is filled in, then focuses the new row. convert swaps
 * the text watchers on recycled fields so that typing writes straight into the bean of the row
 * currently shown.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.SpecsBean;
import com.melvoria.housekeeper.utils.CommonUtils;
import com.melvoria.housekeeper.view.SimpleTextWatcher;

public class QrSpecAddAdapter extends BaseQuickAdapter<SpecsBean, BaseViewHolder> {


    public QrSpecAddAdapter() {
        super(R.layout.qr_spec_add_item);
    }

    public void addSpec(int addType) {
        // getViewByPosition finds a view only for a row that is laid out, so either lookup can
        // return null.
        final EditText etSpecName = (EditText) getViewByPosition(getData().size() - 1, R.id.et_spec_name);
        final EditText etSpecPrice = (EditText) getViewByPosition(getData().size() - 1, R.id.et_spec_price);

        // A blank name or price in the last row blocks the add; if the last row's fields cannot be
        // found, the add goes ahead.
        if (etSpecName != null && etSpecPrice != null) {
            String specName = etSpecName.getText().toString();
            String specPrice = etSpecPrice.getText().toString();
            if (TextUtils.isEmpty(specName) || TextUtils.isEmpty(specPrice)) {
                return;
            }
        }

        addData(new SpecsBean(addType, "", ""));
        // The delay gives the RecyclerView time to lay out the new row before its name field is
        // looked up. The no-argument Handler uses the calling thread's Looper, so this method must
        // be called on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final EditText etSpec = (EditText) getViewByPosition(getData().size() - 1, R.id.et_spec_name);
                    if (etSpec == null) {
                        return;
                    }
                    KeyboardUtils.showSoftInput(etSpec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final SpecsBean item) {

        final EditText etSpecName = helper.getView(R.id.et_spec_name);
        final EditText etSpecPrice = helper.getView(R.id.et_spec_price);

        // Watchers are stored in each field's tag under the field's own id so they can be removed
        // here. Without this, setText below would fire the previous item's watchers and copy this
        // item's text into that item.
        Object oldNameWatcher = etSpecName.getTag(R.id.et_spec_name);
        if (oldNameWatcher instanceof SimpleTextWatcher) {
            etSpecName.removeTextChangedListener((SimpleTextWatcher) oldNameWatcher);
        }
        Object oldPriceWatcher = etSpecPrice.getTag(R.id.et_spec_price);
        if (oldPriceWatcher instanceof SimpleTextWatcher) {
            etSpecPrice.removeTextChangedListener((SimpleTextWatcher) oldPriceWatcher);
        }

        etSpecName.setText(item.getSpecsDesc());
        etSpecPrice.setText(CommonUtils.formatNumber(item.getSpecsPrice()));

        SimpleTextWatcher nameWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                item.setSpecsDesc(s.toString());
            }
        };
        etSpecName.addTextChangedListener(nameWatcher);
        etSpecName.setTag(R.id.et_spec_name, nameWatcher);
        SimpleTextWatcher priceWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                item.setSpecsPrice(s.toString());
            }
        };
        etSpecPrice.addTextChangedListener(priceWatcher);
        etSpecPrice.setTag(R.id.et_spec_price, priceWatcher);

        helper.addOnClickListener(R.id.iv_sub);

    }

}
