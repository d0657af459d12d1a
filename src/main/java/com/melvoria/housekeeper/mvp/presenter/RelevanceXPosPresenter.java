/*
 * Manages which extension devices are linked to a master POS device. It lists the current links,
 * adds a link between a master serial and an extension serial, and removes a link by the extension
 * serial alone. Each call sends string parameters through commonParams and composes the framework
 * transformer, the scheduler and the view's lifecycle binding. It dismisses the dialog on either
 * outcome and routes failures to the view's network-error handler. The add and delete calls take a
 * position that is never sent to the server and is passed unchanged to the view's success
 * callback.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.XPosRelateDeviceList;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.RelevanceXPosActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

public class RelevanceXPosPresenter extends cn.taldalix.xdroidmvp.mvp.XPresent<RelevanceXPosActivity> {
    /**
     * pos is final so the anonymous subscriber can read it after the method has returned.
     */
    public void addPosTicket(String masterSn, String extendSn, final int pos) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("masterSn", masterSn);
        params.put("extendSn", extendSn);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/addPosTicket.do", RequestCommonParams.commonParams(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        RelevanceXPosPresenter.this.getV().dismissTipDialog();
                        RelevanceXPosPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        RelevanceXPosPresenter.this.getV().dismissTipDialog();
                        try {
                            // Any exception thrown by onRelateSuccess is caught and shown as the
                            // system-error toast.
                            RelevanceXPosPresenter.this.getV().onRelateSuccess(pos);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Only the extension serial is sent to remove a link; the master serial is not part of this
     * request.
     */
    public void deletePosTicket(String extendSn, final int pos) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("extendSn", extendSn);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/delPosTicket.do", RequestCommonParams.commonParams(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        RelevanceXPosPresenter.this.getV().dismissTipDialog();
                        RelevanceXPosPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        RelevanceXPosPresenter.this.getV().dismissTipDialog();
                        try {
                            // The same pos given by the caller comes back here, so the view learns
                            // which entry was unlinked.
                            RelevanceXPosPresenter.this.getV().onUnrelateSuccess(pos);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * key is sent as masterSn and shopId as shop_id. No paging value is sent, yet success still
     * calls nextPage after showDevices.
     */
    public void getPosTicket(String key, String shopId) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("masterSn", key);
        params.put("shop_id", shopId);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/getPosTicket.do", RequestCommonParams.commonParams(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        RelevanceXPosPresenter.this.getV().dismissTipDialog();
                        RelevanceXPosPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        RelevanceXPosPresenter.this.getV().dismissTipDialog();
                        try {
                            // The whole body is parsed, and only the entity's data list reaches
                            // showDevices. A parse error or a null entity skips both view calls
                            // and shows the system-error toast.
                            XPosRelateDeviceList entity = GsonUtils.fromObject(responseDatagram.getBody(), XPosRelateDeviceList.class);
                            RelevanceXPosPresenter.this.getV().showDevices(entity.getData());
                            RelevanceXPosPresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
