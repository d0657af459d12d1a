/*
 * Reads the paged push list for the logged-in merchant and changes a shop's push status. Each
 * request uses a camelCase map encoded with the inherited commonData. Calls subscribe on io and
 * observe on the Android main thread.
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

public class MessageApi extends BaseRequest {

    /**
     * merchantNo comes from login data, while the paging strings are sent as given. For example,
     * pagerNum "2" and pagerSize "10" send pageNum=2 and pageSize=10.
     */
    public Observable<Response<ResponseBody>> queryMessageList(String pagerNum, String
            pagerSize) {
        Map<String, String> bean = new HashMap<>();
        bean.put("merchantNo", getLoginData().getMerchantNo());
        bean.put("pageNum", pagerNum);
        bean.put("pageSize", pagerSize);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getShopPushList(commonData(bean))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike queryMessageList, this takes merchantNo from the caller, and the shopId argument is
     * sent under the shopCode key.
     */
    public Observable<Response<ResponseBody>> updatePushStatus(String merchantNo, String shopId,
                                                               String pushStatus) {
        Map<String, String> bean = new HashMap<>();
        bean.put("merchantNo", merchantNo);
        bean.put("shopCode", shopId);
        bean.put("pushStatus", pushStatus);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .modifyShopPushStatus(commonData(bean))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
