/*
 * Sends a push registration id to four MerchantApi endpoints: getEscapePushStatus, getPushStatus,
 * switchPushStatus and switchStatus. All four share one field layout built from the inherited
 * login data. Each method adds the merchant number, the shop code when it is non-empty, the user
 * type and the caller's regId. For user type "5" it also adds the admin id and name.
 * uploadRegIdCamel differs only in keying the merchant number as merchantNo instead of
 * merchant_no. Every call subscribes on the IO scheduler and emits on the Android main thread.
 */
package app.merchant.api;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

public class PushRegistrationRequests extends BaseRequest {
    /**
     * The map is built fresh from the login data on each call, so a change to the login data shows
     * up in the next request.
     */
    public Observable<Response<ResponseBody>> uploadRegId(String regId) {
        Map params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        // TextUtils.isEmpty is true for both null and "", so in either case the shopCode key is
        // left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(getLoginData().getShopCode())) {
            params.put("shopCode", getLoginData().getShopCode());
        }
        params.put("userType", getLoginData().getUserType());
        params.put("regId", regId);
        // TextUtils.equals is null-safe, so a null user type skips the admin fields instead of
        // throwing.
        if (TextUtils.equals(getLoginData().getUserType(), "5")) {
            // Concatenating with "" turns the id into text; for example, 17 becomes "17".
            params.put("adminId", getLoginData().getAdminId() + "");
            params.put("adminName", getLoginData().getAdminName());
        }

        return ApiClient.getInstance().createService(MerchantApi.class)
                .getEscapePushStatus(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same fields as uploadRegId, but to getPushStatus.
     */
    public Observable<Response<ResponseBody>> uploadRegIdCamel(String regId) {
        Map params = new HashMap<>();
        // This is the one key that differs from the other three methods.
        params.put("merchantNo", getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(getLoginData().getShopCode())) {
            params.put("shopCode", getLoginData().getShopCode());
        }
        params.put("userType", getLoginData().getUserType());
        params.put("regId", regId);
        if (TextUtils.equals(getLoginData().getUserType(), "5")) {
            params.put("adminId", getLoginData().getAdminId() + "");
            params.put("adminName", getLoginData().getAdminName());
        }

        return ApiClient.getInstance().createService(MerchantApi.class)
                .getPushStatus(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same fields as uploadRegId, but to switchPushStatus.
     */
    public Observable<Response<ResponseBody>> removeRegId(String regId) {
        Map params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(getLoginData().getShopCode())) {
            params.put("shopCode", getLoginData().getShopCode());
        }
        params.put("userType", getLoginData().getUserType());
        params.put("regId", regId);
        if (TextUtils.equals(getLoginData().getUserType(), "5")) {
            params.put("adminId", getLoginData().getAdminId() + "");
            params.put("adminName", getLoginData().getAdminName());
        }

        return ApiClient.getInstance().createService(MerchantApi.class)
                .switchPushStatus(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same fields as uploadRegId, but to switchStatus.
     */
    public Observable<Response<ResponseBody>> refreshRegId(String regId) {
        Map params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(getLoginData().getShopCode())) {
            params.put("shopCode", getLoginData().getShopCode());
        }
        params.put("userType", getLoginData().getUserType());
        params.put("regId", regId);
        if (TextUtils.equals(getLoginData().getUserType(), "5")) {
            params.put("adminId", getLoginData().getAdminId() + "");
            params.put("adminName", getLoginData().getAdminName());
        }

        return ApiClient.getInstance().createService(MerchantApi.class)
                .switchStatus(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
