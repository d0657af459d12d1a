/*
 * Submits a merchant's settlement bank details in two forms. submitSettlementInfo posts to
 * updateMerSettleInfoToPrivate with a device image, a bank card image and an optional settlement
 * authorization image. submitBankInfo posts to updateMerSettleInfoToPublic with a single image.
 * Each public method forwards its arguments in order to a private builder, which maps them to wire
 * keys and passes the map through the inherited commonData. The returned Observable subscribes on
 * the IO scheduler and emits on the Android main thread.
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

public class SettlementRequests extends BaseRequest {
    /**
     * All twelve parameters are Strings, so swapping two arguments still compiles and silently
     * sends a value under the wrong key. The call in submitSettlementInfo must keep this exact
     * order.
     */
    private String buildSettlementParams(String merchantNo, String bankNo, String bankProvince,
                                         String bankCity, String areaNo, String bankName,
                                         String bankSubName, String bankSubCode, String bankAddress,
                                         String deviceImage, String bankCardImage, String settleAuthImage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", merchantNo);
        params.put("bank_no", bankNo);
        params.put("bank_province", bankProvince);
        params.put("bank_city", bankCity);
        // areaNo is sent under merchant_settlement_area, the same key buildBankParams uses.
        params.put("merchant_settlement_area", areaNo);
        params.put("bank_name", bankName);
        params.put("bank_sub_name", bankSubName);
        params.put("bank_sub_code", bankSubCode);
        params.put("bank_address", bankAddress);
        // The device image and the bank card image go under the numbered keys mer_image1 and
        // mer_image2.
        params.put("mer_image1", deviceImage);
        params.put("mer_image2", bankCardImage);
        // A null or empty settleAuthImage omits the key. For example, passing "" gives commonData
        // eleven fields instead of twelve.
        if (!TextUtils.isEmpty(settleAuthImage)) {
            params.put("mer_image_settle_auth", settleAuthImage);
        }
        return commonData(params);
    }

    /**
     * Builds the same nine bank fields as buildSettlementParams, but with one image, sent under
     * mer_image rather than mer_image1 or mer_image2.
     */
    private String buildBankParams(String merchantNo, String bankNo, String bankProvince,
                                   String bankCity, String areaNo, String bankName,
                                   String bankSubName, String bankSubCode, String bankAddress,
                                   String bankCardImage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", merchantNo);
        params.put("bank_no", bankNo);
        params.put("bank_province", bankProvince);
        params.put("bank_city", bankCity);
        params.put("merchant_settlement_area", areaNo);
        params.put("bank_name", bankName);
        params.put("bank_sub_name", bankSubName);
        params.put("bank_sub_code", bankSubCode);
        params.put("bank_address", bankAddress);
        params.put("mer_image", bankCardImage);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> submitSettlementInfo(String merchantNo,
                                                                   String bankNo,
                                                                   String bankProvince,
                                                                   String bankCity,
                                                                   String areaNo,
                                                                   String bankName,
                                                                   String bankSubName,
                                                                   String bankSubCode,
                                                                   String bankAddress,
                                                                   String deviceImage,
                                                                   String bankCardImage,
                                                                   String settleAuthImage) {
        // The twelve arguments pass straight through in declaration order.
        return ApiClient.getInstance().createService(MerchantApi.class)
                .updateMerSettleInfoToPrivate(buildSettlementParams(merchantNo, bankNo, bankProvince,
                        bankCity, areaNo, bankName, bankSubName, bankSubCode, bankAddress,
                        deviceImage, bankCardImage, settleAuthImage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> submitBankInfo(String merchantNo,
                                                             String bankNo,
                                                             String bankProvince,
                                                             String bankCity,
                                                             String areaNo,
                                                             String bankName,
                                                             String bankSubName,
                                                             String bankSubCode,
                                                             String bankAddress,
                                                             String publicBankImage) {
        // publicBankImage fills the builder's bankCardImage slot, so it is sent as mer_image.
        return ApiClient.getInstance().createService(MerchantApi.class)
                .updateMerSettleInfoToPublic(buildBankParams(merchantNo, bankNo, bankProvince,
                        bankCity, areaNo, bankName, bankSubName, bankSubCode, bankAddress,
                        publicBankImage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
