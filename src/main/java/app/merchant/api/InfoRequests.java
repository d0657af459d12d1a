/*
 * Queries the user name through MerchantApi.getUserName. Subscription happens on the IO scheduler
 * and results are delivered on the Android main thread.
 */
package app.merchant.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

public class InfoRequests extends BaseRequest {
    /**
     * 查询信息 getUserName
     */
    public Observable<Response<ResponseBody>> queryInfo() {
        // No fields are added, so commonData receives an empty map and the call sends no
        // method-specific values.
        HashMap<String, String> dataParams = new HashMap<>();
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getUserName(commonData(dataParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
