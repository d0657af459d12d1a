/*
 * Builds trade report queries and returns them as Observables run on the IO scheduler and observed
 * on the Android main thread. The merchant number comes from the caller rather than from
 * getLoginData(). Each method puts the merchant number, date fields and an optional shop filter
 * into a map and passes it through commonData. The shop filter is skipped when null or empty, and
 * goes out under shop_no for queryTradeStatistics but under shop_code for the day, month and range
 * queries.
 */
package app.merchant.api;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import api.MerchantApi;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TradeStatModel extends BaseRequest {
    /**
     * timeType is sent as type without a check, and only shopNo is optional. Example: shopNo ""
     * gives just merchant_no, startDateTime, endDateTime and type.
     */
    private String buildTypedDateParams(String merchantNo , String dateStart , String dateEnd , String shopNo , String timeType){

        Map<String , String> params = new HashMap<>();
        // merchant_no=&startDateTime=&endDateTime=&type=&shop_no=
        params.put("merchant_no", merchantNo);
        params.put("startDateTime", dateStart);
        params.put("endDateTime", dateEnd);
        params.put("type", timeType);
        if(!TextUtils.isEmpty(shopNo)){
            params.put("shop_no", shopNo);
        }

        return commonData(params);
    }

    /**
     * Shared by queryDailySummary and queryDailyDetail, so both send the same keys: merchant_no,
     * sys_day and, when shopNo is not empty, shop_code.
     */
    private String buildDayParams(String merchantNo , String day , String shopNo){
        Map<String , String> params = new HashMap<>();
        // merchant_no=&sys_day&shop_code
        params.put("merchant_no", merchantNo);
        params.put("sys_day", day);
        if(!TextUtils.isEmpty(shopNo)){
            params.put("shop_code", shopNo);
        }
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> queryTradeStatistics(String merchantNo , String dateStart , String dateEnd , String shopNo , String timeType){

        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryShopOrderReport(buildTypedDateParams(merchantNo, dateStart, dateEnd, shopNo, timeType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryDailySummary(String merchantNo , String day , String shopNo){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryMerOrderDayTotalByDay(buildDayParams(merchantNo, day, shopNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The month string passes through buildDayParams and therefore goes out under sys_day exactly
     * like a day value. Only the endpoint, queryMerOrderDayTotalByMonth, differs from
     * queryDailySummary.
     */
    public Observable<Response<ResponseBody>> queryDailyDetail(String merchantNo , String month , String shopNo){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryMerOrderDayTotalByMonth(buildDayParams(merchantNo, month, shopNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds its map inline rather than through a helper. It carries the same date keys as
     * buildTypedDateParams but no type, and its shop filter uses shop_code.
     */
    public Observable<Response<ResponseBody>> queryDateRange(String merchantNo , String dateStart , String dateEnd , String shopNo){
        Map<String , String> params = new HashMap<>();
        // merchant_no
        // shop_code
        params.put("merchant_no", merchantNo);
        params.put("startDateTime", dateStart);
        params.put("endDateTime", dateEnd);
        if(!TextUtils.isEmpty(shopNo)){
            params.put("shop_code", shopNo);
        }
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryOrderReport(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
