/*
 * Lists the merchant's stalls page by page and opens a stall for QrStallActivity. loadStalls asks
 * for ten stalls from the caller's page index, shows them and then calls the view's nextPage.
 * openStall posts to the open endpoint and on success calls resetStalls on the view. Both show the
 * wait dialog, bind to the view's lifecycle and send failures to handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrStallActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;

public class QrStallPresenter extends XPresent<QrStallActivity> {
    /**
     * 加载摊位列表
     */
    public void loadStalls(int pageIndex) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The page index is sent as a string, so 3 becomes "3", and the page size is always "10".
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "10");
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/stall/manage", RequestCommonParams.toJson(params))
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
                            // A null data is shown as an empty list instead of being parsed, so
                            // the view still gets a list for a page with nothing in it.
                            if (responseDatagram.getBody().getData() == null) {
                                List<StallBean> list = new ArrayList<>();
                                getV().showStalls(list);
                            } else {
                                // The untyped data is written back to JSON text and then read as
                                // an array of StallBean.
                                String dataJson = GsonUtils.toJson2(responseDatagram.getBody().getData());
                                List<StallBean> list = GsonUtils.fromJsonArray(dataJson, StallBean.class);
                                getV().showStalls(list);
                            }
                            // nextPage is called after both the empty and the filled case; a parse
                            // exception skips it and is only printed.
                            getV().nextPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 打开摊位
     */
    public void openStall(int storeId, int stall) {
        getV().showWaitDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        // The stall value goes out as an integer under the key stall, next to storeId.
        params.put("stall", stall);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/open/stall", RequestCommonParams.mapToJson(params))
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
                            getV().resetStalls();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
