/*
 * Loads pages of notices of type 2 for a merchant and marks single notices as read, reporting to
 * SetltleBugNoticeActivity. The notice-list request goes through commonParamsNew; on success the
 * reply is parsed into a DeviceNoticeBean and handed to the view, which then moves its page
 * counter on. Marking a notice read posts its id through commonParams and, on reply, tells the
 * view which list position to update. Both requests pass through the view's lifecycle transformer
 * and report failures through handleNetError.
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
import com.melvoria.housekeeper.mvp.model.entities.DeviceNoticeBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.servercenter.SetltleBugNoticeActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * @description: 设备公告
 */
public class SetltleBugNoticePresenter extends XPresent<SetltleBugNoticeActivity> {

    /**
     * pageNum comes from the caller as a string and is sent unchanged, so the view owns the page
     * number that nextPage moves on.
     */
    public void loadNoticeList(String merchantNo, String pageNum) {
        getV().showWaitDialog();
        HashMap<String, Object> param = new HashMap<>();
        param.put("merchantNo", merchantNo);
        param.put("pageNum", pageNum);
        // Page size is a fixed 10 sent as a string, while noticeType is sent as the integer 2.
        param.put("pageSize", "10");
        param.put("noticeType", 2);
        // shopCode is added only when the logged-in user has a non-empty one; otherwise the
        // request filters by merchantNo alone.
        if(!TextUtils.isEmpty(LoginCache.getLoginData().getShopCode())){
            param.put("shopCode", LoginCache.getLoginData().getShopCode());
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/notice/getMerNoticeList.do", RequestCommonParams.commonParamsNew(param))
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
                    DeviceNoticeBean deviceNoticeBean = GsonUtils.fromObject(responseDatagram.getBody().getData(), DeviceNoticeBean.class);
                    // The view is handed the parsed page first, then the page counter moves on.
                    // Either call throwing ends in the system-error toast.
                    getV().onDataLoaded(deviceNoticeBean);
                   getV().nextPage();
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.str_err_system);
                }
            }
        });
    }

    /**
     * position is not sent to the server; the callback captures it so markAsRead can update the
     * matching row after the reply.
     */
    public void markNoticeRead(String id, int position) {
        getV().showWaitDialog();
        HashMap param = new HashMap();
        param.put("id", id);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/notice/modMerNoticeReadFlag.do", RequestCommonParams.commonParams(param))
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
                // The reply body is not checked; any reply that reaches onNext marks the row as
                // read.
                getV().dismissTipDialog();
                try {
                    getV().markAsRead(position);
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.str_err_system);
                }
            }
        });
    }
}
