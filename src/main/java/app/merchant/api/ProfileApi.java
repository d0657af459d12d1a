/*
 * Wraps three service calls around caller-supplied values: one with an empty payload, one keyed by
 * a merchant number, and one carrying a merchant number, head image URL and image captcha. None of
 * them reads the login data; every merchant number comes from the caller. Each method builds its
 * payload through commonData and returns an Observable run on the IO scheduler and observed on the
 * main thread.
 */
package app.merchant.api;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ProfileApi extends BaseRequest {


    /**
     * Single-key payload with the given merchant number, stored even when null.
     */
    private String buildMerchantParams(String merchantNo) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merchant_no", merchantNo);
        return commonData(paramMap);
    }

    /**
     * All three values are stored unconditionally under merchant_no, head_url and image_captcha.
     */
    private String buildProfileParams(String merchantNo, String headUrl, String imageCaptcha) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merchant_no", merchantNo);
        paramMap.put("head_url", headUrl);
        paramMap.put("image_captcha", imageCaptcha);
        return commonData(paramMap);
    }


    /**
     * 获取临时UUID
     *
     * @return
     */
    public Observable<Response<ResponseBody>> queryProfile() {
        // Passes an empty map through commonData, so any fields in this request come only from
        // what commonData adds; the call is getTemporaryUUID.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getTemporaryUUID(commonData(new HashMap<String, String>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据商户号查询
     *
     * @param MerchantNo
     * @return
     */
    public Observable<Response<ResponseBody>> queryByMerchant(String MerchantNo) {
        // Sends the merchant payload to queryMerImageInfoInfo.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .queryMerImageInfoInfo(buildMerchantParams(MerchantNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 更新用户头像URL和验证码
     *
     * @param merchantNo
     * @param headUrl
     * @param imageCaptcha
     * @return
     */
    public Observable<Response<ResponseBody>> updateProfile(String merchantNo, String headUrl, String imageCaptcha) {
        // Sends the profile payload to uploadHeadPortrait; merchantNo, headUrl and imageCaptcha
        // must be given in that order, as all three are Strings.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .uploadHeadPortrait(buildProfileParams(merchantNo, headUrl, imageCaptcha))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
