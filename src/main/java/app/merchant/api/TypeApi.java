/*
 * Sends the logged-in merchant number plus a caller-supplied type string to the myShopList service
 * call.
 */
package app.merchant.api;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @Description: 门店信息列表,不同类型查询
 */
public class TypeApi extends BaseRequest {

    /**
     * The type is stored as given with no check; merchant_no is read from the login when this
     * builder runs.
     */
    private String buildTypeParams(String type) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        paramsMap.put("type", type);
        return commonData(paramsMap);
    }


    /**
     * 按类型查询门店列表
     *
     * @param type
     * @return
     */
    public Observable<Response<ResponseBody>> queryByType(String type) {
        // The payload is built at call time; the request runs on the IO scheduler once subscribed,
        // with results on the main thread.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .myShopList(buildTypeParams(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
