/*
 * Creates, deletes and pages product units for the store whose id is in QR_STORE_ID. Each request
 * shows a wait dialog that both the success and failure callbacks dismiss. createUnit and
 * deleteUnit report success to the view without reading the reply. queryUnitPage asks for 50 units
 * per page and passes the parsed page straight to showUnits. Unlike the category presenter, it
 * does no filtering and makes no nextPage call.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrUnitBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrUnitActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QrUnitPresenter extends XPresent<QrUnitActivity>
{
    /**
     * The unit name is sent as given, with no check for null or empty input here.
     */
    public void createUnit(String unitName)
    {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> map = new HashMap<>();
        map.put("storeId", storeId);
        map.put("unitName", unitName);

        // 等待框
        getV().showWaitDialog();

        // The reply goes through the framework transformer and scheduler and is bound to the view
        // lifecycle.
        ApiClient.getApiService()
            .postParamsToUrl("wop/product/unit/create", RequestCommonParams.mapToJson(map))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    QrUnitPresenter.this.getV().dismissTipDialog();
                    QrUnitPresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    QrUnitPresenter.this.getV().dismissTipDialog();

                    try {
                        // onAddSuccess is called without reading the reply, so the view learns of
                        // the new unit only through a later query.
                        QrUnitPresenter.this.getV().onAddSuccess();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }

    /**
     * position is never sent to the server; the callback captures it and hands it back through
     * onDeleteSuccess so the view can drop the row at that index.
     */
    public void deleteUnit(int unitId, int position)
    {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> map = new HashMap<>();
        List<Integer> unitIds = new ArrayList<>();
        // The endpoint takes a list of ids, so one id is wrapped.
        unitIds.add(unitId);
        map.put("storeId", storeId);
        map.put("unitIdList", unitIds);

        // 等待框
        getV().showWaitDialog();

        ApiClient.getApiService()
            .postParamsToUrl("wop/product/unit/delete", RequestCommonParams.mapToJson(map))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    QrUnitPresenter.this.getV().dismissTipDialog();
                    // On failure the position is not used, and the view decides what to show.
                    QrUnitPresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    QrUnitPresenter.this.getV().dismissTipDialog();

                    try {
                        QrUnitPresenter.this.getV().onDeleteSuccess(position);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }

    /**
     * pageIndex is passed through unchanged.
     */
    public void queryUnitPage(int pageIndex)
    {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> map = new HashMap<>();
        map.put("storeId", storeId);
        map.put("pageIndex", pageIndex);
        // A fixed 50 rows per page, unlike the 20 used for categories.
        map.put("pageSize", 50);

        // 等待框
        getV().showWaitDialog();

        ApiClient.getApiService()
            .postParamsToUrl("wop/product/unit/page/query", RequestCommonParams.mapToJson(map))
            .compose( XApi.getApiTransformer() )
            .compose( XApi.getScheduler() )
            .compose( getV().bindLifecycle() )
            .subscribe(new ApiSubscriber<ResponseDatagram>()
            {
                @Override protected void onFail(NetError e)
                {
                    QrUnitPresenter.this.getV().dismissTipDialog();
                    QrUnitPresenter.this.getV().handleNetError(e);
                }

                @Override public void onNext(ResponseDatagram o)
                {
                    // 等待框
                    QrUnitPresenter.this.getV().dismissTipDialog();

                    try
                    {
                        String dataJson = GsonUtils.toJsonOrThrow(o.getBody().getData());
                        // The rows are parsed as QrUnitBean.
                        ListPageData data = GsonUtils.fromJsonToPageData(dataJson, QrUnitBean.class);
                        // No rows are filtered and nextPage is not called; paging state is left to
                        // showUnits.
                        QrUnitPresenter.this.getV().showUnits(data);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Any error in parsing or in showUnits shows the generic system error
                        // toast.
                        ToastHelper.showShortRes(R.string.str_err_system);
                    }
                }
            });
    }
}
