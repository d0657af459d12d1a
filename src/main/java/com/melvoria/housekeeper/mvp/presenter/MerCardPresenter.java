/*
 * Loads paged member-card lists and requests a share QR code for MerCardFragment. Both calls
 * serialize their parameters into reqStr, wrap them with RequestCommonParams.commonParams and post
 * them after showing the wait dialog. Both response paths call finishRefresh first, and they drop
 * the response when the view is gone. Paging state lives in the fragment: a successful load hands
 * the parsed MerCardBean to onCardListLoaded and then calls nextPage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import app.config.LoginCache;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerCardBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.fragment.MerCardFragment;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerCardPresenter extends XPresent<MerCardFragment> {

    /**
     * isValid picks the status filter: true asks for status 1 only, while false asks for statuses
     * 2 and 3 together. page is sent as pageIndex with a fixed pageSize of 10. The merchant fields
     * come from LoginCache.getLoginData(), which must be non-null here.
     */
    public void loadMemberCards(boolean isValid, int page) {
        HashMap<String, Object> reqParams = new HashMap<>();
        LoginEntity.DataBean data = LoginCache.getLoginData();
        reqParams.put("merchant_name", data.getMerchantName());
        reqParams.put("merchant_no", data.getMerchantNo());
        reqParams.put("mercode", data.getMerCode());
        reqParams.put("pageIndex", page);
        reqParams.put("pageSize", 10);
        List<Integer> statusList = new ArrayList<>();
        if (isValid) {
            statusList.add(1);
        } else {
            statusList.add(2);
            statusList.add(3);
        }
        reqParams.put("statusList", statusList);

        // 参数
        HashMap<String, String> param = new HashMap<>();
        param.put("reqStr", GsonUtils.toJson2(reqParams));
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/member/listMemberCardMate", RequestCommonParams.commonParams(param))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (MerCardPresenter.this.getV() == null) {
                            return;
                        }
                        // On failure only the refresh indicator is stopped. nextPage is not
                        // called, so the same page index is used when the load is retried.
                        MerCardPresenter.this.getV().finishRefresh();
                        MerCardPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        if (MerCardPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardPresenter.this.getV().finishRefresh();
                        try {
                            MerCardBean cardBean = GsonUtils.fromObject(responseBodyBean.getBody().getData(), MerCardBean.class);
                            // onCardListLoaded runs before nextPage. If parsing or the view
                            // callback throws, nextPage is skipped and the page counter stays
                            // where it was.
                            MerCardPresenter.this.getV().onCardListLoaded(cardBean);
                            MerCardPresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Asks dms/wx/createQrcode for a QR code for one card and passes the returned showQrcodeUrl to
     * shareToWechat. A missing key passes null, and a non-string value shows the system error
     * toast.
     */
    public void createQrcode(String cardId) {
        HashMap<String, Object> reqParams = new HashMap<>();
        reqParams.put("cardId", cardId);
        // 参数
        HashMap<String, String> param = new HashMap<>();
        param.put("reqStr", GsonUtils.toJson2(reqParams));
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("dms/wx/createQrcode", RequestCommonParams.commonParams(param))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (MerCardPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardPresenter.this.getV().finishRefresh();
                        MerCardPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        if (MerCardPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardPresenter.this.getV().finishRefresh();
                        try {
                            Map<?, ?> result = GsonUtils.toMap(GsonUtils.toJson2(responseBodyBean.getData()));
                            String showQrcodeUrl = (String) result.get("showQrcodeUrl");
                            MerCardPresenter.this.getV().shareToWechat(showQrcodeUrl);
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
