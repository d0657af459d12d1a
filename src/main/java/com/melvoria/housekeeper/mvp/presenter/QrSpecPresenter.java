/*
 * Loads and deletes the specifications of one product. loadSpecs posts the product id as JSON and
 * regroups the response data into SpecsTypeBean groups for the view's showSpecs. deleteSpecsList
 * sends the ids of the given specs with the store id saved under QR_STORE_ID and then calls
 * onDeleteSuccess. Both show the wait dialog and dismiss it in either callback.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.SpecsBean;
import com.melvoria.housekeeper.mvp.model.bean.SpecsTypeBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrSpecActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QrSpecPresenter extends XPresent<QrSpecActivity> {

    /**
     * All specs in the list go in one request; for example, specs with ids 4 and 9 give
     * specsIdList [4, 9]. An empty list still posts an empty id list.
     */
    public void deleteSpecsList(List<SpecsBean> specsList) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        Map<String, Object> params = new HashMap<>();

        List<Integer> ids = new ArrayList<>();
        for (SpecsBean specsBean : specsList) {
            ids.add(specsBean.getSpecsId());
        }

        params.put("storeId", storeId);
        params.put("specsIdList", ids);
        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("wop/product/specs/delete", RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrSpecPresenter.this.getV().dismissTipDialog();
                        QrSpecPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrSpecPresenter.this.getV().dismissTipDialog();

                        try {
                            // The body is not read; onNext alone signals success.
                            QrSpecPresenter.this.getV().onDeleteSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Only productId is sent in the body, and the result reaches the view through parseSpecsTypes.
     */
    public void loadSpecs(int productId) {
        SPUtils.getInstance().getInt("QR_STORE_ID");
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("wop/product/specs/query", RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrSpecPresenter.this.getV().dismissTipDialog();
                        QrSpecPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrSpecPresenter.this.getV().dismissTipDialog();

                        try {
                            // Parsing runs inside this try, so malformed data is reported with the
                            // system-error toast instead of escaping the callback.
                            parseSpecsTypes(responseDatagram.getBody().getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    // the data maps each specs type name to its list of specs
    private void parseSpecsTypes(Object object) {
        // Null data returns before showSpecs is called, so the view keeps what it showed before
        // and does not get an empty list.
        if (object == null) {
            return;
        }
        // The data arrives as a plain Object, so it is serialised back to JSON and reparsed as a
        // map to reach each type's value.
        String json = GsonUtils.toJsonOrThrow(object);
        Map<String, Object> map = GsonUtils.toMap(json);
        List<SpecsTypeBean> specsTypeBeans = new ArrayList<>();
        Set<String> keys = map.keySet();
        // One SpecsTypeBean is built per key, in the order the map yields its keys. For example,
        // {"Size": [two specs], "Temp": [one spec]} gives two groups holding two SpecsBean and one
        // SpecsBean.
        for (String specsName : keys) {
            SpecsTypeBean typeBean = new SpecsTypeBean();
            Object specs = map.get(specsName);
            // Each value is serialised again and read as an array of SpecsBean; any exception here
            // propagates to the catch in loadSpecs.
            json = GsonUtils.toJsonOrThrow(specs);
            List<SpecsBean> specsBeans = GsonUtils.fromJsonArray(json, SpecsBean.class);
            typeBean.setSpecsTypeName(specsName);
            typeBean.setSubItems(specsBeans);
            specsTypeBeans.add(typeBean);
        }
        // The groups are passed in a single call, which is an empty list when the data is an empty
        // object.
        getV().showSpecs(specsTypeBeans);
    }
}
