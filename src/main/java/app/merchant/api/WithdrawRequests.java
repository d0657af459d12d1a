/*
 * Sends withdrawal requests. sendMessage posts a mobile number and an image captcha to
 * MerchantApi.sendMessage. submitWithdrawal posts the logged-in merchant number, mobile, bank
 * number, amount and a code to withdrawal. Both use operate "2" and pass through the inherited
 * commonData. Each Observable subscribes on the IO scheduler and emits on the Android main thread.
 */
package app.merchant.api;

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

public class WithdrawRequests extends BaseRequest {

    private String buildCaptchaSmsParams(String mobile, String iCaptcha) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", "2");
        params.put("mobile", mobile);
        // PasswordRequests.requestVerifyCode calls the same endpoint, but this version adds an
        // image captcha and uses operate "2" instead of "4".
        params.put("image_captcha", iCaptcha);
        return commonData(params);
    }

    private String buildWithdrawParams(String mobile, String bankNo,
                                       String amount, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("mobile", mobile);
        params.put("bank_no", bankNo);
        // The amount is the caller's string and is sent unparsed.
        params.put("withdrawal_amount", amount);
        params.put("code", code);
        params.put("operate", "2");
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> submitWithdrawal(String mobile, String bankNo, String amount, String code) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .withdrawal(buildWithdrawParams(mobile, bankNo, amount, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> sendMessage(String mobile, String iCaptcha) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .sendMessage(buildCaptchaSmsParams(mobile, iCaptcha))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
