package com.melvoria.housekeeper.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import app.config.LoginCache;

import java.util.Arrays;

public class MainActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {


        // 如果添加了新版本 的需要判断是否是升级用户 否则只能走旧版本
        String version = (String) SpUtils.get("showVersion", "new");
        // Any stored value other than "new" (the default when unset), or that one username, opens
        // OldMainActivity. The extras this screen was started with (the deep link's tab "index",
        // "from"=login) go on to the main screen, which reads them.
        if (!TextUtils.equals(version, "new") || "demo_user01".equals(LoginCache.getLoginData().getUsername())) {

            ActivityUtils.startActivity(getIntent().getExtras(), OldMainActivity.class);
        } else {

            ActivityUtils.startActivity(getIntent().getExtras(), NewMainActivity.class);

        }


        // Finishing removes this routing screen from the back stack.
        finish();
    }

    /** Back to the main screen that is open: this routing screen never stays open. */
    public static void finishToMain() {
        for (Class<? extends Activity> main : Arrays.asList(NewMainActivity.class, OldMainActivity.class, BossMainActivity.class, AdminMainActivity.class)) {
            if (ActivityUtils.isActivityExistsInStack(main)) {
                ActivityUtils.finishToActivity(main, false);
                return;
            }
        }
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
