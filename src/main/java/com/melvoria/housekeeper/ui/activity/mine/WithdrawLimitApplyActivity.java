/*
 * Lets the user request new single-withdrawal and daily withdrawal limits. The current limits
 * arrive as float extras and are shown in two inputs. On the next button, both texts go unchanged
 * to the presenter's modifyPhone call. The presenter answers through showModifyPhoneSuccess or
 * showModifyPhoneError. Success posts a WithdrawlLimitEvent, which the log screen's upDate
 * subscriber turns into a refresh, then opens ResultActivity and closes this screen.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.WithdrawlLimitEvent;
import com.melvoria.housekeeper.mvp.presenter.WithdrawLimitApplyPresenter;
import com.melvoria.housekeeper.ui.activity.home.ResultActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import contract.ModifyPhoneContract;

public class WithdrawLimitApplyActivity extends BaseActivity implements ModifyPhoneContract.View2 {
    private EditText onceLimitInput;
    private EditText dayLimitInput;
    private View nextView;

    /**
     * Limits received from the intent; each defaults to 0 when its extra is absent.
     */
    float onceLimit;
    float dayLimit;
    WithdrawLimitApplyPresenter presenter = new WithdrawLimitApplyPresenter();

    private void onNextClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: {
                // These locals shadow the float fields and hold the raw input text, so the
                // presenter gets strings exactly as typed.
                String onceLimit = onceLimitInput.getText().toString();
                String dayLimit = dayLimitInput.getText().toString();
                // Both fields must be non-empty; no numeric check happens here, so any text the
                // input accepts is sent.
                if (TextUtils.isEmpty(onceLimit) || TextUtils.isEmpty(dayLimit)) {
                    ToastHelper.showShortText("请输入申请额度");
                } else {
                    presenter.modifyPhone(onceLimit,dayLimit);
                }
                break;
            }
        }
    }

    @Override
    public void showModifyPhoneSuccess() {
        // Posted before finish() so the log list refreshes while this screen closes.
        EventBus.getDefault().post(new WithdrawlLimitEvent());
        ActivityNavigator.startActivityWithExtras(this, ResultActivity.class,
          ResultActivity.createParams("提额申请结果", true, "提交成功！", "可在 我的-提现-提额进度 查看进展"));
        finish();
    }

    @Override
    public void showModifyPhoneError(String msg) {
        ToastHelper.showShortText(msg);
    }

    @Override
    public void bindUI(View rootView) {
        onceLimitInput = findViewById(R.id.et_once_limit);
        dayLimitInput = findViewById(R.id.et_day_limit);
        (nextView = findViewById(R.id.btn_next)).setOnClickListener(v -> onNextClick(v));
    }

    @Override
    protected void initView() {
        // Attached before any click can reach the presenter.
        presenter.attachView(this);

        onceLimit = getIntent().getFloatExtra("once_limit", 0f);
        dayLimit = getIntent().getFloatExtra("day_limit", 0f);

        // The float is turned into text first, so 5000f becomes "5000.0" before stripZeros
        // receives it.
        onceLimitInput.setText(NumberFormatter.stripZeros(onceLimit + ""));
        dayLimitInput.setText(NumberFormatter.stripZeros(dayLimit + ""));
        // Places the cursor after the existing text of the first input.
        onceLimitInput.setSelection(onceLimitInput.getText().length());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_withdraw_limit;
    }

    @Override
    protected void initListener() {

    }

}
