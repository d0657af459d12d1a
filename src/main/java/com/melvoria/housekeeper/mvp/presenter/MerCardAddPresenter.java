/*
 * Sends member-card requests for MerCardAddActivity: it creates a card from the form's values, or
 * takes a card off shelf by its id. Each method builds a nested map and serializes it with
 * GsonUtils under the single key reqStr. It wraps that with RequestCommonParams.commonParams,
 * shows the wait dialog and posts the request. The subscriber then dismisses the tip dialog and
 * reports to the view through handleNetError, onCardOffShelf or onCardCreated. Both response
 * handlers return early when getV() is null, so a reply that comes after the view has gone is
 * dropped.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import app.config.AppConstants;
import app.config.LoginCache;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.MerCardAddActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class MerCardAddPresenter extends XPresent<MerCardAddActivity> {

    /**
     * Success is judged from the response data, not merely from the call completing. The data is
     * re-serialized and read as a map, and only a non-null cardId entry counts as done. Anything
     * else shows the 下架失败 toast, and a parse failure, such as a missing body or data, shows the
     * generic system error.
     */
    public void deleteMemberCard(String cardId) {
        HashMap<String, Object> reqParams = new HashMap<>();
        reqParams.put("cardId", cardId);
        // 参数
        HashMap<String, String> param = new HashMap<>();
        // The payload travels as one JSON string under reqStr, and commonParams then wraps that
        // map for the post.
        param.put("reqStr", GsonUtils.toJson2(reqParams));
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/member/deleteCard", RequestCommonParams.commonParams(param))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The view may have been detached before the response arrives. Without
                        // this check, the dialog and error calls below would be made on a null
                        // view.
                        if (MerCardAddPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardAddPresenter.this.getV().dismissTipDialog();
                        MerCardAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        if (MerCardAddPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardAddPresenter.this.getV().dismissTipDialog();
                        try {
                            String body = GsonUtils.toJson2(responseBodyBean.getBody().getData());
                            Map<?, ?> maps = GsonUtils.toMap(body);
                            // A null here covers both a missing key and an explicit null, and both
                            // are treated as a failed take-down.
                            Object delId = maps.get("cardId");
                            if (delId == null) {
                                ToastHelper.showShort("下架失败");
                                return;
                            }
                            MerCardAddPresenter.this.getV().onCardOffShelf();
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Builds the nested structure card → member_card → base_info → (sku, date_info) and posts it
     * to mer/member/createCard. Brand, title, logo, colour, background and validity come from the
     * caller. The notice, description, prerogative, custom cell texts, a get_limit of 1 and an sku
     * quantity of 10000 are fixed here. LoginCache.getLoginData() must be non-null, because its
     * merchant fields are read without a check.
     */
    public void createMemberCard(String picUrl,
                                 String brandName,
                                 String title,
                                 String logoPic,
                                 String datePeriod,
                                 String color) {

        HashMap<String, Object> reqParams = new HashMap<>();
        LoginEntity.DataBean data = LoginCache.getLoginData();
        reqParams.put("merchant_name", data.getMerchantName());
        reqParams.put("merchant_no", data.getMerchantNo());
        reqParams.put("mercode", data.getMerCode());
        HashMap<String, Object> card = new HashMap<>();
        HashMap<String, Object> member_card = new HashMap<>();
        //暂时没有权益
        member_card.put("prerogative", "暂无");
        member_card.put("background_pic_url", picUrl);
        HashMap<String, Object> custom_cell1 = new HashMap<>();
        custom_cell1.put("name", "会员中心");
        // The custom cell's link is built from the logged-in merchant's number.
        custom_cell1.put("url", AppConstants.buildMemberUrl(data.getMerchantNo()));
        custom_cell1.put("tips", "超级划算");
        member_card.put("custom_cell1", custom_cell1);
        HashMap<String, Object> base_info = new HashMap<>();

        base_info.put("notice", "使用时向服务员出示此券");
        base_info.put("brand_name", brandName);
        base_info.put("color", color);
        base_info.put("title", title);
        base_info.put("logo_url", logoPic);
        base_info.put("description", "不可与其他优惠同享");
        base_info.put("get_limit", 1);
        HashMap<String, Object> sku = new HashMap<>();
        sku.put("quantity", 10000);
        base_info.put("sku", sku);
        HashMap<String, Object> date_info = new HashMap<>();

        // datePeriod is either exactly 永久有效, which gives DATE_TYPE_PERMANENT, or a day count
        // ending in 天. For 30天 the suffix is stripped to 30, which is sent as fixed_term 30 with
        // fixed_begin_term 0. A null or non-numeric value throws here, before the wait dialog is
        // shown, so the exception reaches the caller.
        if (TextUtils.equals(datePeriod, "永久有效")) {
            date_info.put("type", "DATE_TYPE_PERMANENT");
        } else {
            datePeriod = datePeriod.replaceAll("天", "");
            date_info.put("type", "DATE_TYPE_FIX_TERM");
            date_info.put("fixed_term", Integer.parseInt(datePeriod));
            date_info.put("fixed_begin_term", 0);
        }
        base_info.put("date_info", date_info);
        member_card.put("base_info", base_info);
        card.put("member_card", member_card);
        reqParams.put("card", card);
        // 参数
        HashMap<String, String> param = new HashMap<>();
        param.put("reqStr", GsonUtils.toJson2(reqParams));
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/member/createCard", RequestCommonParams.commonParams(param))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (MerCardAddPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardAddPresenter.this.getV().dismissTipDialog();
                        MerCardAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        if (MerCardAddPresenter.this.getV() == null) {
                            return;
                        }
                        MerCardAddPresenter.this.getV().dismissTipDialog();
                        try {
                            String body = GsonUtils.toJson2(responseBodyBean.getBody().getData());
                            Map<?, ?> maps = GsonUtils.toMap(body);
                            // card_id is cast to String. If the key is absent, the view receives
                            // null; a non-string value lands in the catch and shows the system
                            // error toast.
                            String cardId = (String) maps.get("card_id");
                            MerCardAddPresenter.this.getV().onCardCreated(cardId);
                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
