package com.melvoria.housekeeper.ui.activity.usercenter;

import android.os.Bundle;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;

/**
 * The login screen, where a logged-out session lands. Its form joins with LoginPresenter.
 */
public class LoginActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }
}
