/*
 * Sends merchant configuration reads and writes through MerchantApi, packing fields into the
 * single String that the inherited commonData returns. saveConfig goes through buildConfigParams,
 * which adds the logged-in merchant number, while queryConfigList sends an empty map. Both calls
 * subscribe on io and observe on the main thread.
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

public class ConfigApi extends BaseRequest {

    /**
     * Argument names map to fixed keys: id becomes configId, content becomes detailContext and
     * pictureUrls becomes imageUrl. A null argument is stored as a null value, which HashMap
     * permits.
     */
    private String buildConfigParams(String id, String content, String pictureUrls) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantNo", getLoginData().getMerchantNo());
        params.put("configId", id);
        params.put("detailContext", content);
        params.put("imageUrl", pictureUrls);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> queryConfigList() {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getFeedbackProblemList(commonData(new HashMap<>()))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every field of the payload comes from buildConfigParams, so changing a key name there
     * changes what submitFeedback receives.
     */
    public Observable<Response<ResponseBody>> saveConfig(String id, String content, String
            pictureUrls) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .submitFeedback(buildConfigParams(id, content, pictureUrls))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
