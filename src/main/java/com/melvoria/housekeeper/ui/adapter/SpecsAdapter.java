/*
 * Fills one row per spec type from a SpecsTypeBean: its name, a summary built from its SpecsBean
 * sub-items, and a delete icon whose taps reach the host through the adapter's child-click
 * listener.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.SpecsBean;
import com.melvoria.housekeeper.mvp.model.bean.SpecsTypeBean;

import java.util.List;

/**
 * The goods' spec types, each row the type name, its values (e.g. "大杯 +3 / 中杯") and a delete
 * button.
 */
public class SpecsAdapter extends BaseQuickAdapter<SpecsTypeBean, BaseViewHolder> {

    public SpecsAdapter(List<SpecsTypeBean> data) {
        super(R.layout.qr_specs_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpecsTypeBean item) {
        // A separator goes in only once the builder is non-empty, so specs (大杯, 3) and (中杯, 2)
        // give "大杯 +3 / 中杯 +2"; null sub-items leave the content blank.
        StringBuilder values = new StringBuilder();
        if (item.getSubItems() != null) {
            for (SpecsBean spec : item.getSubItems()) {
                if (values.length() > 0) values.append(" / ");
                values.append(spec.getSpecsDesc()).append(" +").append(spec.getSpecsPrice());
            }
        }
        holder.setText(R.id.tv_name, item.getSpecsTypeName());
        holder.setText(R.id.tv_content, values);
        holder.addOnClickListener(R.id.iv_delete);
    }
}
