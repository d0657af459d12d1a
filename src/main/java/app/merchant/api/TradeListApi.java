/*
 * Builds a paged, filtered trade-list payload for the logged-in merchant and sends it to
 * queryTransTotalList. Optional filters are added only when non-empty, while the page values, sn
 * and settle_type always go in. The result is an Observable that runs the request on the IO
 * scheduler and delivers on the Android main thread.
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
 * @Description:交易列表
 */
public class TradeListApi extends BaseRequest {


    /**
     * cfBeginNum is sent as pageNum and cfEndNum as pageSize. The date filters use the keys
     * startDateTime and endDateTime, unlike the startDate and endDate in OrderApi, so the two
     * builders are not interchangeable.
     */
    private String buildTradeParams(String cfBeginNum, String cfEndNum, String beginDateTime, String endDateTime,
                                    String shopCode, String tradeType, String orderStatus, String orderId,
                                    String manualAccount, String operaterNo) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNum", cfBeginNum);
        paramsMap.put("pageSize", cfEndNum);
        // Each optional filter is skipped when TextUtils.isEmpty reports null or empty; for
        // example, tradeType = "" with orderStatus = "2" adds order_status but no trade_type.
        if (!TextUtils.isEmpty(beginDateTime))
            paramsMap.put("startDateTime", beginDateTime);
        if (!TextUtils.isEmpty(endDateTime))
            paramsMap.put("endDateTime", endDateTime);
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(shopCode))
            paramsMap.put("shop_code", shopCode);
        if (!TextUtils.isEmpty(tradeType))
            paramsMap.put("trade_type", tradeType);
        if (!TextUtils.isEmpty(orderStatus))
            paramsMap.put("order_status", orderStatus);
        if (!TextUtils.isEmpty(operaterNo))
            paramsMap.put("operater_no", operaterNo);
        // sn and settle_type are stored without a check, keeping their keys even for empty or null
        // arguments.
        paramsMap.put("sn", orderId);
        paramsMap.put("settle_type", manualAccount);
        return commonData(paramsMap);
    }

    /**
     * 交易列表查询
     *
     * @param cfBeginNum
     * @param cfEndNum
     * @param beginDateTime
     * @param endDateTime
     * @param shopCode
     * @param tradeType
     * @param orderStatus
     * @param orderId
     * @param manualAccount
     * @param operaterNo
     * @return
     */
    public Observable<Response<ResponseBody>> queryTrades(String cfBeginNum, String cfEndNum, String beginDateTime, String endDateTime,
                                                          String shopCode, String tradeType, String orderStatus, String orderId,
                                                          String manualAccount, String operaterNo) {
        // Ten String arguments are forwarded in builder order; a reorder compiles but sends values
        // under the wrong keys.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .queryTransTotalList(buildTradeParams(cfBeginNum, cfEndNum, beginDateTime, endDateTime,
                        shopCode, tradeType, orderStatus, orderId, manualAccount, operaterNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
