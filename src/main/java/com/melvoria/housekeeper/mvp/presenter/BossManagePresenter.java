/*
 * Drives the boss management screen's data. Each method posts form parameters to a merchant
 * endpoint, unwraps the ResponseDatagram body with GsonUtils into an entity, and hands the result
 * to a callback on the BossManageFragment view. Both the success and the failure callbacks dismiss
 * the tip dialog first, and failures go to the view's handleNetError. The two paged queries keep
 * their state in public page counters, which advance only after a page has been handled, so
 * repeated calls walk forward one page at a time. The merchant lookup folds every returned
 * merchant into one combined selection entry.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.AllMerEntity;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.fragment.BossManageFragment;
import com.melvoria.housekeeper.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.HashMap;

import app.config.LoginCache;

public class BossManagePresenter extends XPresent<BossManageFragment> {
    /**
     * Page counters for the total list. loadTransTotalList sends totalPageNum and increments it
     * after each page whose data is not null. Nothing in this class resets it, so starting over
     * means setting it back to 1 from outside.
     */
    public int totalPageNum = 1;
    public int totalPageSize = 10;
    /**
     * Same scheme for the day list. loadTransDayList sends transPageNum and increments it once a
     * page has reached onDayListLoaded; a failed or unparsable page leaves it unchanged, so the
     * next call asks for the same page again.
     */
    public int transPageNum = 1;
    public int transPageSize = 10;

    /**
     * Posts the merchant numbers to the category endpoint and passes the parsed CategoryEntity to
     * onCategoryLoaded. This method shows no wait dialog of its own, but both callbacks still
     * dismiss the tip dialog.
     */
    public void loadDeviceCategory(String merchantNos) {

        HashMap<String, String> params = new HashMap<>();

        // merchant_no is always sent with the fixed value "empty"; the merchant numbers themselves
        // travel in merchantNos.
        params.put("merchant_no", "empty");
        params.put("merchantNos", merchantNos);

        // The request goes through the XApi transformer and scheduler and is then tied to the view
        // through bindLifecycle.
        ApiClient
                .getApiService()
                .postParamsToUrl("mer/trade/getDeviceSortByProductCategory.do", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        BossManagePresenter.this.getV().dismissTipDialog();
                        BossManagePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        BossManagePresenter.this.getV().dismissTipDialog();

                        try {
                            CategoryEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), CategoryEntity.class);
                            BossManagePresenter.this.getV().onCategoryLoaded(entity);

                        } catch (Exception e) {
                            // a body that cannot be parsed is ignored
                        }
                    }
                });

    }

    /**
     * Fetches every merchant and builds one selection entry for onMerchantSelected whose merchant
     * number is all the numbers joined by commas. This chain is not bound to the view's lifecycle,
     * which is why both callbacks first check getV() for null and return silently.
     */
    public void loadAllMerchants() {

        HashMap<String, String> params = new HashMap<>();

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/finance/getAllMerchant.do", RequestCommonParams.commonParams(params)).compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (BossManagePresenter.this.getV() == null) {
                            return;
                        }
                        BossManagePresenter.this.getV().dismissTipDialog();
                        BossManagePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (BossManagePresenter.this.getV() == null) {
                            return;
                        }
                        BossManagePresenter.this.getV().dismissTipDialog();

                        try {
                            AllMerEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), AllMerEntity.class);
                            StringBuilder builder = new StringBuilder();
                            // Example: merchants M01 and M02 build "M01,M02,". A null data list
                            // throws in this loop and lands in the catch, which shows the
                            // system-error toast.
                            for (AllMerEntity.DataBean bean : entity.getData()) {
                                builder.append(bean.getMerchantNo()).append(",");
                            }

                            // drop the trailing separator
                            if (builder.length() > 1) {
                                // "M01,M02," becomes "M01,M02", and a single "M01," becomes "M01".
                                // An empty list leaves the builder empty, so nothing is deleted
                                // and the entry carries an empty merchant string.
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            // A new DataBean is built from a fixed label and the joined numbers,
                            // instead of passing on one of the returned merchants.
                            BossManagePresenter.this.getV().onMerchantSelected(new AllMerEntity.DataBean("所有商户", builder.toString()));

                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Requests one page of the day transaction list. Filters that are empty or null (order id
     * start, dates, trade type, order status, operator) are left out of the map. The page sent is
     * transPageNum.
     */
    public void loadTransDayList(String orderIdStart, String startDateTime, String endDateTime, String merchantNos, String tradeType, String orderStatus, String sn, String settleType,String operaterNo) {

        getV().showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", "" + transPageNum);
        params.put("pageSize", "" + transPageSize);
        if (!TextUtils.isEmpty(orderIdStart)) {
            params.put("orderIdStart", orderIdStart);
        }
        if (!TextUtils.isEmpty(startDateTime)) {
            params.put("startDateTime", startDateTime);
        }
        if (!TextUtils.isEmpty(endDateTime)) {
            params.put("endDateTime", endDateTime);
        }
        params.put("merchant_no","empty");
        if (!TextUtils.isEmpty(tradeType)) {
            params.put("trade_type", tradeType);
        }
        if (!TextUtils.isEmpty(orderStatus)) {
            params.put("order_status", orderStatus);
        }
        if(!TextUtils.isEmpty(operaterNo)){
            params.put("operater_no",operaterNo);
        }
        // Unlike the filters above, sn and settle_type are put without an emptiness check, so a
        // null value goes into the map as is.
        params.put("sn", sn);
        params.put("settle_type", settleType);

        // user type "5" queries by its shop, others by the merchant numbers
        Flowable<ResponseDatagram> observable;
        // On this branch the merchantNos argument is not sent at all and shop_no is read from
        // LoginCache, so the caller's merchant selection has no effect.
        if ("5".equals(LoginCache.getLoginData().getUserType())) {
            params.put("shop_no", LoginCache.getLoginData().getShop_no());
            observable = ApiClient.getApiService().postParamsToUrl("mer/shopManager/queryTransDayList.do", RequestCommonParams.commonParams(params));
        } else {
            params.put("merchantNos", merchantNos);
            observable = ApiClient.getApiService().postParamsToUrl("mer/trade/queryTransDayList.do", RequestCommonParams.commonParams(params));
        }
        observable.compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        BossManagePresenter.this.getV().dismissTipDialog();
                        BossManagePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        BossManagePresenter.this.getV().dismissTipDialog();

                        // Any exception while parsing, or one thrown by onDayListLoaded, skips the
                        // increment below and shows the system-error toast, so the same page
                        // number is sent next time.
                        try {
                            TransListEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), TransListEntity.class);
                            BossManagePresenter.this.getV().onDayListLoaded(entity.getData());
                            transPageNum++;
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }

    /**
     * Builds the same request as loadTransDayList without orderIdStart, against the total list
     * endpoints and using the totalPageNum and totalPageSize pair.
     */
    public void loadTransTotalList(String startDateTime, String endDateTime, String merchantNos, String tradeType, String orderStatus, String sn, String settleType,String operaterNo) {
        getV().showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", "" + totalPageNum);
        params.put("pageSize", "" + totalPageSize);
        if (!TextUtils.isEmpty(startDateTime)) {
            params.put("startDateTime", startDateTime);
        }
        if (!TextUtils.isEmpty(endDateTime)) {
            params.put("endDateTime", endDateTime);
        }
        params.put("merchant_no","empty");
        if (!TextUtils.isEmpty(tradeType)) {
            params.put("trade_type", tradeType);
        }
        if (!TextUtils.isEmpty(orderStatus)) {
            params.put("order_status", orderStatus);
        }
        if(!TextUtils.isEmpty(operaterNo)){
            params.put("operater_no",operaterNo);
        }
        params.put("sn", sn);
        params.put("settle_type", settleType);

        // user type "5" queries by its shop, others by the merchant numbers
        Flowable<ResponseDatagram> observable;
        // As in the day list, user type "5" replaces merchantNos with the cached shop_no and uses
        // the shopManager endpoint.
        if ("5".equals(LoginCache.getLoginData().getUserType())) {
            params.put("shop_no", LoginCache.getLoginData().getShop_no());
            observable = ApiClient.getApiService().postParamsToUrl("mer/shopManager/queryTransTotalList.do", RequestCommonParams.commonParams(params));
        } else {
            params.put("merchantNos", merchantNos);
            observable = ApiClient.getApiService().postParamsToUrl("mer/trade/queryTransTotalList.do", RequestCommonParams.commonParams(params));
        }
        observable
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        BossManagePresenter.this.getV().dismissTipDialog();

                        BossManagePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        BossManagePresenter.this.getV().dismissTipDialog();
                        try {
                            TransTotalEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), TransTotalEntity.class);
                            // A response with null data is dropped without a toast. The view is
                            // not called and totalPageNum stays the same, so the next call asks
                            // for the same page.
                            if (entity.getData() != null) {
                                BossManagePresenter.this.getV().onTotalLoaded(entity.getData());
                                totalPageNum++;
                            }


                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }
}
