/*
 * Builds coupon and ticket check requests for the logged-in merchant and returns them as RxJava
 * Observables. Each public method fills a fresh map with merchant_no, read from getLoginData() at
 * call time, plus its own fields. It passes the map through commonData and hands the resulting
 * string to a MerchantApi service from ApiClient. The call is scheduled on the IO scheduler, and
 * results are delivered on the Android main thread. checkType always travels with the input field:
 * "2" whenever couponCode is sent and "1" whenever data is sent, both for the checkConfirm checks
 * and for the ticket write-offs.
 */
package app.merchant.api;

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

public class CouponModel extends BaseRequest {
    /**
     * Sends couponCode with checkType "2" to checkConfirm, the same endpoint checkData uses with
     * checkType "1".
     */
    public Observable<Response<ResponseBody>> checkCoupon(String couponCode){
        HashMap<String , String> params = new HashMap<>();
        // merchant_no=&couponCode
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("couponCode", couponCode);
        params.put("checkType", "2");
        // subscribeOn moves the network call onto the RxJava IO scheduler, and observeOn delivers
        // results on the Android main thread so subscribers can update views directly; every
        // method in these models uses the same pair.
        return ApiClient.getInstance().createService(MerchantApi.class)
                .checkConfirm(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> checkData(String data){
        HashMap<String , String> params = new HashMap<>();
        // merchant_no=&data
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("checkType", "1");
        params.put("data", data);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .checkConfirm(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same payload as checkData plus remark, but sent to the ticket endpoint instead of
     * checkConfirm; remark is put even when null, because HashMap accepts null values.
     */
    public Observable<Response<ResponseBody>> writeOffData(String data , String remark){
        HashMap<String , String> params = new HashMap<>();
        // merchant_no=&data
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("data", data);
        params.put("checkType", "1");
        params.put("remark", remark);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .ticket(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Coupon-code counterpart of writeOffData: couponCode with checkType "2" plus remark, sent to
     * ticket.
     */
    public Observable<Response<ResponseBody>> writeOffCoupon(String couponCode , String remark){
        HashMap<String , String> params = new HashMap<>();
        // merchant_no=&couponCode
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("couponCode", couponCode);
        params.put("checkType", "2");
        params.put("remark", remark);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .ticket(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Pages through couponCheckRecord entries between the two dates. beginDate goes out under the
     * key startTime, and all four values are sent as given, with no empty-value filtering.
     */
    public Observable<Response<ResponseBody>> queryRecordList(String beginDate , String endDate , String pageNum , String pageSize){
        Map<String , String> params = new HashMap<>();
        // merchant_no=&startTime
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("startTime", beginDate);
        params.put("endTime", endDate);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        return ApiClient.getInstance().createService(MerchantApi.class)
                .couponCheckRecord(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one check record's detail from couponCheckDetailRecord by its uniqueKey, together
     * with the logged-in merchant number.
     */
    public Observable<Response<ResponseBody>> queryByUniqueKey(String uniqueKey){
        Map<String , String> params = new HashMap<>();
        // merchant_no=&uniqueKey
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("uniqueKey", uniqueKey);

        return ApiClient.getInstance().createService(MerchantApi.class)
                .couponCheckDetailRecord(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
