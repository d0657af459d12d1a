/*
 * Builds device queries and wx submissions for the logged-in merchant. Each private builder puts
 * merchant_no from getLoginData(), plus any device fields, into a map and returns commonData's
 * string. Each public method passes that string to one MerchantApi endpoint and runs the call on
 * the IO scheduler, with results on the Android main thread. querySnDetail and submitWxInfo both
 * identify the device by sn.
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

public class SnDeviceModel extends BaseRequest {

    private String buildSnParams(String sn){
        HashMap<String , String> params = new HashMap<>();
        //merchant_no=&sn=
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("sn", sn);
        return commonData(params);
    }

    /**
     * Used by queryMerchantSummary, which needs no device, so only merchant_no is sent.
     */
    private String buildMerchantParams(){
        HashMap<String , String> params = new HashMap<>();
        //merchant_no=
        params.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> querySnDetail(String sn){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .merDeviceConfirmWx(buildSnParams(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ResponseBody>> queryMerchantSummary(){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .merDeviceWxList(buildMerchantParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * reason is sent as wx_remark and reasonDetail as wx_category_detail_id. Only the imgUrl
     * string goes out under wx_image_url, with no file data, and no field is checked for empty.
     */
    private String buildWxParams(String sn , String reason , String reasonDetail , String imgUrl){
        HashMap<String , String> params = new HashMap<>();
        //merchant_no=&sn=&wx_remark=&wx_category_detail_id=&wx_image_url=
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("sn", sn);
        params.put("wx_remark", reason);
        params.put("wx_category_detail_id", reasonDetail);
        params.put("wx_image_url", imgUrl);
        return commonData(params);
    }

    /**
     * Submits the wx fields for one device through merDeviceWxReq.
     */
    public Observable<Response<ResponseBody>> submitWxInfo(String sn , String reason , String reasonDetail , String imgUrl){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .merDeviceWxReq(buildWxParams(sn, reason, reasonDetail, imgUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
