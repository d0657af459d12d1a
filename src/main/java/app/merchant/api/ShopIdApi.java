/*
 * Sends either a shop id alone to closeShop or the logged-in merchant number to
 * getMyShopAndTradeList.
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

public class ShopIdApi extends BaseRequest {

    /**
     * The shop_id payload has no merchant_no, unlike the other builder in this class.
     */
    private String buildShopIdParams(String shopId) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("shop_id", shopId);
        return commonData(paramsMap);
    }

    private String buildMerchantParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(paramsMap);
    }

    /**
     * Sends the shop-id payload to closeShop; the params are built immediately, and the request
     * runs when the Observable is subscribed.
     */
    public Observable<Response<ResponseBody>> queryByShopId(String shopId) {
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .closeShop(buildShopIdParams(shopId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询门店及交易列表
     *
     * @return
     */
    public Observable<Response<ResponseBody>> queryMerchant() {
        // Merchant-only payload sent to getMyShopAndTradeList.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getMyShopAndTradeList(buildMerchantParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
