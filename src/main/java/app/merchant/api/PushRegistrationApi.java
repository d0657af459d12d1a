/*
 * Sends registration and switch requests that depend on the logged-in account. Each builds a map
 * from login data and the arguments, encodes it with the inherited commonData, then subscribes on
 * io and observes on the main thread. User type "5" changes the payload: it adds admin fields, and
 * in uploadRegistration it also adds shopNo. uploadRegistration posts to exit, uploadRegId to
 * switchStatus, and setOrderTitleSwitch to cashierRemarkAuth.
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

public class PushRegistrationApi extends BaseRequest {

    /**
     * merchant_no is the caller's value here, not the logged-in one, and it is sent under the
     * camelCase key merchantNo.
     */
    public Observable<Response<ResponseBody>> uploadRegistration(String merchant_no, String
            registrationId) {
        Map<String, String> bean = new HashMap<>();
        // "5".equals is null-safe, so a missing user type just skips shopNo instead of throwing.
        if ("5".equals(getLoginData().getUserType()))
            bean.put("shopNo", getLoginData().getShop_no());
        // shopCode is sent only when the login holds a non-empty value.
        if (!TextUtils.isEmpty(getLoginData().getShopCode()))
            bean.put("shopCode", getLoginData().getShopCode());
        bean.put("userType", getLoginData().getUserType());
        bean.put("registrationId", registrationId);
        bean.put("merchantNo", merchant_no);
        // Both admin fields are added only for user type 5. Appending "" turns whatever getAdminId
        // returns into text, so an id of 12 is sent as "12".
        if (TextUtils.equals(getLoginData().getUserType(), "5")) {
            bean.put("adminId", getLoginData().getAdminId() + "");
            bean.put("adminName", getLoginData().getAdminName());
        }
        return ApiClient.getInstance().createService(MerchantApi.class)
                .exit(commonData(bean))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map is empty, so the payload is only what commonData produces from no entries.
     */
    public Observable<Response<ResponseBody>> queryUserConfig() {
        HashMap<String, String> map = new HashMap<>();
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getAuths(commonData(map))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The merchant number always comes from login data, and the feature code is fixed.
     */
    public Observable<Response<ResponseBody>> setOrderTitleSwitch(boolean isOpen) {
        Map<String, String> bean = new HashMap<>();
        bean.put("merchantNo", getLoginData().getMerchantNo());
        bean.put("code", "ORDERTITLE");
        // The boolean maps to the strings on and off under the fixed code ORDERTITLE.
        bean.put("status", isOpen ? "on" : "off");
        return ApiClient.getInstance().createService(MerchantApi.class)
                .cashierRemarkAuth(commonData(bean))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Differs from uploadRegistration in its key names, using merchant_no and regId instead of
     * merchantNo and registrationId, and it never adds shopNo.
     */
    public Observable<Response<ResponseBody>> uploadRegId(String regId) {
        Map<String, String> bean = new HashMap<>();
        bean.put("merchant_no", getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(getLoginData().getShopCode()))
            bean.put("shopCode", getLoginData().getShopCode());
        bean.put("userType", getLoginData().getUserType());
        bean.put("regId", regId);
        // Uses the same type-5 rule as uploadRegistration, adding adminId as text and adminName.
        if (TextUtils.equals(getLoginData().getUserType(), "5")) {
            bean.put("adminId", getLoginData().getAdminId() + "");
            bean.put("adminName", getLoginData().getAdminName());
        }
        return ApiClient.getInstance().createService(MerchantApi.class)
                .switchStatus(commonData(bean))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
