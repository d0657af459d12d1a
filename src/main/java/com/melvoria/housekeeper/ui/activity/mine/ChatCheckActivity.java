/*
 * Shows a device's trade list and a withdraw button, both driven by FreezeDevicePresenter for the
 * device serial taken from the "sn" extra. initView attaches the presenter, requests the data with
 * freezeDevice and sets the list adapter; showFreezeDevice then sets the button state from
 * show_withdraw and fills the list. Tapping withdraw calls unfreezeDevice, whose outcome arrives
 * in showFreezeResult or showUnfreezeError, and either can lock the button with the "已领取" label.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.FreezeDeviceEntity;
import com.melvoria.housekeeper.mvp.presenter.FreezeDevicePresenter;
import com.melvoria.housekeeper.ui.adapter.TradeListAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.ListViewForScrollView;
import com.melvoria.housekeeper.view.RuleCheckDialog;

import contract.FreezeDeviceContract;

public class ChatCheckActivity extends BaseActivity implements FreezeDeviceContract.View2 {

    private Button withdrawButton;
    private ListViewForScrollView checkListView;
    private View withdrawClickView;
    private View ruleView;
    private View backView;
    private NestedScrollView scrollView;
    private TradeListAdapter tradeAdapter;
    private String deviceSn;
    private FreezeDevicePresenter presenter;

    private void onBackClick() {
        finish();
    }

    @Override
    public void bindUI(View rootView) {
        checkListView = (ListViewForScrollView) findViewById(R.id.list_check_detail);
        withdrawButton = (Button) findViewById(R.id.btn_with_draw);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        ruleView = findViewById(R.id.tv_rule);
        // The same button as withdrawButton, bound again only for its click listener.
        withdrawClickView = findViewById(R.id.btn_with_draw);
        backView = findViewById(R.id.iv_info_back);


        ruleView.setOnClickListener(v -> {
            showRule();
        });
        withdrawClickView.setOnClickListener(v -> {
            withdraw();
        });
        backView.setOnClickListener(v -> {
            onBackClick();
        });

    }

    private void showRule() {
        RuleCheckDialog dialog = new RuleCheckDialog(this);
        dialog.show();
    }

    /**
     * Sends the serial read in initView; the button state is updated only by the presenter
     * callbacks.
     */
    private void withdraw() {

        presenter.unfreezeDevice(deviceSn);

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        deviceSn = getIntent().getStringExtra("sn");

        presenter = new FreezeDevicePresenter();
        presenter.attachView(this);
        // The presenter must be attached before this request so its result can reach
        // showFreezeDevice.
        presenter.freezeDevice(deviceSn);

        tradeAdapter = new TradeListAdapter();

        checkListView.setAdapter(tradeAdapter);

        // Posting to a Handler delays the scroll until after the pending layout pass, so
        // fullScroll sees the measured content.
        new Handler().post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_check;
    }

    @Override
    public void showFreezeResult(String type, String code) {
        ToastHelper.showShort(type);

        // Only codes "68" and "69" lock the button; for any other code just the message is shown.
        if (code.equals("68") || code.equals("69")) {
            withdrawButton.setEnabled(false);
            withdrawButton.setText("已领取");
        }


    }

    @Override
    public void showFreezeError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showFreezeDevice(FreezeDeviceEntity.DataBean data) {
        if (data != null) {
            // show_withdraw 0 disables, 1 enables, and 2 disables and relabels the button; any
            // other value leaves it as it was. The list is filled in every non-null case.
            if (data.getShow_withdraw() == 0) {
                withdrawButton.setEnabled(false);

            } else if (data.getShow_withdraw() == 1) {
                withdrawButton.setEnabled(true);

            } else if (data.getShow_withdraw() == 2) {
                withdrawButton.setEnabled(false);
                withdrawButton.setText("已领取");

            }
            tradeAdapter.setData(data.getActivity_device_trade_list());
        }
    }


    /**
     * An unfreeze error also locks the button, so it cannot be retried from this screen.
     */
    @Override
    public void showUnfreezeError(String message) {
        ToastHelper.showShort(message);
        withdrawButton.setText("已领取");
        withdrawButton.setEnabled(false);
    }
}
