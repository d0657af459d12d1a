/*
 * Supports a password reset. requestVerifyCode posts a mobile number to MerchantApi.sendMessage,
 * and resetPassword posts a code, mobile, user name and new password to resetManagerPwd. Both
 * methods send operate "4" and pass their maps through the inherited commonData. Results arrive on
 * the Android main thread after subscription on the IO scheduler.
 */
package app.merchant.api;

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

public class PasswordRequests extends BaseRequest {
    private String buildResetPasswordParams(String mobile, String code, String userName, String password) {
        HashMap<String, String> params = new HashMap<>();
        // The mobile number goes under the key tel here, but under mobile in requestVerifyCode.
        params.put("tel", mobile);
        params.put("userName", userName);
        params.put("code", code);
        params.put("operate", "4");
        params.put("newPwd", password);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> resetPassword(String mobile, String code, String userName, String password) {
        // The builder's String output is passed directly as the request argument.
        return ApiClient.getInstance().createService(MerchantApi.class)
                .resetManagerPwd(buildResetPasswordParams(mobile, code, userName, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> requestVerifyCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", "4");
        params.put("mobile", mobile);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .sendMessage(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
