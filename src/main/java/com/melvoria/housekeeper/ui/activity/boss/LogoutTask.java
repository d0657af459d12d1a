/*
 * Runnable used after a password change: it clears cached login data, opens LoginActivity, then
 * finishes every other activity so only the login screen remains.
 */
package com.melvoria.housekeeper.ui.activity.boss;

import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;

import app.config.LoginCache;

class LogoutTask implements Runnable {
    final EditPwdActivity activity;

    LogoutTask( final EditPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginCache.clearLoginData();
        ActivityNavigator.startActivity(activity.activity, LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

}
