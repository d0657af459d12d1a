/*
 * Shows one flat list that mixes category headers and product rows, each bound to its own layout
 * by the item type the entity reports. Header rows show the category name with its product count.
 * Product rows load a rounded thumbnail with a fallback image, then show name, description and a
 * two-decimal price. convert casts by view type, so type 0 items must be QrGoodsCategoryBean and
 * type 1 items QrGoodsBean.
 */
package com.melvoria.housekeeper.ui.adapter;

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

public class GoodsRightAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each entity's getItemType must return one of these two values for its row to get one of the
     * layouts registered in the constructor.
     */
    public static final int ITEM_TYPE_CATEGORY = 0;
    public static final int ITEM_TYPE_PRODUCT = 1;

    public GoodsRightAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE_CATEGORY, R.layout.goods_right_item_lv0);
        addItemType(ITEM_TYPE_PRODUCT, R.layout.goods_right_item_lv1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case ITEM_TYPE_CATEGORY:
                QrGoodsCategoryBean categoryBean = (QrGoodsCategoryBean) item;
                // A category named "Drinks" holding 12 products shows "Drinks (12)".
                helper.setText(R.id.tv, String.format("%s (%d)", categoryBean.getCategoryName(), Integer.valueOf(categoryBean.getProductNum())));
                break;
            case ITEM_TYPE_PRODUCT:
                QrGoodsBean goodsBean = (QrGoodsBean) item;
                ImageView iv = helper.getView(R.id.iv);
                // The 5 dp corner radius is converted to pixels for the current screen density,
                // and img_food_def is passed as the placeholder.
                ImageLoader2.loadRoundedImageWithPlaceholder(mContext, goodsBean.getSmallIcon(), iv, DensityUtils2.dp2px(mContext, 5.0F), R.mipmap.img_food_def);
                helper.setText(R.id.tv_goods_name, goodsBean.getProductName());
                helper.setText(R.id.tv_goods_desc, goodsBean.getProductDesc());
                // A price of 8.5 is shown as "￥8.50元/份".
                helper.setText(R.id.tv_goods_amt, String.format("￥%.2f元/份", Double.valueOf(goodsBean.getProductPrice())));
                break;
        }
    }
}
