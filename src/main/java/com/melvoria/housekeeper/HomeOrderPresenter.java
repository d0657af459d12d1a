/*
 * Posts a start/end date range to the mer/trade/tradeForm endpoint and reports the outcome on the
 * attached view. The parameter map is passed through RequestCommonParams.commonParamsNew before
 * sending. The request is composed with the API transformer, the scheduler and the view's
 * lifecycle binding. Network failures are forwarded to the view's handleNetError, and a successful
 * response body is parsed with GsonUtils.
 */
package com.melvoria.housekeeper;

import cn.taldalix.xdroidmvp.mvp.XActivity;
import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.HomeOrderBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeOrderPresenter extends XPresent<XActivity> {


    /**
     * start and end go into the map unchanged, under the keys startDateTime and endDateTime.
     */
    public void loadTradeForm(String start, String end, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("startDateTime", start);
        params.put("endDateTime", end);
        // showWaitDialog is called once per request. Each callback path calls dismissTipDialog exactly once to balance it.
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/trade/tradeForm", RequestCommonParams.commonParamsNew(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The dialog is dismissed before the error is handed to the view, so it
                        // does not stay on screen while the error is shown.
                        HomeOrderPresenter.this.getV().dismissTipDialog();
                        HomeOrderPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram value) {
                        HomeOrderPresenter.this.getV().dismissTipDialog();
                        try {
                            // If the body fails to parse, the system-error toast is shown instead
                            // of reporting through handleNetError.
                            HomeOrderBean bean=GsonUtils.fromObject(value.getBody(), HomeOrderBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });

    }


}
