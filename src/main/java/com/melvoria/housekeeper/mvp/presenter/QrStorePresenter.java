package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.LoginCache;

/**
 * Presenter for the store add/edit screen. Both requests show the wait dialog first, and both the
 * error path and the success path dismiss it before doing anything else.
 */
public class QrStorePresenter extends cn.taldalix.xdroidmvp.mvp.e_2<QrStoreAddView> {

    /**
     * Sends the caller's map unchanged to the modify endpoint. The response body is never read, so
     * any response that reaches onNext counts as saved and the store list is shown.
     */
    public void updateStore(Map<String,Object> data) {
        e().showWaitDialog();
        ApiClient.getApiService().request("wop/store/modify",
                RequestCommonParams.commonParamsNew(data))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        e().dismissTipDialog();
                        e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        // An exception thrown by the view here is caught and turned into the
                        // generic system error toast, so it never escapes the subscriber.
                        try {
                            e().showStoreList();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * The store id is read from preferences under QR_STORE_ID. If no id was ever stored, SPUtils
     * returns -1 and that value is sent as is.
     */
    public void query() {
        HashMap<String,Object> data = new HashMap<>();
        data.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        data.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        e().showWaitDialog();
        ApiClient.getApiService().request("wop/store/query",
                RequestCommonParams.commonParamsNew(data))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        e().dismissTipDialog();
                        e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            // If the body does not map to QrStoreAddBean, the parse throws and the
                            // user sees the system error toast.
                            QrStoreAddBean bean = GsonUtils.fromObject(
                                    responseDatagram.getBody().getData(), QrStoreAddBean.class);
                            e().showStoreAdded(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
