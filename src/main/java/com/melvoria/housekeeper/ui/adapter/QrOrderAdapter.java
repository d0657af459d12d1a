/*
 * Renders scan-to-order orders as cards. convert first rebuilds the product rows through
 * bindProducts and addProductRow. It then fills the order number, time, amounts, a title span, the
 * notice button and the status text, and finally shows or hides the action buttons and contact
 * rows. Which buttons appear depends on the mode from setMode, the order's check type and its
 * category, so every visibility is set on each bind to undo what a recycled card showed before.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderBean;
import com.melvoria.housekeeper.utils.CommonUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;

import java.util.List;

import app.config.AppConstants;

public class QrOrderAdapter extends BaseQuickAdapter<QrOrderBean, BaseViewHolder> {

    public QrOrderAdapter(@Nullable List<QrOrderBean> data) {
        super(R.layout.layout_qroder_item, data);
    }

    /**
     * Inflates one product row showing the name, the quantity prefixed with x and the grouped
     * price, and appends the row to the given container.
     */
    private void addProductRow(final LinearLayout linearLayout, String productName, int productNum, String productPrice) {
        View ll = LayoutInflater.from(mContext).inflate(R.layout.layout_qroder_item_item, null);

        TextView tvName = ll.findViewById(R.id.tv_name);
        TextView tvNum = ll.findViewById(R.id.tv_num);
        TextView tvAmt = ll.findViewById(R.id.tv_amt);
        tvName.setText(productName);
        tvNum.setText("x" + productNum);
        tvAmt.setText("￥" + NumberFormatter.formatWithGrouping(productPrice));

        linearLayout.addView(ll);
    }

    /**
     * Only category TWO gets the delivery notice label; ZERO, ONE and any other code fall through
     * to the pickup notice label.
     */
    private String getNotifyText(int orderCategory) {
        if (orderCategory == AppConstants.NullableCodes.ZERO) {
            return "取单通知";
        } else if (orderCategory == AppConstants.NullableCodes.ONE) {
            return "取单通知";
        } else if (orderCategory == AppConstants.NullableCodes.TWO) {
            return "配送通知";
        }

        return "取单通知";
    }

    /**
     * Maps status codes -1 to 8 to display text and any other code to null. Status 7 also checks
     * the category: ONE gives the self-pickup wording and any other category gives the delivery
     * wording.
     */
    private String getStatusText(int status, int category) {
        String statusStr = null;
        if (status == -1) {
            statusStr = "逾期未支付关闭";
        } else if (status == 0) {
            statusStr = "未支付";
        } else if (status == 1) {
            statusStr = "已支付";
        } else if (status == 2) {
            statusStr = "支付失败";
        } else if (status == 3) {
            statusStr = "已撤单";
        } else if (status == 4) {
            statusStr = "已退款";
        } else if (status == 5) {
            statusStr = "已接单";
        } else if (status == 6) {
            statusStr = "已取消";
        } else if (status == 7) {
            if (category == AppConstants.NullableCodes.ONE) {
                statusStr = "待自取";
            } else {
                statusStr = "待配送";
            }
        } else if (status == 8) {
            statusStr = "已完成";
        }
        return statusStr;
    }

    private void bindProducts(BaseViewHolder helper, QrOrderBean item) {
        // The card may be recycled, so both containers are emptied and the expand toggle is reset
        // to hidden, collapsed and pointing down before any new rows are added.
        final LinearLayout ll = helper.getView(R.id.ll_item);
        ll.removeAllViews();
        final LinearLayout llExpand = helper.getView(R.id.ll_item_expand);
        llExpand.removeAllViews();
        llExpand.setVisibility(View.GONE);
        final TextView tvExpand = helper.getView(R.id.tv_expand);
        tvExpand.setText("点击展开");
        tvExpand.setVisibility(View.GONE);
        tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down, 0);

        if (item.getOrderItemList() != null) {
            int productNum = 0;
            for (int i = 0; i < item.getOrderItemList().size(); i++) {
                QrOrderBean.OrderItemListBean data = item.getOrderItemList().get(i);
                final String productName = data.getProductName();
                final int productNum2 = data.getProductNum();
                final String productPrice = data.getProductPrice();

                // The count totals quantities, not lines. For example, quantities 2, 1, 3 and 1
                // give 7, with the first three lines placed in ll_item and the fourth in the
                // collapsed container.
                productNum += productNum2;
                if (i < 3) {
                    addProductRow(ll, productName, productNum2, productPrice);
                }else{
                    addProductRow(llExpand, productName, productNum2, productPrice);
                }
            }
            helper.setText(R.id.tv_product_num, productNum + "");

            // The toggle is shown only when a fourth line exists; each click flips the hidden
            // container and swaps the label and the arrow.
            if (llExpand.getChildCount()>0) {
                tvExpand.setVisibility(View.VISIBLE);
                tvExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (llExpand.getVisibility() == View.GONE) {
                            llExpand.setVisibility(View.VISIBLE);
                            tvExpand.setText("点击隐藏");
                            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up, 0);
                        } else {
                            llExpand.setVisibility(View.GONE);
                            tvExpand.setText("点击展开");
                            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down, 0);
                        }
                    }
                });
            }

        } else {
            // With no item list, both containers stay empty and the toggle stays hidden.
            helper.setText(R.id.tv_product_num, "0");
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QrOrderBean item) {
        bindProducts(helper, item);

        helper.setText(R.id.tv_person_num, CommonUtils.formatNumber(item.getSeats()) + "人");
        helper.setText(R.id.tv_order_real_amt, "￥" + NumberFormatter.formatWithGrouping("" + item.getOrderAmountBase()));

        helper.setText(R.id.tv_order_no, item.getBizNo());
        helper.setText(R.id.tv_order_time, item.getCreateTime());

        // The title is the take number in black followed by #boardNo in the deep blue colour.
        SpanUtils sp = new SpanUtils();
        sp.append(String.format("扫码点单(取单号%s)", item.getTakeNo()));
        sp.setForegroundColor(mContext.getResources().getColor(R.color.black));
        sp.append(String.format("#%s", item.getBoardNo()));
        sp.setForegroundColor(mContext.getResources().getColor(R.color.color_blue_deep2));
        helper.<TextView>getView(R.id.tv_order_type).setText(sp.create());

        // A notify status of 0 shows the category's notice label in black; any other value shows
        // the already-notified text in the tip colour.
        if (item.getNotifyStatus() == 0) {
            helper.setTextColor(R.id.stv_notice, mContext.getResources().getColor(R.color.black));
            helper.setText(R.id.stv_notice, getNotifyText(item.getOrderCategory()));
        } else {
            helper.setTextColor(R.id.stv_notice, mContext.getResources().getColor(R.color.tipTextColor));
            helper.setText(R.id.stv_notice, "已通知");
        }
        // Registered child clicks go to the base adapter's item child click listener rather than
        // being handled here.
        helper.addOnClickListener(R.id.tv_back);
        helper.addOnClickListener(R.id.stv_copy);
        helper.addOnClickListener(R.id.stv_notice);
        helper.addOnClickListener(R.id.stv_reprint_m);
        helper.addOnClickListener(R.id.stv_reprint_c);
        helper.addOnClickListener(R.id.stv_refund);

        helper.addOnClickListener(R.id.stv_close_order); //关闭订单

        // In this library's setGone, true shows the view and false hides it. The back button
        // starts hidden and the notice and reprint buttons start shown, and the mode branches
        // below adjust these defaults.
        helper.setGone(R.id.tv_back, false);

        helper.setText(R.id.tv_status, getStatusText(item.getOrderStatus(), item.getOrderCategory()));

        helper.setGone(R.id.stv_notice, true);
        helper.setGone(R.id.stv_reprint_m, true);
        helper.setGone(R.id.stv_reprint_c, true);

        // mode is compared with equals, so it must stay non-null. FOUR shows the close button; in
        // that mode check type 1 also shows back, and check type 0 hides the notice and reprint
        // buttons. FIVE and ONE hide close, TWO hides close and notice, and any other mode hides
        // the whole bottom bar.
        if (mode.equals(AppConstants.NullableLevels.FOUR)) {
            helper.setGone(R.id.ll_bottom, true);
            helper.setGone(R.id.stv_close_order, true);

            if (item.getOrderCheckType() == 1) {
                helper.setGone(R.id.tv_back, true);
            } else if (item.getOrderCheckType() == 0) {
                helper.setGone(R.id.stv_notice, false);
                helper.setGone(R.id.stv_reprint_m, false);
                helper.setGone(R.id.stv_reprint_c, false);
            }

        } else if( mode.equals(AppConstants.NullableLevels.FIVE) ){
            helper.setGone(R.id.ll_bottom, true);
            helper.setGone(R.id.stv_close_order, false);

        } else if( mode.equals(AppConstants.NullableLevels.ONE) ){
            helper.setGone(R.id.ll_bottom, true);
            helper.setGone(R.id.stv_close_order, false);

        } else if( mode.equals(AppConstants.NullableLevels.TWO) ){
            helper.setGone(R.id.ll_bottom, true);
            helper.setGone(R.id.stv_close_order, false);
            helper.setGone(R.id.stv_notice, false);

        } else {
            helper.setGone(R.id.ll_bottom, false);
        }

        // The phone and pickup-time rows are shown only for category ONE, and the client info row
        // only for category TWO; their texts are filled only when delivery data is present.
        QrOrderBean.OrderDeliveryBean orderDelivery = item.getOrderDelivery();
        if (item.getOrderCategory() == AppConstants.NullableCodes.ONE) { //预定到店自取(顾客配送取餐信息)
            helper.setGone(R.id.ll_reserved_phone, true);
            helper.setGone(R.id.ll_get_self_time, true);
            if (orderDelivery != null) {
                helper.setText(R.id.tv_reserved_phone, orderDelivery.getPhone());
                helper.setText(R.id.tv_get_self_time, orderDelivery.getSelfPickUpTime());
            }
        } else {
            helper.setGone(R.id.ll_reserved_phone, false);
            helper.setGone(R.id.ll_get_self_time, false);
        }

        if (item.getOrderCategory() == AppConstants.NullableCodes.TWO) { //送餐到家(顾客配送取餐信息)
            helper.setGone(R.id.ll_client_info, true);
            if (orderDelivery != null) {
                // Linkman and phone go on one line and the address on the next.
                helper.setText(R.id.tv_client_info, String.format("%s %s\n%s", orderDelivery.getLinkman(), orderDelivery.getPhone(), orderDelivery.getAddress()));
            }
        } else {
            helper.setGone(R.id.ll_client_info, false);
        }

        // Check type 1 selects shape_top_ffe2e2 for the top bar and every other value selects
        // shape_top_f6f8ff.
        if (item.getOrderCheckType() == 1) {
            helper.setBackgroundRes(R.id.ll_top, R.drawable.shape_top_ffe2e2);
        } else {
            helper.setBackgroundRes(R.id.ll_top, R.drawable.shape_top_f6f8ff);
        }
    }

    /**
     * Takes effect on the next bind, because this method does not refresh the list.
     */
    public void setMode(Integer mode) {
        this.mode = mode;
    }

    Integer mode = 0;

}
