/*
 * Sends a device QR cashier setting (device serial, amount and title) to the server and tells
 * CodeSetActivity when it has been saved. The parameters form an Object map passed through
 * commonParamsNew. No lifecycle binding is composed into this stream, so both callbacks check that
 * a view is still attached before touching it.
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
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.CodeSetActivity;

import java.util.HashMap;

public class CodeSetPresenter extends XPresent<CodeSetActivity> {
    /**
     * 设置二维码收款
     */
    public void setDeviceCashier(String sn, String amount, String title) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // TextUtils.isEmpty is true for null or an empty string, so either is sent as "0"; for
        // example "" becomes "0" while "12.5" is sent unchanged.
        params.put("amount", TextUtils.isEmpty(amount) ? "0" : amount);
        params.put("title", title);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/deviceCashier/set.do", RequestCommonParams.commonParamsNew(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        // With no attached view the failure is dropped, with no dialog change and
                        // no error handling.
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        // Success carries no parsed data; any exception thrown by onSetSuccess is
                        // turned into the system-error toast.
                        try {
                            getV().onSetSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
