/*
 * Queries the logged-in merchant's categories, terminals and shops through MerchantApi. Private
 * builders assemble snake_case maps that all start with merchant_no from login data, and the
 * inherited commonData encodes them. Each public method pairs one builder with one endpoint, runs
 * the work on io and delivers results on the main thread. buildShopSnParams and
 * buildPagedShopParams include shop_no only when the login has a non-empty value.
 */
package app.merchant.api;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

public class MerchantInfoApi extends BaseRequest {

    /**
     * productCategoryCodeArr is passed on as one string, so joining several codes is left to the
     * caller.
     */
    private String buildCategoryParams(String productCategoryCodeArr) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("product_category_code_arr", productCategoryCodeArr);
        return commonData(params);
    }

    /**
     * Sends the serial number with merchant_no but no shop_no, whatever shop the login holds.
     */
    private String buildSnParams(String sn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("sn", sn);
        return commonData(params);
    }

    /**
     * Builds a merchant_no-only payload, used by queryMerchantSummary.
     */
    private String buildMerchantParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(params);
    }

    /**
     * Builds a merchant_no-only payload, used by queryMerchantInfo.
     */
    private String buildMerchantDefaultParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(params);
    }

    private String buildShopSnParams(String sn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        // TextUtils.isEmpty covers both null and empty, so a login without a shop sends no shop_no
        // key at all rather than an empty one.
        if (!TextUtils.isEmpty(getLoginData().getShop_no())) {
            params.put("shop_no", getLoginData().getShop_no());
        }
        params.put("sn", sn);
        return commonData(params);
    }

    /**
     * Keys mix styles here: merchant_no and shop_no are snake_case while pageNum and pageSize are
     * camelCase. For example, pagerNum "1" and pagerSize "20" with no shop give merchant_no,
     * pageNum=1 and pageSize=20.
     */
    private String buildPagedShopParams(String pagerNum, String pagerSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("pageNum", pagerNum);
        params.put("pageSize", pagerSize);
        // This uses the same empty check as buildShopSnParams, so shop-scoped logins get their
        // list filtered by shop_no and others send none.
        if (!TextUtils.isEmpty(getLoginData().getShop_no())) {
            params.put("shop_no", getLoginData().getShop_no());
        }
        return commonData(params);
    }

    /**
     * Sends the category string, with the merchant number, to the applyDevice endpoint.
     */
    public Observable<Response<ResponseBody>> queryProductCategory(String
                                                                           productCategoryCodeArr) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .applyDevice(buildCategoryParams(productCategoryCodeArr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The payload comes from buildSnParams, so it carries merchant_no and sn and never a shop_no.
     */
    public Observable<Response<ResponseBody>> queryTerminalInfo(String sn) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .deviceDetail(buildSnParams(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the logged-in merchant_no to deviceProductCategory.
     */
    public Observable<Response<ResponseBody>> queryMerchantInfo() {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .deviceProductCategory(buildMerchantDefaultParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike queryTerminalInfo, this adds shop_no when the login has one.
     */
    public Observable<Response<ResponseBody>> queryShopTerminal(String sn) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getDeviceDetail(buildShopSnParams(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paging strings are forwarded unchanged, and shop filtering depends on login data in
     * buildPagedShopParams.
     */
    public Observable<Response<ResponseBody>> queryShopsPaged(String pagerNum, String pagerSize) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getDeviceList(buildPagedShopParams(pagerNum, pagerSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the merchant_no-only payload from buildMerchantParams to myDevicesInfo.
     */
    public Observable<Response<ResponseBody>> queryMerchantSummary() {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .myDevicesInfo(buildMerchantParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
