/*
 * Drives the login screen: it requests an SMS code, signs a merchant in by password, SMS code or
 * third-party auth, and checks for app updates. Each method builds a parameter map and posts it
 * through ApiClient with XApi's transformer and scheduler. Results go back to the LoginActivity
 * view as dialog dismissals and callbacks. The three public login methods record a login type in
 * SpUtils and then share doLogin. After a successful login, doLogin stores the token and the
 * login-type outcome, then hands the returned user list to the view.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.LoginCache;

public class LoginPresenter extends XPresent<LoginActivity> {


    /**
     * 请求发送短信验证码
     */
    public void sendLoginSms(String phone) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("operate", "7");
        map.put("mobile", phone);

        getV().showWaitDialog();
        // Posts the phone with operate "7" to the SMS endpoint. This chain is not bound to the
        // view lifecycle, so each callback first checks that the view is still attached before
        // touching it.
        ApiClient.getApiService().postParamsToUrl("mer/sms/sendMessageForLogin", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        // Without this guard, a response that arrives after the view is detached
                        // would dereference a null view.
                        if (LoginPresenter.this.getV() == null) {
                            return;
                        }
                        LoginPresenter.this.getV().dismissTipDialog();
                        LoginPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        if (LoginPresenter.this.getV() == null) {
                            return;
                        }
                        LoginPresenter.this.getV().dismissTipDialog();

                        try {

                            // Any exception thrown by the view's onSmsSent handler is shown as a
                            // generic system-error toast rather than propagating.
                            LoginPresenter.this.getV().onSmsSent();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }


    /**
     * 登录
     */
    public void loginByPassword(String accountBean, String password, String reserved) {


        // Passes empty phone, code and auth values, so doLogin takes the username/password branch,
        // but only when both the account and the password are non-empty.
        SpUtils.put("LOGIN_TYPE", 0);
        doLogin(accountBean, password, "", "", reserved, "", "");
    }


    /**
     * 手机登录
     */
    public void loginByPhone(String phone, String smsCode, String reserved) {
        // Saves the phone under LOGIN_PHONE as well as the login type, before the request is sent,
        // so both keys are written even if the login fails.
        SpUtils.put("LOGIN_TYPE", 1);
        SpUtils.put("LOGIN_PHONE", phone);
        doLogin("", "", phone, smsCode, reserved, "", "");
    }

    /**
     * 支付宝或微信登录
     */
    public void loginByAuth(String authType, String alipayOpenId, String reserved) {
        // Only authCode is non-empty here, which makes doLogin choose loginType "2"; the username,
        // password and phone fields are left out of the map.
        SpUtils.put("LOGIN_TYPE", 0);
        doLogin("", "", "", "", reserved, authType, alipayOpenId);

    }


    /**
     * Chooses the login mode from which arguments are non-empty, checked in order. A non-empty
     * authCode gives loginType "2" with authType and code. Otherwise, a non-empty username and
     * password give "0". Anything else gives "1" with phone and msgCode. For example,
     * loginByPhone("138…", "1234", r) leaves username empty and sends loginType "1". The reserved
     * argument is not put into the map.
     */
    private void doLogin(String username, String password, String phone, String smsCode,
                         String reserved, final String authType, String authCode) {

        HashMap<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(authCode)) {
            map.put("loginType", "2");
            map.put("authType", authType);
            map.put("code", authCode);
        } else {
            // If either field is empty, control reaches the phone branch even when phone is also
            // empty; the request then carries empty phone and msgCode values.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                map.put("username", username);
                map.put("password", password);
                map.put("loginType", "0");
            } else {
                map.put("phone", phone);
                map.put("msgCode", smsCode);
                map.put("loginType", "1");
            }

        }


        // Every login mode also carries the same device description: platform, model,
        // manufacturer, Android ID and a fixed longitude string.
        map.put("mobileType", "android");
        map.put("mobileModel", DeviceUtils.getModel());
        map.put("producers", DeviceUtils.getManufacturer());
        map.put("longitude", "31.179742,121.599047");
        map.put("deviceNo", DeviceUtils.getAndroidID());
        // This chain is bound to the view lifecycle, unlike sendLoginSms, so its callbacks call
        // getV() without a null check.
        getV().showCancelableWaitDialog(false);
        ApiClient.getApiService().postParamsToUrl("mer/users/loginNew", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        e.printStackTrace();
                        LoginPresenter.this.getV().dismissTipDialog();
                        // Only NetError type 119 gets a dedicated dialog. Its title names the auth
                        // provider: 支付宝 for "ALI", 微信 for "WECHAT", or an empty name otherwise.
                        // Every other error goes to the view's generic handleNetError.
                        if (e.getType() == 119) {
                            String name = "";
                            if (TextUtils.equals(authType, "ALI")) {
                                name = "支付宝";
                            } else if (TextUtils.equals(authType, "WECHAT")) {
                                name = "微信";
                            }

                            String msg = String.format("您的%s未绑定过%s", name, AppUtils.getAppName());
                            // The view is cast to AppCompatActivity because MessageDialog.show
                            // takes an activity, so LoginActivity must extend AppCompatActivity.
                            MessageDialog.show((AppCompatActivity) LoginPresenter.this.getV(), msg, "登录商户账号后,可在\"我的-设置-绑定账号\"授权登录,绑定后可使用微信快捷登录!");
                        } else {

                            LoginPresenter.this.getV().handleNetError(e);
                        }

                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        LoginPresenter.this.getV().dismissTipDialog();
                        try {
                            // 保存登录方式
                            if (TextUtils.equals(authType, "ALI")) {
                                // On success, LOGIN_TYPE becomes 2 for "ALI", 3 for "WECHAT", or
                                // is removed for password and phone logins. These writes go
                                // through SPUtils, while the login methods above wrote through
                                // SpUtils.
                                SPUtils.getInstance().put("LOGIN_TYPE", 2);

                            } else if (TextUtils.equals(authType, "WECHAT")) {
                                SPUtils.getInstance().put("LOGIN_TYPE", 3);
                            } else {
                                SPUtils.getInstance().remove("LOGIN_TYPE");
                            }
                            // The response data is serialised back to JSON and parsed again, which
                            // converts the generic payload into a LoginEntity.
                            String data = GsonUtils.toJson2(responseData.getData());
                            LoginEntity loginEntity = GsonUtils.fromJson2(data, LoginEntity.class);

                            // 保存商户token
                            SpUtils.put("accessToken", loginEntity.getToken());
                            // The token is saved before navigation. The user list is copied into a
                            // new ArrayList before it is passed to the view.
                            LoginPresenter.this.getV().navigateToUserList(new ArrayList<>(loginEntity.getDataList()));

                        } catch (Exception e) {
                            // A parsing failure, a missing list or an exception from navigation
                            // all end in the same generic toast; the stored token may already have
                            // been written by then.
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }


    /**
     * Sends the platform and app version to the version endpoint and passes the parsed result to
     * showUpdateDialog.
     */
    public void checkAppVersion(String system, String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", system);
        //版本
        map.put("appVersion", version);
        // merchantNo is added only when LoginCache holds login data, so a check made before login
        // sends just the platform and version.
        if (LoginCache.getLoginData() != null) {
            map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        }

        ApiClient.getApiService().postParamsToUrl("mer/index/getAppVersion2", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        LoginPresenter.this.getV().dismissTipDialog();
                        LoginPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        LoginPresenter.this.getV().dismissTipDialog();
                        try {
                            // toJsonOrThrow is used here, so a payload that cannot be serialised
                            // lands in the catch and shows the error toast instead of a dialog.
                            String json = GsonUtils.toJsonOrThrow(responseData.getData());
                            VersionInfoEntity.DataBean dataBean = GsonUtils.fromJson2(json, VersionInfoEntity.DataBean.class);

                            LoginPresenter.this.getV().showUpdateDialog(dataBean);

                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }


}
