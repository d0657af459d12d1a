/*
 * Builds wallet, withdrawal and bill queries and returns them as Observables run on the IO
 * scheduler and observed on the Android main thread. Most methods put the merchant number from
 * getLoginData() into a fresh map, add their own fields, pass the map through commonData and call
 * one MerchantApi endpoint. The key for the merchant number depends on the method: merchantNo for
 * most, merchant_no for previewWithdraw, merchanNo for queryMerchantInfoByNo, and none for
 * queryBalance, queryAccountInfo and sendWithdrawSms. withdraw sends a verifyCode together with
 * operate "6", the same operate value sendWithdrawSms uses.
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

public class WalletModel extends BaseRequest {

    /**
     * Calls validateWithdraw with the merchant number under the key merchanNo.
     */
    public Observable<Response<ResponseBody>> queryMerchantInfoByNo(){
        HashMap<String , String> params = new HashMap<>();
        params.put("merchanNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .validateWithdraw(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes an empty map, so this method adds no field of its own to the getWithdrawLimit
     * request.
     */
    public Observable<Response<ResponseBody>> queryBalance(){
        HashMap<String , String> params = new HashMap<>();
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getWithdrawLimit(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This method and the next two send the same single-key map of merchantNo and differ only in
     * endpoint: queryMerPhone, queryMerBankAcctNo and queryFreeWithdrawTime, in that order.
     */
    public Observable<Response<ResponseBody>> queryFreeTime(){
        Map<String , String> params = new HashMap<>();
        // merchantNo
        params.put("merchantNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryMerPhone(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryMerchantDetail(){
        Map<String , String> params = new HashMap<>();
        // merchantNo
        params.put("merchantNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryMerBankAcctNo(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryAccountStatus(){
        Map<String , String> params = new HashMap<>();
        // merchantNo
        params.put("merchantNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryFreeWithdrawTime(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pages through queryAegeanWithdrawListByDay entries with the dates under startDate and
     * endDate. queryBillsByDate below sends beginDate instead of startDate to queryTransList. None
     * of the four values is checked.
     */
    public Observable<Response<ResponseBody>> queryBillsByRange(String startDate , String endDate , String pageNum , String pageSize){
        Map<String , String> params = new HashMap<>();
        // merchantNo
        params.put("merchantNo", getLoginData().getMerchantNo());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryAegeanWithdrawListByDay(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryBillsByDate(String beginDate , String endDate , String pageNum , String pageSize){
        Map<String , String> params = new HashMap<>();
        // merchantNo
        params.put("merchantNo", getLoginData().getMerchantNo());
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryTransList(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one transaction's detail by uuid from queryTransDetail, together with the merchant
     * number.
     */
    public Observable<Response<ResponseBody>> queryByUuid(String uuid){
        Map<String , String> params = new HashMap<>();
        // merchantNo
        params.put("merchantNo", getLoginData().getMerchantNo());
        params.put("uuid", uuid);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .queryTransDetail(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * operate "6" matches the value withdraw sends, while PasswordModel's SMS request uses "1".
     * Only the mobile number is sent, with no merchant number.
     */
    public Observable<Response<ResponseBody>> sendWithdrawSms(String tel){
        Map<String , String> params = new HashMap<>();
        params.put("operate", "6");
        params.put("mobile", tel);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .sendMessage(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getWithdrawFreeTag with only merchantNo.
     */
    public Observable<Response<ResponseBody>> queryMerchantAccount(){
        Map<String , String> params = new HashMap<>();
        params.put("merchantNo", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getWithdrawFreeTag(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the amount and the free-time choice as strings to getWithdrawFee, with the merchant
     * number under merchant_no rather than merchantNo. Both values are passed through as given.
     */
    public Observable<Response<ResponseBody>> previewWithdraw(String money , String useFree){
        Map<String , String> params = new HashMap<>();
        // merchant_no=&withdrawAmount=&useFreeTime=
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("withdrawAmount", money);
        params.put("useFreeTime", useFree);

        return ApiClient.getInstance().createService(MerchantApi.class)
                .getWithdrawFee(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * orderCode is sent as settleTransNo to getAegeanWithdrawDetail, together with merchantNo.
     */
    public Observable<Response<ResponseBody>> querySettleRecord(String orderCode){
        Map<String , String> params = new HashMap<>();
        // merchantNo=&settleTransNo=
        params.put("merchantNo", getLoginData().getMerchantNo());
        params.put("settleTransNo", orderCode);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getAegeanWithdrawDetail(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like queryBalance, passes an empty map, here to getInAuditQuotaRecord.
     */
    public Observable<Response<ResponseBody>> queryAccountInfo(){
        HashMap<String , String > params = new HashMap<>();
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getInAuditQuotaRecord(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the code under businessCode, together with the merchant number, to getExplain.
     */
    public Observable<Response<ResponseBody>> queryBusinessCode(String code){
        Map<String ,String> params = new HashMap<>();

        // merchantNo=&businessCode
        params.put("merchantNo", getLoginData().getMerchantNo());
        params.put("businessCode", code);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getExplain(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All seven arguments are strings sent without checks. code goes out as verifyCode, tel as
     * phone and freeTime as useFreeTime, with operate fixed at "6" as in sendWithdrawSms. The fee
     * is sent exactly as the caller gives it, and is not recomputed here.
     */
    public Observable<Response<ResponseBody>> withdraw(String bankNo , String amount , String fee , String payPwd ,
                                                       String tel , String code , String freeTime){
        Map<String ,String> params = new HashMap<>();

        //merchantNo=&amount=&fee=&payPwd=&verifyCode=&bankNo=&phone=&operate=6&useFreeTime=
        params.put("merchantNo", getLoginData().getMerchantNo());
        params.put("amount", amount);
        params.put("fee", fee);
        params.put("payPwd", payPwd);
        params.put("verifyCode", code);
        params.put("bankNo", bankNo);
        params.put("phone", tel);
        params.put("operate", "6");
        params.put("useFreeTime", freeTime);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .withdraw(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
