/*
 * Sends board-area requests for the store whose id is kept in shared preferences under
 * "QR_STORE_ID" and reports the outcome to BoardAreaActivity. Both methods follow the same path:
 * build the parameters, show the wait dialog, post to a relative URL through the shared API
 * service, run the reply through the XApi scheduler and transformer, and tie the subscription to
 * the activity's lifecycle. Each callback closes the dialog first. It then either hands the
 * network error to the view or calls a view method, and an exception in that step becomes a
 * system-error toast.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.BoardAreaActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoardAreaPresenter2 extends XPresent<BoardAreaActivity> {


    /**
     * Deletes one board area. The request body is a list holding a single map with the store id
     * and the area id, serialized by RequestCommonParams.toJson. The reply body is not read, so
     * any reply that passes the API transformer counts as success and triggers onAreaDeleted.
     */
    public void deleteBoardArea(int boardAreaId) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        List<HashMap> params = new ArrayList<>();
        HashMap hashMap = new HashMap();
        hashMap.put("storeId", storeId);
        hashMap.put("boardAreaId", boardAreaId);
        params.add(hashMap);

        getV().showWaitDialog();
        String url = "wop/board/area/delete";
        ApiClient.getApiService().postParamsToUrl(url, RequestCommonParams.toJson(params))
                .compose(XApi.getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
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
                            getV().onAreaDeleted();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Queries one page of board areas, 20 per page, filtered by the stored store id nested under
     * "boardArea". The reply's body data is turned back into JSON and parsed as a ListPageData of
     * QrBoardAreaBean.
     */
    public void loadBoardAreaPage(int pageIndex) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);
        HashMap hashMap = new HashMap();
        hashMap.put("storeId", storeId);
        params.put("boardArea", hashMap);

        getV().showWaitDialog();
        String url = "wop/board/area/page/query";
        ApiClient.getApiService().postParamsToUrl(url, RequestCommonParams.mapToJson(params))
                .compose(XApi.getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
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
                            ListPageData<QrBoardAreaBean> pageData =
                                    GsonUtils.fromJsonToPageData(GsonUtils.toJson2(responseDatagram.getBody().getData()),
                                            QrBoardAreaBean.class);

                            // nextPage runs only after parsing and onAreasLoaded both return. If
                            // either throws, control jumps to the catch and the page is not
                            // advanced.
                            getV().onAreasLoaded(pageData);
                            getV().nextPage();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
