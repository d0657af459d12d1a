/*
 * Fetches the merchant's stalls for QrStallSleActivity and passes them to showStalls. The request
 * asks for page 1 with size 10, sent as strings and scoped by merchant number. For users whose
 * type is the string 5, the request also carries their shop codes, and the same user-type test
 * later filters the response.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import app.config.LoginCache;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrStallSleActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QrStallSlePresenter extends XPresent<QrStallSleActivity> {

    public void query() {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("pageIndex", "1");
        requestMap.put("pageSize", "10");
        requestMap.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            requestMap.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        }
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/stall/manage", RequestCommonParams.toJson(requestMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrStallSlePresenter.this.getV().dismissTipDialog();
                        QrStallSlePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        QrStallSlePresenter.this.getV().dismissTipDialog();
                        try {
                            // A null data field still reaches the view, as an empty list passed to
                            // showStalls.
                            if (responseBodyBean.getBody().getData() == null) {
                                QrStallSlePresenter.this.getV().showStalls(new ArrayList<>());
                                return;
                            }
                            List<StallBean> stallBeans = GsonUtils.fromJsonArray(GsonUtils.toJson2(responseBodyBean.getBody().getData()), StallBean.class);
                            // For user type 5, the first stall with level 1 is removed. The break
                            // stops the loop right after the removal, so shifting indexes cannot
                            // skip an element and at most one stall is dropped. With levels [2, 1,
                            // 1], the result is [2, 1].
                            if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
                                for (int i = 0; i < stallBeans.size(); i++) {
                                    if (stallBeans.get(i).getLevel() == 1) {
                                        stallBeans.remove(i);
                                        break;
                                    }
                                }
                            }
                            QrStallSlePresenter.this.getV().showStalls(stallBeans);
                        } catch (Exception e) {
                            // On a parse failure the generic system error is shown through
                            // ToastUtils, and showStalls is not called.
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
