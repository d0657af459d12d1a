/*
 * Wraps one service call, myDevicesInfo, that takes only the logged-in merchant number and returns
 * the raw response on the Android main thread.
 */
package app.merchant.api;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @Description:查询商户信息的接口
 */
public class MerchantApi extends BaseRequest {


    /**
     * merchant_no is read from the login when this runs, which is when queryMerchant is called.
     */
    private String buildMerchantParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(paramsMap);
    }


    /**
     * 查询商户信息的接口
     *
     * @return
     */
    public Observable<Response<ResponseBody>> queryMerchant() {
        // This class shares its simple name with the service type, so the fully qualified
        // api.MerchantApi.class is needed; plain MerchantApi.class here would name this class
        // itself. The other files import api.MerchantApi, and that single-type import shadows this
        // class.
        return ApiClient.getInstance()
                .createService(api.MerchantApi.class)
                .myDevicesInfo(buildMerchantParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
