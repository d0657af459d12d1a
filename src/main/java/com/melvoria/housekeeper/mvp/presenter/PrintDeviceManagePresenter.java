/*
 * Loads one page of print devices for the store whose id is kept in SPUtils under QR_STORE_ID and
 * hands it to PrintDeviceManageActivity. The caller picks the page number; page size, device type
 * and order category are fixed in the request. The response data is serialized back to JSON and
 * parsed into a ListPageData of PrintDeviceBean. The view then receives the page and is told to
 * move on to the next one.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.PrintDeviceBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.PrintDeviceManageActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

public class PrintDeviceManagePresenter extends XPresent<PrintDeviceManageActivity> {
    public void queryPrintDevices(int page) {
        // The store id comes from shared preferences rather than from a parameter, so it must be
        // saved before this call. SPUtils returns -1 when the key is absent.
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String,Object> data = new HashMap<>();
        data.put("pageIndex",page);
        data.put("pageSize",10);
        data.put("storeId",storeId);
        data.put("deviceType", "SPRT");
        data.put("orderCategory",1);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/device/page/query",
                RequestCommonParams.commonParamsNew(data))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            String json = GsonUtils.toJsonOrThrow(responseDatagram.getBody().getData());
                            ListPageData<PrintDeviceBean> pageData =
                                    GsonUtils.fromJsonToPageData(json,PrintDeviceBean.class);
                            // nextPage runs only after onDevicesLoaded returns normally. A parse
                            // or view exception jumps to the catch and skips both calls, and the
                            // onFail path never reaches them.
                            getV().onDevicesLoaded(pageData);
                            getV().nextPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
