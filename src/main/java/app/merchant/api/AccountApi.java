/*
 * Builds a merchant-number parameter map and sends it to the queryMerPhone endpoint of the
 * MerchantApi service that ApiClient creates. Both methods run the call on the RxJava io scheduler
 * and deliver results on the Android main thread, so subscribers can update views directly.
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

public class AccountApi extends BaseRequest{
    public Observable<Response<ResponseBody>> queryMerchantAccount() {
        Map<String, String> bean = new HashMap<>();
        bean.put("merchantNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryMerPhone(commonData(bean))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes merchantNo into the caller's own map, so that map is changed and any merchantNo it
     * already held is replaced with the logged-in value.
     */
    public Observable<Response<ResponseBody>> queryMerchantAccountWith(Map<String, String> getParam) {
        getParam.put("merchantNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryMerPhone(commonData(getParam))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
