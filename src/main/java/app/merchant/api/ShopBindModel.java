/*
 * Builds device-to-shop binding requests for the logged-in merchant. Each public method takes its
 * string from a private helper that adds merchant_no from getLoginData() and passes the map
 * through commonData. It then calls one MerchantApi endpoint on the IO scheduler, with results on
 * the Android main thread: deviceRelateShop for queryShop and deviceUnbindShop for updateShop.
 */
package app.merchant.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import api.MerchantApi;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ShopBindModel extends BaseRequest {

    /**
     * The first argument is sent under sn and the second under shop_code, both without empty
     * checks.
     */
    private String buildShopCodeParams(String oldShopCode , String newShopCode){
        HashMap<String , String> params = new HashMap<>();
        // sn, merchant_no, shop_code
        params.put("sn", oldShopCode);
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("shop_code", newShopCode);
        return commonData(params);
    }
    public Observable<Response<ResponseBody>> queryShop(String oldShopCode, String newShopCode){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .deviceRelateShop(buildShopCodeParams(oldShopCode,newShopCode ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Uses the same three keys as buildShopCodeParams, so the bind and unbind requests differ only
     * in their endpoint.
     */
    private String buildShopSnParams(String sn , String oldShopNo){
        HashMap<String , String> params = new HashMap<>();
        //sn=&merchant_no=&shop_code=
        params.put("sn", sn);
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("shop_code", oldShopNo);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> updateShop(String sn , String oldShopNo){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .deviceUnbindShop(buildShopSnParams(sn, oldShopNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
