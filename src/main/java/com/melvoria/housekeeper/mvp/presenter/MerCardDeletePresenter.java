/*
 * Loads one page of member-card balance-flow records for the logged-in merchant and refunds a card
 * by its code. Both requests serialize their fields with toJson2 into a single reqStr string, add
 * the common parameters and post the result. The merchant number comes from LoginCache, so login
 * data must be present before either call. No lifecycle binding is composed here, so each callback
 * first checks that the view is still attached and drops the response when getV returns null.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import app.config.LoginCache;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.MerCardDeleteActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

public class MerCardDeletePresenter extends cn.taldalix.xdroidmvp.mvp.XPresent<MerCardDeleteActivity> {
    /**
     * page is sent as pageIndex with a fixed pageSize of 10, and type is fixed at 3 for every
     * page.
     */
    public void loadCardBalanceFlow(int page) {
        HashMap map = new HashMap();
        map.put("type", 3);
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        map.put("pageIndex", page);
        map.put("pageSize", 10);

        HashMap<String, String> requestParams = new HashMap<>();
        // The inner map travels as one JSON string value under reqStr, not as separate form
        // fields.
        requestParams.put("reqStr", GsonUtils.toJson2(map));

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/member/listMemberCardBalanceFlow", RequestCommonParams.commonParams(requestParams))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (MerCardDeletePresenter.this.getV() == null) {
                            return;
                        }
                        MerCardDeletePresenter.this.getV().dismissTipDialog();
                        MerCardDeletePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram bean) {
                        // Returning here also skips dismissTipDialog, since there is no view left
                        // to hold a dialog.
                        if (MerCardDeletePresenter.this.getV() == null) {
                            return;
                        }
                        MerCardDeletePresenter.this.getV().dismissTipDialog();
                        try {
                            // Only the body's data field is parsed into MerCardDeleteBean before
                            // it is handed to the view.
                            MerCardDeleteBean data = GsonUtils.fromObject(bean.getBody().getData(), MerCardDeleteBean.class);
                            MerCardDeletePresenter.this.getV().onCardsLoaded(data);
                            // nextPage runs only after onCardsLoaded returns normally. If parsing
                            // or binding throws, nextPage is skipped and the system-error toast
                            // shows instead.
                            MerCardDeletePresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * code identifies the card to refund, and the request carries only it and the merchant number.
     */
    public void refundCard(String code) {
        HashMap map = new HashMap();
        map.put("code", code);
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("reqStr", GsonUtils.toJson2(map));

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/member/refundCard", RequestCommonParams.commonParams(requestParams))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (MerCardDeletePresenter.this.getV() == null) {
                            return;
                        }
                        MerCardDeletePresenter.this.getV().dismissTipDialog();
                        MerCardDeletePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        if (MerCardDeletePresenter.this.getV() == null) {
                            return;
                        }
                        MerCardDeletePresenter.this.getV().dismissTipDialog();
                        try {
                            // No response data is read; success only triggers onDeleteSuccess.
                            MerCardDeletePresenter.this.getV().onDeleteSuccess();
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
