/*
 * Shows the details of one credit transaction whose uuid arrives as the "uuid" intent extra.
 * initView attaches the presenter and requests the record, and the presenter answers through
 * showCreditSZDetail with the data or showCreditSZDetailMessage with a message to toast. bindUI
 * must already have looked up the text views, because showCreditSZDetail writes straight into
 * them.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.CreditSZDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.CreditSZDetailPresenter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.Date;

import contract.CreditSZDetailContract;

public class CreditSZDetailActivity extends BaseActivity implements CreditSZDetailContract.View2{

    private TextView mAmountText;
    private TextView mOrderStatusText;
    private TextView mTradeTimeText;
    private TextView mOrderNumText;
    private TextView mApplyTimeText;
    private View mBackIcon;

    CreditSZDetailPresenter mCreditSZDetailPresenter = new CreditSZDetailPresenter();
    String detailUuid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_szdetail;
    }

    @Override
    protected void initView() {
        // The view is attached before the load is issued so that the presenter has a target for
        // its callback when the response arrives.
        mCreditSZDetailPresenter.attachView(this);
        detailUuid = getIntent().getStringExtra("uuid");
        mCreditSZDetailPresenter.loadCreditSZDetail(detailUuid);
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void showCreditSZDetail(CreditSZDetailEntity.DataBean mDataBean) {
        // A null result leaves the labels with their layout defaults instead of failing.
        if(mDataBean != null){
            // The amount is turned into a string by concatenation before grouping, so
            // formatWithGrouping always receives text, not a number.
            mAmountText.setText(NumberFormatter.formatWithGrouping(mDataBean.getAmount() + ""));
            mOrderStatusText.setText(mDataBean.getTranslogTypeDesc());
            mOrderNumText.setText(mDataBean.getTransLogNo());
            // The transaction timestamp is wrapped in a java.util.Date and rendered with the
            // 24-hour pattern year-month-day hour:minute:second.
            String time = DateUtils.formatDate(new Date(mDataBean.getTranslogDate()),"yyyy-MM-dd HH:mm:ss");
            mTradeTimeText.setText(time);
        }
    }

    @Override
    public void showCreditSZDetailMessage(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    public void bindUI(View rootView) {
        mAmountText = (TextView) findViewById(R.id.tv_amount);
        mOrderStatusText = (TextView) findViewById(R.id.tv_order_status);
        mTradeTimeText = (TextView) findViewById(R.id.tv_trade_time);
        mOrderNumText = (TextView) findViewById(R.id.tv_order_num);
        mApplyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        mBackIcon = findViewById(R.id.iv_back);
        // The back icon just finishes this screen, returning to whatever launched it.
        mBackIcon.setOnClickListener(view -> goBack());
    }

    private void goBack() {
        finish();
    }



}
