/*
 * Shows the same header and product list for a selection screen, with a bulk-action label on each
 * header and either a checkbox or a delete icon on each product. The choice follows
 * AppConstants.isRecommendedGoods applied to the category name. In the recommended group the
 * header reads "全部移除" and products show only the delete icon. In other groups the header reads
 * "本组全选" and products show the checkbox. Clicks on tv_all and iv_delete are registered as child
 * clicks, so the hosting screen handles them through the adapter's child click listener.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.ImageLoader2;

import java.util.List;

import app.config.AppConstants;

public class GoodsSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int ITEM_TYPE_CATEGORY = 0;
    public static final int ITEM_TYPE_PRODUCT = 1;

    public GoodsSelectAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE_CATEGORY, R.layout.goods_right_item_sle);
        addItemType(ITEM_TYPE_PRODUCT, R.layout.goods_right_item_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case ITEM_TYPE_CATEGORY:
                QrGoodsCategoryBean categoryBean = (QrGoodsCategoryBean) item;
                // Same header text as the right-hand goods list, for example "Drinks (12)".
                helper.setText(R.id.tv, String.format("%s (%d)", categoryBean.getCategoryName(), Integer.valueOf(categoryBean.getProductNum())));
                if (AppConstants.isRecommendedGoods(categoryBean.getCategoryName())) {
                    helper.setText(R.id.tv_all, "全部移除");
                } else {
                    helper.setText(R.id.tv_all, "本组全选");
                }
                helper.addOnClickListener(R.id.tv_all);
                break;
            case ITEM_TYPE_PRODUCT:
                QrGoodsBean goodsBean = (QrGoodsBean) item;
                ImageView iv = helper.getView(R.id.iv);
                // Unlike the other goods lists, this thumbnail load passes no placeholder image.
                ImageLoader2.loadRoundedImage(mContext, goodsBean.getSmallIcon(), iv, DensityUtils2.dp2px(mContext, 5.0F));
                helper.setText(R.id.tv_goods_name, goodsBean.getProductName());
                helper.setText(R.id.tv_goods_desc, goodsBean.getProductDesc());
                helper.setText(R.id.tv_goods_amt, String.format("￥%.2f元/份", Double.valueOf(goodsBean.getProductPrice())));
                CheckedTextView ctv = helper.getView(R.id.ct);
                // The checked state is set on every bind because row views are recycled; without
                // it a row could show another product's state.
                ctv.setChecked(goodsBean.isChecked());
                // The product's header is found with getParentPosition, so each product row
                // follows the same recommended-group rule as its category header.
                QrGoodsCategoryBean pItem = (QrGoodsCategoryBean) getItem(getParentPosition(item));
                if (AppConstants.isRecommendedGoods(pItem.getCategoryName())) {
                    // setGone(id, true) makes a view visible and false removes it from layout, so
                    // a recommended product shows the delete icon with no checkbox.
                    helper.setGone(R.id.iv_delete, true);
                    helper.setGone(R.id.ct, false);
                } else {
                    helper.setGone(R.id.iv_delete, false);
                    helper.setGone(R.id.ct, true);
                }
                // Registered on every product row; when the icon is gone it cannot be tapped.
                helper.addOnClickListener(R.id.iv_delete);
                break;
        }
    }

}
