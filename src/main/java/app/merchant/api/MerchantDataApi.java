/*
 * Holds three single-call queries against MerchantApi: feeRate, getTemporaryUUID and
 * isElectronicSignDone. Each builds a map, encodes it through the inherited commonData, then
 * subscribes on the io scheduler and observes on the main thread. Two of them send the logged-in
 * merchantNo in camelCase, while queryAllConfig sends an empty map.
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

public class MerchantDataApi extends BaseRequest {

    /**
     * The merchant number is read from login data at call time, so it belongs to whichever account
     * is logged in when the method runs.
     */
    public Observable<Response<ResponseBody>> queryAccountInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("merchantNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .feeRate(commonData(params))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryAllConfig() {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getTemporaryUUID(commonData(new HashMap<>()))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same merchantNo-only payload as queryAccountInfo, but to isElectronicSignDone
     * instead of feeRate.
     */
    public Observable<Response<ResponseBody>> queryMerchantProfile() {
        Map<String, String> map = new HashMap<>();
        map.put("merchantNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .isElectronicSignDone(commonData(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
