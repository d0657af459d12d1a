/*
 * Builds the three requests of a pay-password reset. Each one puts its parameters in a fresh map,
 * passes the map through commonData from BaseRequest, and sends the result with MerchantApi. Every
 * call subscribes on the io scheduler and delivers on the Android main thread, so subscribers may
 * update views directly. The raw Response<ResponseBody> comes back undecoded, leaving status and
 * body parsing to the caller. reset sends the verify code again together with the new password, so
 * the caller must keep mobile and code from the earlier steps.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import api.MerchantApi;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Requests of the pay-password reset: the SMS code to the merchant's phone (with the picture
 * code), its check, and the new pay password. operate is 6, the withdrawal's value, throughout.
 */
public class ResetPayPwdModel extends BaseRequest {

    public Observable<Response<ResponseBody>> sendMessage(String mobile, String imageCaptcha) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", "6");
        params.put("mobile", mobile);
        params.put("imageCaptcha", imageCaptcha);
        // A service is created from the ApiClient singleton on every call; nothing is sent until
        // the returned Observable is subscribed.
        return ApiClient.getInstance().createService(MerchantApi.class)
                .sendMessage(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> checkValidateCode(String mobile, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", "6");
        params.put("mobile", mobile);
        params.put("verifyCode", code);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .checkValidateCode(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** newPwd is the new pay password as the PassGuard field gives it. */
    public Observable<Response<ResponseBody>> reset(String mobile, String code, String newPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", "6");
        params.put("mobile", mobile);
        params.put("verifyCode", code);
        // The new password goes in payPwd through the modifyWithdrawPwd call, alongside the same
        // mobile and verifyCode the check used.
        params.put("payPwd", newPwd);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .modifyWithdrawPwd(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
