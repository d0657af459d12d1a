/*
 * Builds a payload holding a merchant number supplied by the caller and sends it to one of two
 * service calls, merCollectionTotal or getMerInfo. Unlike most classes here it does not read the
 * login data, and its key is the camel-case merchantNo rather than merchant_no.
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

public class MerchantNoApi extends BaseRequest {

    /**
     * The caller's value is stored as given, null included; renaming the key to match the
     * merchant_no used elsewhere would change what the server receives.
     */
    private String buildMerchantNoParams(String MerchantNo) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merchantNo", MerchantNo);
        return commonData(paramMap);
    }


    /**
     * 根据商户号查询交易总额
     *
     * @param MerchantNo
     * @return
     */
    public Observable<Response<ResponseBody>> queryByMerchantNo(String MerchantNo) {
        // Same payload as queryMerchantNoDetail; only the service call differs, so the two stay
        // consistent through the shared builder.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .merCollectionTotal(buildMerchantNoParams(MerchantNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据商户号查询详情
     *
     * @param MerchantNo
     * @return
     */
    public Observable<Response<ResponseBody>> queryMerchantNoDetail(String MerchantNo) {
        // Sends the merchant-number payload to getMerInfo.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getMerInfo(buildMerchantNoParams(MerchantNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
