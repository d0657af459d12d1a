/*
 * Shows goods categories as a single-choice list whose chosen row is tracked by position, starting
 * at the first. The selection is read back as a position or as a bean and is changed through
 * setSelectedPosition.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.graphics.Color;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;

public class QrCateSelectAdapter extends BaseQuickAdapter<QrGoodsCategoryBean, BaseViewHolder> {


    int selectedPosition = 0;

    public QrCateSelectAdapter() {
        super(R.layout.qr_cate_select_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QrGoodsCategoryBean item) {
        // Each row's label is the fixed caption followed by a red asterisk; SpanUtils colours only
        // the span appended just before setForegroundColor.
        SpanUtils spHouseNum = new SpanUtils();
        spHouseNum.append("分类名称");
        spHouseNum.append("*").setForegroundColor(Color.RED);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(spHouseNum.create());
        helper.setText(R.id.tv_content, item.getCategoryName());

        CheckedTextView cb = helper.getView(R.id.cb);
        cb.setChecked(getData().indexOf(item) == selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public QrGoodsCategoryBean getSelectedItem() {
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind updates both the previously checked row and the newly checked one.
        notifyDataSetChanged();
    }
}
