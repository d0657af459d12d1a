package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.PosSetEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.PosSetActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the settings of one cashier device, identified by its serial number.
 */
public class PosSetPresenter extends e_2<PosSetActivity> {
    public void loadPosInfo(String sn) {
        // Dismissed on both the error path and the success path below.
        e().showWaitDialog();

        Map<String, String> params = new HashMap<>();
        params.put("sn", sn);

        ApiClient
                .getApiService()
                .post("mer/deviceCashier/getInfo.do", RequestCommonParams.commonParams(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        PosSetPresenter.this.e().dismissTipDialog();
                        PosSetPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        // Closed before parsing, so a malformed body still clears the dialog.
                        PosSetPresenter.this.e().dismissTipDialog();

                        try {
                            PosSetEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), PosSetEntity.class);

                            // Only the data field reaches the activity. A parse failure or an
                            // exception from showDiscountAmount ends in the system error toast.
                            PosSetPresenter.this.e().showDiscountAmount(entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }
}
