/*
 * Requests one page of merchant notices and marks a single notice as read, reporting each result
 * to DeviceNoticeActivity. Both methods build a string map and wrap it with
 * RequestCommonParams.commonParams. Each posts to a fixed path and composes the XApi scheduler and
 * API transformers plus the view's bindLifecycle. The wait dialog is dismissed in both the failure
 * and success callbacks. An exception thrown while handling a success ends in a system-error toast
 * rather than leaving onNext.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.DeviceNoticeBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.servercenter.DeviceNoticeActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

public class DeviceNoticePresenter extends XPresent<DeviceNoticeActivity> {
    /**
     * Page size is fixed at "10". The caller passes pageNum as a string and it is sent unchanged.
     * Moving on to the next page is left to the view's nextPage.
     */
    public void loadNoticeList(String merchantNo, String pageNum) {
        getV().showWaitDialog();
        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("merchantNo", merchantNo);
        sendMap.put("pageNum", pageNum);
        sendMap.put("pageSize", "10");
        // TextUtils.isEmpty is true for both null and "", so a missing shop code leaves the
        // "shopCode" key out instead of sending an empty value.
        if (!TextUtils.isEmpty(LoginCache.getLoginData().getShopCode())) {
            sendMap.put("shopCode", LoginCache.getLoginData().getShopCode());
        }

        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/notice/getMerNoticeList.do", RequestCommonParams.commonParams(sendMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The dialog is closed before the error reaches the view, so the view's
                        // error handling sees no open wait dialog.
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        getV().dismissTipDialog();
                        try {
                            // The body's data object is converted into a DeviceNoticeBean. If this
                            // fails, neither onNoticesLoaded nor nextPage runs and the toast is
                            // shown.
                            DeviceNoticeBean noticeBeans = GsonUtils.fromObject(data.getBody().getData(), DeviceNoticeBean.class);
                            getV().onNoticesLoaded(noticeBeans);
                            // nextPage runs only after a page has been handed to the view, so a
                            // failed or unparsable request does not move the view's page state
                            // forward.
                            getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Only the notice id is sent. pos stays in the callback so the view can update the row at that
     * list position once the server accepts the change.
     */
    public void markNoticeRead(String id, int pos) {
        getV().showWaitDialog();
        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("id", id);

        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/notice/modMerNoticeReadFlag.do", RequestCommonParams.commonParams(sendMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        getV().dismissTipDialog();
                        try {
                            // If markRead throws, for example because pos no longer matches the
                            // view's list, the system-error toast is shown instead.
                            getV().markRead(pos);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
