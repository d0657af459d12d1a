/*
 * Sends merchant trade-detail requests filtered by a type string and, optionally, by shop. Three
 * private builders produce the payloads: merchant only, merchant plus type, and merchant, type and
 * shop code. buildMerchantTypeParams reuses buildTypeParams with the logged-in merchant number, so
 * methods taking an explicit merchantNo and those using the login share one payload shape. Each
 * public method picks one builder and one service call and returns an Observable run on the IO
 * scheduler and observed on the main thread.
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

/**
 * @Description: 收款信息查询请求
 */
public class MerchantTypeApi extends BaseRequest {
    /**
     * Type codes "1" to "5" kept as Strings, matching the String type parameters below; nothing in
     * this class checks a passed type against them.
     */
    public static final String codeOne = "1";
    public static final String codeTwo = "2";
    public static final String codeThree = "3";
    public static final String codeFour = "4";
    public static final String codeFive = "5";

    /**
     * Payload for queryMerchant: logged-in merchant number only, with no type.
     */
    private String buildMerchantParams() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merchant_no", getLoginData().getMerchantNo());
        return commonData(paramMap);
    }

    /**
     * Fills merchant_no from the login at the moment of the call, then defers to buildTypeParams
     * so the two paths cannot drift apart in key names.
     */
    private String buildMerchantTypeParams(String type) {
        return buildTypeParams(getLoginData().getMerchantNo(), type);
    }

    private String buildTypeParams(String merchantNo, String type) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merchant_no", merchantNo);
        paramMap.put("type", type);
        return commonData(paramMap);
    }

    /**
     * All three values are stored as given; a null shopCode still produces a shop_code entry
     * holding null.
     */
    private String buildShopParams(String merchantNo, String type, String shopCode) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merchant_no", merchantNo);
        paramMap.put("type", type);
        paramMap.put("shop_code", shopCode);
        return commonData(paramMap);
    }

    /**
     * 根据商户号和类型查收款信息
     *
     * @param merchantNo
     * @param type
     * @return
     */
    public Observable<Response<ResponseBody>> queryByType(String merchantNo, String type) {
        // Uses the caller's merchantNo instead of the login, so the payload can name a merchant
        // other than the logged-in one.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getMerTradeDetail(buildTypeParams(merchantNo, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据类型查商户收款信息
     *
     * @param type
     * @return
     */
    public Observable<Response<ResponseBody>> queryMerchantByType(String type) {
        // Same payload shape as queryMerchantType (login merchant plus type), sent to
        // getMyMerAndTradeList instead of totalTradeDetail.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getMyMerAndTradeList(buildMerchantTypeParams(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据商户号、type和ShopCode查店铺交易额
     *
     * @param merchantNo
     * @param type
     * @param shopCode
     * @return
     */
    public Observable<Response<ResponseBody>> queryByShop(String merchantNo, String type, String shopCode) {
        // Adds shop_code on top of the type payload and sends it to getShopTradeDetail.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .getShopTradeDetail(buildShopParams(merchantNo, type, shopCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据type查询商户交易额
     *
     * @param type
     * @return
     */
    public Observable<Response<ResponseBody>> queryMerchantType(String type) {
        // Login merchant plus the caller's type, sent to totalTradeDetail.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .totalTradeDetail(buildMerchantTypeParams(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查商户交易额
     *
     * @return
     */
    public Observable<Response<ResponseBody>> queryMerchant() {
        // No type is sent here; totalTradeView gets only merchant_no.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .totalTradeView(buildMerchantParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
