/*
 * Shows the outcome of a withdrawal using values read from the launching intent. The "status"
 * extra picks a check or cross icon and a success or failure text. The "money" extra is shown
 * formatted with grouping. Each time the view is initialised, the screen posts an AcctBalanceEvent
 * on the default EventBus so subscribers can reload the balance. Both the OK button and the back
 * arrow leave through MainActivity.finishToMain, not finish().
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.AcctBalanceEvent;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.utils.NumberFormatter;

import org.greenrobot.eventbus.EventBus;

public class WithDrawResultActivity extends BaseActivity {
    private ImageView iconView;
    private TextView resultView;
    private TextView moneyView;
    private View okView;
    private View backView;
    public boolean success;
    public String money;

    private void goToMain() {
      MainActivity.finishToMain();
    }

    @Override
    public void bindUI(View rootView) {
        iconView = findViewById(R.id.iv_with_icon);
        resultView = findViewById(R.id.tv_with_result);
        moneyView = findViewById(R.id.tv_with_money);
        okView = findViewById(R.id.btn_ok);
        backView = findViewById(R.id.iv_info_back);
        okView.setOnClickListener(v -> goToMain());
        backView.setOnClickListener(v -> goToMain());
    }

    @Override
    protected void initView() {
        // A missing "status" extra defaults to true, so a launch without it shows the success
        // state.
        success = getIntent().getBooleanExtra("status", true);
        money = getIntent().getStringExtra("money");
        iconView.setImageResource(success ? R.mipmap.round_check_fill : R.mipmap.round_closed_fill);
        moneyView.setText(NumberFormatter.formatWithGrouping(money));
        resultView.setText(success ? "提现成功" : "提现失败");
        // Posted after the views are filled, whether the withdrawal succeeded or failed.
        EventBus.getDefault().post(new AcctBalanceEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw_result;
    }

    @Override
    protected void initListener() {

    }
}
