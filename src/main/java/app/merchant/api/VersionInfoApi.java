/*
 * Wraps three merchant API calls. Each builds a fresh parameter map, passes it through
 * BaseRequest.commonData, and returns the Retrofit Observable subscribed on the io scheduler and
 * observed on the main thread. The caller parses the raw Response.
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

/**
 * The app's release and agreement requests (VersionInfoPresenter): the newest release, the current
 * agreement and the consent to it. Each answers on the main thread with the raw response.
 */
public class VersionInfoApi extends BaseRequest {

    /**
     * The newest release for the platform (mer/index/getAppVersion2). commonData sends the
     * installed version as appVersion and the platform as "android".
     */
    public Observable<Response<ResponseBody>> checkVersion(String platform, String appVersion) {
        // A new map on every call, so two checks never share parameters.
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        // HashMap accepts null values, so a null appVersion goes on to commonData as a null entry.
        params.put("appVersion", appVersion);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getAppVersion2(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The current version of an agreement (mer/agreement/getAgreementVersion).
     */
    public Observable<Response<ResponseBody>> queryAgreement(String version, String agreementCode, String agreementType) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("agreementCode", agreementCode);
        params.put("agreementType", agreementType);
        // Built through createService like the other calls here. The emission reaches the
        // subscriber on the main thread, so onNext can update views directly.
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getAgreementVersion(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Records the consent to the agreement of this type (mer/agreement/agree).
     */
    public Observable<Response<ResponseBody>> sendVersion(String agreementType) {
        Map<String, String> params = new HashMap<>();
        // Only the type is sent, not the version that queryAgreement returned.
        params.put("agreementType", agreementType);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .agree(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
