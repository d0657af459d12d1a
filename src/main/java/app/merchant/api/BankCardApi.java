/*
 * Builds the parameter payloads for a merchant's withdrawal settlement bank card and wraps three
 * service calls around them: one keyed by a card id, one carrying the full set of card fields, and
 * one carrying only the merchant number. Each private builder fills a map that always includes the
 * logged-in merchant number from getLoginData. It then passes the map to the inherited commonData,
 * whose String result is the single argument each service call takes. Each public method gets the
 * service from the ApiClient singleton, builds its payload right away, and returns an Observable
 * that runs the request on the IO scheduler and delivers on the Android main thread.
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
 * @Description: 商户的银行卡
 */
public class BankCardApi extends BaseRequest {

    /**
     * Payload of merchant_no plus the card id; the int becomes its decimal string by
     * concatenation, so id 42 is sent as "42".
     */
    private String buildCardIdParams(int id) {
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        paramsMap.put("id", id + "");
        return commonData(paramsMap);
    }

    /**
     * Every field goes into the map unconditionally, so a null or empty argument is still stored
     * under its key rather than dropped, unlike the empty-skipping builders in OrderApi and
     * TradeListApi; no field is checked here.
     */
    private String buildBankParams(String bankCompanyName, String idCardNo, String bankNo, String bankProvince,
                                   String bankCity, String bankName, String bankSubName, String bankSubCode,
                                   String bankMobile) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        paramsMap.put("bank_company_name", bankCompanyName);
        paramsMap.put("id_card_no", idCardNo);
        paramsMap.put("bank_no", bankNo);
        paramsMap.put("bank_province", bankProvince);
        paramsMap.put("bank_city", bankCity);
        paramsMap.put("bank_name", bankName);
        paramsMap.put("bank_sub_name", bankSubName);
        paramsMap.put("bank_sub_code", bankSubCode);
        paramsMap.put("bank_mobile", bankMobile);
        return commonData(paramsMap);
    }

    /**
     * Smallest payload in this class: only the logged-in merchant number.
     */
    private String buildMerchantParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(paramsMap);

    }

    /**
     * 删除商户银行卡
     * @param id
     * @return
     */
    public Observable<Response<ResponseBody>> queryBankCard(int id) {
        // Sends the card-id payload to the service's deleteMerWithdrawalSettleInfo call. The
        // params are built when this method runs, before anyone subscribes, so the merchant number
        // is the one logged in at call time; the request itself starts only on subscription.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .deleteMerWithdrawalSettleInfo(buildCardIdParams(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    public Observable<Response<ResponseBody>> addBankCard(String bankCompanyName, String idCardNo, String bankNo,
                                                          String bankProvince, String bankCity, String bankName,
                                                          String bankSubName, String bankSubCode, String bankMobile) {
        // Forwards the nine card fields to insertMerWithdrawalSettleInfo; the argument order must
        // match buildBankParams exactly, because all nine are Strings and a swap would compile but
        // send values under the wrong keys.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .insertMerWithdrawalSettleInfo(buildBankParams(bankCompanyName, idCardNo, bankNo,
                        bankProvince, bankCity, bankName, bankSubName, bankSubCode, bankMobile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls queryMerWithdrawalSettleInfo with only merchant_no, with the same thread handling as
     * the other two methods.
     */
    public Observable<Response<ResponseBody>> queryMerchantBank() {
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .queryMerWithdrawalSettleInfo(buildMerchantParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
