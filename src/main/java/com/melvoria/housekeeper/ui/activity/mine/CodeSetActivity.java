/*
 * Edits a device's cashier amount and title and saves them with CodeSetPresenter.setDeviceCashier.
 * initViews reads the device and any existing settings from intent parcelables and prefills the
 * inputs. amountWatcher, shared by both inputs, enables confirm only when both fields are filled
 * and the amount parses to a value of zero or more. Confirm then rejects an amount equal to zero,
 * cancel clears both inputs, and onSetSuccess toasts and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.model.entities.PosSetEntity;
import com.melvoria.housekeeper.mvp.presenter.CodeSetPresenter;
import com.melvoria.housekeeper.ui.activity.ImageActivity;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.view.SimpleTextWatcher;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class CodeSetActivity extends XActivity<CodeSetPresenter> {

    private EditText amountInput;
    private EditText titleInput;
    private TextView redText;
    private Button confirmButton;
    private View cancelView;
    private View confirmView;

    public void onSetSuccess() {
        ToastHelper.showShortText("设置成功");
        finish();
    }

    @Override
    public CodeSetPresenter createPresenter() {
        return new CodeSetPresenter();
    }

    private void onConfirmOrCancelClick(View v) {
        switch (v.getId()) {

            case R.id.btn_confirm:
                String amt = amountInput.getText().toString();
                String title = titleInput.getText().toString();

                // Empty amounts skip the check. For example "0" or "0.00" equals zero and is
                // rejected, while "5" passes; the watcher allows zero, so this check is what
                // blocks it.
                if (!TextUtils.isEmpty(amt)) {
                    if (Double.valueOf(amt) == 0) {
                        ToastHelper.showShortText("请输入正确的金额");
                        return;
                    }
                }
                // deviceData comes from the "BUNDLE_KEY1" extra in initViews and must be non-null
                // here.
                getPresenter().setDeviceCashier(deviceData.getSn(), amt, title);
                break;
            case R.id.tv_cancel:

                amountInput.setText("");
                titleInput.setText("");


                break;
        }
    }

    @Override
    public void bindUI(View rootView) {
        amountInput = (EditText) findViewById(R.id.etAmt);
        titleInput = (EditText) findViewById(R.id.et_title);
        redText = (TextView) findViewById(R.id.tv_red);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.btn_confirm);


        cancelView.setOnClickListener(vView -> onConfirmOrCancelClick(vView));
        confirmView.setOnClickListener(vView -> onConfirmOrCancelClick(vView));
        // Both inputs share one watcher, so an edit to either field recomputes the confirm state
        // from both.
        amountInput.addTextChangedListener(amountWatcher);
        titleInput.addTextChangedListener(amountWatcher);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_set;
    }

    DeviceEntity.DataBean deviceData;
    PosSetEntity.DataBean posSetData;

    @Override
    public void initViews(Bundle savedInstanceState) {
        deviceData = getIntent().getParcelableExtra("BUNDLE_KEY1");
        posSetData = getIntent().getParcelableExtra("BUNDLE_KEY2");

        ViewHelper.prependRedStar(redText);

        // The right action-bar text opens ImageActivity with an image resource id under
        // "BUNDLE_KEY1".
        actionBar.setOnRightTextClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_KEY1", R.mipmap.img_set_amt);
                ActivityUtils.startActivity(bundle, ImageActivity.class);
            }
        });


        // Without existing settings the inputs start empty.
        if (posSetData != null) {
            // An amount of zero or less is left out, so the input stays empty rather than showing
            // a value confirm would reject.
            if (posSetData.getAmount() > 0) {
                amountInput.setText(posSetData.getAmount() + "");
            }
            titleInput.setText(posSetData.getTitle());

        }
    }

    SimpleTextWatcher amountWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String amt = amountInput.getText().toString();
            String title = titleInput.getText().toString();

            boolean enabled;
            try {
                // For example amount "12.5" with title "A" enables confirm; "-1" gives false;
                // "abc" throws NumberFormatException and is caught as false; "0" enables, but the
                // confirm handler then rejects it.
                enabled = !TextUtils.isEmpty(amt) && !TextUtils.isEmpty(title) && Double.parseDouble(amt) >= 0;
            } catch (NumberFormatException e) {
                enabled = false;
            }

            confirmButton.setEnabled(enabled);

        }
    };
}
