/*
 * Loads paged receipt orders and single receipts for ReceiptOverviewActivity. Both methods send
 * the login's merchant number, a receipt serial number and orderStatus 1, plus optional shop,
 * date-range and pay-type filters, through commonParamsNew to a merReceipt path. The body's data
 * is parsed into ReceiptOrderBean or ReceiptBean.RowsBean. Order paging is driven by the index the
 * caller passes, and the view's nextPage is called after each page is shown.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ReceiptOrderFIlterBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptOrderBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptOverviewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

import app.config.LoginCache;

public class ReceiptOverviewPresenter extends XPresent<ReceiptOverviewActivity> {

    /**
     * The index is sent directly as pageNum, with a fixed pageSize of 10. Unlike
     * queryReceiptByOrder, this method does not open the wait dialog itself.
     */
    public void queryReceiptOrderPage(int index, String receiptSerialNo, ReceiptOrderFIlterBean filterBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        params.put("receiptSerialNo", receiptSerialNo);
        params.put("orderStatus", 1);
        params.put("pageNum", index);
        params.put("pageSize", 10);
        // A null filterBean adds no filters. Within a bean, each empty field is left out, and
        // payType is sent under the tradeType key.
        if (filterBean != null) {
            if (!TextUtils.isEmpty(filterBean.getShopCode())) {
                params.put("shopCode", filterBean.getShopCode());
            }
            if (!TextUtils.isEmpty(filterBean.getStartDate())) {
                params.put("startDateTime", filterBean.getStartDate());
            }
            if (!TextUtils.isEmpty(filterBean.getEndDate())) {
                params.put("endDateTime", filterBean.getEndDate());
            }
            if (!TextUtils.isEmpty(filterBean.getPayType())) {
                params.put("tradeType", filterBean.getPayType());
            }
        }

        ApiClient.getApiService().postParamsToUrl("merReceiptOrder/queryMerReceiptOrderPage.do", RequestCommonParams.commonParamsNew(params))
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        getV().dismissTipDialog();
                        try {
                            ReceiptOrderBean bean = GsonUtils.fromObject(t.getBody().getData(), ReceiptOrderBean.class);
                            getV().showOrders(bean);
                            // Called only after showOrders returns without throwing, so a parse or
                            // display failure leaves the view's page position unchanged.
                            getV().nextPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }
                });
    }

    /**
     * Takes no page arguments and sends orderId under the receiptSerialNo key. The filters follow
     * the same rules as the paged query.
     */
    public void queryReceiptByOrder(String orderId, ReceiptOrderFIlterBean filterBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        params.put("receiptSerialNo", orderId);
        params.put("orderStatus", 1);
        if (filterBean != null) {
            if (!TextUtils.isEmpty(filterBean.getShopCode())) {
                params.put("shopCode", filterBean.getShopCode());
            }
            if (!TextUtils.isEmpty(filterBean.getStartDate())) {
                params.put("startDateTime", filterBean.getStartDate());
            }
            if (!TextUtils.isEmpty(filterBean.getEndDate())) {
                params.put("endDateTime", filterBean.getEndDate());
            }
            if (!TextUtils.isEmpty(filterBean.getPayType())) {
                params.put("tradeType", filterBean.getPayType());
            }
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceipt/queryMerReceiptByOrder.do", RequestCommonParams.commonParamsNew(params))
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        getV().dismissTipDialog();
                        try {
                            // The data is parsed into a single row bean instead of a page, so one
                            // receipt is shown.
                            ReceiptBean.RowsBean bean = GsonUtils.fromObject(t.getBody().getData(), ReceiptBean.RowsBean.class);
                            getV().showReceipt(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }
                });
    }

}
