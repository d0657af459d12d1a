/*
 * Changes a receipt's status on the server for ReceiptSetActivity. It posts the id and status
 * through commonParamsNew to merReceipt/updateMerReceipt.do. Once the request succeeds, it reports
 * the same pair back through postStatusChange. The wait dialog closes on both outcomes.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptSetActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

public class ReceiptSetPresenter extends XPresent<ReceiptSetActivity> {

    /**
     * id and status are final so the anonymous subscriber can capture them. They are echoed back
     * unchanged, not read from the response.
     */
    public void updateReceiptStatus(final int id, final int status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);//小票id
        params.put("status", status);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceipt/updateMerReceipt.do", RequestCommonParams.commonParamsNew(params))
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        getV().dismissTipDialog();
                        try {
                            getV().postStatusChange(id, status);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }

                    // On failure postStatusChange is not called; only the error handler runs.
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }
                });
    }

}
