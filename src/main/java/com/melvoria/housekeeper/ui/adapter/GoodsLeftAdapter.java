/*
 * Renders a list of strings as a single-selection column. The row whose adapter position equals
 * selectedPosition shows the R.id.left marker, a white background and blue text. Every other row
 * gets the window background and description text color. Callers move the highlight with
 * setSelectedPosition and read it back through the two getters.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;

import java.util.List;

public class GoodsLeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before any call to setSelectedPosition.
     */
    int selectedPosition = 0;

    public GoodsLeftAdapter(@Nullable List<String> data) {
        super(R.layout.goods_left_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setVisible(R.id.left, true);
            helper.setBackgroundColor(R.id.ll_content, Color.WHITE);
            helper.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.color_blue_deep2));
        } else {
            helper.setVisible(R.id.left, false);
            helper.setBackgroundColor(R.id.ll_content, mContext.getResources().getColor(R.color.window_bg_color));
            helper.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.text_des_color));
        }
        helper.setText(R.id.tv, item);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedItem() {
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind is needed because both the previously and the newly highlighted rows must
        // redraw their colors.
        notifyDataSetChanged();
    }
}
