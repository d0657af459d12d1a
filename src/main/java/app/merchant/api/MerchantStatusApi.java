/*
 * Sends a merchantNo payload, encoded with the inherited commonData, to getSettleTimerInfo or
 * queryMerSettleInfo. Both public methods share buildMerchantNoParams and run on io, with results
 * observed on the main thread.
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

public class MerchantStatusApi extends BaseRequest {

    /**
     * Uses the given value rather than login data, under the camelCase key merchantNo.
     */
    private String buildMerchantNoParams(String merchantNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantNo", merchantNo);
        return commonData(params);
    }

    /**
     * The sn argument is what gets sent as merchantNo.
     */
    public Observable<Response<ResponseBody>> queryMerchantStatus(String sn) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getSettleTimerInfo(buildMerchantNoParams(sn))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same payload as queryMerchantStatus, so the sn value again goes out under
     * merchantNo.
     */
    public Observable<Response<ResponseBody>> queryMerchantDetail(String sn) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryMerSettleInfo(buildMerchantNoParams(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
