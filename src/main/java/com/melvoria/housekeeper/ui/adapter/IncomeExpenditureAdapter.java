/*
 * Binds one daily bill per row: the day, total income and cost, and a collapsible detail section
 * with income, fee, refund, D0, withdrawal and unsettled amounts. The settle type string decides
 * which detail blocks appear. Tapping the row header toggles the detail section and swaps the
 * arrow icon. Taps on the income, refund, withdrawal and D0 blocks reach the hosting screen as
 * child clicks.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.taldalix.xdroidmvp.log.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.IncomeExpenditureBean;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;

public class IncomeExpenditureAdapter extends BaseQuickAdapter<IncomeExpenditureBean.DataBean.DataListBean, BaseViewHolder> {

    public IncomeExpenditureAdapter() {
        super(R.layout.activity_income_expenditure);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IncomeExpenditureBean.DataBean.DataListBean item) {
        // billDay is expected as yyyyMMdd and is reformatted as yyyy-MM-dd; if parsing throws,
        // subDay keeps the raw value, which is shown unchanged.
        String subDay = item.getBillDay();
        try {
            subDay = DateUtils.formatDate(DateUtils.parseDate(subDay, "yyyyMMdd"), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_time, subDay);
        helper.setText(R.id.tv_income, NumberFormatter.formatAmount(item.getIncomeAmt() + ""));
        helper.setText(R.id.tv_expenditure, NumberFormatter.formatAmount(item.getCostAmt() + ""));
        IncomeExpenditureBean.DataBean.DataListBean.DetailDataBean detailData = item.getDetailData();
        helper.setText(R.id.tv_income_detail, NumberFormatter.formatAmount(detailData.getIncomeAmt() + ""));
        helper.setText(R.id.tv_income_fee, "手续费" + NumberFormatter.formatAmount(detailData.getIncomeFee() + "") + "元");
        helper.setText(R.id.tv_refund, NumberFormatter.formatAmount(detailData.getRefundAmt() + ""));
        //无结算类型或含D1时隐藏 d0 和提现，否则按 D0、T1 分别显示
        if (!TextUtils.isEmpty(item.getSettleType()) && !item.getSettleType().contains("D1")) {
            if (item.getSettleType().contains("D0")) {
                //显示 d0
                helper.setGone(R.id.ll_d0, true);
                // setGone(id, true) makes the block visible; false removes it from layout.
                helper.setText(R.id.tv_d0, NumberFormatter.formatAmount(detailData.getD0Amt() + ""));
            } else {
                helper.setGone(R.id.ll_d0, false);
            }

            if (item.getSettleType().contains("T1")) {
                //显示提现
                helper.setGone(R.id.ll_withdrawal, true);
                helper.setText(R.id.tv_withdraw, NumberFormatter.formatAmount(detailData.getWithdrawAmt() + ""));
                // The withdrawal fee line shows the actual credited amount, not a fee figure.
                helper.setText(R.id.tv_withdraw_fee, "实际到账 " + NumberFormatter.formatAmount(detailData.getWithdrawActualAmt() + "") + "元");
            } else {
                helper.setGone(R.id.ll_withdrawal, false);
            }
        } else {
            //隐藏 d0，隐藏提现
            helper.setGone(R.id.ll_d0, false);
            helper.setGone(R.id.ll_withdrawal, false);
        }

        //无结算类型或含 D1、T1 时显示退款
        if (TextUtils.isEmpty(item.getSettleType()) || item.getSettleType().contains("D1") || item.getSettleType().contains("T1")) {
            helper.setGone(R.id.ll_refund, true);
            AppLogger.d("ll_refund true");
        } else {
            helper.setGone(R.id.ll_refund, false);
            AppLogger.d("ll_refund false");
        }

        // The unsettled amount is always written, whatever the settle type.
        helper.setText(R.id.tv_no_settle, NumberFormatter.formatAmount(detailData.getSettleAmt() + ""));

        View ll_detail = helper.getView(R.id.ll_detail);
        View ll_item = helper.getView(R.id.ll_item);
        ImageView iv_arrow = helper.getView(R.id.iv_arrow);

        // A new listener is set on each bind so it toggles the views of this holder. Expansion
        // state lives only in the view's visibility, not in the data item.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_detail.getVisibility() == View.VISIBLE) {
                    ll_detail.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.mipmap.icon_down);
                } else {
                    ll_detail.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.mipmap.icon_up);
                }
            }
        });

        // These are child clicks, delivered through the adapter's child click listener; ll_item's
        // own listener above handles the expand toggle separately.
        helper.addOnClickListener(R.id.ll_income);
        helper.addOnClickListener(R.id.ll_refund);
        helper.addOnClickListener(R.id.ll_withdrawal);
        helper.addOnClickListener(R.id.ll_d0);
    }
}
