package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.CodeSetActivity;

import java.util.HashMap;

/**
 * Presenter for the QR collection setup screen. It sends one set request and reports back only on
 * success.
 */
public class CodeSetPresenter extends e_2<CodeSetActivity> {
    /**
     * 设置二维码收款
     */
    public void setDeviceCashier(String sn, String amount, String title) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // TextUtils.isEmpty treats null and "" alike, so a cleared amount is sent as "0" rather
        // than left out.
        params.put("amount", TextUtils.isEmpty(amount) ? "0" : amount);
        params.put("title", title);
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/deviceCashier/set.do", RequestCommonParams.commonParamsNew(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        // On error only the dialog is closed, and no message is shown from here.
                        e().dismissTipDialog();
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            e().onSetSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
