/*
 * Turns each CouponBean into a coupon card: amounts go through CommonUtils.formatNumber, each end
 * of the validity range is cut to its first ten characters, and stv_create is registered as a
 * child click so the screen's child listener handles it.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponBean;
import com.melvoria.housekeeper.utils.CommonUtils;

import java.util.List;

/**
 * The merchant's money-off coupons, one card each: the amount off, the spend it needs, the title,
 * the valid days and how many were taken; stv_create opens the coupon's poster.
 */
public class CouponListAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    public CouponListAdapter(@Nullable List<CouponBean> data) {
        super(R.layout.item_coupon_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        // Null times become empty strings so the substring below never sees null; a 19-character
        // timestamp keeps its first 10 characters, a 6-character one is kept whole, and a null one
        // prints nothing.
        String start = item.getValidStartTime() == null ? "" : item.getValidStartTime();
        String end = item.getValidEndTime() == null ? "" : item.getValidEndTime();
        helper.setText(R.id.tv_amt, CommonUtils.formatNumber(item.getUsedAmount() + ""))
                .setText(R.id.tv_rule, "满" + CommonUtils.formatNumber(item.getWithAmount() + "") + "元可用")
                .setText(R.id.tv_type, item.getTitle())
                .setText(R.id.tv_time, "活动时间：" + start.substring(0, Math.min(10, start.length()))
                        + "至" + end.substring(0, Math.min(10, end.length())))
                .setText(R.id.tv_get_num, "已领取：" + item.getTookCount() + "张")
                .addOnClickListener(R.id.stv_create);
    }
}
