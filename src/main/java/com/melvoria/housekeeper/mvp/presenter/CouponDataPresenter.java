/*
 * Drives the coupon data screen: one call ends a marketing code and another loads its usage
 * statistics, both for the coupon id the caller passes. Each method shows the wait dialog, posts
 * string parameters wrapped by commonParams, binds the stream to the view's lifecycle and
 * dismisses the dialog first in both callbacks. Results return to CouponDataActivity through
 * finishWithResult or showCouponStat, and network failures go to handleNetError.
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
import com.melvoria.housekeeper.mvp.model.entities.CouponStatEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.CouponDataActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

public class CouponDataPresenter extends XPresent<CouponDataActivity> {
    /**
     * 关闭营销码
     */
    public void endCoupon(int couponId) {
        getV().showWaitDialog();
        LoginCache.getLoginData();
        HashMap<String, String> params = new HashMap<>();
        // Values are sent as strings, so couponId 42 becomes "42"; status is always the fixed
        // string "2".
        params.put("id", couponId + "");
        params.put("status", 2 + "");
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/coupon/updateCouponMate", RequestCommonParams.commonParams(params))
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
                            // The body's data is cast straight to Integer; a value of any other
                            // type throws ClassCastException and ends in the system-error toast.
                            Integer result = (Integer) responseDatagram.getBody().getData();
                            // Only a data value of exactly 1 finishes the screen with a result;
                            // null, 0 or any other number shows the failure toast and keeps the
                            // screen open.
                            if (result != null && result == 1) {
                                getV().finishWithResult();
                            } else {
                                ToastUtils.showShort("结束失败");
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
    /**
     * 加载营销码使用信息
     */
    public void loadCouponStat(int couponId) {
        getV().showWaitDialog();
        LoginCache.getLoginData();
        HashMap<String, String> params = new HashMap<>();
        // The statistics endpoint takes the same coupon id, but under the key couponMateId instead
        // of id.
        params.put("couponMateId", couponId + "");
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/coupon/couponStat", RequestCommonParams.commonParams(params))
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
                            // Here the whole body, not just its data, is mapped to
                            // CouponStatEntity; a null entity or a parse failure ends in the
                            // system-error toast, while a null data bean is passed to
                            // showCouponStat as it is.
                            CouponStatEntity entity =
                                    GsonUtils.fromObject(responseDatagram.getBody(), CouponStatEntity.class);
                            CouponStatEntity.DataBean result = entity.getData();
                            getV().showCouponStat(result);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
