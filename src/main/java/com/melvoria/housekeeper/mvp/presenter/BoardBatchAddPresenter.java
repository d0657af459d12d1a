/*
 * Sends board requests for the batch-add screen: one call creates several boards in an area, and
 * the other fetches the store's board areas. Both read the store id saved under QR_STORE_ID, build
 * a parameter map, serialize it with RequestCommonParams.mapToJson and post it through ApiClient.
 * Each chain is composed with the view's bindLifecycle transformer. The wait dialog shown before
 * the post is dismissed first in both the failure and the success callback. Failures pass the
 * NetError to handleNetError, and success calls back into the activity.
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
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.BoardBatchAddActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class BoardBatchAddPresenter extends XPresent<BoardBatchAddActivity> {

    /**
     * Forwards the form values exactly as given. num, no, prefix and seats stay strings and are
     * not checked here, so any validation must happen before this call. On success the response
     * body is ignored and only onBatchAdded is triggered.
     */
    public void createBoards(String num, String no, String prefix, String seats, int boardAreaId) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        Map<String, Object> map = new HashMap<>();

        map.put("storeId", storeId);
        map.put("num", num);
        map.put("no", no);
        map.put("prefix", prefix);
        map.put("seats", seats);
        map.put("boardAreaId", boardAreaId);

        getV().showWaitDialog();

        ApiClient.getApiService()
                .postParamsToUrl("wop/board/batch/create", RequestCommonParams.mapToJson(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        BoardBatchAddPresenter.this.getV().dismissTipDialog();
                        BoardBatchAddPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        BoardBatchAddPresenter.this.getV().dismissTipDialog();

                        // An exception thrown by the view's onBatchAdded is caught here and shown
                        // as the generic system-error toast, so it does not reach the subscriber.
                        try {
                            BoardBatchAddPresenter.this.getV().onBatchAdded();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Requests page 1 with a page size of 999, nested under a boardArea filter that holds only the
     * store id. A single call therefore returns at most 999 areas.
     */
    public void loadBoardAreas() {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        Map<String, Object> map = new HashMap<>();

        Map<String, Object> areaMap = new HashMap<>();
        areaMap.put("storeId", storeId);

        map.put("pageIndex", 1);
        map.put("pageSize", 999);
        map.put("boardArea", areaMap);

        getV().showWaitDialog();

        ApiClient.getApiService()
                .postParamsToUrl("wop/board/area/page/query", RequestCommonParams.mapToJson(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        BoardBatchAddPresenter.this.getV().dismissTipDialog();
                        BoardBatchAddPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        BoardBatchAddPresenter.this.getV().dismissTipDialog();

                        try {
                            // The response data is serialized back to JSON and parsed into a
                            // ListPageData of QrBoardAreaBean. Any failure here, including a null
                            // body, ends in the generic system-error toast instead of
                            // onAreasLoaded.
                            ListPageData<QrBoardAreaBean> data = GsonUtils.fromJsonToPageData(GsonUtils.toJsonOrThrow(responseDatagram.getBody().getData()),
                                    QrBoardAreaBean.class);

                            BoardBatchAddPresenter.this.getV().onAreasLoaded(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
