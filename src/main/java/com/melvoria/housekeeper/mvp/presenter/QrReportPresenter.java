/*
 * Loads the two data sets of the QR order report screen for a date range and unit: per-store order
 * statistics and a merchant-level order summary. Both post a map serialized by
 * RequestCommonParams.mapToJson. Both serialize the response data back to JSON and parse it into
 * beans, which are handed to showReport or showOrderSummary. The statistics call picks the store
 * by QR_STORE_ID, and the summary call picks the merchant from the cached login data. Neither
 * method depends on the other's result.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderSummaryBean;
import com.melvoria.housekeeper.mvp.model.bean.QrReportBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrReportActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.LoginCache;

public class QrReportPresenter extends XPresent<QrReportActivity> {

    /**
     * Loads order stats for the store from date to endDate, grouped by unit. The store id comes from
     * QR_STORE_ID and is -1 if it was never stored.
     */
    public void loadOrderStat(String date, String endDate, String unit, int totalType) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        Map<String, Object> map = new HashMap<>();

        map.put("storeId", storeId);
        map.put("date", date);
        map.put("endDate", endDate);
        map.put("unit", unit);
        // Only totalType 2 sends totalType and merchantNo. Any other value sends just the store,
        // dates and unit.
        if (totalType == 2) {
            map.put("totalType", totalType);
            map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        }


        getV().showWaitDialog();

        ApiClient.getApiService()
                .postParamsToUrl("wop/stats/orderStat", RequestCommonParams.mapToJson(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        QrReportPresenter.this.getV().dismissTipDialog();
                        QrReportPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        // The wait dialog is closed before parsing, so it disappears even when the
                        // data cannot become a QrReportBean. That case shows the generic
                        // system-error toast instead of calling showReport.
                        QrReportPresenter.this.getV().dismissTipDialog();


                        try {
                            QrReportBean reportBean = GsonUtils.fromJson2(GsonUtils.toJson2(responseDatagram.getBody().getData()), QrReportBean.class);
                            QrReportPresenter.this.getV().showReport(reportBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Unlike loadOrderStat, this method does not show the wait dialog or read QR_STORE_ID. The
     * merchant number from the login cache scopes the request, and date, endDate and unit are sent
     * unchanged.
     */
    public void loadOrderSummary(String date, String endDate, String unit) {
        Map<String, Object> map = new HashMap<>();

        map.put("date", date);
        map.put("endDate", endDate);
        map.put("unit", unit);
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());

        ApiClient.getApiService()
                .postParamsToUrl("wop/order/orderSummary", RequestCommonParams.mapToJson(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        QrReportPresenter.this.getV().dismissTipDialog();
                        QrReportPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrReportPresenter.this.getV().dismissTipDialog();

                        try {
                            // A null data field ends processing without a toast. showOrderSummary
                            // is not called, so the view keeps whatever summary it showed before.
                            if (responseDatagram.getBody().getData() == null) {
                                return;
                            }

                            // The data is expected to be a JSON array, and each element becomes
                            // one QrOrderSummaryBean in list order. Any other shape throws and
                            // leads to the system-error toast.
                            List<QrOrderSummaryBean> summaryBeans = GsonUtils.fromJsonArray(GsonUtils.toJson2(responseDatagram.getBody().getData()),
                                    QrOrderSummaryBean.class);
                            QrReportPresenter.this.getV().showOrderSummary(summaryBeans);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
