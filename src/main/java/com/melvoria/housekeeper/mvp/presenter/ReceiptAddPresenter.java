/*
 * Serves the receipt creation screen with three requests, each posted through commonParamsNew.
 * Each shows a wait dialog via showCancelableWaitDialog(false) and dismisses it in both callbacks.
 * addReceipt turns the request bean into a map, posts it, and passes the returned row to the view.
 * queryReceiptRiskInfo and queryShopDeviceList send only the logged-in merchant number. Unlike
 * addReceipt, they parse the whole reply body rather than its data field and pass the result of
 * getData() to the view.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import app.config.LoginCache;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ReqReceiptAddNewBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptRiskEntity;
import com.melvoria.housekeeper.mvp.model.entities.StorePosEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptAddActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class ReceiptAddPresenter extends XPresent<ReceiptAddActivity>
{
    public void addReceipt(ReqReceiptAddNewBean condition)
    {
        // The bean goes through JSON and back into a map, so the keys sent are whatever toJson2
        // writes for its fields.
        Map<String, Object> map = GsonUtils.toMap(GsonUtils.toJson2(condition));

        // 等待框
        getV().showCancelableWaitDialog(false);

        // The reply goes through the framework transformer and scheduler and is bound to the view
        // lifecycle.
        ApiClient.getApiService()
            .postParamsToUrl("merReceipt/addMerReceipt.do", RequestCommonParams.commonParamsNew(map))
                .compose( XApi.getApiTransformer() )
                .compose( XApi.getScheduler() )
                .compose( getV().bindLifecycle() )
                .subscribe(new ApiSubscriber<ResponseDatagram>()
                {
                    @Override protected void onFail(NetError e)
                    {
                        ReceiptAddPresenter.this.getV().dismissTipDialog();
                        ReceiptAddPresenter.this.getV().handleNetError(e);
                    }

                    @Override public void onNext(ResponseDatagram o)
                    {
                        // 等待框
                        ReceiptAddPresenter.this.getV().dismissTipDialog();

                        try
                        {
                            ReceiptBean.RowsBean data;
                            // The data object is converted directly to a single row bean with
                            // fromObject, with no JSON string step.
                            data = GsonUtils.fromObject(o.getBody().getData(), ReceiptBean.RowsBean.class);
                            // The parsed row is handed back to the view.
                            ReceiptAddPresenter.this.getV().onAddSuccess(data);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    public void queryReceiptRiskInfo()
    {
        Map<String, Object> map = new HashMap<>();
        // LoginCache.getLoginData() must be non-null here. Otherwise the call throws before any
        // dialog is shown, and the exception reaches the caller.
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());

        // 等待框
        getV().showCancelableWaitDialog(false);

        ApiClient.getApiService()
            .postParamsToUrl("merReceipt/getReceiptRiskInfo.do", RequestCommonParams.commonParamsNew(map))
                .compose( XApi.getApiTransformer() )
                .compose( XApi.getScheduler() )
                .compose( getV().bindLifecycle() )
                .subscribe(new ApiSubscriber<ResponseDatagram>()
                {
                    @Override protected void onFail(NetError e)
                    {
                        ReceiptAddPresenter.this.getV().dismissTipDialog();
                        ReceiptAddPresenter.this.getV().handleNetError(e);
                    }

                    @Override public void onNext(ResponseDatagram o)
                    {
                        // 等待框
                        ReceiptAddPresenter.this.getV().dismissTipDialog();

                        try
                        {
                            ReceiptRiskEntity data;

                            // The whole body is serialised, not getData(), because
                            // ReceiptRiskEntity wraps the payload; its getData() is read below.
                            String dataJson = GsonUtils.toJsonOrThrow(o.getBody());
                            data = GsonUtils.fromJson2(dataJson, ReceiptRiskEntity.class);
                            // A null payload is still passed through; only exceptions reach the
                            // catch.
                            ReceiptAddPresenter.this.getV().showRiskInfo(data.getData());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure shows the generic toast and the view receives
                            // nothing.
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    public void queryShopDeviceList()
    {
        Map<String, Object> map = new HashMap<>();
        // Only the merchant number is sent, so the device list covers that merchant's shops.
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());

        // 等待框
        getV().showCancelableWaitDialog(false);

        ApiClient.getApiService()
            .postParamsToUrl("mer/mershop/selectShopDeviceList.do", RequestCommonParams.commonParamsNew(map))
                .compose( XApi.getApiTransformer() )
                .compose( XApi.getScheduler() )
                .compose( getV().bindLifecycle() )
                .subscribe(new ApiSubscriber<ResponseDatagram>()
                {
                    @Override protected void onFail(NetError e)
                    {
                        ReceiptAddPresenter.this.getV().dismissTipDialog();
                        ReceiptAddPresenter.this.getV().handleNetError(e);
                    }

                    @Override public void onNext(ResponseDatagram o)
                    {
                        // 等待框
                        ReceiptAddPresenter.this.getV().dismissTipDialog();

                        try
                        {
                            StorePosEntity data;
                            String dataJson = GsonUtils.toJsonOrThrow(o.getBody());
                            // As with the risk info, the full body is parsed into a wrapper entity
                            // and its data field is passed on.
                            data = GsonUtils.fromJson2(dataJson, StorePosEntity.class);
                            ReceiptAddPresenter.this.getV().showStores(data.getData());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // Errors thrown inside showStores also end here.
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
