package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ActivitBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.ActiviActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

/**
 * Loads rebate details for the activity screen.
 */
public class ActivityRebatePresenter extends e_2<ActiviActivity> {
    /**
     * 加载返利详情
     */
    public void loadRebateInfo() {
        // The map is empty, so only the common parameters are sent.
        HashMap<String, String> params = new HashMap<>();
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/activity/getRebateInfo", RequestCommonParams.commonParams(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        e().dismissTipDialog();
                        e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            // Maps responseDatagram.getData() directly, not getBody().getData(),
                            // into ActivitBean.DataBean.
                            ActivitBean.DataBean entity =
                                    GsonUtils.fromObject(responseDatagram.getData(), ActivitBean.DataBean.class);
                            e().showRebateInfo(entity);
                        } catch (Exception e) {
                            // The stack trace is logged and the system-error toast is shown
                            // through ToastHelper.
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
