/*
 * Lists and deletes the email addresses that receive receipt download records for the logged-in
 * merchant. loadEmailPage fetches one page, hands the parsed result to the ReceiptEmailActivity
 * view and then asks the view to advance its page. deleteEmail removes one address and reports
 * which one was removed. Both methods need login data in LoginCache for the merchant number.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptEmailBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptEmailActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

public class ReceiptEmailPresenter extends XPresent<ReceiptEmailActivity> {


    /**
     * 获取接收小票邮箱信息
     */
    public void loadEmailPage(int pageNum) {
        HashMap<String, Object> map = new HashMap<>();
        // The caller chooses pageNum, while the page size is fixed at 10 entries.
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        // LoginCache must hold login data here, because its merchant number is read directly.
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceipt/queryMerReceiptDownloadEmailRecordPage.do", RequestCommonParams.commonParamsNew(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        ReceiptEmailPresenter.this.getV().dismissTipDialog();
                        ReceiptEmailPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        ReceiptEmailPresenter.this.getV().dismissTipDialog();
                        try {
                            // The payload from getBody().getData() is converted straight into
                            // ReceiptEmailBean.
                            ReceiptEmailBean receiptEmailBean = GsonUtils.fromObject(responseData.getBody().getData(), ReceiptEmailBean.class);
                            ReceiptEmailPresenter.this.getV().onEmailsLoaded(receiptEmailBean);
                            // nextPage runs only after parsing and onEmailsLoaded both
                            // succeed. If either throws, neither callback completes and the
                            // exception is only printed.
                            ReceiptEmailPresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


    /**
     * 删除邮箱
     */
    public void deleteEmail(final String email) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        // Posts the address and merchant number for deletion; the chain is bound to the view
        // lifecycle.
        ApiClient.getApiService().postParamsToUrl("merReceipt/delMerReceiptDownloadRecordEmail.do", RequestCommonParams.commonParamsNew(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        ReceiptEmailPresenter.this.getV().dismissTipDialog();
                        ReceiptEmailPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        ReceiptEmailPresenter.this.getV().dismissTipDialog();
                        try {
                            // The email captured from the method argument, rather than a value
                            // from the response, tells the view which entry was removed.
                            ReceiptEmailPresenter.this.getV().onEmailDeleted(email);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


}
