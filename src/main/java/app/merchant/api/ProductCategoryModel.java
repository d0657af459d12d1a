/*
 * Requests the list for a product category code from getWxWhyList. The code is wrapped through
 * commonData by a private builder and returned as an Observable that runs on the IO scheduler and
 * delivers on the Android main thread.
 */
package app.merchant.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import api.MerchantApi;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ProductCategoryModel extends BaseRequest {

    /**
     * Only product_category_code is sent, with no merchant number. A null category is put as a
     * null value rather than being dropped.
     */
    private String buildCategoryParams(String category){
        HashMap<String , String> params = new HashMap<>();
        // product_category_code
        params.put("product_category_code", category);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> queryProductCategory(String category){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getWxWhyList(buildCategoryParams(category))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
