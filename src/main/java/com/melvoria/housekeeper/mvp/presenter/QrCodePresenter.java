package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.QrCodeActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the QR card image URL for a device serial number.
 */
public class QrCodePresenter extends e_2<QrCodeActivity> {

    public void loadQrCode(String sn, final File file) {
        e().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("sn", sn);

        e().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/getQRCardCode.do", RequestCommonParams.commonParams(map))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError e) {
                        QrCodePresenter.this.e().dismissTipDialog();
                        QrCodePresenter.this.e().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {

                        QrCodePresenter.this.e().dismissTipDialog();
                        try {
                            String json = GsonUtils.toJson2(responseData.getBody().getData());
                            Map<?, ?> map = GsonUtils.fromJsonToMap(json);

                            // If QRcodeUrl is missing, the result is null and nothing is shown. A
                            // non-String value throws ClassCastException and ends in the
                            // system-error toast.
                            String url = (String) map.get("QRcodeUrl");

                            if (!TextUtils.isEmpty(url)) {
                                QrCodePresenter.this.e().showQrCode(url);
                            }


                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }

                    }
                });
    }
}
