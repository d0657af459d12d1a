/*
 * Binds one limit-raise application per row: creation time, the single-transaction and daily
 * limits passed through NumberFormatter.stripZeros, and a status label. Status "0" shows as
 * processing in green and "1" as success in black. "2" and any other value, null included, show as
 * failure in the failure color.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.LimitLogEntity;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;

import java.util.Date;
import java.util.List;

public class LimitLogAdapter extends BaseQuickAdapter<LimitLogEntity.DataBean.DataListBean, BaseViewHolder> {

    public LimitLogAdapter(@Nullable List<LimitLogEntity.DataBean.DataListBean> data) {
        super(R.layout.layout_limit_log_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LimitLogEntity.DataBean.DataListBean item) {
        // getCreateTime is passed to java.util.Date, which reads it as milliseconds since the
        // epoch before it is formatted as yyyy-MM-dd HH:mm:ss.
        helper.setText(R.id.tv_create_time, DateUtils.formatDate(new Date(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
        // Appending "" turns the numeric limit into the string that stripZeros takes.
        helper.setText(R.id.tv_once_limit, NumberFormatter.stripZeros(item.getCurrentSingleMaxAmt() + ""));
        helper.setText(R.id.tv_day_limit, NumberFormatter.stripZeros(item.getCurrentDayTotalMaxAmt() + ""));
        TextView tv_order_status = helper.getView(R.id.tv_order_status);
        //0处理中，1成功，2失败
        if (TextUtils.equals(item.getApplyStatus(), "0")) {
            tv_order_status.setText("处理中");
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_green));
        } else if (TextUtils.equals(item.getApplyStatus(), "1")) {
            tv_order_status.setText("提额成功");
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (TextUtils.equals(item.getApplyStatus(), "2")) {
            tv_order_status.setText("提额失败");
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.pay_failure));
        } else {
            tv_order_status.setText("提额失败");
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.pay_failure));
        }


    }
}
