/*
 * Manages the recharge rules of one member card for MerCardRechargeActivity: it loads the card
 * detail and its rule list, creates a rule and deletes one. Every request serializes its parameter
 * map to a JSON string under the key "reqStr", passes that map through
 * RequestCommonParams.commonParams and posts it to a mer/member endpoint. Replies are dropped when
 * no view is attached. Otherwise the wait dialog is closed and the view gets parsed data, a
 * success callback or a toast. Create and delete read the reply data as text to decide whether the
 * server accepted the change.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDetailBean;
import com.melvoria.housekeeper.mvp.model.entities.RechargeRuleBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.MerCardRechargeActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerCardRechargePresenter extends XPresent<MerCardRechargeActivity> {

    public MerCardRechargePresenter() {
    }

    /**
     * 获取储值套餐
     */
    public void listRechargeRule(int memberCardMateId) {
        // A single page is requested, page 1 with a page size of 99, so only the first 99 rules
        // the server returns are listed.
        HashMap<String, Object> param = new HashMap<>();
        param.put("memberCardMateId", memberCardMateId);
        param.put("pageIndex", 1);
        param.put("pageSize", 99);
        final HashMap<String, String> requestParamsMap = new HashMap<>();
        // The parameters are serialized first and nested as one string field, so the request
        // carries a JSON string with memberCardMateId, pageIndex and pageSize under "reqStr"
        // before the common parameters are added.
        requestParamsMap.put("reqStr", GsonUtils.toJson2(param));
        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("mer/member/listRechargeRule"
                        , RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        // If the view has been detached by the time the reply arrives, the reply
                        // is ignored and nothing touches the UI.
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        try {
                            // The body data is mapped into a RechargeRuleBean; a parse failure or
                            // an exception in showRules ends in the system-error toast.
                            RechargeRuleBean ruleBean = GsonUtils.fromObject(responseDatagram.getBody().getData(), RechargeRuleBean.class);
                            getV().showRules(ruleBean);

                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 获取会员卡详情
     */
    public void getMemberCardMate(int memberCardMateId) {
        // Fetches the card detail for the given id; the reply data becomes a MerCardDetailBean
        // handed to showCardDetail.
        HashMap<String, Object> param = new HashMap<>();
        param.put("memberCardMateId", memberCardMateId);
        final HashMap<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("reqStr", GsonUtils.toJson2(param));
        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("mer/member/getMemberCardMate"
                        , RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        // This is the same detached-view guard as in the rule list: without a view
                        // the reply is dropped.
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        try {
                            MerCardDetailBean detailBean = GsonUtils.fromObject(responseDatagram.getBody().getData(), MerCardDetailBean.class);
                            getV().showCardDetail(detailBean);

                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 创建套餐
     */
    public void createRechargeRule(int memberCardMateId, String withAmount, String giftAmount) {

        // Both amounts are sent as the strings the caller passes in, with no parsing or range
        // check here, so text such as "100.00" reaches the server unchanged.
        HashMap<String, Object> param = new HashMap<>();
        param.put("memberCardMateId", memberCardMateId);
        param.put("withAmount", withAmount);
        param.put("giftAmount", giftAmount);

        final HashMap<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("reqStr", GsonUtils.toJson2(param));
        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("mer/member/createRechargeRule"
                        , RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        try {
                            // The data is serialized back to text and only the exact text "1"
                            // counts as created. Any other value shows the "创建失败" toast instead of
                            // calling onCreateSuccess.
                            if (TextUtils.equals("1", GsonUtils.toJson2(responseDatagram.getBody().getData()))) {
                                //创建成功
                                getV().onCreateSuccess();
                            } else {
                                ToastHelper.showShortText("创建失败");
                            }

                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 删除
     */
    public void deleteRechargeRule(String rechargeRuleIdList) {
        HashMap<String, Object> param = new HashMap<>();
        // The single id passed in is wrapped in a one-element list so the endpoint receives an
        // array; for example "17" is sent as ["17"].
        List<String> ruleIdList = new ArrayList<>();
        ruleIdList.add(rechargeRuleIdList);
        param.put("rechargeRuleIdList", ruleIdList);

        final HashMap<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("reqStr", GsonUtils.toJson2(param));
        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("mer/member/deleteRechargeRule"
                        , RequestCommonParams.commonParams(requestParamsMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        try {
                            // The test is inverted relative to createRechargeRule: only the exact
                            // text "0" is treated as failure. Every other reply value counts as
                            // deleted and triggers onDeleteSuccess.
                            if (TextUtils.equals("0", GsonUtils.toJson2(responseDatagram.getBody().getData()))) {

                                ToastHelper.showShortText("删除失败");
                            } else {
                                //删除成功
                                getV().onDeleteSuccess();
                            }

                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
