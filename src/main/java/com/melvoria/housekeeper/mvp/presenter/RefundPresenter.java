/*
 * Submits a refund for one order on behalf of RefundActivity. The five values are sent as a flat
 * string map through RequestCommonParams.commonParams to mer/other/refund.do. A successful reply
 * calls onRefundSuccess without reading its content, and a failure dismisses the tip dialog and
 * goes to handleNetError.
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
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.RefundActivity;

import java.util.HashMap;

public class RefundPresenter extends XPresent<RefundActivity> {

    public void refundOrder(String refundAmt,
                            String sn,
                            String qrCardRefund,
                            String managerPassword,
                            String orderId) {

        getV().showWaitDialog();
        // 参数
        HashMap<String, String> param = new HashMap<>();
        // The keys mix snake_case with one camelCase name, refundAmt. They are the names sent in
        // the request, so renaming any of them changes what is posted.
        param.put("sn", sn);
        param.put("qr_card_refund", qrCardRefund);
        param.put("manager_password", managerPassword);
        param.put("order_id", orderId);
        param.put("refundAmt", refundAmt);

        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/other/refund.do", RequestCommonParams.commonParams(param))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefundPresenter.this.getV().dismissTipDialog();
                        RefundPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        RefundPresenter.this.getV().dismissTipDialog();
                        try {
                            // An exception thrown by onRefundSuccess is caught and shown as the
                            // generic system error.
                            RefundPresenter.this.getV().onRefundSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
