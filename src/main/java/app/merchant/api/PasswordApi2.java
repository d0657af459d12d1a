/*
 * Sends a password change for the logged-in merchant to MerchantApi.modifyPwd. buildPasswordParams
 * packs the old and new values into the String from the inherited commonData. The call is
 * subscribed on io and observed on the main thread.
 */
package app.merchant.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

public class PasswordApi2 extends BaseRequest {

    /**
     * The values are stored as given under oldPwd and newPwd, with no comparison or format check
     * here.
     */
    private String buildPasswordParams(String oldPassword, String newPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);
        return commonData(params);
    }

    /**
     * Results arrive on the main thread, so a subscriber can report success or failure to the user
     * directly.
     */
    public Observable<Response<ResponseBody>> changePassword(String oldPassword, String
            newPassword) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .modifyPwd(buildPasswordParams(oldPassword, newPassword))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
