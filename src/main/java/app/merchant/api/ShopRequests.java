/*
 * Reads shop data for a merchant through four MerchantApi endpoints. Two private builders produce
 * commonData strings holding only merchant_no: one reads it from the inherited login data, the
 * other takes a caller-supplied number. The other two calls build Object-valued maps keyed
 * merchantNo and use commonDataNew. Every call subscribes on the IO scheduler and emits on the
 * Android main thread.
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

public class ShopRequests extends BaseRequest {

    /**
     * Used by queryShopSummary, so that call always reflects the logged-in merchant.
     */
    private String buildMerchantParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(params);
    }

    /**
     * Used by queryShops, so the merchant number there comes from the caller instead of the login
     * data.
     */
    private String buildMerchantParamsFor(String merchantNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", merchantNo);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> queryShops(String merchantNo) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .displaySubShop(buildMerchantParamsFor(merchantNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryShopAdmins(int shopId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        // Object values let the int arguments go to commonDataNew without conversion to text.
        params.put("merchantNo", getLoginData().getMerchantNo());
        params.put("shopAdminId", shopId);
        params.put("adminType", pageSize);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getAdminShopInfo(commonDataNew(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryShopSummary() {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getEnableShopList(buildMerchantParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryShopsByStatus(Integer shopStatus) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchantNo", getLoginData().getMerchantNo());
        // A null status omits shopStatus entirely. Any non-null Integer, including 0, is sent.
        if (shopStatus != null) {
            params.put("shopStatus", shopStatus);
        }
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getShopList(commonDataNew(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
