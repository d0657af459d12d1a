/*
 * Fetches device info for one serial number and shows it. loadPosInfo posts sn, parses the body
 * into PosSetEntity and hands its data to the view's showDiscountAmount. The wait dialog opened
 * before the request is dismissed on success and on failure, and network errors go to
 * handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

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

public class PosSetPresenter extends XPresent<PosSetActivity> {
    /**
     * sn is the only parameter and is put even when it is null or empty.
     */
    public void loadPosInfo(String sn) {
        getV().showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);

        ApiClient
                .getApiService()
                .postParamsToUrl("mer/deviceCashier/getInfo.do", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        PosSetPresenter.this.getV().dismissTipDialog();
                        PosSetPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        PosSetPresenter.this.getV().dismissTipDialog();

                        try {
                            PosSetEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), PosSetEntity.class);

                            PosSetPresenter.this.getV().showDiscountAmount(entity.getData());
                        } catch (Exception e) {
                            // A body that does not parse into PosSetEntity, or an exception from
                            // showDiscountAmount, ends in the system-error toast instead of a view
                            // update.
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }
}
