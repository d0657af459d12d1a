/*
 * Loads coupon statistics for the logged-in merchant over a caller-chosen number of days and
 * passes them to CouponOverviewActivity's showStats. The merchant number comes from LoginCache,
 * the request goes through the shared ApiClient pipeline, and the response body is mapped onto
 * CouponStatEntity.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.CouponStatEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.CouponOverviewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

public class CouponOverviewPresenter extends XPresent<CouponOverviewActivity> {

    /**
     * day is sent unchanged as the dayLimit string, so 7 is posted as "7"; if
     * LoginCache.getLoginData() returns null, getMerchantNo() throws before any request is made.
     */
    public void loadCouponStat(int day) {
        getV().showWaitDialog();
        LoginEntity.DataBean loginUser = LoginCache.getLoginData();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("createUser", loginUser.getMerchantNo());
        paramMap.put("dayLimit", "" + day);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/coupon/couponStat", RequestCommonParams.commonParams(paramMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        // The dialog is closed before parsing so that a conversion error, which
                        // only produces a toast, does not leave it on screen.
                        getV().dismissTipDialog();
                        try {
                            CouponStatEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), CouponStatEntity.class);
                            getV().showStats(entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
