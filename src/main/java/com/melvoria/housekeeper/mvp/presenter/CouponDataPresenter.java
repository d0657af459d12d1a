package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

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

/**
 * Ends a marketing coupon and loads its usage statistics.
 */
public class CouponDataPresenter extends e_2<CouponDataActivity> {
    /**
     * 关闭营销码
     */
    public void endCoupon(int couponId) {
        e().showWaitDialog();
        LoginCache.getLoginData();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", couponId + "");
        params.put("status", 2 + "");
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/coupon/updateCouponMate", RequestCommonParams.commonParams(params))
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
                            // The cast requires data to be an Integer. Any other type throws and
                            // ends in the system-error toast, not the "结束失败" toast.
                            Integer result = (Integer) responseDatagram.getBody().getData();
                            // The null check comes before unboxing, so null data shows the failure
                            // toast instead of throwing.
                            if (result != null && result == 1) {
                                e().onCouponEnded();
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
        e().showWaitDialog();
        LoginCache.getLoginData();
        HashMap<String, String> params = new HashMap<>();
        params.put("couponMateId", couponId + "");
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/coupon/couponStat", RequestCommonParams.commonParams(params))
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
                            // The whole body is mapped to CouponStatEntity, and its data object is
                            // passed on even if it is null.
                            CouponStatEntity entity =
                                    GsonUtils.fromObject(responseDatagram.getBody(), CouponStatEntity.class);
                            CouponStatEntity.DataBean result = entity.getData();
                            e().showCouponStat(result);
                        } catch (Exception e) {
                            // A null entity or a parse failure shows the system-error toast.
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
