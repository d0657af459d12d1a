/*
 * Sends a terminal serial number for the logged-in merchant to one of two MerchantApi endpoints,
 * freezeActivityDeviceTrade or withdrawDeviceReward. Both share buildSnParams, which encodes
 * merchant_no and sn through the inherited commonData, and both subscribe on io and observe on the
 * main thread.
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

public class TerminalApi extends BaseRequest {

    /**
     * sn is sent as given, so a null becomes a null map value.
     */
    private String buildSnParams(String sn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("sn", sn);
        return commonData(params);
    }

    /**
     * Calls freezeActivityDeviceTrade with the shared serial-number payload.
     */
    public Observable<Response<ResponseBody>> queryTerminal(String sn) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .freezeActivityDeviceTrade(buildSnParams(sn))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls withdrawDeviceReward with the same payload as queryTerminal, so the two differ only in
     * the endpoint.
     */
    public Observable<Response<ResponseBody>> unbindTerminal(String sn) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .withdrawDeviceReward(buildSnParams(sn))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

}
