/*
 * Looks up one shop of the logged-in merchant by code through MerchantApi.shopDetailInfo. It sends
 * a snake_case map encoded by the inherited commonData, subscribed on io and observed on the main
 * thread.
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

public class ShopApi2 extends BaseRequest {

    /**
     * shop_code comes from the argument and merchant_no from login data.
     */
    private String buildShopCodeParams(String shopCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("shop_code", shopCode);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> queryShopByCode(String shopCode) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .shopDetailInfo(buildShopCodeParams(shopCode))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
