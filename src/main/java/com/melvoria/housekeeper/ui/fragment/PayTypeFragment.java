/*
 * Shows order, refund, fee and received totals for one payment type, passed as a Parcelable
 * argument through newInstance. initView reads the argument and fills six text views that
 * onViewCreated binds before the base setup runs. Without the argument, the views keep their
 * layout text.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.mvp.model.entities.DealDetailEntity;
import com.melvoria.housekeeper.utils.NumberFormatter;

public class PayTypeFragment extends BaseFragment {
    DealDetailEntity.DataBean.ClassificationBean.PayTypeEntity payTypeEntity;
    private TextView receiptNumText;
    private TextView receiptMoneyText;
    private TextView refundNumText;
    private TextView refundMoneyText;
    private TextView chargeText;
    private TextView arriveMoneyText;

    private void bindViews(View view) {
        this.receiptNumText = (TextView) view.findViewById(R.id.tv_receipt_num);
        this.receiptMoneyText = (TextView) view.findViewById(R.id.tv_receipt_money);
        this.refundNumText = (TextView) view.findViewById(R.id.tv_refund_num);
        this.refundMoneyText = (TextView) view.findViewById(R.id.tv_refund_money);
        this.chargeText = (TextView) view.findViewById(R.id.tv_charge);
        this.arriveMoneyText = (TextView) view.findViewById(R.id.tv_arrive_money);
    }

    public static PayTypeFragment newInstance(DealDetailEntity.DataBean.ClassificationBean.PayTypeEntity payTypeEntity) {
        PayTypeFragment payTypeFragment = new PayTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", payTypeEntity);
        payTypeFragment.setArguments(bundle);
        return payTypeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_type;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            this.payTypeEntity = getArguments().getParcelable("info");
        }
        if (this.payTypeEntity != null) {
            // Counts are turned into Strings first, because TextView.setText(int) would treat the
            // number as a string resource id. Amounts are joined to "" so NumberFormatter receives
            // a String to group.
            this.receiptNumText.setText("" + this.payTypeEntity.getOrderCount());
            this.receiptMoneyText.setText(NumberFormatter.formatWithGrouping(this.payTypeEntity.getOrderAmount() + ""));
            this.refundNumText.setText("" + this.payTypeEntity.getRefundCount());
            this.refundMoneyText.setText(NumberFormatter.formatWithGrouping(this.payTypeEntity.getRefundAmount() + ""));
            this.chargeText.setText(NumberFormatter.formatWithGrouping(this.payTypeEntity.getOrderFee() + ""));
            this.arriveMoneyText.setText(NumberFormatter.formatWithGrouping(this.payTypeEntity.getActualAmount() + ""));
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Binds the views before super.onViewCreated, so the fields are set for any setup the base
        // class runs from there.
        bindViews(view);
        super.onViewCreated(view, bundle);
    }
}
