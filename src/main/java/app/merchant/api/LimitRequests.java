/*
 * Wraps three transaction-limit calls on MerchantApi: quotaApply sets new single and daily limits,
 * quotaChangeRecord pages through change records, and quotaChangeRecordDetail fetches one record
 * by request id. Each method builds a String map, passes it through the inherited commonData, and
 * returns an Observable that subscribes on the IO scheduler and emits on the Android main thread.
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

public class LimitRequests extends BaseRequest {
    public Observable<Response<ResponseBody>> setTransactionLimits(String singleLimit, String dayLimit) {
        HashMap<String, String> params = new HashMap<>();
        // Both amounts are the caller's strings and are sent unchanged, with no parsing or range
        // check here.
        params.put("currentSingleMaxAmt", singleLimit);
        params.put("currentDayTotalMaxAmt", dayLimit);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .quotaApply(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryPagedList(String from, String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        // The caller's from value is sent unchanged under the key pageNum.
        params.put("pageNum", from);
        params.put("pageSize", pageSize);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .quotaChangeRecord(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryRequestStatus(String reqId) {
        HashMap<String, String> params = new HashMap<>();
        // The caller's request id is the only method-specific field.
        params.put("reqId", reqId);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .quotaChangeRecordDetail(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
