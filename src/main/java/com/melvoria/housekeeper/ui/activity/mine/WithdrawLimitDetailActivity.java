/*
 * Shows one withdrawal-limit request, identified by the "req_id" extra. initView attaches the
 * presenter and asks it to load the request. The presenter calls back showWithdrawLimit with the
 * record or showWithdrawLimitError with a message. The record fills the time, limit, remark and
 * status views, and the status code is mapped to a label and a colour.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitDetailBean;
import com.melvoria.housekeeper.mvp.presenter.WithdrawLimitDetailPresenter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.Date;

import contract.WithdrawLimitContract;

public class WithdrawLimitDetailActivity extends BaseActivity implements WithdrawLimitContract.View2 {
    private TextView applyTimeView;
    private TextView onceLimitView;
    private TextView dayLimitView;
    private TextView applyStatusView;
    private TextView remarkView;
    private TextView updateTimeView;
    WithdrawLimitDetailPresenter presenter = new WithdrawLimitDetailPresenter();

    @Override
    public void showWithdrawLimitError(String msg) {
        ToastHelper.showShortText(msg);
    }

    @Override
    public void showWithdrawLimit(WithdrawLimitDetailBean.DataBean data) {
        // getCreateTime is passed to the java.util.Date constructor, so it is read as epoch
        // milliseconds.
        String createTime = DateUtils.formatDate(new Date(data.getCreateTime()),"yyyy-MM-dd HH:mm:ss");
        applyTimeView.setText(createTime);
        // Both limits are shown as their plain string form, without the grouping the log screen
        // applies.
        onceLimitView.setText(data.getCurrentSingleMaxAmt() + "");
        dayLimitView.setText(data.getCurrentDayTotalMaxAmt() + "");
        remarkView.setText(data.getRemark());
        // An audit time of 0 or less is treated as absent, and the update-time view then keeps its
        // layout text.
        if (data.getAuditTime()>0) {
            String auditTime = DateUtils.formatDate(new Date(data.getAuditTime()),"yyyy-MM-dd HH:mm:ss");
            updateTimeView.setText(auditTime);
        }
        // Status "0" is the pending state, drawn in the default text colour.
        if (TextUtils.equals(data.getApplyStatus(),"0")) {
            applyStatusView.setText("处理中");
            applyStatusView.setTextColor(getResources().getColor(R.color.text_color));
        } else if (TextUtils.equals(data.getApplyStatus(),"1")) {
            applyStatusView.setText("提额成功");
            applyStatusView.setTextColor(getResources().getColor(R.color.dialog_button_positive));
        } else if (TextUtils.equals(data.getApplyStatus(),"2")) {
            applyStatusView.setText("提额失败");
            applyStatusView.setTextColor(getResources().getColor(R.color.pay_failure));
        } else {
            applyStatusView.setText("提额失败");
            applyStatusView.setTextColor(getResources().getColor(R.color.pay_failure));
        }
    }

    @Override
    public void bindUI(View rootView) {
        applyTimeView = findViewById(R.id.tv_apply_time);
        onceLimitView =  findViewById(R.id.tv_once_limit);
        dayLimitView = findViewById(R.id.tv_day_limit);
        applyStatusView = findViewById(R.id.tv_apply_status);
        remarkView = findViewById(R.id.tv_remark);
        updateTimeView = findViewById(R.id.tv_update_time);
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        String reqId = getIntent().getStringExtra("req_id");
        // An empty or missing id shows a toast and loads nothing, leaving the views as laid out.
        if (TextUtils.isEmpty(reqId)) {
            ToastHelper.showShort("缺少req_id");
        } else {
            presenter.loadWithdrawLimit(reqId);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_limit_detail;
    }

    @Override
    protected void initListener() {

    }

}
