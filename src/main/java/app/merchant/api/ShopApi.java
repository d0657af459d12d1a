/*
 * Builds shop payloads for the logged-in merchant and sends them either to toShopEdit with just a
 * shop code or to updateShopInfo with the shop's new name, address and two serial-number lists.
 * Both builders read the merchant number from the login at call time and pass their map through
 * commonData. Each public method returns an Observable that runs on the IO scheduler and delivers
 * on the main thread.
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

/**
 * @Description: 门店接口
 */
public class ShopApi extends BaseRequest {

    /**
     * merchant_no from the login plus the caller's shop code.
     */
    private String buildShopCodeParams(String shopCode) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        paramsMap.put("shop_code", shopCode);
        return commonData(paramsMap);
    }

    /**
     * Every field is put unconditionally, so the update carries name, address and both lists every
     * time. bindSnArr and unbindSnArr are single Strings, in whatever format the caller chooses,
     * sent under sn_arr and unbind_sn_arr.
     */
    private String buildShopInfoParams(String shopCode, String newShopName,
                                       String newShopAddr, String bindSnArr, String unbindSnArr) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        paramsMap.put("shop_code", shopCode);
        paramsMap.put("shop_name", newShopName);
        paramsMap.put("shop_addr", newShopAddr);
        paramsMap.put("sn_arr", bindSnArr);
        paramsMap.put("unbind_sn_arr", unbindSnArr);
        return commonData(paramsMap);
    }

    /**
     * 查询门店编辑信息
     *
     * @param shopCode
     * @return
     */
    public Observable<Response<ResponseBody>> queryShop(String shopCode) {
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .toShopEdit(buildShopCodeParams(shopCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 修改门店信息
     *
     * @param shopCode
     * @param newShopName
     * @param newShopAddr
     * @param bindSnArr
     * @param unbindSnArr
     * @return
     */
    public Observable<Response<ResponseBody>> updateShop(String shopCode, String newShopName,
                                                         String newShopAddr, String bindSnArr, String unbindSnArr) {
        // Five String arguments are forwarded in builder order; swapping bindSnArr and unbindSnArr
        // would compile but send each list under the other key.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .updateShopInfo(buildShopInfoParams(shopCode, newShopName, newShopAddr, bindSnArr, unbindSnArr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
