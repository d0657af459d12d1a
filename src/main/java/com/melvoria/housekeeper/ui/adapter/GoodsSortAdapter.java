/*
 * Binds a draggable list of products, each row showing a rounded thumbnail with a fallback image,
 * name, description and price per portion. Drag-to-reorder behavior comes from
 * BaseItemDraggableAdapter; this class only fills in each row.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.ImageLoader2;

import java.util.List;

public class GoodsSortAdapter extends BaseItemDraggableAdapter<QrGoodsBean, BaseViewHolder> {

    public GoodsSortAdapter(@Nullable List<QrGoodsBean> data) {
        super(R.layout.goods_right_item_sort, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QrGoodsBean goodsBean) {
        ImageView iv = helper.getView(R.id.iv);
        ImageLoader2.loadRoundedImageWithPlaceholder(mContext, goodsBean.getSmallIcon(), iv, DensityUtils2.dp2px(mContext, 5.0F), R.mipmap.img_food_def);
        helper.setText(R.id.tv_goods_name, goodsBean.getProductName());
        helper.setText(R.id.tv_goods_desc, goodsBean.getProductDesc());
        // Uses the same price format as the goods lists, so 8.5 shows as "￥8.50元/份".
        helper.setText(R.id.tv_goods_amt, String.format("￥%.2f元/份", Double.valueOf(goodsBean.getProductPrice())));
    }

}
