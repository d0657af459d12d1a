/*
 * Lets the user rename a terminal identified by the "sn" extra, starting from the current name in
 * the "deviceName" extra. submitName checks the trimmed input and sends the serial and new name
 * through the presenter. The presenter replies through showResetSuccess, which confirms with a
 * dialog and closes the screen, or showResetError, which shows a toast.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.DeviceNamePresenter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.ClearEditText;

import contract.PasswordResetContract;

public class EditEtActivity extends BaseActivity implements PasswordResetContract.View2 {

    private DeviceNamePresenter presenter = new DeviceNamePresenter();
    private ClearEditText nameInput;

    private String deviceSn = "";
    /**
     * Kept so submitName can refuse a save that does not change anything.
     */
    private String originalName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_et;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        // The view is attached first so that the presenter's replies have a target.
        presenter.attachView(this);
        deviceSn = getIntent().getStringExtra("sn");
        originalName = getIntent().getStringExtra("deviceName");
        nameInput.setText(originalName);
    }

    @Override
    protected void initListener() {
    }

    private void goBack() {
        finish();
    }

    private void submitName() {
        // Surrounding spaces are trimmed, so input that is only spaces counts as empty, and " Name
        // " matches "Name".
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShort("请输入终端名称");
            return;
        }
        // Unchanged names are rejected locally, and no request is sent.
        if (name.equals(originalName)) {
            ToastHelper.showShort("没有进行任何修改");
            return;
        }
        // The serial and new name go to the presenter's resetPassword; the result arrives through
        // showResetSuccess or showResetError.
        presenter.resetPassword(deviceSn, name);
    }

    @Override
    public void showResetSuccess() {
        new AlertView("温馨提示", "终端名称更改成功",
                null, new String[]{"确认"}, null, this, AlertView.Style.Alert, (Object o, int position) -> {
            finish();
        }).show();
    }

    @Override
    public void showResetError(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void bindUI(View rootView) {
        nameInput = (ClearEditText) findViewById(R.id.et_device_name);
        View backView = findViewById(R.id.iv_info_back);
        View confirmView = findViewById(R.id.tv_ok_change);
        backView.setOnClickListener(view -> goBack());
        confirmView.setOnClickListener(view -> submitName());
    }
}
