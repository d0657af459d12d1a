/*
 * Fetches the rebate details for the view and hands the parsed data bean to
 * ActiviActivity.showRebateInfo. The parameter map is empty and only commonParams adds to it. The
 * wait dialog is shown before the request and dismissed first thing on both the failure and the
 * success path, so each outcome clears it before anything else runs.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ActivitBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.ActiviActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

public class ActivityRebatePresenter extends XPresent<ActiviActivity> {
    /**
     * 加载返利详情
     */
    public void loadRebateInfo() {
        HashMap<String, String> params = new HashMap<>();
        getV().showWaitDialog();
        // The request passes through the shared API transformer, then the scheduler transformer,
        // then the view's lifecycle binding before it is subscribed; failures go to onFail and on
        // to the view's handleNetError.
        ApiClient.getApiService()
                .postParamsToUrl("mer/activity/getRebateInfo", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            // Only the data part of the response is mapped to
                            // ActivitBean.DataBean; a mapping exception is printed and shown as
                            // the system-error toast instead of reaching the view.
                            ActivitBean.DataBean entity =
                                    GsonUtils.fromObject(responseDatagram.getData(), ActivitBean.DataBean.class);
                            getV().showRebateInfo(entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
