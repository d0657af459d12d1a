/*
 * Builds trade-list, merchant and payment-detail queries for the logged-in merchant and returns
 * them as Observables run on the IO scheduler and observed on the Android main thread. The two
 * trade queries choose their endpoint and parameter builder from the login data's user type. Type
 * "5" uses the shop endpoints with the user's own shop number under shop_no, and every other type
 * uses the merchant endpoints with the caller's shop code under shop_code. Both builders drop
 * optional filters that are null or empty but always send pageNum, pageSize, merchant_no, sn and
 * settle_type, then pass the map through commonData.
 */
package app.merchant.api;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import api.MerchantApi;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class OrderListModel extends BaseRequest {
    /**
     * startDateTime, endDateTime, shopCode, payWay, orderStatus and userId are added only when
     * TextUtils.isEmpty is false, so null and "" both omit the key. Example: shopCode "" with
     * payWay "1" gives trade_type=1 and no shop_code key at all.
     */
    private String buildTradeParams(String pageNum , String pageSize , String startDateTime , String endDateTime
            , String shopCode , String payWay , String orderStatus , String sn , String mechineType, String userId
            ){
        HashMap<String , String> params = new HashMap<>();
        //pageNum=&pageSize=&startDateTime=&endDateTime=&merchant_no=&shop_code=&trade_type=&order_status=&operater_no=&sn=&settle_type=
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        if(!TextUtils.isEmpty(startDateTime)){
            params.put("startDateTime", startDateTime);
        }
        if(!TextUtils.isEmpty(endDateTime)){
            params.put("endDateTime", endDateTime);
        }
        params.put("merchant_no", getLoginData().getMerchantNo());
        if(!TextUtils.isEmpty(shopCode)){
            params.put("shop_code", shopCode);
        }
        if(!TextUtils.isEmpty(payWay)){
            params.put("trade_type", payWay);
        }
        if(!TextUtils.isEmpty(orderStatus)){
            params.put("order_status", orderStatus);
        }
        if(!TextUtils.isEmpty(userId)){
            params.put("operater_no", userId);
        }
        // sn and settle_type are put without a check, so a null or empty value is still sent under
        // its key, unlike the filters above.
        params.put("sn" , sn);
        params.put("settle_type" , mechineType);
        return commonData(params);
    }

    /**
     * Day-level trade list. The check is written as "5".equals(...), so a null user type falls to
     * the else branch instead of throwing.
     */
    public Observable<Response<ResponseBody>> queryTradeDetails(String pageNum , String pageSize , String startDateTime , String endDateTime
            , String shopCode , String payWay , String orderStatus , String sn , String mechineType, String userId){
        // user type 5 queries with the logged-in user's own shop number
        if("5".equals(getLoginData().getUserType())){
            // For type 5 the shopCode argument is ignored. getShop_no() from the login data is
            // passed instead and ends up under shop_no on queryShopTransDayList.
            return ApiClient.getInstance().createService(MerchantApi.class)
                    .queryShopTransDayList(buildShopTradeParams(pageNum, pageSize, startDateTime, endDateTime, getLoginData().getShop_no(),
                            payWay, orderStatus, sn , mechineType , userId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }else{
            return ApiClient.getInstance().createService(MerchantApi.class)
                    .queryTradeDayList(buildTradeParams(pageNum, pageSize, startDateTime, endDateTime, shopCode, payWay, orderStatus,
                            sn , mechineType, userId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }

    /**
     * Same as buildTradeParams except that the shop filter goes out under shop_no instead of
     * shop_code. A filter added to one builder is not sent by the other branch unless it is added
     * here too.
     */
    private String buildShopTradeParams(String pageNum , String pageSize , String startDateTime , String endDateTime
            , String shopNo , String payWay , String orderStatus , String sn , String mechineType, String userId){
        HashMap<String , String> params = new HashMap<>();
        //pageNum=&pageSize=&startDateTime=&endDateTime=&merchant_no=&shop_no=&trade_type=&order_status=&operater_no=&sn=&settle_type=
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        if(!TextUtils.isEmpty(startDateTime)){
            params.put("startDateTime", startDateTime);
        }
        if(!TextUtils.isEmpty(endDateTime)){
            params.put("endDateTime", endDateTime);
        }
        params.put("merchant_no", getLoginData().getMerchantNo());
        if(!TextUtils.isEmpty(shopNo)){
            params.put("shop_no", shopNo);
        }
        if(!TextUtils.isEmpty(payWay)){
            params.put("trade_type", payWay);
        }
        if(!TextUtils.isEmpty(orderStatus)){
            params.put("order_status", orderStatus);
        }
        if(!TextUtils.isEmpty(userId)){
            params.put("operater_no", userId);
        }
        params.put("sn" , sn);
        params.put("settle_type" , mechineType);
        return commonData(params);
    }

    /**
     * Totals counterpart of queryTradeDetails with the same user-type switch:
     * queryShopTransTotalList for type 5 and queryTransTotalList otherwise. For type 5 the shopNo
     * argument is likewise replaced by the login data's shop number.
     */
    public Observable<Response<ResponseBody>> queryTrades(String pageNum , String pageSize , String startDateTime , String endDateTime
            , String shopNo , String payWay , String orderStatus , String sn , String mechineType, String userId
            ){
        // user type 5 queries with the logged-in user's own shop number
        if("5".equals(getLoginData().getUserType())){
            return ApiClient.getInstance().createService(MerchantApi.class)
                    .queryShopTransTotalList(buildShopTradeParams(pageNum, pageSize, startDateTime, endDateTime, getLoginData().getShop_no(), payWay, orderStatus , sn , mechineType , userId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }else{
            return ApiClient.getInstance().createService(MerchantApi.class)
                    .queryTransTotalList(buildTradeParams(pageNum, pageSize, startDateTime, endDateTime, shopNo, payWay, orderStatus ,sn , mechineType, userId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }

    /**
     * Sends only merchant_no to getDeviceSortByProductCategory.
     */
    public Observable<Response<ResponseBody>> queryMerchant(){
        HashMap<String , String> params = new HashMap<>();
		params.put("merchant_no", getLoginData().getMerchantNo());
        return ApiClient.getInstance().createService(MerchantApi.class)
                .getDeviceSortByProductCategory(commonData(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * orderId and payType are put as given, without empty checks, so a null becomes a null value
     * under its key.
     */
    private String buildPayTypeParams(String orderId , String payType){
        HashMap<String , String> params = new HashMap<>();
        // merchant_no=&order_id=&pay_type=
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("order_id", orderId);
        params.put("pay_type", payType);
        return commonData(params);
    }

    /**
     * Looks up payment record details for one order and pay type through merPayRecordDetails.
     */
    public Observable<Response<ResponseBody>> queryOrderPayType(String orderId , String payType){
        return ApiClient.getInstance().createService(MerchantApi.class)
                .merPayRecordDetails(buildPayTypeParams(orderId, payType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
