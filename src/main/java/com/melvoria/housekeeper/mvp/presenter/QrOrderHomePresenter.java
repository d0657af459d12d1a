/*
 * Drives the QR-ordering home screen: query loads the merchant's stalls, chooses which one to show
 * first and fills the stall picker, while loadOrderStat loads order statistics for the store id
 * kept in SharedPreferences under QR_STORE_ID. Group accounts (userType "5") and other accounts
 * are handled differently when choosing the stall to display. Both requests show a wait dialog,
 * close it on completion and route failures to handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrReportBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrOrderHomeActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;

public class QrOrderHomePresenter extends XPresent<QrOrderHomeActivity> {
    /**
     * Requests the first page of up to 10 stalls for the merchant; group accounts also send their
     * shopCodes.
     */
    public void query() {
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", "1");
        paramsMap.put("pageSize", "10");
        paramsMap.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            paramsMap.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/store/stall/manage",
                RequestCommonParams.toJson(paramsMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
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
                            // A body with no data opens a retry dialog rather than being treated
                            // as an empty list.
                            if (responseDatagram.getBody().getData() == null) {
                                getV().showRetryDialog();
                                return;
                            }
                            List<StallBean> dataList =
                                    GsonUtils.fromJsonArray(
                                        GsonUtils.toJson2(responseDatagram.getBody().getData()),
                                    StallBean.class);
                            boolean isGroup = TextUtils.equals(LoginCache.getLoginData().getUserType(),
                                    "5");
                            int mainStoreIndex = -1;
                            int mainStoreId = -1;
                            // Finds the first stall with level 1, taken as the main store; later
                            // level-1 entries are ignored because of the break.
                            for (int i = 0; i < dataList.size(); i++) {
                                StallBean stallBean = dataList.get(i);
                                if (stallBean.getLevel() == 1) {
                                    mainStoreId = stallBean.getWopShopId();
                                    mainStoreIndex = i;
                                    break;
                                }
                            }

                            // A non-group account cannot continue without a main store, while a
                            // group account may have none, in which case mainStoreId stays -1 when
                            // passed to switchStore.
                            if (!isGroup && mainStoreIndex == -1) {
                                getV().showErrorAndFinish("没有总店信息,请重试");
                                return;
                            }

                            if (isGroup) {
                                if (dataList.size() == 0) {
                                    getV().showErrorAndFinish("没有已开启档口的门店,请使用管理账号开启.");
                                    return;
                                }
                            }

                            // Group accounts show the first stall in the list, others the main
                            // store. For a group list [A level 2, B level 1, C level 2],
                            // mainStoreIndex is 1, switchStore gets B's id with A, and the picker
                            // receives [A, C]; for a non-group account the picker gets the full
                            // list including the main store.
                            StallBean showStall = isGroup ? dataList.get(0) : dataList.get(mainStoreIndex);
                            getV().switchStore(mainStoreId, showStall);
                            if (isGroup && mainStoreIndex != -1) {
                                dataList.remove(mainStoreIndex);
                            }
                            getV().showStallPicker(dataList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadOrderStat() {
        // The store id is whatever was last stored under QR_STORE_ID; if it was never written,
        // SPUtils returns its default int and that value is posted as storeId.
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("storeId", storeId);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/stats/orderStat", RequestCommonParams.mapToJson(paramsMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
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
                            // The data part is serialized back to JSON and read as QrReportBean
                            // before being shown as today's report; a failure prints the stack
                            // trace and shows the system-error toast.
                            QrReportBean bean = GsonUtils.fromJson2(
                                    GsonUtils.toJson2(responseDatagram.getBody().getData()),
                                    QrReportBean.class);
                            getV().showTodayReport(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });

    }
}
