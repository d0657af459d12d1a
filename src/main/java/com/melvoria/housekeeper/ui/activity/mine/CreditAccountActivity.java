/*
 * Shows the credit account total, which is the withdrawable balance plus the frozen balance, and
 * routes to withdrawal, logs, income and expenditure, pay-password reset and limit screens.
 * initView seeds the total from intent extras, sets up pull-to-refresh and loads the account.
 * CreditAccountPresenter then calls back showAccount, showFreeTimes, showWithdrawLimit,
 * showApplyStatus and the other View2 methods to update the fields and labels. Pull-to-refresh
 * reloads free times and the account and also posts AcctBalanceEvent. This activity subscribes to
 * that event as well and reloads the same data when it arrives.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.ActivityUtils;
import com.bigkoo.alertview.OnItemClickListener;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.AcctBalanceEvent;
import com.melvoria.housekeeper.event.WithdrawlLimitEvent;
import com.melvoria.housekeeper.mvp.model.entities.AccountEntity;
import com.melvoria.housekeeper.mvp.model.entities.ApplyLimitStatusEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFreeTimesEntity;
import com.melvoria.housekeeper.mvp.presenter.CreditAccountPresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.WithdrawContract2;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class CreditAccountActivity extends BaseActivity implements WithdrawContract2.View2 {


    private LinearLayout applyLayout;
    private TextView freeTimesText;
    private SmartRefreshLayout refreshLayout;
    private TextView moneyText;
    private View withdrawalView;
    private View withdrawalLogView;
    private View resetPayPwdView;
    /**
     * applyButtonView and applyLayout are both bound to R.id.ll_apply, so they refer to the same
     * view.
     */
    private View orderDetailView, applyButtonView;
    CreditAccountPresenter presenter = new CreditAccountPresenter();
    /**
     * Boxed balances: the withdrawable amount and the frozen amount. The displayed total is their
     * sum, and only money is passed on to the withdrawal screen.
     */
    public Double money, freezeBalance;


    @Override
    public void bindUI(View rootView) {
        applyLayout = findViewById(R.id.ll_apply);
        freeTimesText = findViewById(R.id.tv_free_times);
        moneyText = findViewById(R.id.tv_money);
        refreshLayout = findViewById(R.id.refresh_layout);
        withdrawalView = findViewById(R.id.ll_withdrawal);
        withdrawalLogView = findViewById(R.id.ll_withdrawal_log);
        orderDetailView = findViewById(R.id.ll_order_detail);
        resetPayPwdView = findViewById(R.id.tv_reset_pay_pwd);
        applyButtonView = findViewById(R.id.ll_apply);
        withdrawalView.setOnClickListener(this::onViewClick);
        withdrawalLogView.setOnClickListener(this::onViewClick);
        orderDetailView.setOnClickListener(this::onViewClick);
        resetPayPwdView.setOnClickListener(this::onViewClick);
        applyButtonView.setOnClickListener(this::onViewClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_account;
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        // Load-more is disabled, so this refresh listener is the only pull gesture that reloads
        // data.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            presenter.loadFreeTimes();
            presenter.loadAccount();
            // upDataMerAcctBalance on this activity handles this event and runs the same two
            // loads.
            EventBus.getDefault().post(new AcctBalanceEvent());
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDate(WithdrawlLimitEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataMerAcctBalance(AcctBalanceEvent event) {
        if (presenter != null) {
            presenter.loadFreeTimes();
            presenter.loadAccount();
        }
    }

    @Override
    protected void initView() {
        actionBar.setOnRightIconClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View btnView) {
                presenter.applyWithdraw("T01");
            }
        });
        presenter.attachView(this);
        // Both extras default to 0 when absent, so the first total shown is just the sum of
        // whatever was passed in.
        money = getIntent().getDoubleExtra("money", 0);
        freezeBalance = getIntent().getDoubleExtra("freezeBalance", 0);
        // The Double sum becomes text through string concatenation before grouping. For example,
        // 1200.0 plus 300.5 gives "1500.5".
        moneyText.setText(NumberFormatter.formatWithGrouping(money + freezeBalance + ""));
        initRefresh();
        // Only the account is loaded on open; free times are loaded only on refresh or on
        // AcctBalanceEvent.
        presenter.loadAccount();
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }



    @Override
    protected void initListener() {
    }

    @Override
    public void showCreditAccountMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showExplain(WithDrawExplainEntity.DataBean data) {
        // Left-aligns the explanation text and colors the single acknowledge button from the
        // dialog_button_positive resource.
        MessageDialog.show(this, data.getTitle(), data.getContent(), "我知道了")
                .setMessageTextInfo(new TextInfo().setGravity(Gravity.START))
                .setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.dialog_button_positive)));
    }

    /**
     * Null until showWithdrawLimit runs. The apply listener installed by showApplyStatus checks it
     * before opening the apply screen.
     */
    WithdrawLimitEntity.DataBean withdrawLimit;

    @Override
    public void showWithdrawLimit(WithdrawLimitEntity.DataBean data) {
        withdrawLimit = data;
    }

    @Override
    public void showAccount(AccountEntity.DataBean account) {
        // Replaces the seeded intent values, so later withdrawals use the server's withdrawable
        // balance.
        money = account.getWithdrawBalance();
        freezeBalance = account.getFreezeBalance();
        moneyText.setText(NumberFormatter.formatWithGrouping(money + freezeBalance + ""));
    }

    @Override
    public void showFreeTimes(WithdrewFreeTimesEntity.DataBean freeTime) {
        // A null result or a count of zero leaves the label as it was.
        if (freeTime != null && freeTime.getFreeTime() > 0) {
            freeTimesText.setText(String.format("您有%s次免费次数", String.valueOf(freeTime.getFreeTime())));
        }
    }
    @Override
    public void openCreditWithdrawal() {
        Intent intent = new Intent(this, CreditWithdrawalActivity.class);
        // Passes only the withdrawable balance, not the frozen part included in the displayed
        // total.
        intent.putExtra("money", money);
        startActivity(intent);
    }

    @Override
    public void showNotice(String notice) {
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_withdrawal://提现申请
                // This tap only loads the limit through the presenter; it does not open a screen
                // here.
                presenter.loadLimit();
                break;
            case R.id.ll_withdrawal_log://提现记录
                HashMap<String, Object> map = new HashMap<>();
                // TYPE_WITHDRAW makes CreditLogActivity title itself as the withdrawal log.
                map.put("type", CreditLogActivity.TYPE_WITHDRAW);
                ActivityNavigator.startActivityWithExtras(this, CreditLogActivity.class, map);
                break;
            case R.id.ll_order_detail://收支明细
                ActivityUtils.startActivity(IncomeExpenditureActivity.class);
                break;
            case R.id.tv_reset_pay_pwd://重置支付密码
                ActivityNavigator.startActivity(CreditAccountActivity.this, ResetPayPwdActivity.class);
                break;
            case R.id.ll_apply://申请提额
                ActivityNavigator.startActivity(CreditAccountActivity.this, WithdrawLimitLogActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void showApplyResult(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void showApplyStatus(ApplyLimitStatusEntity.DataBean status) {
        // This replaces the onViewClick listener that bindUI set on the same view. After a status
        // arrives, tapping the apply row opens the detail screen (if under audit) or the apply
        // screen, instead of WithdrawLimitLogActivity.
        if (status.isAudit()) {
            applyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("req_id", status.getReqId());
                    ActivityNavigator.startActivityWithExtras(CreditAccountActivity.this, WithdrawLimitDetailActivity.class, map);
                }

            });
        } else {
            applyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The apply screen needs the current single and daily maximums, so without
                    // loaded limit data the user gets a toast instead.
                    if(withdrawLimit!=null){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("once_limit", withdrawLimit.getSingleMaxAmt());
                        map.put("day_limit", withdrawLimit.getDayTotalMaxAmt());
                        ActivityNavigator.startActivityWithExtras(CreditAccountActivity.this, WithdrawLimitApplyActivity.class, map);
                    }else {
                        ToastHelper.showShortText("没有当前额度数据，请刷新重试，或者联系客服");
                    }


                }
            });
        }
    }

    @Override
    public void showFailure(String message) {
        // The handler ignores position, so the only button, to go to settings, opens the
        // pay-password reset screen.
        new AlertView("提示", message, "去设置", null, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                ActivityNavigator.startActivity(CreditAccountActivity.this, ResetPayPwdActivity.class);
            }
        }).show();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The null check covers a call before bindUI has bound the refresh layout; finishing stops
        // the refresh animation.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
