/*
 * Sends a login password change: user name, current password, new password and its confirmation go
 * into one payload for the updatePwd service call.
 */
package app.merchant.api;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @Description: Update商户登录密码
 */
public class PasswordApi extends BaseRequest {

    /**
     * All four values are stored as given. The new password and its confirmation are not compared
     * here, and the username comes from the caller rather than the login data.
     */
    private String buildPasswordParams(String username, String password, String newPwd, String cofirmnewPwd) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("new_pwd", newPwd);
        paramsMap.put("confirm_new_pwd", cofirmnewPwd);
        return commonData(paramsMap);
    }

    /**
     * 更新商户登录密码
     *
     * @param username
     * @param password
     * @param newPwd
     * @param cofirmnewPwd
     * @return
     */
    public Observable<Response<ResponseBody>> changePassword(String username, String password, String newPwd, String cofirmnewPwd) {
        // Arguments pass straight through in builder order; newPwd and cofirmnewPwd are adjacent
        // Strings, so swapping them would compile unnoticed.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .updatePwd(buildPasswordParams(username, password, newPwd, cofirmnewPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
