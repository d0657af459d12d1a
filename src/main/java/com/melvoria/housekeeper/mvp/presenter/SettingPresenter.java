/*
 * Handles notification and registration settings through PushRegistrationApi and reports to a
 * SettingsContract.View2. Each method shows loading, subscribes through addDisposable, and checks
 * the view again in both callbacks before calling showEmpty. Only checkUpdate tests connectivity
 * first; the other three go straight to the view check. setNotifyEnabled and updatePushSetting
 * call a follow-up view hook (showLogoutDone or showClearCache) after a failure, and on success
 * they make no view call beyond showEmpty.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.List;

import app.config.LoginCache;

import contract.SettingsContract;

import app.merchant.api.PushRegistrationApi;

public class SettingPresenter extends BasePresenter<SettingsContract.View2> implements SettingsContract.Presenter {
    private PushRegistrationApi model = new PushRegistrationApi();

    @Override
    public void setNotifyEnabled(boolean enabled) {
        if (view == null) {
            return;
        }

        view.showLoading();
        addDisposable(model.setOrderTitleSwitch(enabled).subscribe(baseEntityResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();

            // Only a 2xx response with a body is parsed. When isSuc is false, the server message
            // is shown and showLogoutDone is called. The error callback makes the same pair of
            // calls, so the view gets showLogoutDone after any failure that is parsed or thrown.
            if (baseEntityResponse.isSuccessful() && baseEntityResponse.body() != null) {
                CommonEntity responseData = GsonUtils.fromJson2(baseEntityResponse.body().string(), CommonEntity.class);
                if (!responseData.isSuc()) {
                    view.showMessage(responseData.getMsg());
                    view.showLogoutDone();
                }
            }

        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
            view.showLogoutDone();
        }));
    }

    @Override
    public void loadSettings() {
        if (view == null) {
            return;
        }

        view.showLoading();
        addDisposable(model.queryUserConfig().subscribe(baseEntityResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();

            // The data field is serialized back to JSON and parsed again as a list of strings.
            // This turns whatever getData returns into a List<String>. The notify state is true
            // only if that list holds the exact code "ORDERTITLE". For example, ["ORDERTITLE","X"]
            // gives true and [] gives false.
            if (baseEntityResponse.isSuccessful() && baseEntityResponse.body() != null) {
                CommonDataEntity commonDataEntity = GsonUtils.fromJson2(baseEntityResponse.body().string(), CommonDataEntity.class);
                String data = GsonUtils.toJson2(commonDataEntity.getData());
                List<String> enabledCodes = GsonUtils.fromJsonArray(data, String.class);
                view.showNotifyState(enabledCodes.contains("ORDERTITLE"));
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));
    }

    @Override
    public void updatePushSetting(String code) {
        if (view == null) {
            return;
        }

        view.showLoading();
        // Follows the same pattern as setNotifyEnabled, but showClearCache is the follow-up hook,
        // called both when isSuc is false and when an error is thrown.
        addDisposable(model.uploadRegId(code).subscribe(responseBodyResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();

            if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {
                CommonEntity responseData = GsonUtils.fromJson2(responseBodyResponse.body().string(), CommonEntity.class);

                if (!responseData.isSuc()) {
                    view.showMessage(responseData.getMsg());
                    view.showClearCache();
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
            view.showClearCache();
        }));
    }

    @Override
    public void checkUpdate(String momentSwitch) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // The registration id is read from SpUtils under key "reg_id" with an empty-string
        // default, and the cast expects the stored value to be a String.
        String reg_id = (String) SpUtils.get("reg_id", "");
        addDisposable(model.uploadRegistration(momentSwitch, reg_id).subscribe(getSMSCodeEntityResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (getSMSCodeEntityResponse.isSuccessful() && getSMSCodeEntityResponse.body() != null) {
                CommonEntity responseData = GsonUtils.fromJson2(getSMSCodeEntityResponse.body().string(), CommonEntity.class);
                // On success, LoginCache.clearLoginData runs before onSettingsLoaded, so the view
                // is told only after the cached login data is cleared. On failure the login data
                // stays and the server message goes to showSettingsError.
                if (responseData.isSuc()) {
                    LoginCache.clearLoginData();
                    view.onSettingsLoaded();
                } else {
                    view.showSettingsError(responseData.getMsg());
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));
    }
}
