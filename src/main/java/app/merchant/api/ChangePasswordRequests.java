/*
 * Sends a shop password change to MerchantApi.resetShopPwd. The caller's old and new passwords and
 * the shop number from the inherited login data go into one map, which the inherited commonData
 * turns into the String that is sent.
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

public class ChangePasswordRequests extends BaseRequest {
    private String buildChangePwdParams(String oldPwd, String newPwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_no", getLoginData().getShop_no());
        params.put("oriPwd", oldPwd);
        params.put("newPwd", newPwd);
        return commonData(params);
    }


    /**
     * Subscription runs on RxJava's IO scheduler and results are delivered on the Android main
     * thread, so observers can update views directly.
     */
    public Observable<Response<ResponseBody>> changePassword(String oldPwd, String newPwd) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .resetShopPwd(buildChangePwdParams(oldPwd, newPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
