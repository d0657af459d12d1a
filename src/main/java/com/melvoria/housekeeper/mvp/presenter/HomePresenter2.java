/*
 * Runs the home screen's network calls and passes each result back to the attached
 * HomeNewFragment, obtained through getV(). Most methods follow one path: build a parameter map,
 * often from LoginCache's login data, post it with postParamsToUrl, apply the XApi transformer and
 * scheduler, bind the stream to the view's lifecycle, then call a view method from onNext or
 * onFail. loadBanners and the second step of fetchChannelLoginUrl read raw Retrofit responses from
 * MerchantApi instead, and uploadRegId uses a plain enqueued Call. Every request method except
 * uploadRegId calls getV() while building its chain, so a view must be attached first. The only
 * shared state is retryCount, which limits push-id upload retries.
 */
package com.melvoria.housekeeper.mvp.presenter;

import api.MerchantApi;

import android.os.Handler;
import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.BannerBean;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.HomeOrderEntity;
import com.melvoria.housekeeper.mvp.model.entities.IsOpenBean;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerInvoiceRecordBean;
import com.melvoria.housekeeper.mvp.model.entities.NoticeUnReadBean;
import com.melvoria.housekeeper.mvp.model.entities.OrderTodadyEntity;
import com.melvoria.housekeeper.mvp.model.entities.YsdBean;
import com.melvoria.housekeeper.mvp.model.entities.YsdRequestBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.fragment.HomeNewFragment;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.SignUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.config.AppConstants;
import app.config.LoginCache;

import app.merchant.api.PushTokenApi;

/**
 * Presenter for HomeNewFragment. Methods are independent entry points and can be called in any
 * order; none waits for another, so the view may receive their results in any order.
 */
public class HomePresenter2 extends XPresent<HomeNewFragment> {
    /**
     * Gets the banner list and shows it, or clears the banner area. An HTTP error status, a
     * missing body and any thrown error all end in clearBanner, so the view never keeps stale
     * banners after a failed load.
     */
    public void loadBanners(final String position) {
        // The absolute URL is rebuilt on each call from the current environment address, so a
        // changed environment takes effect on the next load.
        String url = AppConstants.getNetAddress().appEnvUrl + "mer/dict/getBanners";

        Map<String, String> map = new HashMap<>();
        map.put("App-Id", "miniapp_mer");
        map.put("operateSystem", "android");
        map.put("positonTypeSerialNo", "M3");
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        map.put("appChannelSign", "WPGJ");
        // The body is a flat JSON object of five string fields. Only merchantNo comes from the
        // login; the rest are fixed values the endpoint expects.
        String json = GsonUtils.toJsonOrThrow(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Runs the request on the io scheduler and delivers results on the main thread, because
        // both consumers touch the view.
        ApiClient.getInstance().createService(MerchantApi.class)
                .postToUrl(url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindLifecycle())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {
                        // body().string() consumes the OkHttp body, so it is read exactly once
                        // into s before parsing.
                        if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {
                            String s = responseBodyResponse.body().string();
                            final BannerBean bannerBean = GsonUtils.fromJson2(s, BannerBean.class);
                            getV().showBanner(bannerBean);
                        } else {
                            getV().clearBanner();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // With RxJava 2 lambda subscribers, an exception thrown in the success
                    // consumer (for example a parse error) is also routed here, so such a failure
                    // clears the banner as well.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getV().clearBanner();
                    }
                });
    }

    /**
     * Asks whether invoicing may be opened for the logged-in merchant, then opens the invoice list
     * or shows a toast. A wait dialog is shown first and dismissed in both onFail and onNext.
     */
    public void loadInvoiceAuth() {
        getV().showWaitDialog();
        HashMap<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        // commonParams wraps the merchantNo map in the shared request envelope. onFail receives
        // the NetError produced by the composed chain and hands it to the view's shared error
        // handling.
        ApiClient.getApiService().postParamsToUrl("mer/invoice/getJptRegisterAuth",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        try {
                            // If the response carries no data, either the conversion fails or
                            // isOpenBean is null and isOpen() throws. Both cases end in the catch
                            // and show the generic system-error toast.
                            IsOpenBean isOpenBean = GsonUtils.fromObject(responseDatagram.getBody().getData(), IsOpenBean.class);
                            if (isOpenBean.isOpen()) {
                                HomePresenter2.this.getV().openInvoiceList();
                            } else {
                                // The toast says the feature cannot be opened for now and asks the
                                // user to contact customer service.
                                ToastUtils.showShort("暂时无法开通，请联系客服");
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Loads the most recent orders of the current day and passes them to showLatestOrders. onFail
     * is empty, so a failed request reaches the view neither as a dialog nor as an error.
     */
    public void loadLastFiveOrders() {
        HashMap<String, Object> requestParamsMap = new HashMap<>();
        // For userType "5" the query is limited to the shops in getShopCodeList. Other user types
        // send no shop filter.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            requestParamsMap.put("shopCodes", LoginCache.getLoginData().getShopCodeList());
        }
        /*
        获取最新5条订单
         */
        String nowDate = DateUtils.formatDate(new Date(), "yyyyMMdd");
        // The range covers the whole local day of the device: the yyyyMMdd string of today
        // followed by " 00:00:00" and " 23:59:59".
        requestParamsMap.put("startDateTime", nowDate + " 00:00:00");
        requestParamsMap.put("endDateTime", nowDate + " 23:59:59");
        // commonParamsNew is used here because the map holds Object values, such as the shop code
        // list.
        ApiClient.getApiService().postParamsToUrl("mer/trade/getLast5Order",
                RequestCommonParams.commonParamsNew(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        try {
                            // The data object is serialized back to JSON and parsed as a typed
                            // list. This round trip turns whatever getData() holds into
                            // HomeOrderEntity.DataBean instances.
                            String dataJson = GsonUtils.toJsonOrThrow(responseDatagram.getData());
                            List<HomeOrderEntity.DataBean> orderList = GsonUtils.fromJsonArray(dataJson, HomeOrderEntity.DataBean.class);
                            HomePresenter2.this.getV().showLatestOrders(orderList);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Fetches the merchant's invoice record and passes it to handleInvoiceStatus. The parameter
     * map is empty, so only the common envelope fields are sent.
     */
    public void loadInvoiceRecord() {
        getV().showWaitDialog();
        HashMap<String, String> requestParamsMap = new HashMap<>();
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merInvoice/getMerInvoiceRecord",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        try {
                            // A null data field is passed on as null rather than treated as an
                            // error, so the view decides what "no record" means.
                            if (responseDatagram.getBody().getData() == null) {
                                HomePresenter2.this.getV().handleInvoiceStatus(null);
                            } else {
                                MerInvoiceRecordBean isOpenBean = GsonUtils.fromObject(responseDatagram.getBody().getData(), MerInvoiceRecordBean.class);
                                HomePresenter2.this.getV().handleInvoiceStatus(isOpenBean);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Fetches the unread notice count for the logged-in user and shows it. Request failures are
     * ignored, and parse failures are only logged.
     */
    public void loadUnreadNoticeCount() {
        /*
        未读消息数量
         */
        HashMap<String, Object> requestParamsMap = new HashMap<>();
        LoginEntity.DataBean loginInfo = LoginCache.getLoginData();
        requestParamsMap.put("merchantNo", loginInfo.getMerchantNo());
        requestParamsMap.put("username", loginInfo.getUsername());
        requestParamsMap.put("userType", loginInfo.getUserType());
        // An adminId of 0 is treated as "no shop admin", so shopAdminId is sent only for a
        // non-zero id.
        if (loginInfo.getAdminId() != 0) {
            requestParamsMap.put("shopAdminId", loginInfo.getAdminId());
        }

        ApiClient.getApiService().postParamsToUrl("mer/notice/getMerNoticeUnReadCount",
                RequestCommonParams.commonParamsNew(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        try {
                            // Any conversion problem, including missing data, ends in the catch
                            // below, which only logs. The badge is then left as it was.
                            NoticeUnReadBean unreadBean = GsonUtils.fromObject(responseDatagram.getData(), NoticeUnReadBean.class);
                            HomePresenter2.this.getV().showNoticeUnread(unreadBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Gets today's trade passenger figures and passes them to showTodayOrder. Failed requests are
     * ignored; parse failures show the generic error toast.
     */
    public void loadTodayPassengerCount() {
        /*
        今日乘客数量
         */
        HashMap<String, Object> requestParamsMap = new HashMap<>();
        requestParamsMap.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        // For userType "5" the query is filtered by getShopCodes. Note that this is a different
        // getter from the getShopCodeList used by loadLastFiveOrders.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            requestParamsMap.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        }
        ApiClient.getApiService().postParamsToUrl(
                "mer/trade/todayTradePassengerCount",
                RequestCommonParams.commonParamsNew(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        try {
                            // As with the order list, the data is round-tripped through JSON to
                            // become a typed OrderTodadyEntity.DataBean.
                            String orderDataJson = GsonUtils.toJsonOrThrow(responseDatagram.getData());
                            OrderTodadyEntity.DataBean orderBean = GsonUtils.fromJson2(orderDataJson, OrderTodadyEntity.DataBean.class);
                            HomePresenter2.this.getV().showTodayOrder(orderBean);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }

                    }
                });
    }

    /**
     * Two chained requests. First the merchant's WeChat and Alipay ids are fetched. If both exist,
     * a signed login request to the external business service returns a token, which is used to
     * build and open its page. Every error ends in the final Throwable consumer, which only prints
     * the stack trace.
     */
    public void fetchChannelLoginUrl() {//查看微信支付宝状态是否有值，有值显示运商贷否则不显示

        HashMap<String, String> requestParamsMap = new HashMap<>();
        ApiClient.getApiService().postParamsToUrl("mer/basic/getWechatAndAlipayInfo.do",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .flatMap(new Function<ResponseDatagram, Publisher<Response<ResponseBody>>>() {
                    @Override
                    public Publisher<Response<ResponseBody>> apply(ResponseDatagram responseDatagram) throws Exception {
                        // 微信、支付宝特征值都有值时，请求运商贷接口获取 access_token

                        Map<String, Object> map = GsonUtils.toMap(GsonUtils.toJson2(responseDatagram.getBody().getData()));
                        //支付宝支付特征值
                        String alipay = (String) map.get("alipayId");
                        //微信支付特征值
                        String wechat = (String) map.get("wechatId");
                        // TextUtils.isEmpty is true for null as well as "", so a missing key and
                        // an empty value are handled the same way.
                        if (TextUtils.isEmpty(alipay) || TextUtils.isEmpty(wechat)) {
                            ToastUtils.showShort("非常抱歉，您暂时还没有申请资格。请关注公众号【示例助手】联系客服。");
                            // Throwing inside flatMap turns into an error signal and skips the
                            // second request. The user sees only the toast above, because the
                            // error consumer just prints.
                            throw new NullPointerException();
                        }
                        // Seconds since the epoch, truncated by integer division. For example,
                        // 1234567890 ms becomes 1234567. The same value, as a string, goes into
                        // both the signature and the request body so that they match.
                        long timestamp = System.currentTimeMillis() / 1000;

                        //商户标识
                        String merId = LoginCache.getLoginData().getMerCode();

                        //签名
                        String sign = SignUtils.buildOrderSignature(timestamp + "", merId, AppConstants.CHANNEL_TYPE_06, AppConstants.AES_KEY);

                        // Each id is wrapped in its own single-element list. The YsdRequestBean
                        // constructor takes, in order: timestamp, merId, channel type, sign, the
                        // WeChat list, then the Alipay list.
                        List<String> payChannelList = new ArrayList<String>();
                        payChannelList.add(alipay);
                        List<String> weChannelList = new ArrayList<String>();
                        weChannelList.add(wechat);
                        YsdRequestBean ysdRequestBean = new YsdRequestBean(timestamp + "",
                                merId,AppConstants.CHANNEL_TYPE_06,
                                sign, weChannelList, payChannelList);

                        // The second request goes to an absolute URL, runs on io, and is bound to
                        // the view's lifecycle again.
                        return ApiClient.getInstance().createService(MerchantApi.class)
                                .postYsdRequest(AppConstants.BIZ_BASE_URL + "/api/user/channel/login", ysdRequestBean)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(getV().bindLifecycle());

                    }
                })
                .map(new Function<Response<ResponseBody>, YsdBean.DataBean>() {
                    @Override
                    public YsdBean.DataBean apply(Response<ResponseBody> responseBodyResponse) throws Exception {

                        // Returns the token data only when the HTTP call succeeded, the body
                        // exists and the parsed bean reports success. RxJava 2 signals a null
                        // returned from map as an error, so every other case ends in the error
                        // consumer and no page opens.
                        if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {
                            String s = responseBodyResponse.body().string();//登陆两个字段access_token,expires_in
                            YsdBean ysdBean = GsonUtils.fromJson2(s, YsdBean.class);
                            if (ysdBean != null && ysdBean.isSuccess()) {
                                YsdBean.DataBean dataBean = ysdBean.getData();
                                return dataBean;
                            }
                        }
                        return null;
                    }
                }).subscribe(new Consumer<YsdBean.DataBean>() {
            @Override
            public void accept(YsdBean.DataBean dataBean) throws Exception {
                /**
                 * 打开运商贷页面
                 */
                String path = AppConstants.BIZ_BASE_URL + "?access_token=" + dataBean.getAccess_token()
                        + "&expires_in=" + dataBean.getExpires_in()
                        + "&color=263674&channel=" + AppConstants.CHANNEL_TYPE_06;
                // Example: access_token "abc" and expires_in 7200 give BIZ_BASE_URL +
                // "?access_token=abc&expires_in=7200&color=263674&channel=" followed by
                // CHANNEL_TYPE_06.
                getV().openYunShangDai(path);
            }
        }, new Consumer<Throwable>() {
            // Catches failures from either request, the empty-id abort and the null result from
            // map. None of them is shown to the user here.
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Reads the merchant's permission codes and shows the SK button only when the list contains
     * "S007". Null data hides the button.
     */
    public void loadAuthFlags() {
        /*
        获取管理权限状态
         */
        HashMap<String, String> requestParamsMap = new HashMap<>();
        ApiClient.getApiService().postParamsToUrl("mer/merAuth/getAuths",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        try {
                            if (responseDatagram.getBody().getData() == null) {
                                HomePresenter2.this.getV().setSkButtonVisible(false);
                            } else {
                                // The data is round-tripped through JSON into a List<String> so
                                // that contains can be used for the membership test.
                                List<String> authList = GsonUtils.fromJsonArray(GsonUtils.toJson2(responseDatagram.getData()), String.class);
                                HomePresenter2.this.getV().setSkButtonVisible(authList.contains("S007"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Uses the same permission endpoint as loadAuthFlags, but passes the full code list to
     * openWopPage. Null data becomes an empty list, so the page always opens on success.
     */
    public void loadAuthList() {
        /*
        获取管理权限列表
         */
        HashMap<String, String> requestParamsMap = new HashMap<>();
        ApiClient.getApiService().postParamsToUrl("mer/merAuth/getAuths",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        try {
                            if (responseDatagram.getBody().getData() == null) {
                                HomePresenter2.this.getV().openWopPage(new ArrayList<String>());
                            } else {
                                List<String> authList = GsonUtils.fromJsonArray(GsonUtils.toJson2(responseDatagram.getData()), String.class);
                                HomePresenter2.this.getV().openWopPage(authList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Counts the push-id upload retries scheduled by this presenter instance. retryUploadRegId
     * compares it with 10, so at most ten retries are scheduled over the presenter's life.
     */
    int retryCount = 0;

    /**
     * Sends the push registration id stored under "reg_id" (default "") to the server
     * asynchronously, with no lifecycle binding. The id is read on each call, so a retry sends
     * whatever value is stored at that moment.
     */
    public void uploadRegId() {
        String regId = (String) SpUtils.get("reg_id", "");

        PushTokenApi pushTokenApi = new PushTokenApi();

        ApiClient.getInstance().createService(MerchantApi.class)
                .bindJpush(pushTokenApi.buildJiguangParams(regId))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                CommonEntity entity = GsonUtils.fromJson2(response.body().string(), CommonEntity.class);
                                // Only a successful HTTP response whose parsed entity reports
                                // success returns early. Every other outcome falls through to the
                                // retry.
                                if (entity.isSuc()) {
                                    LogUtils.i("jpush update success regId:" + regId);
                                    return;
                                } else {
                                    LogUtils.i("jpush update error regId:" + regId);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after an unsuccessful status, a null body, a rejected update or
                        // any exception caught above.
                        retryUploadRegId();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.e("jpush update failure regId:" + regId, t);
                        // A transport-level failure also schedules a retry, so network errors and
                        // rejected updates share the same retry budget.
                        retryUploadRegId();
                    }
                });
    }

    /**
     * Re-runs uploadRegId after 500 ms while fewer than ten retries have been scheduled. Example:
     * with retryCount at 9, one more retry is posted and the count becomes 10; the next failure
     * schedules nothing.
     */
    private void retryUploadRegId() {
        if (retryCount < 10) {
            // new Handler() binds to the looper of the thread running this callback. Retrofit's
            // enqueue delivers its callbacks on the Android main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadRegId();
                }
            }, 500);
            retryCount++;
        }
    }

    /**
     * Asks whether coupons are enabled and passes the result to openCoupon. Only data whose
     * toString() is exactly "true" counts as enabled, whether it is a Boolean or a String; null
     * data throws and shows the error toast.
     */
    public void loadCouponOpenState() {
        /*
        获取优惠券是否开通
         */
        HashMap<String, String> requestParamsMap = new HashMap<>();
        ApiClient.getApiService().postParamsToUrl("mer/coupon/isOpenCoupon",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        try {
                            Boolean isOpen = TextUtils.equals(responseDatagram.getData().toString(), "true");
                            HomePresenter2.this.getV().openCoupon(isOpen);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Same "true" test as loadCouponOpenState, for the member card feature. A wait dialog covers
     * the request, and errors use ToastHelper instead of ToastUtils.
     */
    public void loadMemberOpenState() {
        /*
        获取会员卡是否开通
         */
        HashMap<String, String> requestParamsMap = new HashMap<>();
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/member/isOpenMember",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        try {
                            Boolean isOpen = TextUtils.equals(responseDatagram.getData().toString(), "true");
                            HomePresenter2.this.getV().openMemberPage(isOpen);
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Same "true" test again, for the receipt feature, with the result passed to openReceiptPage.
     */
    public void loadReceiptOpenState() {
        /*
        获取小票功能是否开通
         */
        HashMap<String, String> requestParamsMap = new HashMap<>();
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/receipt/isOpenReceipt",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        try {
                            Boolean isOpen = TextUtils.equals(responseDatagram.getData().toString(), "true");
                            HomePresenter2.this.getV().openReceiptPage(isOpen);
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Asks the server to enable the member feature. Any successful response opens the member list,
     * without looking at the response data.
     */
    public void openMember() {
        HashMap<String, String> requestParamsMap = new HashMap<>();
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/member/openMember",
                RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().openMemberList();
                    }
                });
    }

    /**
     * Gets the count of newly added orders for the merchant, limited to getShopCodes for userType
     * "5", and shows it as text. Failures are silent.
     */
    public void loadAddOrderData() {
        /*
        查询新增订单
         */

        HashMap<String, Object> map = new HashMap<>();
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            map.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        }

        // This request uses RequestCommonParams.toJson instead of the common parameter builders used
        // elsewhere.
        ApiClient.getApiService().postParamsToUrl("wop/shop/queryAddOrder", RequestCommonParams.toJson(map)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        try {
                            // Unlike most methods here, the whole body, not just its data, is
                            // converted to CommonDataEntity. String.valueOf then renders its data
                            // value as the text shown to the user.
                            String commonDataJson = GsonUtils.toJsonOrThrow(responseDatagram.getBody());
                            CommonDataEntity commonDataEntity = GsonUtils.fromJson2(commonDataJson, CommonDataEntity.class);
                            HomePresenter2.this.getV().showNewOrderNum(String.valueOf(commonDataEntity.getData()));
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks whether the current shops have a related stall and shows the home scan entry only when
     * the answer is "true". Unlike the order queries, shopCodes is sent for every user type.
     */
    public void loadStallRelated() {
        /*
        获取是否存在关联档口
         */
        HashMap<String, Object> requestParamsMap = new HashMap<>();
        requestParamsMap.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        ApiClient.getApiService().postParamsToUrl("wop/stall/queryStallExistRelated",
                RequestCommonParams.toJson(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                        HomePresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        try {
                            Boolean isOpen = TextUtils.equals(responseDatagram.getData().toString(), "true");
                            HomePresenter2.this.getV().setHomeScanVisible(isOpen);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the same user fields as loadUnreadNoticeCount to refresh the token on the server. The
     * response is ignored, and a failure only dismisses the dialog.
     */
    public void updateToken() {
        /*
        更新token接口
         */
        HashMap<String, Object> requestParamsMap = new HashMap<>();
        LoginEntity.DataBean loginInfo = LoginCache.getLoginData();
        requestParamsMap.put("merchantNo", loginInfo.getMerchantNo());
        requestParamsMap.put("username", loginInfo.getUsername());
        requestParamsMap.put("userType", loginInfo.getUserType());
        if (loginInfo.getAdminId() != 0) {
            requestParamsMap.put("shopAdminId", loginInfo.getAdminId());
        }

        ApiClient.getApiService().postParamsToUrl("mer/users/updateToken",
                RequestCommonParams.commonParamsNew(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        HomePresenter2.this.getV().dismissTipDialog();
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                    }
                });
    }

}
