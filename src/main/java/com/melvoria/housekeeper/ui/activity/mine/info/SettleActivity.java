/*
 * Shows the merchant's settlement bank account and scheduled settlement hour, and offers a change
 * button whose action depends on the account type. initView attaches SettlePresenter and sends
 * querySettle and startSettle with the stored merchant number. The presenter answers through
 * showSettle, showSettleTimer or showSettleError. showSettle records bankCompanyName and
 * accountType, and openAccount forwards them to AccountActivity. That means the button only sends
 * meaningful extras after showSettle has run.
 */
package com.melvoria.housekeeper.ui.activity.mine.info;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.SettleEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleTimerInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.SettlePresenter;
import com.melvoria.housekeeper.ui.activity.mine.AccountActivity;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.SpUtils;

import app.config.AppConstants;

import contract.SettleContract;

public class SettleActivity extends BaseActivity implements SettleContract.View2 {
    private TextView bankNameView;
    private TextView bankNoView;
    private TextView merchantTypeView;
    private TextView bankCompanyNameView;
    private LinearLayout buttonLayout;
    private Button applyButton;
    private TextView settleTimeView;
    private SettlePresenter presenter = new SettlePresenter();
    /**
     * Filled by showSettle and read by openAccount; null until the settle data arrives.
     */
    private String bankCompanyName;
    private String accountType;

    /**
     * Passes the stored type and company name as the "accountType" and "bankCompanyName" extras,
     * which AccountActivity reads by those keys.
     */
    public void openAccount() {
        Intent intent = new Intent(SettleActivity.this, AccountActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("bankCompanyName", bankCompanyName);
        startActivity(intent);
    }

    @Override
    public void showSettleTimer(SettleTimerInfoEntity.DataBean dataBean) {
        // Any non-zero isTimer shows the hour line; zero hides it. For example, isTimer 1 with
        // settleTimer 9 shows a label ending in "9点".
        if (dataBean.getIsTimer() != 0) {
            settleTimeView.setVisibility(View.VISIBLE);
            settleTimeView.setText("定时结算时间点:" + dataBean.getSettleTimer() + "点");
        } else {
            settleTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindUI(View rootView) {
        settleTimeView = findViewById(R.id.tv_settle_time);
        bankNameView = findViewById(R.id.tv_bank_name);
        bankNoView = findViewById(R.id.tv_bank_no);
        merchantTypeView = findViewById(R.id.tv_merchant_type);
        bankCompanyNameView = findViewById(R.id.tv_bank_company_name);
        applyButton = findViewById(R.id.btn_apply_change);
        buttonLayout = findViewById(R.id.ll_btn);
    }

    @Override
    public void showSettle(SettleEntity.DataBean dataBean) {
        // Saved before the type branches, so openAccount can use it whichever branch wires the
        // button.
        bankCompanyName = dataBean.getBank_company_name();
        bankNameView.setText(dataBean.getBank_name());
        bankNoView.setText(dataBean.getBank_no());
        accountType = dataBean.getMerchant_type();
        // Codes "00" and "10" both route the button to openAccount, while "01" only shows a
        // message dialog. Any other code leaves the type label and button layout as the layout set
        // them, and no listener is attached.
        if ("00".equals(dataBean.getMerchant_type())) {
            merchantTypeView.setText("对私账户(法人)");
            buttonLayout.setVisibility(View.VISIBLE);
            // Each showSettle call replaces the previous listener, so only the latest type decides
            // what the button does.
            applyButton.setOnClickListener((view) -> {
                openAccount();
            });
        } else if ("01".equals(dataBean.getMerchant_type())) {
            merchantTypeView.setText("对私账户非法人");
            buttonLayout.setVisibility(View.VISIBLE);
            applyButton.setOnClickListener((view) -> {
                MessageDialog.show(activity, "提示", "您无法自行变更结算卡信息，请联系客服");
            });
        } else if ("10".equals(dataBean.getMerchant_type())) {
            merchantTypeView.setText("对公账户(法人)");
            buttonLayout.setVisibility(View.VISIBLE);
            applyButton.setOnClickListener((view) -> {
                openAccount();
            });
        }
        // Written for every account type, including codes matched by none of the branches.
        bankCompanyNameView.setText(dataBean.getBank_company_name());
    }

    @Override
    public void showSettleError(String s) {
        ToastHelper.showShort(s);
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // Falls back to an empty merchant number when none is stored; both requests are still sent
        // with it.
        String merNo = (String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");
        presenter.querySettle(merNo);
        presenter.startSettle(merNo);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settle;
    }
}
