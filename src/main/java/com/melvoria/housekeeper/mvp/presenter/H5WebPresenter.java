/*
 * Sends a user-binding request that joins the logged-in merchant's cached data with the identity
 * fields passed in, then reports the bound brand to H5WebActivity. The map holds Object values and
 * is wrapped with commonParamsNew rather than commonParams. The wait dialog shows only after the
 * map is built and is dismissed on both the failure and success paths.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.H5WebActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

import app.config.LoginCache;

public class H5WebPresenter extends XPresent<H5WebActivity> {
    /**
     * The url argument is sent as "userImage". brand is passed back to sendBindUserResultToPage so
     * the view knows which brand was bound.
     */
    public void bindUser(String brand, String nickName, String openId, String url,String code) {
        SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> sendMap = new HashMap<>();
        // A cached login is required. getUsername, getUserType and getMerchantNo are called on the
        // result with no null check.
        LoginEntity.DataBean loginCache = LoginCache.getLoginData();
        sendMap.put("userName", loginCache.getUsername());
        sendMap.put("userType", loginCache.getUserType());
        sendMap.put("merchantNo", loginCache.getMerchantNo());
        sendMap.put("brand", brand);
        sendMap.put("nickName", nickName);
        sendMap.put("openId", openId);
        sendMap.put("userImage", url);
        sendMap.put("code", code);
        // The dialog is shown after the map is filled, so an exception while reading the login
        // cache leaves no dialog open.
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/users/bindUserExt", RequestCommonParams.commonParamsNew(sendMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        // On failure sendBindUserResultToPage is never called, so the page gets no
                        // bind result.
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        // The dialog is dismissed before the view is notified, even if notifying
                        // it throws.
                        getV().dismissTipDialog();
                        try {
                            // An exception thrown by sendBindUserResultToPage is logged and
                            // shown as the system-error toast.
                            getV().sendBindUserResultToPage(brand);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }


}
