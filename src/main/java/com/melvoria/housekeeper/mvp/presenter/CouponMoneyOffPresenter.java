/*
 * Builds a money-off coupon request from form values, posts it to the coupon save endpoint and
 * reports the outcome to CouponMoneyOffActivity. Numeric inputs are turned into strings, several
 * fields are fixed constants, and the valid period is reused as the give period. The response
 * counts as success only when its data is the integer 1, which finishes the activity with a
 * result; any other value or a conversion problem ends in a toast.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.CouponMoneyOffActivity;

import java.util.HashMap;

public class CouponMoneyOffPresenter extends cn.taldalix.xdroidmvp.mvp.XPresent<CouponMoneyOffActivity> {
    /**
     * Floats are sent in their Java string form, so withAmount 100f goes out as "100.0" and
     * usedAmount 10.5f as "10.5".
     */
    public void saveCouponMoneyOff(float withAmount, float usedAmount, int quota, int validStart,
                                   String validStartTime, String validEndTime, int audienceType,
                                   int takeLimit, int takeCount, String createUser,
                                   String createUserName) {
        getV().showCancelableWaitDialog(false);
        HashMap<String,String> data = new HashMap<>();
        data.put("type","1");
        data.put("title","满减券");
        data.put("withAmount",""+withAmount);
        data.put("usedAmount",""+usedAmount);
        data.put("quota",""+quota);
        data.put("validStart",""+validStart);
        data.put("giveType","1");
        data.put("validType","1");
        data.put("validStartTime",validStartTime);
        data.put("validEndTime",validEndTime);
        // The give window is not a separate input: it copies validStartTime and validEndTime, so
        // both pairs always match.
        data.put("giveStartTime",validStartTime);
        data.put("giveEndTime",validEndTime);
        data.put("audienceType",""+audienceType);
        data.put("takeLimit",""+takeLimit);
        // takeCount is sent only when takeLimit is 2. For example, takeLimit 2 with takeCount 3
        // adds "takeCount"="3", while takeLimit 1 leaves the key out and ignores the given
        // takeCount.
        if(takeLimit == 2) {
            data.put("takeCount",""+takeCount);
        }
        data.put("createUser",createUser);
        data.put("createUserName",createUserName);
        data.put("undertakerType","1");
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/coupon/saveCouponMate",
                RequestCommonParams.commonParams(data))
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
                            Object data = responseDatagram.getBody().getData();
                            if(data != null) {
                                // The cast expects the server data to be an Integer. Any other
                                // type throws ClassCastException and lands in the catch, which
                                // shows the system-error toast instead of the failure toast.
                                int qid = (Integer) data;
                                if(qid == 1) {
                                    getV().finishWithResult();
                                    return;
                                }
                            }
                            ToastUtils.showShort("发券失败");
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
