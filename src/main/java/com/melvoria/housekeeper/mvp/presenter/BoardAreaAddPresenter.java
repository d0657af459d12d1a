/*
 * Sends create and edit requests for a board area of the store whose id is held in shared
 * preferences under "QR_STORE_ID", then reports the outcome to the attached BoardAreaAddActivity.
 * Each method builds a one-element list holding a single parameter map and shows a wait dialog. It
 * then posts the list as JSON to a wop endpoint. On reply it dismisses the dialog and calls the
 * view's success callback or its network-error handler.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.BoardAreaAddActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardAreaAddPresenter extends XPresent<BoardAreaAddActivity> {

    public BoardAreaAddPresenter() {
    }
    /**
     * Any reply that reaches onNext counts as success; no field of the response body is read
     * before the view is told the area was added.
     */
    public void createBoardArea(String boardAreaName) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        // The endpoint receives a JSON array holding one object with storeId and boardAreaName,
        // not a bare object.
        List<Map> param = new ArrayList<>();
        Map m = new HashMap();
        m.put("storeId",storeId);
        m.put("boardAreaName",boardAreaName);
        param.add(m);
        getV().showWaitDialog();
        // The stream passes through the framework's API transformer, its scheduler transformer and
        // the view's lifecycle transformer before it is subscribed.
        ApiClient.getApiService().postParamsToUrl("wop/board/area/create", RequestCommonParams.toJson(param))
        .compose(XApi.getApiTransformer())
        .compose(XApi.getScheduler())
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
                // An exception thrown by the view's callback is caught here and shown as the
                // generic system-error toast instead of propagating.
                try {
                    getV().onAddSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showShortRes(R.string.str_err_system);
                }
            }
        });
    }
    /**
     * Follows the same flow as createBoardArea, with boardAreaId added so the request names the
     * area being changed; success triggers onEditSuccess.
     */
    public void modifyBoardArea(int boardAreaId,String boardAreaName) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        List<Map> param = new ArrayList<>();
        Map m = new HashMap();
        m.put("boardAreaId",boardAreaId);
        m.put("boardAreaName",boardAreaName);
        m.put("storeId",storeId);
        param.add(m);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/board/area/modify", RequestCommonParams.toJson(param))
        .compose(XApi.getApiTransformer())
        .compose(XApi.getScheduler())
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
                    getV().onEditSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showShortRes(R.string.str_err_system);
                }
            }
        });
    }

}
