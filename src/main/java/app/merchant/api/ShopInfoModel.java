/*
 * Opens a sub-shop for the logged-in merchant. The name, address and device list are put with
 * merchant_no into a map and passed through commonData. The result is sent to openSubShop, with
 * the call run on the IO scheduler and observed on the Android main thread.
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

public class ShopInfoModel extends BaseRequest {
    /**
     * snArr is sent as one string under sn_arr, so any joining of several device numbers has to
     * happen before this call. No value is checked for null or empty.
     */
    private String buildShopInfoParams(String shopName , String addr , String snArr){
        HashMap<String , String> params = new HashMap<>();
        // merchant_no=&shop_name=&shop_addr=&sn_arr
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("shop_name", shopName);
        params.put("shop_addr", addr);
        params.put("sn_arr", snArr);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> saveShopInfo(String shopName , String addr , String snArr){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .openSubShop(buildShopInfoParams(shopName, addr, snArr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
