/*
 * Builds password-reset and SMS-code requests and returns them as Observables run on the IO
 * scheduler and delivered on the Android main thread. None of these methods reads getLoginData(),
 * so every field comes from the caller or from a fixed operate or operateType value of "1".
 * sendSmsCode and resetLoginPassword each take their map from a private builder that passes it
 * through commonData.
 */
package app.merchant.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import api.MerchantApi;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PasswordModel extends BaseRequest {
    /**
     * Sends tel, newPwd and the fixed operateType "1" to resetShopAdminPwd, together with the two
     * other caller values under loginName and verificationCode.
     */
    public Observable<Response<ResponseBody>> resetPasswordByTel(String tel , String pwd , String oldPwd, String newPwd){
        HashMap<String , String> params = new HashMap<>();
        //tel=&loginName=&operateType=1&verificationCode=&newPwd=
        params.put("tel", tel);
        params.put("loginName", oldPwd);
        params.put("operateType" , "1");
        params.put("verificationCode", pwd);
        params.put("newPwd", newPwd);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .resetShopAdminPwd(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * operate "1" here matches the operate value in buildResetPwdParams. WalletModel sends a
     * sendMessage request of the same shape with "6".
     */
    private String buildSmsParams(String tel){
        Map<String  , String> params = new HashMap<>();
        params.put("operate", "1");
        params.put("mobile", tel);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> sendSmsCode(String tel){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .sendMessage(buildSmsParams(tel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All five values are sent as given, without empty checks, and operate is fixed at "1".
     */
    private String buildResetPwdParams(String tel , String code , String userName , String newPwd){
        //tel=&code=&userName=&newPwd=&operate=1
        Map<String , String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("code", code);
        params.put("userName", userName);
        params.put("newPwd", newPwd);
        params.put("operate", "1");
        return commonData(params);
    }

    /**
     * Submits the reset through resetPwdConfirm. Parameter building stays in the private helper,
     * and this method only adds the endpoint and scheduling.
     */
    public Observable<Response<ResponseBody>> resetLoginPassword(String tel , String code , String userName , String newPwd){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .resetPwdConfirm(buildResetPwdParams(tel, code, userName, newPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
