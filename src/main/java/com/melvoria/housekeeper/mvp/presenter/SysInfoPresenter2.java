/*
 * Loads paged notices for the system information screen from two sources, merchant trade notices
 * and platform notices, and marks a notice as read before its detail is opened. Paging is driven
 * by the activity: it passes the page number in as a string and is told to advance via nextPage()
 * only after a page has been parsed and shown. Every request shows a wait dialog, dismisses it
 * when the call completes or fails, and sends failures to the activity's handleNetError.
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
import com.melvoria.housekeeper.mvp.model.entities.SysInNoticeEntity;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.servercenter.SysInfoActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

public class SysInfoPresenter2 extends XPresent<SysInfoActivity> {

    /**
     * username is sent as merchantNo and the page size is fixed at 10; the logged-in shop code is
     * added only when TextUtils.isEmpty says it is neither null nor empty, so no blank shopCode is
     * ever posted.
     */
    public void loadMerchantNotice(String username, String nextPage) {
        getV().showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("merchantNo", username);
        paramMap.put("pageNum", nextPage);
        paramMap.put("pageSize", "10");
        if (!TextUtils.isEmpty(LoginCache.getLoginData().getShopCode())) {
            paramMap.put("shopCode", LoginCache.getLoginData().getShopCode());
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/index/getMerTradeNotice.do", RequestCommonParams.commonParams(paramMap))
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
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            SysInNoticeEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), SysInNoticeEntity.class);
                            // If the body has no data part, getData() throws and the catch shows
                            // the toast without calling nextPage, so the same page is requested
                            // again next time.
                            getV().showNotices(entity.getData().getRows(), entity.getData().getTotal());
                            getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Same paging scheme as loadMerchantNotice but without a merchant number; the platform
     * response carries its list in secordList and its count in totalCount instead of rows and
     * total.
     */
    public void loadPlatformNotice(String nextPage) {
        getV().showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNum", nextPage);
        paramMap.put("pageSize", "10");
        if (!TextUtils.isEmpty(LoginCache.getLoginData().getShopCode())) {
            paramMap.put("shopCode", LoginCache.getLoginData().getShopCode());
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/index/getPlatformNotice.do", RequestCommonParams.commonParams(paramMap))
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
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            SysInfoEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), SysInfoEntity.class);
                            getV().showInfos(entity.getData().getSecordList(), entity.getData().getTotalCount());
                            getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Marks one notice as read on the server, then asks the activity to open the detail at
     * position. The map holds Object values so noticeType can be sent as the integer 3, and it is
     * wrapped by commonParamsNew instead of commonParams.
     */
    public void markNoticeRead(String id, final int position) {
        getV().showWaitDialog();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);
        paramMap.put("noticeType", 3);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/notice/modMerNoticeReadFlag.do", RequestCommonParams.commonParamsNew(paramMap))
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
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            // position is captured as final for this callback; the detail opens
                            // only after the server call reaches onNext, and on failure it is not
                            // opened.
                            getV().openDetail(position);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
