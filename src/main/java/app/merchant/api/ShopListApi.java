/*
 * Fetches two paged notice lists through MerchantApi: getMerTradeNotice for a given merchant, and
 * getShopNoticeList for the logged-in merchant and shop. Each public method pairs with one builder
 * that encodes its map using the inherited commonData, then runs on io and observes on the main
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

public class ShopListApi extends BaseRequest {

    /**
     * merchant_no and shop_no are read from login data, and shop_no is put in even when empty. The
     * paging keys stay camelCase.
     */
    private String buildShopPagedParams(String pagerNum, String pagerSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("shop_no", getLoginData().getShop_no());
        params.put("pageNum", pagerNum);
        params.put("pageSize", pagerSize);
        return commonData(params);
    }

    /**
     * All three values come from the arguments under camelCase keys. For example, ("M1", "1",
     * "10") gives merchantNo=M1, pageNum=1 and pageSize=10.
     */
    private String buildPagedParams(String merchantNo, String pagerNum, String pagerSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantNo", merchantNo);
        params.put("pageNum", pagerNum);
        params.put("pageSize", pagerSize);
        return commonData(params);
    }

    /**
     * The caller supplies the merchant number, so this list is not tied to the logged-in account.
     */
    public Observable<Response<ResponseBody>> queryPagedList(String merchantNo, String
            pagerNum, String pagerSize) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getMerTradeNotice(buildPagedParams(merchantNo, pagerNum, pagerSize))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The paging strings are the only inputs here, and the merchant and shop come from login data
     * inside the builder.
     */
    public Observable<Response<ResponseBody>> queryShopPaged(String pagerNum, String pagerSize) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getShopNoticeList(buildShopPagedParams(pagerNum, pagerSize))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
