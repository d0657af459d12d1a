/*
 * Serves the trade record detail screen: one request loads the record of a single order, the other
 * refunds a trade once the manager password is supplied. Both build a string map, wrap it with
 * RequestCommonParams.commonParams, post it through ApiClient, and keep a wait dialog up until the
 * subscriber's onNext or onFail dismisses it.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.TradDetailNewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * 底单详情
 *
 */
public class TradDetailPresenter extends XPresent<TradDetailNewActivity> {

    /**
     * The order is identified by tradeNo sent as order_id with payType as pay_type; merchant_no is
     * added only for a non-empty merCode, and the logged-in user's username and userType from
     * LoginCache are always appended.
     */
    public void loadTradeDetail(String tradeNo, String merCode, String payType) {
        getV().showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("order_id", tradeNo);
        if (!TextUtils.isEmpty(merCode)) {
            paramMap.put("merchant_no", merCode);
        }
        paramMap.put("pay_type", payType);

        LoginEntity.DataBean userData = LoginCache.getLoginData();
        paramMap.put("username", userData.getUsername());
        paramMap.put("userType", userData.getUserType());

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/trade/merPayRecordDetails.do", RequestCommonParams.commonParams(paramMap))
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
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
                            // The body is mapped to RecordDetailEntity and its data passed to
                            // showRecord; a mapping failure ends in the system-error toast.
                            RecordDetailEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), RecordDetailEntity.class);
                            getV().showRecord(entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * The four values are posted under sn, qr_card_refund, manager_password and order_id; the
     * password goes into the parameter map as given.
     */
    public void refundTrade(String sn, String refundNo, String password, String orderNo) {
        getV().showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sn", sn);
        paramMap.put("qr_card_refund", refundNo);
        paramMap.put("manager_password", password);
        paramMap.put("order_id", orderNo);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/other/refund.do", RequestCommonParams.commonParams(paramMap))
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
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
                            // The refund response body is not examined: reaching onNext is
                            // reported as success, and only an exception from onRefundSuccess
                            // itself leads to the toast.
                            getV().onRefundSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
