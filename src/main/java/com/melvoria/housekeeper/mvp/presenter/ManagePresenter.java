/*
 * Builds and posts the management screen's requests for device categories, per-day transaction
 * lists and transaction totals, and hands the parsed results to the bound ManageFragment. Each
 * load method builds a string map from its arguments and the LoginCache login data, then wraps it
 * with RequestCommonParams.commonParams and posts it to a fixed path. The returned Flowable runs
 * through the API transformer, the scheduler and the view's lifecycle binding. The day list and
 * the totals keep separate public page counters, and each counter advances only after a page has
 * been parsed and delivered. Both success and failure end the fragment's refresh state.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.fragment.ManageFragment;
import com.melvoria.housekeeper.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.HashMap;

import app.config.LoginCache;

public class ManagePresenter extends XPresent<ManageFragment>{

    /**
     * Next page that loadTransTotal requests. It starts at 1 and is incremented in onNext only
     * when the response has non-null data. Nothing in this class resets it, so a fresh query has
     * to set it back to 1 from outside.
     */
    public int totalPageNum = 1;
    /**
     * Sent as the pageSize string for totals. It is fixed at 10 here unless changed from outside,
     * since it is public.
     */
    public int totalPageSize = 10;
    /**
     * Next page that loadTransList requests. It rises by one only after the body parses and
     * onDayListLoaded returns without throwing, so a failed load repeats the same page on retry.
     */
    public int listPageNum = 1;
    public int listPageSize = 10;

    /**
     * Chooses the endpoint by user type. Type "5" posts the login's shop codes to
     * getShopAdminCateDevices.do. Any other type posts an empty parameter map to
     * getDeviceSortByProductCategory.do. Either response is parsed into CategoryEntity for
     * showFilter.
     */
    public void loadCategories() {
        // A type "5" user with shop admin type 1 gets no category request. showFilter(null) is
        // called directly, and finishRefresh is not.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")
                && LoginCache.getLoginData().getShopAdminType() == 1) {//店铺管理员
            getV().showFilter(null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        Flowable<ResponseDatagram> observable;
        // This branch is reached only by type "5" users whose shop admin type is not 1, because
        // that case returned above.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            //店铺管理员
            params.put("shopCodes", LoginCache.getLoginData().getShopCodes());
            observable = ApiClient.getApiService().postParamsToUrl("mer/trade/getShopAdminCateDevices.do", RequestCommonParams.commonParams(params));
        } else {
            observable = ApiClient.getApiService().postParamsToUrl("mer/trade/getDeviceSortByProductCategory.do", RequestCommonParams.commonParams(params));

        }
        // The lifecycle binding is composed last, so the subscription ends with the fragment's
        // lifecycle and callbacks do not reach a destroyed view.
        observable.compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        // Refresh is ended before parsing so the spinner stops even when parsing
                        // throws.
                        getV().finishRefresh();
                        try {
                            CategoryEntity entity = GsonUtils.fromObject(t.getBody(), CategoryEntity.class);
                            getV().showFilter(entity);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        getV().handleNetError(error);
                    }
                });

    }

    /**
     * Arguments map to request keys by position, not by name: orderNo→orderIdStart,
     * deviceNo→trade_type, tradeStatus→order_status, payType→useCoupon, productType→operater_no,
     * merchantOrderNo→sn, productInfo→settle_type. For example, payType "1" is sent as
     * useCoupon=1.
     */
    public void loadTransList(String orderNo, String startDate, String endDate, String shopCode, String deviceNo,
                              String tradeStatus, String payType, String merchantOrderNo, String productInfo, String productType) {
        // The wait dialog shown here is followed by finishRefresh in both callbacks, not
        // dismissTipDialog.
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The map holds only strings, so the page numbers are concatenated into text; listPageNum
        // 3 becomes "3".
        params.put("pageNum", listPageNum + "");
        params.put("pageSize", listPageSize + "");
        // Null or empty filters are left out of the map instead of being sent as empty values.
        if (!TextUtils.isEmpty(orderNo)) {
            params.put("orderIdStart", orderNo);
        }
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDateTime", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDateTime", endDate);
        }
        params.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(deviceNo)) {
            params.put("trade_type", deviceNo);
        }
        if (!TextUtils.isEmpty(tradeStatus)) {
            params.put("order_status", tradeStatus);
        }
        if (!TextUtils.isEmpty(payType)) {
            params.put("useCoupon", payType);
        }
        if (!TextUtils.isEmpty(productType)) {
            params.put("operater_no", productType);
        }
        // These two keys are put without an emptiness check, so a null or empty argument still
        // goes into the map.
        params.put("sn", merchantOrderNo);
        params.put("settle_type", productInfo);
        // Type "5" users send shopCodes, using the chosen shopCode or, when it is empty, all of
        // the login's shop codes. Other users send shop_code as given, even when it is null.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            //店铺管理员
            if (TextUtils.isEmpty(shopCode)) {
                params.put("shopCodes", LoginCache.getLoginData().getShopCodes());
            } else {
                params.put("shopCodes", shopCode);
            }
        } else {
            params.put("shop_code", shopCode);
        }
        ApiClient.getApiService().postParamsToUrl("mer/trade/queryTransDayList.do", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        getV().finishRefresh();
                        try {
                            TransListEntity entity = GsonUtils.fromObject(t.getBody(), TransListEntity.class);
                            getV().onDayListLoaded(entity.getData());
                            // Incremented only after delivery. A first successful page turns 1
                            // into 2, while a network or parse failure leaves the counter
                            // unchanged.
                            ++listPageNum;
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        getV().handleNetError(error);
                    }
                });
    }

    /**
     * Builds the same filter mapping as loadTransList, without orderNo, and uses totalPageNum and
     * totalPageSize. It posts to queryTransTotalList.do and delivers the result through
     * onTotalLoaded.
     */
    public void loadTransTotal(String startDate, String endDate, String shopCode, String deviceNo,
                               String tradeStatus, String payType, String merchantOrderNo, String productInfo, String productType) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", totalPageNum + "");
        params.put("pageSize", totalPageSize + "");
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDateTime", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDateTime", endDate);
        }
        params.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(deviceNo)) {
            params.put("trade_type", deviceNo);
        }
        if (!TextUtils.isEmpty(tradeStatus)) {
            params.put("order_status", tradeStatus);
        }
        if (!TextUtils.isEmpty(payType)) {
            params.put("useCoupon", payType);
        }
        if (!TextUtils.isEmpty(productType)) {
            params.put("operater_no", productType);
        }
        params.put("sn", merchantOrderNo);
        params.put("settle_type", productInfo);
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            //店铺管理员
            if (TextUtils.isEmpty(shopCode)) {
                params.put("shopCodes", LoginCache.getLoginData().getShopCodes());
            } else {
                params.put("shopCodes", shopCode);
            }
        } else {
            params.put("shop_code", shopCode);
        }
        ApiClient.getApiService().postParamsToUrl("mer/trade/queryTransTotalList.do", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        getV().finishRefresh();
                        try {
                            TransTotalEntity entity = GsonUtils.fromObject(t.getBody(), TransTotalEntity.class);
                            // When data is null, no callback fires, no toast is shown and the page
                            // does not advance; only the refresh ends.
                            if (entity.getData() != null) {
                                getV().onTotalLoaded(entity.getData());
                                ++totalPageNum;
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        getV().handleNetError(error);
                    }
                });
    }

}
