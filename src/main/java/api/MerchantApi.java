/*
 * Declares a merchant client's HTTP calls as a Retrofit service, so the base URL, RxJava call
 * adapter and body converter all come from the Retrofit instance that creates it. Most methods
 * POST to a fixed relative path with the whole request in one query parameter p and return
 * Observable<Response<ResponseBody>>, which leaves status checks and parsing to the caller. Others
 * take a full address through @Url with named query fields, and some of these add a fixed
 * authentication header and map the reply into an entity. Observable and Flowable results are
 * cold: nothing is sent until subscription, and each subscription sends again.
 */
package api;

import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ApplyStatusEntity;
import com.melvoria.housekeeper.mvp.model.entities.CaiPuMenu;
import com.melvoria.housekeeper.mvp.model.entities.SaleRecordEntity;
import com.melvoria.housekeeper.mvp.model.entities.YsdRequestBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Holds no fields, so the methods share no state. Each method describes exactly one request, so
 * renaming a method is harmless, but changing an annotation string changes what the server
 * receives.
 */
public interface MerchantApi {

    @POST("mer/common/push/switchPushStatus")
    Observable<Response<ResponseBody>> switchPushStatus(@Query("p") String p);

    /**
     * Because the element type is Response<ResponseBody>, an HTTP error status such as 500 still
     * arrives through onNext. Only network or I/O failures reach onError, so callers must test
     * isSuccessful() before reading the body.
     */
    @POST("mer/withdraw/queryMerBankAcctNo")
    Observable<Response<ResponseBody>> queryMerBankAcctNo(@Query("p") String p);

    @POST("mer/withdraw/getInAuditQuotaRecord")
    Observable<Response<ResponseBody>> getInAuditQuotaRecord(@Query("p") String p);

    /**
     * Path strings are matched literally, so the .do suffix, present on some endpoints and absent
     * on others, must be kept exactly as written.
     */
    @POST("mer/withdraw/getSettleTimerInfo.do")
    Observable<Response<ResponseBody>> getSettleTimerInfo(@Query("p") String p);

    @POST("mer/withdraw/getAccountStatus.do")
    Observable<Response<ResponseBody>> getAccountStatus(@Query("p") String p);

    @POST("mer/sms/sendMessage")
    Observable<Response<ResponseBody>> sendMessage(@Query("p") String p);


    @POST("mer/merInfo/serviceMobileList")
    Observable<Response<ResponseBody>> serviceMobileList(@Query("p") String p);

    @POST("mer/shopManager/updateShopAdminInfo.do")
    Observable<Response<ResponseBody>> updateShopAdminInfo(@Query("p") String p);

    @POST("mer/agreement/getAgreementVersion")
    Observable<Response<ResponseBody>> getAgreementVersion(@Query("p") String p);

    /**
     * A path starting with xlt/ rather than mer/ still resolves against the same base URL. With no
     * leading slash, Retrofit resolves it relative to that base, after any path the base URL
     * already has.
     */
    @POST("xlt/checkConfirm.do")
    Observable<Response<ResponseBody>> checkConfirm(@Query("p") String p);

    @POST("mer/mersettle/queryMerWithdrawalSettleInfo.do")
    Observable<Response<ResponseBody>> queryMerWithdrawalSettleInfo(@Query("p") String p);

    @POST("mer/mershop/shopDetailInfo.do")
    Observable<Response<ResponseBody>> shopDetailInfo(@Query("p") String p);

    @POST("mer/device/deviceProductCategory.do")
    Observable<Response<ResponseBody>> deviceProductCategory(@Query("p") String p);


    @POST("mer/withdraw/quotaApply")
    Observable<Response<ResponseBody>> quotaApply(@Query("p") String p);

    @POST("mer/device/merDeviceWxReq.do")
    Observable<Response<ResponseBody>> merDeviceWxReq(@Query("p") String p);

    @POST("mer/withdraw/queryMerPhone")
    Observable<Response<ResponseBody>> queryMerPhone(@Query("p") String p);

    @POST("mer/common/push/switchStatus")
    Observable<Response<ResponseBody>> switchStatus(@Query("p") String p);

    @POST("mer/shopManager/getAdminShopInfo")
    Observable<Response<ResponseBody>> getAdminShopInfo(@Query("p") String p);

    @POST
    Observable<Response<ResponseBody>> postToUrl(@Url String url, @Body RequestBody body);
    /**
     * Differs from queryOrderReport only by the shopManager path segment, so the two reach
     * separate server endpoints.
     */
    @POST("mer/shopManager/orderRpt/customQuery.do")
    Observable<Response<ResponseBody>> queryShopOrderReport(@Query("p") String p);

    @POST("mer/electronicSign/getTemporaryUUID")
    Observable<Response<ResponseBody>> getTemporaryUUID(@Query("p") String p);

    @POST("mer/index/uploadHeadPortrait.do")
    Observable<Response<ResponseBody>> uploadHeadPortrait(@Query("p") String p);

    @POST("mer/mershop/updateShopInfo.do")
    Observable<Response<ResponseBody>> updateShopInfo(@Query("p") String p);

    @POST("mer/index/getPlatformNotice.do")
    Observable<Response<ResponseBody>> getPlatformNotice(@Query("p") String p);

    @POST("mer/trade/queryMerOrderDayTotalByDay")
    Observable<Response<ResponseBody>> queryMerOrderDayTotalByDay(@Query("p") String p);

    @POST("mer/mersettle/updateMerImageInfo.do")
    Observable<Response<ResponseBody>> updateMerImageInfo(@Query("p") String p);

    @POST("mer/merAuth/getAuths")
    Observable<Response<ResponseBody>> getAuths(@Query("p") String p);


    @POST("mer/withdraw/openWithdraw")
    Observable<Response<ResponseBody>> openWithdraw(@Query("p") String p);

    /**
     * Each argument becomes its own query field, and Retrofit drops any field whose argument is
     * null instead of sending an empty value. The fixed authentication header applies to this call
     * alone. sign is sent exactly as the caller passes it; nothing here derives it.
     */
    @Headers("authentication:''")
    @POST
    Observable<Response<ResponseBody>> submitBankBranchInfo(@Url String url,@Query("channel_no") String channel_no,
                                     @Query("sign") String sign,@Query("order_id") String order_id,
                                    @Query("province_code") String province_code,@Query("city_code") String city_code,
                                    @Query("bank_code") String bank_code,@Query("type") String type);


    @FormUrlEncoded
    @POST
    Flowable<ResponseDatagram> postFormToUrl(@Url String url, @Field("p") String paramMap);

    @POST("mer/push/modifyShopPushStatus")
    Observable<Response<ResponseBody>> modifyShopPushStatus(@Query("p") String p);

    @POST("mer/withdraw/modifyWithdrawPwd")
    Observable<Response<ResponseBody>> modifyWithdrawPwd(@Query("p") String p);

    @POST("mer/mersettle/insertMerWithdrawalSettleInfo.do")
    Observable<Response<ResponseBody>> insertMerWithdrawalSettleInfo(@Query("p") String p);

    /**
     * Returns a plain Call, so nothing is sent until execute() or enqueue() is called. A Call runs
     * only once, so a retry needs clone(). The wop/ path still resolves against the same base URL.
     */
    @POST("wop/shop/jpush/bind")
    Call<ResponseBody> bindJpush(@Query("p") String p);


    @POST("mer/mersettle/updateMerSettleInfoToPublic.do")
    Observable<Response<ResponseBody>> updateMerSettleInfoToPublic(@Query("p") String p);


    @POST("mer/mershop/displaySubShop.do")
    Observable<Response<ResponseBody>> displaySubShop(@Query("p") String p);

    @POST("mer/index/getAppVersion2")
    Observable<Response<ResponseBody>> getAppVersion2(@Query("p") String p);

    @POST("mer/index/getFeedbackProblemList")
    Observable<Response<ResponseBody>> getFeedbackProblemList(@Query("p") String p);

    //获取token
    @POST("token.do")
    Observable<Response<ResponseBody>> fetchToken(@Query("p") String p);


    @POST("mer/common/push/getEscapePushStatus")
    Observable<Response<ResponseBody>> getEscapePushStatus(@Query("p") String p);

    @POST("mer/electronicSign/isElectronicSignDone")
    Observable<Response<ResponseBody>> isElectronicSignDone(@Query("p") String p);

    @POST("mer/withdraw/quotaChangeRecordDetail")
    Observable<Response<ResponseBody>> quotaChangeRecordDetail(@Query("p") String p);

    @POST("mer/withdraw/validateWithdraw")
    Observable<Response<ResponseBody>> validateWithdraw(@Query("p") String p);


    @POST("mer/merAuth/cashierRemarkAuth")
    Observable<Response<ResponseBody>> cashierRemarkAuth(@Query("p") String p);

    @POST("mer/mershop/openSubShop.do")
    Observable<Response<ResponseBody>> openSubShop(@Query("p") String p);


    @POST("mer/trade/originPayRecordDetails.do")
    Observable<Response<ResponseBody>> originPayRecordDetails(@Query("p") String p);


    /**
     * Has the same URL-plus-p shape as postFormToUrl, but here p goes into the query string and
     * the POST body is empty. The two are not interchangeable for a server that reads p from only
     * one place.
     */
    @POST
    Flowable<ResponseDatagram> postParamsToUrl(@Url String url, @Query("p") String p);

    @POST("mer/device/getDeviceList.do")
    Observable<Response<ResponseBody>> getDeviceList(@Query("p") String p);

    @POST("mer/mersettle/queryMerSettleInfo.do")
    Observable<Response<ResponseBody>> queryMerSettleInfo(@Query("p") String p);

    /**
     * The reply is converted straight into ApplyStatusEntity with no Response wrapper. An error
     * status therefore surfaces as an HttpException in onError, and the caller never sees the
     * headers. Both ids go out as separate query fields.
     */
    @Headers("authentication:''")
    @POST
    Observable<ApplyStatusEntity> getApplyStatus(@Url String url, @Query("merAppId") String merAppId,
                                    @Query("applyId") String applyId);



    @POST("mer/merInfo/resetManagerPwd")
    Observable<Response<ResponseBody>> resetManagerPwd(@Query("p") String p);

    @POST("xlt/couponCheckRecord.do")
    Observable<Response<ResponseBody>> couponCheckRecord(@Query("p") String p);

    @POST("mer/electronicSign/feeRate.do")
    Observable<Response<ResponseBody>> feeRate(@Query("p") String p);

    @POST("mer/trade/queryMerOrderDayTotalByMonth.do")
    Observable<Response<ResponseBody>> queryMerOrderDayTotalByMonth(@Query("p") String p);

    @POST("xlt/ticket.do")
    Observable<Response<ResponseBody>> ticket(@Query("p") String p);

    @POST("mer/shopManager/getEnableShopList.do")
    Observable<Response<ResponseBody>> getEnableShopList(@Query("p") String p);

    /**
     * Like submitBankBranchInfo, each value is a separate query field sent with the same fixed
     * header. The argument order differs from that method, so callers must follow this
     * declaration.
     */
    @Headers("authentication:''")
    @POST
    Observable<Response<ResponseBody>> submitBankCardInfo(@Url String url,@Query("channel_no") String channel_no,
                                                               @Query("bank_card_no") String bank_card_no,
                                                               @Query("order_id") String order_id,
                                                               @Query("sign") String sign);

    @POST("mer/withdraw/queryAegeanWithdrawListByDay")
    Observable<Response<ResponseBody>> queryAegeanWithdrawListByDay(@Query("p") String p);

    @POST("mer/withdraw/getWithdrawLimit")
    Observable<Response<ResponseBody>> getWithdrawLimit(@Query("p") String p);


    @POST("mer/index/getWxWhyList.do")
    Observable<Response<ResponseBody>> getWxWhyList(@Query("p") String p);

    @POST("mer/withdraw/queryTransList")
    Observable<Response<ResponseBody>> queryTransList(@Query("p") String p);

    /**
     * Decodes directly into SaleRecordEntity. start is a String, so the caller formats it; nothing
     * here converts numbers.
     */
    @Headers("authentication:''")
    @POST
    Observable<SaleRecordEntity> getSaleRecords(@Url String url, @Query("merAppId") String merAppId,
                                                @Query("operate") String operate, @Query("start") String start);

    @POST("mer/withdraw/queryFreeWithdrawTime")
    Observable<Response<ResponseBody>> queryFreeWithdrawTime(@Query("p") String p);

    @POST("mer/shopManager/queryTransDayList.do")
    Observable<Response<ResponseBody>> queryShopTransDayList(@Query("p") String p);

    @POST("mer/shopManager/resetPwd.do")
    Observable<Response<ResponseBody>> resetShopPwd(@Query("p") String p);


    @POST("mer/mersettle/deleteMerWithdrawalSettleInfo.do")
    Observable<Response<ResponseBody>> deleteMerWithdrawalSettleInfo(@Query("p") String p);

    @POST("mer/withdraw/getWithdrawFee")
    Observable<Response<ResponseBody>> getWithdrawFee(@Query("p") String p);

    @Headers("authentication:''")
    @POST()
    Observable<CaiPuMenu> getCaiPuMenu(@Url String url, @Query("menuId") String menuId);


    @POST("mer/sms/checkValidateCode")
    Observable<Response<ResponseBody>> checkValidateCode(@Query("p") String p);

    @POST("mer/withdraw/getWithdrawFreeTag")
    Observable<Response<ResponseBody>> getWithdrawFreeTag(@Query("p") String p);

    /**
     * Sends nonce and error_json as query fields instead of the single p used elsewhere.
     * Call<Void> discards the response body, and the request goes out only when the Call is
     * executed or enqueued.
     */
    @POST("mer/index/appErrorLog.do")
    Call<Void> reportAppError(@Query("nonce") String p1, @Query("error_json") String p2);

    @POST("mer/mersettle/updateMerSettleInfoToPrivate.do")
    Observable<Response<ResponseBody>> updateMerSettleInfoToPrivate(@Query("p") String p);

    @POST("mer/login/updatePwd.do")
    Observable<Response<ResponseBody>> updatePwd(@Query("p") String p);

    @POST("mer/device/unRelateDeviceInfo.do")
    Observable<Response<ResponseBody>> unRelateDeviceInfo(@Query("p") String p);

    @POST("mer/withdraw/withdraw")
    Observable<Response<ResponseBody>> withdraw(@Query("p") String p);

    @POST("mer/acct/merAcctDetail.do")
    Observable<Response<ResponseBody>> merAcctDetail(@Query("p") String p);

    @POST("mer/withdraw/getExplain")
    Observable<Response<ResponseBody>> getExplain(@Query("p") String p);

    /**
     * Returns a lazy Call like bindJpush. Callers decide whether it runs on the current thread
     * with execute() or in the background with enqueue().
     */
    @POST("mer/index/jushRegisterUnband")
    Call<ResponseBody> unregisterJpush(@Query("p") String p);

    @POST("mer/index/getMerTradeNotice.do")
    Observable<Response<ResponseBody>> getMerTradeNotice(@Query("p") String p);

    @POST("mer/trade/getDeviceSortByProductCategory.do")
    Observable<Response<ResponseBody>> getDeviceSortByProductCategory(@Query("p") String p);

    @POST("mer/index/submitFeedback")
    Observable<Response<ResponseBody>> submitFeedback(@Query("p") String p);

    @POST("mer/mershop/toShopEdit.do")
    Observable<Response<ResponseBody>> toShopEdit(@Query("p") String p);

    @POST("mer/users/exit")
    Observable<Response<ResponseBody>> exit(@Query("p") String p);

    @POST("mer/index/lunbo.do")
    Observable<Response<ResponseBody>> lunbo(@Query("p") String p);

    @POST("mer/merInfo/getMerInfo")
    Observable<Response<ResponseBody>> getMerInfo(@Query("p") String p);


    @POST("mer/shopManagement/getMyShopAndTradeList.do")
    Observable<Response<ResponseBody>> getMyShopAndTradeList(@Query("p") String p);

    //获取推送状态
    @POST("mer/common/push/getPushStatus")
    Observable<Response<ResponseBody>> getPushStatus(@Query("p") String p);

    //获取验证码
    @GET("mer/jcaptcha.jpg")
    Observable<Response<ResponseBody>> getCaptcha();
    @POST("mer/acct/merAcctBalance.do")
    Observable<Response<ResponseBody>> merAcctBalance(@Query("p") String p);

    //获取客流量
    @POST("mer/directClear/passengerFlow")
    Observable<Response<ResponseBody>> passengerFlow(@Query("p") String p);

    @POST("mer/push/getShopPushList")
    Observable<Response<ResponseBody>> getShopPushList(@Query("p") String p);

    @POST("mer/device/deviceRelateShop.do")
    Observable<Response<ResponseBody>> deviceRelateShop(@Query("p") String p);

    @POST("mer/withdraw/getAegeanWithdrawDetail")
    Observable<Response<ResponseBody>> getAegeanWithdrawDetail(@Query("p") String p);

    @POST("mer/finance/totalTradeDetail.do")
    Observable<Response<ResponseBody>> totalTradeDetail(@Query("p") String p);

    @POST("mer/device/deviceUnbindShop.do")
    Observable<Response<ResponseBody>> deviceUnbindShop(@Query("p") String p);

    @POST("mer/basic/merCollectionTotal.do")
    Observable<Response<ResponseBody>> merCollectionTotal(@Query("p") String p);

    @POST("mer/trade/merPayRecordDetails.do")
    Observable<Response<ResponseBody>> merPayRecordDetails(@Query("p") String p);

    @POST("mer/basic/getUserName.do")
    Observable<Response<ResponseBody>> getUserName(@Query("p") String p);

    @POST("mer/withdraw/getAegeanBalance")
    Observable<Response<ResponseBody>> getAegeanBalance(@Query("p") String p);

    @POST("mer/shopManager/resetShopAdminPwd")
    Observable<Response<ResponseBody>> resetShopAdminPwd(@Query("p") String p);

    @POST("mer/device/applyDevice.do")
    Observable<Response<ResponseBody>> applyDevice(@Query("p") String p);

    @POST("mer/shopManager/getShopNoticeList.do")
    Observable<Response<ResponseBody>> getShopNoticeList(@Query("p") String p);

    @POST("mer/shopManager/addShopAdmin.do")
    Observable<Response<ResponseBody>> addShopAdmin(@Query("p") String p);

    @POST("mer/shopManagement/getShopTradeDetail.do")
    Observable<Response<ResponseBody>> getShopTradeDetail(@Query("p") String p);


    @POST("mer/login/login.do")
    Observable<Response<ResponseBody>> login(@Query("p") String p);


    @POST("mer/mersettle/queryMerImageInfoInfo.do")
    Observable<Response<ResponseBody>> queryMerImageInfoInfo(@Query("p") String p);

    @POST("mer/withdraw/quotaChangeRecord.do")
    Observable<Response<ResponseBody>> quotaChangeRecord(@Query("p") String p);

    @POST("mer/finance/modifyPwd")
    Observable<Response<ResponseBody>> modifyPwd(@Query("p") String p);

    @POST("mer/users/resetPwdConfirm")
    Observable<Response<ResponseBody>> resetPwdConfirm(@Query("p") String p);

    @POST("mer/trade/queryTransTotalList.do")
    Observable<Response<ResponseBody>> queryTransTotalList(@Query("p") String p);

    @POST("mer/shopManager/deleteShopAdmin.do")
    Observable<Response<ResponseBody>> deleteShopAdmin(@Query("p") String p);


    @POST("mer/shopManager/getShopAdminList.do")
    Observable<Response<ResponseBody>> getShopAdminList(@Query("p") String p);


    @Streaming
    @GET
    Flowable<ResponseBody> downloadFile(@Url String url);


    @POST("mer/mershop/myShopList.do")
    Observable<Response<ResponseBody>> myShopList(@Query("p") String p);

    @POST("mer/withdraw/queryTransDetail")
    Observable<Response<ResponseBody>> queryTransDetail(@Query("p") String p);

    @POST("mer/device/freezeActivityDeviceTrade.do")
    Observable<Response<ResponseBody>> freezeActivityDeviceTrade(@Query("p") String p);

    @POST("mer/device/merDeviceWxList.do")
    Observable<Response<ResponseBody>> merDeviceWxList(@Query("p") String p);


    @Headers("Content-type:application/json;charset=UTF-8")
    @POST
    Flowable<ResponseDatagram> postJsonToUrl(@Url String url, @Query("p") String p, @Body RequestBody body);

    @POST("mer/activity/getRouteCodeByMercode")
    Observable<Response<ResponseBody>> getRouteCodeByMercode(@Query("p") String p);


    //统计查询
    @POST("mer/orderRpt/customQuery.do")
    Observable<Response<ResponseBody>> queryOrderReport(@Query("p") String p);

    @POST("mer/merManagement/getMerTradeDetail.do")
    Observable<Response<ResponseBody>> getMerTradeDetail(@Query("p") String p);

    @POST("mer/device/getDeviceDetail.do")
    Observable<Response<ResponseBody>> getDeviceDetail(@Query("p") String p);

    @POST("mer/finance/totalTradeView.do")
    Observable<Response<ResponseBody>> totalTradeView(@Query("p") String p);

    @POST("mer/device/myDevicesInfo.do")
    Observable<Response<ResponseBody>> myDevicesInfo(@Query("p") String p);

    @POST("mer/device/merDeviceConfirmWx.do")
    Observable<Response<ResponseBody>> merDeviceConfirmWx(@Query("p") String p);

    @POST("xlt/couponCheckDetailRecord.do")
    Observable<Response<ResponseBody>> couponCheckDetailRecord(@Query("p") String p);

    @POST("mer/shopManager/currentOverview.do")
    Observable<Response<ResponseBody>> currentOverview(@Query("p") String p);

    /**
     * A GET that carries four named query fields to a caller-supplied URL. The keys go out exactly
     * as written here, and any null argument is left out of the URL.
     */
    @GET
    Observable<Response<ResponseBody>> getDynamicUrl(@Url String url, @Query("operateSystem") String operateSystem,
                                                     @Query("positonTypeSerialNo") String positonTypeSerialNo,
                                                     @Query("merchantNo") String merchantNo, @Query("appChannelSign") String appChannelSign);

    @POST("mer/withdraw/checkSettleType")
    Observable<Response<ResponseBody>> checkSettleType(@Query("p") String p);
    @POST("mer//shop/getShopList")
    Observable<Response<ResponseBody>> getShopList(@Query("p") String p);

    /**
     * Uses the same path as queryTransTotalList, so both methods send identical requests for the
     * same p.
     */
    @POST("mer/trade/queryTransTotalList.do")
    Observable<Response<ResponseBody>> queryTransTotal(@Query("p") String p);

    /**
     * Reaches mer/trade/ rather than the mer/shopManager/ path of queryShopTransDayList, although
     * both paths end in queryTransDayList.do.
     */
    @POST("mer/trade/queryTransDayList.do")
    Observable<Response<ResponseBody>> queryTradeDayList(@Query("p") String p);

    @POST("mer/device/deviceDetail.do")
    Observable<Response<ResponseBody>> deviceDetail(@Query("p") String p);


    /**
     * Uses the wdraw/withdrawal.do path, a different endpoint from mer/withdraw/withdraw, so the
     * two methods are not aliases.
     */
    @POST("mer/wdraw/withdrawal.do")
    Observable<Response<ResponseBody>> withdrawal(@Query("p") String p);

    @POST("mer/shopManager/queryTransTotalList.do")
    Observable<Response<ResponseBody>> queryShopTransTotalList(@Query("p") String p);

    //提现设备收益
    @POST("mer/device/withdrawDeviceReward.do")
    Observable<Response<ResponseBody>> withdrawDeviceReward(@Query("p") String p);


    /**
     * A GET to a caller-supplied URL. clicktime is a String, so its format is whatever the caller
     * builds, and the response body is not parsed here.
     */
    @GET
    Observable<Response<ResponseBody>> trackActivityClick(@Url String url, @Query("uid") String uid,
                                                          @Query("p") String p, @Query("clicktime") String clicktime,
                                                          @Query("activityid") String activityid);

    /**
     * Unlike the other POSTs, the body here is an object, YsdRequestBean, which the Retrofit
     * converter serializes. Because the result is Response-wrapped, a non-2xx status is delivered
     * through onNext, not as an error.
     */
    @Headers("authentication:''")
    @POST()
    Flowable<Response<ResponseBody>> postYsdRequest(@Url String url, @Body YsdRequestBean body);

    @POST("mer/mershop/closeShop.do")
    Observable<Response<ResponseBody>> closeShop(@Query("p")String p);

    @POST("mer/merManagement/getMyMerAndTradeList.do")
    Observable<Response<ResponseBody>> getMyMerAndTradeList(@Query("p")String p);

    @POST("mer/directClear/collectionAnalyze.do")
    Observable<Response<ResponseBody>> collectionAnalyze(@Query("p")String p);

    @POST("mer/agreement/agree")
    Observable<Response<ResponseBody>> agree(@Query("p") String p);


    /**
     * Follows the same pattern as the other bank submissions: a fixed authentication header and
     * one query field per value. Here name and type take the place of the card or branch fields.
     */
    @Headers("authentication:''")
    @POST
    Observable<Response<ResponseBody>> submitBankAccountInfo(@Url String url, @Query("channel_no") String channel_no,
                                                             @Query("name") String name,@Query("type") String type,
                                                             @Query("order_id") String order_id,@Query("sign") String sign);

    /**
     * Sits under mer/other/ rather than mer/device/, where the other device calls are, so its path
     * must be copied exactly.
     */
    @POST("mer/other/updateDeviceName.do")
    Observable<Response<ResponseBody>> updateDeviceName(@Query("p")String p);



}
