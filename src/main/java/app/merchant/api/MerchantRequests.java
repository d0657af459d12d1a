/*
 * Groups five merchant calls on MerchantApi: a settle-type check, a route-code lookup by merchant
 * code, a device report, a merchant detail query and a head-image upload. Each method fills a map,
 * hands it to the inherited commonData, and returns an Observable that subscribes on the IO
 * scheduler and emits on the Android main thread. Only queryMerchantDetail reads the merchant
 * number from the inherited login data. uploadHeadImage takes it from the caller.
 */
package app.merchant.api;

import com.blankj.utilcode.util.DeviceUtils;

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

public class MerchantRequests extends BaseRequest {

    public Observable<Response<ResponseBody>> queryAccount() {
        // The map stays empty, so checkSettleType gets no method-specific fields.
        HashMap<String, String> params = new HashMap<>();
        return ApiClient.getInstance().createService(MerchantApi.class)
                .checkSettleType(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryMerchant(String mercode) {
        Map<String, String> params = new HashMap<>();
        // The caller's merchant code is sent under the key mercode.
        params.put("mercode", mercode);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getRouteCodeByMercode(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * mobileType is always "android" and agreementType is always "2". The device number is the
     * Android ID.
     */
    public Observable<Response<ResponseBody>> reportDeviceInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("mobileType", "android");
        // The model and Android ID come from the device the app runs on, not from the caller or
        // the login data.
        params.put("mobileModel", DeviceUtils.getModel());
        params.put("deviceNo", DeviceUtils.getAndroidID());
        params.put("agreementType", "2");
        // The device report is posted to the openWithdraw endpoint.
        return ApiClient.getInstance().createService(MerchantApi.class)
                .openWithdraw(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryMerchantDetail() {
        Map<String, String> params = new HashMap<>();
        // Uses the logged-in merchant's number rather than a caller value, so the result depends
        // on the current login data.
        params.put("merchantNo", getLoginData().getMerchantNo());

        return ApiClient.getInstance().createService(MerchantApi.class)
                .getAegeanBalance(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Sends the caller's merchantNo under merchant_no instead of reading login data, along with
     * the head image value and an image captcha.
     */
    public Observable<Response<ResponseBody>> uploadHeadImage(String merchantNo, String headImg, String imgCaptcha) {
        Map<String, String> params = new HashMap<>();
        params.put("merchant_no", merchantNo);
        params.put("headUrl", headImg);
        params.put("imageCaptcha", imgCaptcha);

        return ApiClient.getInstance().createService(MerchantApi.class)
                .uploadHeadPortrait(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
