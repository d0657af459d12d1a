/*
 * Issues the parameterless getCaptcha call of MerchantApi, scheduled on io and observed on the
 * Android main thread. The class does not extend BaseRequest, so no login data or commonData
 * encoding is involved.
 */
package app.merchant.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

import api.MerchantApi;
import com.melvoria.housekeeper.net.ApiClient;

public class HeartbeatApi {

    public Observable<Response<ResponseBody>> queryHeartbeat() {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getCaptcha()
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
