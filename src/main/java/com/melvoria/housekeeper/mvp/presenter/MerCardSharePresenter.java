/*
 * Requests a shareable QR code for a card and passes the returned image address to
 * MerCardShareActivity. The card id is sent as JSON through RequestCommonParams.mapToJson to
 * dms/wx/createQrcode. A reply is ignored if no view is attached; otherwise the wait dialog closes
 * and the "showQrcodeUrl" field is handed to the view.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.MerCardShareActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class MerCardSharePresenter extends XPresent<MerCardShareActivity> {

    public MerCardSharePresenter() {
    }
    public void createShareQrcode(String cardId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("cardId",cardId);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("dms/wx/createQrcode", RequestCommonParams.mapToJson(param))
        .compose(XApi.getApiTransformer())
        .compose(XApi.getScheduler())
        .subscribe(new ApiSubscriber<ResponseDatagram>() {
            @Override
            protected void onFail(NetError error) {
                // When the view is gone, the failure is dropped without touching the UI.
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
                try {
					// The untyped data is turned back into JSON and re-parsed into a Map so the
					// single field can be read by its key.
					Map map = GsonUtils.toMap(GsonUtils.toJson2(responseDatagram.getBody().getData()));
					// A missing key gives a null url passed on to showQrCode; a non-string value
					// throws on the cast and ends in the system-error toast.
					String url = (String)map.get("showQrcodeUrl");
					getV().showQrCode(url);
                } catch (Exception e) {
                    ToastHelper.showShortRes(R.string.str_err_system);
                }
            }
        });
    }

}
