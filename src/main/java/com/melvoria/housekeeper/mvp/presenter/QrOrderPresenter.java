/*
 * Sends QR-store order actions and page queries to the backend on behalf of QrOrderActivity, then
 * reports the results back to that view. Each request follows the same path: build a parameter
 * map, show a wait dialog, post it through ApiClient with the API transformer, scheduler and
 * lifecycle binding, then dismiss the dialog in the callback. Failures go to the view's
 * handleNetError. Successes show a toast and then reload the list, mark an order, or hand over
 * page data. A refund takes two requests: refundByPayRecord fetches the pay record, then calls
 * refundOrder with the record's sn and product category.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrOrderActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * getV() returns the attached QrOrderActivity, and every callback calls it. The bindToLifecycle
 * step ties each request to the activity's lifecycle, so callbacks only run while the view is
 * bound.
 */
public class QrOrderPresenter extends XPresent<QrOrderActivity> {

    /**
     * Sends the caller's integer orderStatus for one order. On success it shows a fixed toast and
     * calls reload so the list shows the new state.
     */
    public void updateOrderStatus(int orderId, int orderStatus) {
        // SPUtils getInt returns -1 when "QR_STORE_ID" was never stored, and that value is sent
        // unchanged. The first five request methods all read the store id this way.
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("storeId", storeId);
        objectHashMap.put("orderId", orderId);
        objectHashMap.put("orderStatus", orderStatus);
        getV().showWaitDialog();
        // mapToJson sends these order endpoints a JSON body. The two refund methods use
        // commonParams instead.
        ApiClient.getApiService().postParamsToUrl("wop/order/updateOrderStatus",RequestCommonParams.mapToJson(objectHashMap))
        .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        getV().dismissTipDialog();
                        // The toast and reload run inside try, so an exception from the view
                        // becomes the generic system-error toast rather than escaping the
                        // subscriber.
                        try {
                            ToastHelper.showShort("\u5df2\u5173\u95ed");
                            getV().reload();
                        }catch (Exception err){
                            err.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Same request shape as updateOrderStatus, but against the cancel endpoint with a fixed status
     * value. Success also reloads the list.
     */
    public void cancelOrder(int orderId) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("storeId", storeId);
        objectHashMap.put("orderId", orderId);
        // The status is put as the String "6", not an int, so the JSON value is a string here,
        // unlike the integer in updateOrderStatus.
        objectHashMap.put("orderStatus", "6");
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/order/cancelOrder",RequestCommonParams.mapToJson(objectHashMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        getV().dismissTipDialog();
                        try {
                            ToastHelper.showShort("\u5df2\u5173\u95ed");
                            getV().reload();
                        }catch (Exception err){
                            err.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Identifies the order to the server by bizNo. The orderId parameter is never sent; it only
     * tells the view which row to mark once the remind call succeeds.
     */
    public void remindTakeMeal(String bizNo, Integer orderCategory, int orderId) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("storeId", storeId);
        // A null orderCategory leaves the key out of the body entirely rather than sending a null
        // value.
        if(orderCategory != null) {
            objectHashMap.put("orderCategory", orderCategory);
        }
        objectHashMap.put("bizNo", bizNo);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/order/push/takeMealRemind",RequestCommonParams.mapToJson(objectHashMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        getV().dismissTipDialog();
                        try {
                            // markNotified runs before the toast. If the view throws there, the
                            // toast is skipped and the system-error toast shows instead.
                            getV().markNotified(orderId);
                            ToastHelper.showShort("\u5df2\u901a\u77e5");
                        }catch (Exception err){
                            err.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Asks the server to print an order, forwarding type verbatim. Success only shows a toast and
     * does not reload the list.
     */
    public void printOrder(int orderId, String type) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("storeId", storeId);
        objectHashMap.put("orderId", orderId);
        objectHashMap.put("type", type);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/order/print",RequestCommonParams.mapToJson(objectHashMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        getV().dismissTipDialog();
                        try {
                            ToastHelper.showShort("\u5df2\u6253\u5370");
                        }catch (Exception err){
                            err.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Queries one page of store orders with optional filters. The parsed page is handed to
     * onDataLoaded.
     */
    public void loadOrderPage(int pageIndex, Integer orderType, Integer orderCategory, String startDateTime, String endDateTime, String boardNo) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("storeId", storeId);
        // Null orderType or orderCategory means no filter, so the key is omitted. startDateTime
        // and endDateTime are always put, even when null.
        if(orderType != null) {
            objectHashMap.put("orderType", orderType);
        }
        if(orderCategory != null) {
            objectHashMap.put("orderCategory", orderCategory);
        }
        objectHashMap.put("startDateTime", startDateTime);
        objectHashMap.put("endDateTime", endDateTime);
        // TextUtils.isEmpty treats both null and "" as empty, so a blank table number never
        // filters the query.
        if(!TextUtils.isEmpty(boardNo)) {
            objectHashMap.put("boardNo", boardNo);
        }
        objectHashMap.put("pageIndex", pageIndex);
        // Page size is fixed at 10 rows per request; callers only choose pageIndex.
        objectHashMap.put("pageSize", 10);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/order/store/page/query",RequestCommonParams.mapToJson(objectHashMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        getV().dismissTipDialog();
                        try {
                            // Serializes the body's data back to JSON, then parses it as
                            // ListPageData with QrOrderBean elements, so the list items come out
                            // typed. A parse failure lands in the catch and shows the system-error
                            // toast.
                            ListPageData<QrOrderBean> data = GsonUtils.fromJsonToPageData(
                                    GsonUtils.toJson2(datagram.getBody().getData()),
                                    QrOrderBean.class);
                            getV().onDataLoaded(data);
                        }catch (Exception err){
                            err.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }


    // Looks up the pay record to get its sn and product category, then issues the refund.
    public void refundByPayRecord(final String managerPassword, final String orderId, final String extendMar){
        // Sends a String map through commonParams, with the merchant number from LoginCache and a
        // fixed pay_type of "1".
        getV().showWaitDialog();
        HashMap<String, String> objectHashMap = new HashMap<>();
        objectHashMap.put("order_id", orderId);
        objectHashMap.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        objectHashMap.put("pay_type", "1");
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/trade/merPayRecordDetails.do",RequestCommonParams.commonParams(objectHashMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    // On success this callback does not dismiss the wait dialog. It stays visible
                    // until refundOrder's own callbacks close it.
                    @Override
                    public void onNext(ResponseDatagram response) {
                        // If the body lacks data, the resulting exception is caught. The dialog is
                        // dismissed, an error toast is shown, and no refund request is sent.
                        try {
                            RecordDetailEntity entity = GsonUtils.fromObject(response.getBody(), RecordDetailEntity.class);
                            RecordDetailEntity.DataBean bean = entity.getData();
                            // Forwards sn as refundOrder's order_no and the product category as
                            // its qr_card_refund. The password, order id and extendMar pass
                            // through unchanged.
                            refundOrder(bean.getSn(),bean.getProduct_category(),managerPassword,orderId,extendMar);
                        }catch (Exception err){
                            getV().dismissTipDialog();
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }


    /**
     * Issues the refund itself. order_no is sent under key "sn" and qr_card_refund under its own
     * name, alongside the manager password, order id and extendMar. Callers other than
     * refundByPayRecord must supply sn and category themselves.
     */
    public void refundOrder(String order_no,String qr_card_refund,String manager_password, final String order_id, String extendMar){
        getV().showWaitDialog();
        HashMap<String, String> objectHashMap = new HashMap<>();
        objectHashMap.put("sn", order_no);
        objectHashMap.put("qr_card_refund", qr_card_refund);
        objectHashMap.put("manager_password", manager_password);
        objectHashMap.put("order_id", order_id);
        objectHashMap.put("extendMar",extendMar);
        getV().showWaitDialog();
        // Posts to the merchant refund endpoint with the common-parameter encoding used for
        // pay-record lookup, not the JSON body used by the order endpoints.
        ApiClient.getApiService().postParamsToUrl("mer/other/refund.do",com.melvoria.housekeeper.mvp.model.base.RequestCommonParams.commonParams(objectHashMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram response) {
                        // The dialog is dismissed before the toast, which closes the dialog left
                        // open since refundByPayRecord. Success only shows a fixed toast and does
                        // not reload the order list.
                        getV().dismissTipDialog();
                        try {
                            ToastHelper.showShort("\u9000\u6b3e\u6210\u529f");
                        }catch (Exception err){
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }



}
