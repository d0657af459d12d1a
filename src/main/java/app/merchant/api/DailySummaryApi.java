/*
 * Gathers the merchant reporting queries. Each one turns a parameter map into the String from the
 * inherited commonData and passes it to one MerchantApi endpoint. Key spelling differs by method:
 * buildDailyParams and buildShopParams use snake_case names, queryDailySummary uses camelCase, and
 * queryDailyOverview, queryHomeData and queryStatistics send an empty map. Every call subscribes
 * on the io scheduler and observes on the Android main thread.
 */
package app.merchant.api;

import android.text.TextUtils;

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

public class DailySummaryApi extends BaseRequest {

    /**
     * The merchant number comes from the caller rather than from login data, so the caller decides
     * which merchant_no is sent.
     */
    private String buildDailyParams(String merchantNo, String sysDay) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", merchantNo);
        params.put("sys_day", sysDay);
        return commonData(params);
    }

    /**
     * merchant_no and shop_no are both read from the logged-in account, and shop_no is put in
     * unconditionally, unlike the optional shopCode handling in queryDailySummary.
     */
    private String buildShopParams(String sn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("shop_no", getLoginData().getShop_no());
        return commonData(params);
    }

    /**
     * The map is empty, so the payload holds only what commonData produces from no entries.
     */
    public Observable<Response<ResponseBody>> queryDailyOverview() {
        HashMap<String, String> map = new HashMap<>();
        return ApiClient.getInstance().createService(MerchantApi.class)
                .collectionAnalyze(commonData(map))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The payload comes from buildShopParams, which is filled entirely from login data.
     */
    public Observable<Response<ResponseBody>> queryShopStatus(String sn) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .currentOverview(buildShopParams(sn))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryHomeData() {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .lunbo(commonData(new HashMap<>()))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both values are passed through buildDailyParams, so they are sent under the snake_case keys
     * merchant_no and sys_day.
     */
    public Observable<Response<ResponseBody>> querySummary(String merchantNo, String sysDay) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .merCollectionTotal(buildDailyParams(merchantNo, sysDay))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryStatistics() {
        HashMap<String, String> map = new HashMap<>();
        return ApiClient.getInstance().createService(MerchantApi.class)
                .passengerFlow(commonData(map))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The keys here are camelCase, unlike the snake_case keys in buildDailyParams, even though
     * both methods send a merchant and a day.
     */
    public Observable<Response<ResponseBody>> queryDailySummary(String merchantNo, String
            sysDay, String shopCode) {
        Map<String, String> bean = new HashMap<>();
        bean.put("merchantNo", merchantNo);
        bean.put("sysDay", sysDay);
        // shopCode is optional. With merchantNo M1, any sysDay and a null or empty shopCode, the
        // map holds just merchantNo and sysDay, and a non-empty shopCode adds a third entry.
        if (!TextUtils.isEmpty(shopCode)) {
            bean.put("shopCode", shopCode);
        }
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryMerOrderDayTotalByDay(commonData(bean))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
