/*
 * Binds one order summary per row: a thumbnail from the mini URL, shop name, order time with the
 * last four characters of a transaction number, a signed amount, a coupon badge and a status
 * label. Pay type 1 (收款) and 2 (退款) decide the amount's sign and color and which status texts are
 * used. Order status 3 alone switches the status label to the failure color.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.HomeOrderEntity;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;

public class HomeOrderAdapter extends BaseQuickAdapter<HomeOrderEntity.DataBean, BaseViewHolder> {

    public HomeOrderAdapter() {
        super(R.layout.home_order_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeOrderEntity.DataBean item) {

        ImageView iv_order_type = helper.getView(R.id.iv_order_type);
        //加载图片
        ImageLoader2.loadImage(mContext, item.getMiniUrl(), iv_order_type);

        //商户名称
        helper.setText(R.id.tv_shop_name, item.getShopName());
        // Stays empty unless a number longer than four characters exists. When both numbers
        // qualify, the gateway number is checked second and replaces the reference number. For
        // example, gateway number "GW123456789" gives "  交易单号：6789".
        String subOrderNo = "";
        //三方订单号
        if (!TextUtils.isEmpty(item.getReferenceNo()) && item.getReferenceNo().length() > 4) {
            subOrderNo = item.getReferenceNo();
            subOrderNo = "  交易单号：" + subOrderNo.substring(subOrderNo.length() - 4);
        }
        //自有平台订单号
        if (!TextUtils.isEmpty(item.getGatewayOrderNo()) && item.getGatewayOrderNo().length() > 4) {
            subOrderNo = item.getGatewayOrderNo();
            subOrderNo = "  交易单号：" + subOrderNo.substring(subOrderNo.length() - 4);
        }
        //下单时间  订单号
        try {
            // sysDateTime must be a 14-digit yyyyMMddHHmmss string and is shown as month-day and
            // time without the year. If parsing throws, the exception is only printed and
            // tv_content is not written for this row.
            String strDate = DateUtils.formatDate(DateUtils.parseDate(item.getSysDateTime(), "yyyyMMddHHmmss"), "MM-dd HH:mm:ss");
            helper.setText(R.id.tv_content, strDate + subOrderNo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //金额
        TextView tv_amt = helper.getView(R.id.tv_amt);
        String amtStr = NumberFormatter.formatAmount(item.getOrderAmount() + "");
        // Type 1 gets a "+" prefix and black, type 2 a "-" prefix and the red color, and any other
        // type no prefix and black.
        if (item.getPayType() == 1) {//收款
            amtStr = "+" + amtStr;
            tv_amt.setTextColor(Color.BLACK); //黑色
        } else if (item.getPayType() == 2) {//退款
            amtStr = "-" + amtStr;
            tv_amt.setTextColor(mContext.getResources().getColor(R.color.red)); //红色
        } else {
            tv_amt.setTextColor(Color.BLACK); //黑色
        }
        tv_amt.setText(amtStr);

        //显示 优惠(-)  隐藏 优惠(-)
        if (!TextUtils.isEmpty(item.getCouponId())) {
            // BaseViewHolder.setVisible hides with INVISIBLE rather than GONE, so the badge keeps
            // its space in the layout.
            helper.setVisible(R.id.stv_coupon, true);
        } else {
            helper.setVisible(R.id.stv_coupon, false);
        }

        //订单状态 0初始化、1成功、2未支付、3失败、4支付中
        TextView tv_collect_type = helper.getView(R.id.tv_collect_type);
        // Only status 3 selects pay_failure; every other status, whatever the pay type, uses
        // pay_success.
        if (3 == item.getOrderStatus()) {//支付失败
            tv_collect_type.setTextColor(mContext.getResources().getColor(R.color.pay_failure));
        } else {
            tv_collect_type.setTextColor(mContext.getResources().getColor(R.color.pay_success));
        }

        // Status codes not listed for a pay type leave the text empty.
        tv_collect_type.setText("");
        // Collection orders map statuses 0 to 4 to labels, while refund orders label only statuses
        // 1 and 2.
        if (1 == item.getPayType()) {//收款
            switch (item.getOrderStatus()) {
                case 0://初始化
                    tv_collect_type.setText("初始化");
                    break;
                case 1://支付成功
                    tv_collect_type.setText("支付成功");
                    break;
                case 3://支付失败
                    tv_collect_type.setText("支付失败");
                    break;
                case 2://未支付
                    tv_collect_type.setText("未支付");
                    break;
                case 4://支付中
                    tv_collect_type.setText("支付中");
                    break;
            }
        } else if (2 == item.getPayType()) {//退款
            switch (item.getOrderStatus()) {
                case 1://退款成功
                    tv_collect_type.setText("退款成功");
                    break;
                case 2://退款失败
                    tv_collect_type.setText("退款失败");
                    break;
            }
        }
    }
}
