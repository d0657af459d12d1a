/*
 * Sends an original order id and a caller-supplied merchant number to the originPayRecordDetails
 * service call, returning the raw response on the main thread.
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

/**
 * @Description:退款查询
 */
public class RefundApi extends BaseRequest {


    /**
     * The merchant number is a parameter here, not the login value, and both keys are always
     * present even when the values are null.
     */
    private String buildRefundParams(String oriOrderId, String merchantNo) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("ori_order_id", oriOrderId);
        paramsMap.put("merchant_no", merchantNo);
        return commonData(paramsMap);
    }

    /**
     * 退款查询
     *
     * @param oriOrderId
     * @param merchantNo
     * @return
     */
    public Observable<Response<ResponseBody>> refundOrder(String oriOrderId, String merchantNo) {
        // Argument order matches the builder, with oriOrderId first and then merchantNo; both are
        // Strings, so a swap would compile.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .originPayRecordDetails(buildRefundParams(oriOrderId, merchantNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
