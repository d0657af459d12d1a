/*
 * Backs the screen for adding and editing boards in a QR-ordering store. It loads the store's
 * board areas, creates or modifies a board, unbinds a board's device and deletes a board.
 * loadBoardAreas, modifyBoard and createBoard put the store id read from shared preferences under
 * QR_STORE_ID into their requests, so that value must be saved before they are called. Each method
 * builds a JSON body, shows the wait dialog and posts through the framework transformer, the
 * scheduler and the view's lifecycle binding. It then reports back through exactly one view
 * callback.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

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
import com.melvoria.housekeeper.ui.activity.qrorder.BoardAddActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoardAddPresenter extends XPresent<BoardAddActivity> {
    /**
     * The id is sent as boardId inside a one-element list serialized with toJson rather than
     * mapToJson, so this endpoint receives a JSON array of objects where the other calls send a
     * single object.
     */
    public void deleteBoard(int id) {
        SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap body = new HashMap();
        body.put("boardId", id);

        List list = new ArrayList();
        list.add(body);

        getV().showWaitDialog();

        ApiClient.getApiService().postParamsToUrl("wop/board/delete", RequestCommonParams.toJson(list))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    // Both callbacks close the dialog first, so it never stays open after a
                    // response or error arrives.
                    @Override
                    protected void onFail(NetError error) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        BoardAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram entity) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        // The success callback is wrapped so that any exception it throws is
                        // printed and turned into the system-error toast instead of escaping the
                        // subscriber.
                        try {
                            BoardAddPresenter.this.getV().onBoardDeleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Unlike the other calls, this body holds only boardId and no store id.
     */
    public void unbindBoardDevice(int id) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("boardId", id);

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/board/device/unbind", RequestCommonParams.mapToJson(body))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        BoardAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram entity) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        try {
                            BoardAddPresenter.this.getV().onBoardUnbound();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Requests page 1 with a page size of 999, so a single call returns up to 999 areas of the
     * store and anything past that is not fetched. The store filter sits in a nested boardArea
     * object, not at the top level of the body.
     */
    public void loadBoardAreas() {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> params = new HashMap<>();
        HashMap areaParams = new HashMap();
        areaParams.put("storeId", storeId);
        params.put("pageIndex", 1);
        params.put("pageSize", 999);
        params.put("boardArea", areaParams);

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/board/area/page/query", RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        BoardAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram entity) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // The data field is first turned back into a JSON string and then
                            // parsed as a paged list of QrBoardAreaBean. An exception from either
                            // step goes to the catch, and onAreasLoaded is then not called.
                            String json = GsonUtils.toJsonOrThrow(entity.getBody().getData());
                            ListPageData type = GsonUtils.fromJsonToPageData(json, QrBoardAreaBean.class);
                            BoardAddPresenter.this.getV().onAreasLoaded(type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Sends the full board record keyed by boardId. seats goes out as the caller's string with no
     * number parsing, so a value of "4" is sent as the string "4".
     */
    public void modifyBoard(int areaId, int boardId, String name, String devCount, String sn) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> body = new HashMap<>();
        body.put("storeId", storeId);
        body.put("boardAreaId", areaId);
        body.put("boardId", boardId);
        body.put("boardNo", name);
        body.put("seats", devCount);
        // TextUtils.isEmpty is true for null and for zero-length text, so a missing serial number
        // leaves the sn key out of the body rather than sending it blank.
        if (!TextUtils.isEmpty(sn)) {
            body.put("sn", sn);
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/board/modify", RequestCommonParams.mapToJson(body))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        BoardAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram entity) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // The response body is not read; success only triggers onBoardUpdated.
                            BoardAddPresenter.this.getV().onBoardUpdated();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Builds the same body as modifyBoard but without boardId, and posts it to the create
     * endpoint.
     */
    public void createBoard(int areaId, String name, String devCount, String sn) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> body = new HashMap<>();
        body.put("storeId", storeId);
        body.put("boardAreaId", areaId);
        body.put("boardNo", name);
        body.put("seats", devCount);
        // As in modifyBoard, sn is added only when it is non-empty.
        if (!TextUtils.isEmpty(sn)) {
            body.put("sn", sn);
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/board/create", RequestCommonParams.mapToJson(body))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        BoardAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram entity) {
                        BoardAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // No data is parsed from the response; only onBoardAdded runs.
                            BoardAddPresenter.this.getV().onBoardAdded();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
