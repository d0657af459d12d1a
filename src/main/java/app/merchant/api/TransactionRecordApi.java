/*
 * Queries paged account detail records for the logged-in merchant through
 * MerchantApi.merAcctDetail. buildTransactionParams assembles the filters and encodes them with
 * the inherited commonData, and the call subscribes on io and observes on the main thread.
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

public class TransactionRecordApi extends BaseRequest {

    private String buildTransactionParams(String dw_type, String startDate, String
            endDate, String pagerNum, String pagerSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        // Each filter is optional: a null or empty dw_type, startDate or endDate leaves its key
        // out entirely. For example, an empty dw_type with both dates set sends merchant_no,
        // startDate, endDate, pageNum and pageSize.
        if (!TextUtils.isEmpty(dw_type))
            params.put("dw_type", dw_type);
        if (!TextUtils.isEmpty(startDate))
            params.put("startDate", startDate);
        if (!TextUtils.isEmpty(endDate))
            params.put("endDate", endDate);
        // The paging values are put in unconditionally, even when null or empty.
        params.put("pageNum", pagerNum);
        params.put("pageSize", pagerSize);
        return commonData(params);
    }

    /**
     * The filters go to buildTransactionParams in the same order they are received, so empty ones
     * are dropped there rather than here.
     */
    public Observable<Response<ResponseBody>> queryTransactionRecords(String dw_type, String
            startDate, String endDate, String pagerNum, String pagerSize) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .merAcctDetail(buildTransactionParams(dw_type, startDate, endDate, pagerNum,
                        pagerSize))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
