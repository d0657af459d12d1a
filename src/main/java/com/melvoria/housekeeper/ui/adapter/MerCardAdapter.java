/*
 * Binds one merchant card type per row with its brand name, activation count and consumption
 * count, and registers four action buttons as child clicks. Status 1 shows color artwork and a
 * logo picked by one color index, with the poster and recharge actions and dividers v1 to v3
 * visible. Any other status shows a grey card image and removes those views.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardBean;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.chad.library.adapter.base.BaseViewHolder;

import app.config.AppConstants;

public class MerCardAdapter extends BaseQuickAdapter<MerCardBean.RowsBean, BaseViewHolder> {

    public MerCardAdapter() {
        super(R.layout.layout_mer_card_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MerCardBean.RowsBean item) {
        helper.setText(R.id.tv_card_name, item.getBrandName());
        // Appending "" passes a CharSequence; the int overload of setText would treat the count as
        // a string resource id.
        helper.setText(R.id.tv_card_num, item.getActivateCount() + "");
        helper.setText(R.id.tv_order_num, item.getConsumeCount() + "");
        helper.addOnClickListener(R.id.tv_wx);
        helper.addOnClickListener(R.id.tv_poster);
        helper.addOnClickListener(R.id.tv_mer);
        helper.addOnClickListener(R.id.tv_card_recharge);

        if (item.getStatus() == 1) {
            // The same index selects both the logo URL and the background resource, so
            // CARD_IMAGE_URLS_B and CARD_IMAGE_RES_IDS must list colors in the same order.
            int colorIndex = AppConstants.getColorIndex(item.getColor());
            ImageView iv_logo = helper.getView(R.id.iv_logo);
            ImageLoader2.loadImage(mContext, AppConstants.CARD_IMAGE_URLS_B[colorIndex], iv_logo);
            helper.setImageResource(R.id.iv, AppConstants.CARD_IMAGE_RES_IDS[colorIndex]);
            helper.setGone(R.id.tv_poster, true);
            helper.setGone(R.id.tv_card_recharge, true);
            helper.setGone(R.id.v1, true);
            helper.setGone(R.id.v2, true);
            helper.setGone(R.id.v3, true);
        } else {
            // For a card whose status is not 1 only the background image is set; iv_logo is not
            // loaded in this branch.
            helper.setImageResource(R.id.iv, R.mipmap.img_card_mer_gray);
            helper.setGone(R.id.tv_poster, false);
            helper.setGone(R.id.tv_card_recharge, false);
            helper.setGone(R.id.v1, false);
            helper.setGone(R.id.v2, false);
            helper.setGone(R.id.v3, false);
        }
    }

}
