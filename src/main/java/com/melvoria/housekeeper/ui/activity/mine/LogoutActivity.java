/*
 * Shows the account-cancellation screen. The presenter, attached in initView, checks the account
 * and calls back showAuthResult with the bound mobile number. Tapping the logout row opens a
 * dialog that offers to dial the customer service number held in LoginCache.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.LogoutPresenter;

import app.config.LoginCache;

import contract.AuthContract;

public class LogoutActivity extends BaseActivity implements AuthContract.View2 {

    /**
     * Created with the activity and attached in initView, before checkAuth runs.
     */
    LogoutPresenter presenter = new LogoutPresenter();
    private View logoutButton;
    private TextView accountText;

    @Override
    public void bindUI(View rootView) {
        accountText = findViewById(R.id.tv_account);

        logoutButton = findViewById(R.id.rl_login_out);

        logoutButton.setOnClickListener(view -> onLogoutClicked(view));
    }

    private void onLogoutClicked(View view) {
        int id = view.getId();
        // Returns early for any view other than the logout row, even though only that row has this
        // listener.
        if (id != R.id.rl_login_out) {
            return ;
        }

        showServiceDialog();
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        presenter.checkAuth();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public void showAuthResult(String bindMobile) {
        // Puts the bound mobile number into the cancellation message.
        accountText.setText(String.format("将%s所绑定的账号注销", bindMobile));
    }

    public void showServiceDialog() {
        StringBuilder sb = new StringBuilder();
        // The number is added to the message only when SERVICE_PHONE is non-empty; otherwise the
        // dialog's OK label is passed as null.
        sb.append("咨询客服");
        if (!TextUtils.isEmpty(LoginCache.SERVICE_PHONE)) {
            sb.append("：");
            sb.append(LoginCache.SERVICE_PHONE);
        }
        MessageDialog.show(this, "温馨提示", sb.toString(), !TextUtils.isEmpty(LoginCache.SERVICE_PHONE) ? "拨打号码" : null, "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + LoginCache.SERVICE_PHONE);
                intent.setData(data);
                startActivity(intent);
                return false;
            }
        });
    }
}
