/*
 * Renders a credit log grouped by settlement date. Summary rows carry a date and totals, and
 * detail rows carry one transaction each, all in one flat MultiItemEntity list. The owning
 * CreditLogActivity's getType() sets the mode for both binders. In mode 0, details show a bank
 * card tail, an amount, a timestamp in seconds and a fee, and summaries show a count and total. In
 * mode 1, details show a typed, signed amount with a timestamp in milliseconds, and summaries hide
 * the total. Clicking a detail builds a string map of extras and opens a detail screen chosen by
 * mode and transaction type.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CreditLogEntity;
import com.melvoria.housekeeper.ui.activity.mine.CreditDetailActivity;
import com.melvoria.housekeeper.ui.activity.mine.CreditLogActivity;
import com.melvoria.housekeeper.ui.activity.mine.TradDetailNewActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreditLogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public final static int TYPE_SUMMARY = 0;
    public final static int TYPE_DETAIL = 1;

    /**
     * Used both to read the current mode and as the context for starting detail screens. A
     * getType() other than 0 or 1 matches no case in either binder.
     */
    CreditLogActivity activity;

    public CreditLogAdapter(List<MultiItemEntity> data, CreditLogActivity activity) {
        super(data);
        this.activity = activity;
        addItemType(TYPE_SUMMARY, R.layout.layout_credit_log_item);
        addItemType(TYPE_DETAIL, R.layout.layout_credit_log_sub_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_SUMMARY:
                CreditLogEntity.DataBean.DataListBean summary = (CreditLogEntity.DataBean.DataListBean) item;
                bindSummary(helper, summary);
                break;
            case TYPE_DETAIL:
                CreditLogEntity.DataBean.DataListBean.TransLogsBean detail = (CreditLogEntity.DataBean.DataListBean.TransLogsBean) item;
                bindDetail(helper, detail);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + helper.getItemViewType());
        }
    }

    private void bindDetail(BaseViewHolder helper, CreditLogEntity.DataBean.DataListBean.TransLogsBean detail) {
        MultiItemEntity prev = null;
        int prePos = helper.getAdapterPosition() - 1;
        prev = mData.get(prePos);
        int nextPos = helper.getAdapterPosition() + 1;
        MultiItemEntity next = null;
        if (nextPos < mData.size()) {
            next = mData.get(nextPos);
        }
        switch (activity.getType()) {
            case 0:
                String bankNum = detail.getCardNo();
                // Only the last four characters are kept when the card number is longer. For
                // example, "6222000011112345" shows as 2345, and a number of four or fewer
                // characters is shown whole.
                if(detail.getCardNo().length()>4){
                    bankNum  = detail.getCardNo().substring(detail.getCardNo().length() - 4);
                }
                helper.setText(R.id.tv_bank_name, detail.getBankName() + " (尾号"+bankNum+")");
                helper.setText(R.id.tv_order_money, NumberFormatter.formatWithGrouping(detail.getAmount() + "")  + "元");
                // In this mode createAt counts seconds, so it is multiplied by 1000L. The long
                // literal keeps the product in long arithmetic.
                helper.setText(R.id.tv_time, DateUtils.formatDate(new Date(detail.getCreateAt()*1000L),"yyyy-MM-dd HH:mm:ss"));
                helper.setText(R.id.tv_order_fee, "手续费" + NumberFormatter.formatWithGrouping(detail.getFee() + "")  + "元");
                // The listener captures this row's detail and is set again on every bind, so a
                // recycled view opens the record it now shows.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uuid", detail.getSettleTransNo()+"");
                        ActivityNavigator.startActivityWithExtras(activity, CreditDetailActivity.class, params);

                    }
                });
                break;
            case 1:
                helper.setText(R.id.tv_bank_name, detail.getTranslogTypeDesc());
                String sign = "";
                // Sign by type code: "03" gets "+", "05" and "00" get "-", and any other code gets
                // no sign.
                switch (detail.getTranslogType()) {
                    case "03":
                        sign = "+";
                        break;
                    case "05":
                    case "00":
                        sign = "-";
                        break;
                    default:
                        sign = "";
                        break;
                }

                helper.setText(R.id.tv_order_money, sign+NumberFormatter.formatWithGrouping(detail.getAmount() + "")  + "元");
                // Unlike mode 0, createTime is already in milliseconds and goes straight into
                // Date.
                helper.setText(R.id.tv_time, DateUtils.formatDate(new Date(detail.getCreateTime()),"yyyy-MM-dd HH:mm:ss"));
                helper.setText(R.id.tv_order_fee, "手续费" + NumberFormatter.formatWithGrouping(detail.getTranslogBillFee()+"")  + "元");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uuid", detail.getSettleTransNo()+"");
                        params.put("KEY_ORDER_ID", detail.getOriOrderId()+"");

                        // "03" opens TradDetailNewActivity with KEY_PAY_TYPE "1", and "05" opens
                        // it with "2". "00" opens CreditDetailActivity with no pay type. Any other
                        // code opens nothing.
                        switch (detail.getTranslogType()){
                            case "03":
                                params.put("KEY_PAY_TYPE","1");
                                ActivityNavigator.startActivityWithExtras(activity, TradDetailNewActivity.class,params);
                                 break;
                            case "05":
                                params.put("KEY_PAY_TYPE","2");
                                ActivityNavigator.startActivityWithExtras(activity, TradDetailNewActivity.class,params);
                                break;
                            case "00":
                                ActivityNavigator.startActivityWithExtras(activity, CreditDetailActivity.class, params);
                                break;

                        }

                    }
                });
                break;
        }

    }

    private void bindSummary(BaseViewHolder helper, CreditLogEntity.DataBean.DataListBean summary) {
        try {
            // Turns the yyyyMMdd settlement value into yyyy-MM-dd. On a ParseException the stack
            // trace is printed and no time text is set in this bind.
            helper.setText(R.id.tv_time, DateUtils.formatDate(DateUtils.parseDate(summary.getStlmDate()+"","yyyyMMdd"),"yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (activity.getType()){
            case 0:
                helper.setText(R.id.tv_order_money, "共" + summary.getTransCount() + "笔" + " " + NumberFormatter.formatWithGrouping(summary.getAmt() + "")  + "元");
                helper.setVisible(R.id.tv_order_money,true);

                break;
            case 1:
                // Mode 1 hides the total. Mode 0 sets it visible again on every bind because rows
                // are recycled.
                helper.setVisible(R.id.tv_order_money,false);
                break;
        }
    }
}
