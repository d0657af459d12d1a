/*
 * Loads two kinds of notice for NoticeActivity: the platform notice and the merchant's trade
 * notices. Both requests ask for page 1 with a page size of 1, and both show the wait dialog, bind
 * the stream to the view's lifecycle and dismiss the dialog in each callback. They parse
 * differently: the platform notice maps only the body's data to SysInfoBean, while the trade
 * notice maps the whole body to SysInNoticeEntity and passes on only its rows.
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
import com.melvoria.housekeeper.mvp.model.entities.SysInNoticeEntity;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.NoticeActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

public class NoticePresenter extends XPresent<NoticeActivity> {
    /**
     * 加载通知
     */
    public void loadPlatformNotice() {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();

        // Page number and page size are both the string "1", built from the int 1.
        params.put("pageNum", 1 + "");
        params.put("pageSize", 1 + "");
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/index/getPlatformNoticeNew.do", RequestCommonParams.commonParams(params))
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
                            // Any exception while mapping, including one from a null body, shows
                            // the system-error toast, and showSysInfo is not called.
                            SysInfoBean entity = GsonUtils.fromObject(responseDatagram.getBody().getData(), SysInfoBean.class);
                            getV().showSysInfo(entity);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
    /**
     * 加载交易通知
     */
    public void loadTradeNotice(String merchantNo) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The trade notice is scoped to the merchant number the caller passes; the platform notice
        // sends no merchant key.
        params.put("merchantNo", merchantNo);
        params.put("pageNum", 1 + "");
        params.put("pageSize", 1 + "");
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/index/getMerTradeNotice.do", RequestCommonParams.commonParams(params))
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
                            SysInNoticeEntity entity =
                                    GsonUtils.fromObject(responseDatagram.getBody(), SysInNoticeEntity.class);
                            // The chain getData().getRows() throws on a null data bean, which ends
                            // in the system-error toast rather than an empty list reaching
                            // showServiceNotice.
                            getV().showServiceNotice(entity.getData().getRows());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
