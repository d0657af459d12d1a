/*
 * Sends a request with no caller parameters to open the coupon feature and reports the server's
 * yes/no answer to CouponOpenActivity through onOpenSuccess. Failures go to the activity's
 * handleNetError, and an answer that cannot be read shows a generic system-error toast.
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
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.CouponOpenActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

public class CouponOpenPresenter extends XPresent<CouponOpenActivity> {

    public void openCoupon() {
        // The map is left empty, so only what RequestCommonParams.commonParams adds is posted.
        HashMap<String, String> paramMap = new HashMap<>();
        ApiClient.getApiService().postParamsToUrl("mer/coupon/openCoupon", RequestCommonParams.commonParams(paramMap))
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
                        getV().dismissTipDialog();
                        try {
                            // The body is serialized back to JSON and read as CommonDataEntity,
                            // then its data is cast to Boolean; a data value of another type
                            // throws ClassCastException and lands in the catch below instead of
                            // reaching the activity.
                            CommonDataEntity entity = GsonUtils.fromJson2(GsonUtils.toJsonOrThrow(responseDatagram.getBody()), CommonDataEntity.class);
                            getV().onOpenSuccess((Boolean) entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
