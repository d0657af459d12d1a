/*
 * Sends either a shop number with the logged-in merchant to deleteShopAdmin, or the merchant
 * number alone to getShopAdminList.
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

public class ShopNoApi extends BaseRequest {


    /**
     * Both values go in; shop_no is stored even when the argument is null or empty.
     */
    private String buildShopNoParams(String shopNo) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        paramsMap.put("shop_no", shopNo);
        return commonData(paramsMap);
    }

    private String buildMerchantParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(paramsMap);
    }

    /**
     * Sends the shop-number payload to deleteShopAdmin; it is built before subscription, so the
     * login read happens when this method is called.
     */
    public Observable<Response<ResponseBody>> queryByShopNo(String shopNo) {
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .deleteShopAdmin(buildShopNoParams(shopNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询店员列表
     *
     * @return
     */
    public Observable<Response<ResponseBody>> queryMerchant() {
        // Merchant-only payload sent to getShopAdminList.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getShopAdminList(buildMerchantParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
