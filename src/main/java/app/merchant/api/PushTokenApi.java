/*
 * Builds push-registration payload strings without sending them. buildRegistrationParams encodes
 * login-derived fields with the inherited commonData. buildJiguangParams serializes its map with
 * RequestCommonParams.toJson instead.
 */
package app.merchant.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;

public class PushTokenApi extends BaseRequest {

    /**
     * Holds the same optional shopCode and type-5 admin rules as PushRegistrationApi.uploadRegId,
     * but it is keyed merchantNo and registrationId and returns the encoded string to the caller.
     */
    public String buildRegistrationParams(String registrationId) {
        Map<String, String> map = new HashMap<>();
        map.put("merchantNo", getLoginData().getMerchantNo());
        map.put("registrationId", registrationId);
        if (!TextUtils.isEmpty(getLoginData().getShopCode()))
            map.put("shopCode", getLoginData().getShopCode());
        map.put("userType", getLoginData().getUserType());
        if (TextUtils.equals(getLoginData().getUserType(), "5")) {
            map.put("adminId", getLoginData().getAdminId() + "");
            map.put("adminName", getLoginData().getAdminName());
        }
        return commonData(map);
    }

    /**
     * The raw Map lets shopCodes hold whatever type getShopCodes returns, not only strings. It is
     * added only for user type 5, and the result skips commonData.
     */
    public String buildJiguangParams(String regId) {
        Map map = new HashMap<>();
        map.put("merchantNo", getLoginData().getMerchantNo());
        map.put("jiguangRegid", regId);
        if(TextUtils.equals(getLoginData().getUserType(), "5")){
            map.put("shopCodes",getLoginData().getShopCodes());
        }
        return RequestCommonParams.toJson(map);
    }
}
