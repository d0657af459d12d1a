/*
 * Creates shop administrators and changes their refund permission through MerchantApi.addShopAdmin
 * and updateShopAdminInfo. Both methods add the logged-in merchant number and build Object-valued
 * maps, so ints and the shop id list go in without conversion. The maps pass through the inherited
 * commonDataNew rather than commonData. Results arrive on the Android main thread after
 * subscription on the IO scheduler.
 */
package app.merchant.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

public class ShopAdminRequests extends BaseRequest {
    public Observable<Response<ResponseBody>> addShopAdmin(List<Integer> shopId, int shopAdminType,
                                                           String loginName, String shopAdminName,
                                                           String shopAdminPhone, int limitType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("loginName", loginName);
        // The whole List<Integer> of shop ids is put as one value under shopIds, not as separate
        // entries.
        params.put("shopIds", shopId);
        params.put("shopAdminType", shopAdminType);
        params.put("shopAdminName", shopAdminName);
        params.put("shopAdminPhone", shopAdminPhone);
        // limitType is sent as refundPermission, the same key that updateShopAdminPermission sets.
        params.put("refundPermission", limitType);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .addShopAdmin(commonDataNew(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> updateShopAdminPermission(int adminId, int refundPermission) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("adminId", adminId);
        params.put("refundPermission", refundPermission);
        return ApiClient.getInstance().createService(MerchantApi.class)
                .updateShopAdminInfo(commonDataNew(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
