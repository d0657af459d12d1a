package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.RefundActivity;

import java.util.HashMap;

/**
 * Presenter for RefundActivity's refund request.
 */
public class RefundPresenter extends e_2<RefundActivity> {

    /**
     * All arguments go to the server as given; nothing here checks for an empty amount, password
     * or order id. refundAmt uses a camel-case key while the others use snake case, and each key
     * must match the server's name exactly.
     */
    public void refundOrder(String refundAmt,
                            String sn,
                            String qrCardRefund,
                            String managerPassword,
                            String orderId) {

        e().showWaitDialog();
        // 参数
        HashMap<String, String> param = new HashMap<>();
        param.put("sn", sn);
        param.put("qr_card_refund", qrCardRefund);
        param.put("manager_password", managerPassword);
        param.put("order_id", orderId);
        param.put("refundAmt", refundAmt);

        e().showWaitDialog();
        ApiClient.getApiService()
                .postRequest("mer/other/refund.do", RequestCommonParams.commonParams(param))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        RefundPresenter.this.e().dismissTipDialog();
                        RefundPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        RefundPresenter.this.e().dismissTipDialog();
                        try {
                            // An exception thrown by onRefundSuccess is caught and shown as the
                            // system error toast; the dialog is already dismissed either way.
                            RefundPresenter.this.e().onRefundSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
