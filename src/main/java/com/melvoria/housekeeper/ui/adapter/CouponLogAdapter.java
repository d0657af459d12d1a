/*
 * Renders a coupon log as one flat list in which each summary row (date, count, total) is followed
 * by detail rows for single coupon items. The constructor registers a layout for each view type.
 * convert picks a binder by view type and casts the item to the matching bean. bindDetail checks
 * the entries on either side in the shared mData list. It uses them to set the divider and to pick
 * a rounded background, so each summary's run of details draws as one card.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponLogEntity;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.NumberFormatter;

import java.util.List;

public class CouponLogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View-type keys; the constructor maps each to a layout, and convert throws for any other
     * type.
     */
    public final static int TYPE_SUMMARY = 0;
    public final static int TYPE_DETAIL = 1;

    public CouponLogAdapter(List<MultiItemEntity> data) {
        super(data);
        // The summary row uses the same layout as the credit log's summary rows.
        addItemType(TYPE_SUMMARY, R.layout.layout_credit_log_item);
        addItemType(TYPE_DETAIL, R.layout.layout_coupon_log_sub_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_SUMMARY:
                // The cast depends on every TYPE_SUMMARY item being a DataListBean; any other
                // class throws ClassCastException here.
                CouponLogEntity.DataBean.DataListBean summary = (CouponLogEntity.DataBean.DataListBean) item;
                bindSummary(helper, summary);
                break;
            case TYPE_DETAIL:
                CouponLogEntity.DataBean.DataListBean.DetailListBean detail = (CouponLogEntity.DataBean.DataListBean.DetailListBean) item;
                bindDetail(helper, detail);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + helper.getItemViewType());
        }
    }

    private void bindDetail(BaseViewHolder helper, CouponLogEntity.DataBean.DataListBean.DetailListBean detail) {
        MultiItemEntity prev = null;
        int prePos = helper.getAdapterPosition() - 1;
        // The previous entry is read without a bounds check, so a detail row needs an entry before
        // it: its summary or another detail.
        prev = mData.get(prePos);
        int nextPos = helper.getAdapterPosition() + 1;
        MultiItemEntity next = null;
        if (nextPos < mData.size()) {
            next = mData.get(nextPos);
        }
        // The divider appears only when another detail follows, so the last detail of a group has
        // none.
        if (next != null && next.getItemType() == TYPE_DETAIL) {
            helper.setVisible(R.id.line,true);
        } else {
            helper.setVisible(R.id.line,false);
        }

        // With the sequence summary, D1, D2, summary, D1 gets shape_top (previous is a summary,
        // next is a detail) and D2 gets shape_bottom (previous is a detail, next is not). A lone
        // detail gets shape_corners, and any detail between two details gets plain white.
        if (prev.getItemType() == TYPE_SUMMARY) {
            if (next != null) {
                if (next.getItemType() == TYPE_DETAIL) {
                    helper.setBackgroundRes(R.id.content, R.drawable.shape_top);
                } else {
                    helper.setBackgroundRes(R.id.content, R.drawable.shape_corners);
                }
            } else {
                helper.setBackgroundRes(R.id.content, R.drawable.shape_corners);
            }

        } else {
            if (next != null) {
                if (next.getItemType() == TYPE_DETAIL) {
                    helper.setBackgroundRes(R.id.content, R.color.white);
                } else {
                    helper.setBackgroundRes(R.id.content, R.drawable.shape_bottom);
                }
            } else {
                helper.setBackgroundRes(R.id.content, R.drawable.shape_bottom);
            }
        }
        helper.setText(R.id.tv_name, detail.getGoodsName());
        // The amount is turned into a string before grouping, and 元 is appended.
        helper.setText(R.id.tv_order_money, NumberFormatter.formatWithGrouping(detail.getCouponAmt() + "") + "元");
        helper.setText(R.id.tv_time, detail.getCheckTime());
        helper.setText(R.id.tv_order_status, detail.getCheckStatusDesc());

        ImageView iv = helper.getView(R.id.iv);
        ImageLoader2.loadImage(mContext, detail.getGoodsUrl(),iv);

    }

    private void bindSummary(BaseViewHolder helper, CouponLogEntity.DataBean.DataListBean summary) {
        helper.setText(R.id.tv_time, summary.getDate());
        // The text is 共, the count, 笔, a space, then the grouped total with 元. Visibility is set
        // explicitly on every bind.
        helper.setText(R.id.tv_order_money, "共" + summary.getCount() + "笔" + " " + NumberFormatter.formatWithGrouping(summary.getTotalAmt() + "") + "元");
        helper.setVisible(R.id.tv_order_money,true);
    }
}
