/*
 * Sends a page number and a page size, with nothing about the merchant, to the getPlatformNotice
 * service call.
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

public class PagedApi extends BaseRequest {

    public PagedApi() {
    }

    /**
     * Both values are stored as the caller's strings with no parsing or range check, so the caller
     * decides the numbering; queryPage("1", "20") sends pageNum "1" and pageSize "20".
     */
    private String buildPageParams(String pageNum, String pageSize) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNum", pageNum);
        paramsMap.put("pageSize", pageSize);
        return commonData(paramsMap);
    }

    /**
     * 分页查询详情
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    public Observable<Response<ResponseBody>> queryPage(String pageNum, String pageSize) {
        // The payload is built when queryPage runs; the request starts only when the returned
        // Observable is subscribed.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getPlatformNotice(buildPageParams(pageNum, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
