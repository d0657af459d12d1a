/*
 * Binds a list of untyped coupon rows whose only per-row state is whether a check mark shows; the
 * caller stores the chosen position through setSelectedPosition, which redraws every row so the
 * previous pick's mark clears.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;

import java.util.List;

/**
 * The withdrawal coupons to choose from; the row at the selected position shows a check mark.
 */
public class CouponAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private int selectedPosition = -1;

    public CouponAdapter(@Nullable List<Object> data) {
        super(R.layout.layout_withdrawl_coupon_item, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Compares the holder's adapter position, so with -1, the start value, no row is checked.
        helper.setVisible(R.id.iv_check, helper.getAdapterPosition() == selectedPosition);
    }
}
