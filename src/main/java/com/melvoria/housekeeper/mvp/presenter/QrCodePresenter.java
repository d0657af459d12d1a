/*
 * Fetches the QR card image URL for a device serial number and tells the QrCodeActivity view to
 * show it. The response data is converted to a map, and only a non-empty "QRcodeUrl" entry reaches
 * the view. The file parameter is accepted but not used in the request.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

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

public class QrCodePresenter extends XPresent<QrCodeActivity> {

    public void loadQrCode(String sn, final File file) {
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("sn", sn);

        getV().showWaitDialog();
        // Posts the serial number as "sn"; the chain is bound to the view lifecycle.
        ApiClient.getApiService().postParamsToUrl("mer/device/getQRCardCode.do", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        QrCodePresenter.this.getV().dismissTipDialog();
                        QrCodePresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {

                        QrCodePresenter.this.getV().dismissTipDialog();
                        try {
                            String json = GsonUtils.toJson2(responseData.getBody().getData());
                            // The data is round-tripped through JSON into an untyped map. A
                            // payload that does not parse as a map throws, and the catch then
                            // shows the error toast.
                            Map<?, ?> map = GsonUtils.toMap(json);

                            String url = (String) map.get("QRcodeUrl");

                            // A missing or empty URL leaves the view unchanged apart from the
                            // dismissed dialog; no error is shown.
                            if (!TextUtils.isEmpty(url)) {
                                QrCodePresenter.this.getV().showQrCode(url);
                            }


                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }

                    }
                });
    }
}
