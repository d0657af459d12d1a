/*
 * Builds and sends order queries for the logged-in merchant: a merchant-only request, a pay-status
 * lookup by order id and pay type, and a filtered, paged trade query. The paged builder adds
 * optional filters only when they are non-empty, while the page values, sn and settle_type always
 * go into the map. Each public method builds its payload at call time through commonData and
 * returns an Observable that runs the request on the IO scheduler and delivers on the Android main
 * thread.
 */
package app.merchant.api;

import android.text.TextUtils;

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
 * @Description: 查询交易的接口
 */
public class OrderApi extends BaseRequest {


    /**
     * startIndex goes to pageNum and endIndex to pageSize as given. startDate, endDate, shopName,
     * tradeType, orderStatus and operaterNo are skipped when TextUtils.isEmpty reports null or
     * empty, so an empty filter means no key rather than an empty value. shopName is sent under
     * shop_code.
     */
    private String buildOrderListParams(String startIndex, String endIndex, String startDate, String endDate,
                                        String shopName, String tradeType, String orderStatus, String orderId,
                                        String manualAccount, String operaterNo) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNum", startIndex);
        paramsMap.put("pageSize", endIndex);
        if (!TextUtils.isEmpty(startDate))
            paramsMap.put("startDate", startDate);
        if (!TextUtils.isEmpty(endDate))
            paramsMap.put("endDate", endDate);
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(shopName))
            paramsMap.put("shop_code", shopName);
        if (!TextUtils.isEmpty(tradeType))
            paramsMap.put("trade_type", tradeType);
        if (!TextUtils.isEmpty(orderStatus))
            paramsMap.put("order_status", orderStatus);
        if (!TextUtils.isEmpty(operaterNo))
            paramsMap.put("operater_no", operaterNo);
        // sn and settle_type are put without a check, so an empty orderId is sent as "" and a null
        // one as a null value; for example, orderId = "" with tradeType = "" gives an sn entry but
        // no trade_type entry.
        paramsMap.put("sn", orderId);
        paramsMap.put("settle_type", manualAccount);

        return commonData(paramsMap);
    }


    /**
     * Payload for queryPayStatus: merchant number, order id and pay type, all stored as given.
     */
    private String buildPayParams(String orderId, String payType) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        paramsMap.put("order_id", orderId);
        paramsMap.put("pay_type", payType);

        return commonData(paramsMap);
    }


    public OrderApi() {
    }

    /**
     * Builds its merchant-only map inline rather than through a helper, then calls
     * getDeviceSortByProductCategory.
     */
    public Observable<Response<ResponseBody>> queryMerchantOrders() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getDeviceSortByProductCategory(commonData(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the pay payload to merPayRecordDetails.
     */
    public Observable<Response<ResponseBody>> queryPayStatus(String orderId, String payType) {
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .merPayRecordDetails(buildPayParams(orderId, payType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 交易查询请求
     *
     * @param first
     * @param onPage
     * @param startDateTime
     * @param endDateTime
     * @param shopName
     * @param tradeType
     * @param orderStatus
     * @param orderId
     * @param manualAccount
     * @param operaterNo
     * @return
     */
    public Observable<Response<ResponseBody>> queryOrders(String first, String onPage,
                                                          String startDateTime, String endDateTime,
                                                          String shopName, String tradeType, String orderStatus,
                                                          String orderId, String manualAccount, String operaterNo) {
        // Parameters are forwarded in the order buildOrderListParams declares them; all ten are
        // Strings, so a reordering would compile but send values under the wrong keys.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .queryTransTotal(buildOrderListParams(first, onPage, startDateTime, endDateTime,
                        shopName, tradeType, orderStatus, orderId, manualAccount, operaterNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
