/*
 * Loads the print items of one type, optionally limited to one device, and gives PrintDiyActivity
 * a single list ordered header, body, footer. The response data is read as a map with the sections
 * under "H", "B" and "F". Each section is serialized again and parsed as a PrintItemBean array,
 * then the three are joined. The view classifies the joined list first and then refreshes its
 * adapters, all after the wait dialog is dismissed.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.PrintItemBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.PrintDiyActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintDiyPresenter extends XPresent<PrintDiyActivity> {
    /**
     * A deviceId of 0 means no device, and the key is left out. loadPrintItems(2, 0) sends only
     * type and orderCategory, while loadPrintItems(2, 15) also sends deviceId 15.
     */
    public void loadPrintItems(int itemType, int deviceId) {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("type", itemType);
        if (deviceId != 0) {
            sendMap.put("deviceId", deviceId);
        }
        // orderCategory is always sent as 1, whatever the arguments.
        sendMap.put("orderCategory", 1);


        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/device/printItem/query", RequestCommonParams.mapToJson(sendMap))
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
                    public void onNext(ResponseDatagram data) {
                        getV().dismissTipDialog();
                        try {
                            String bodyJson = GsonUtils.toJson2(data.getBody().getData());
                            // The data is read as a raw Map, so each section value below is
                            // serialized again before it is parsed into beans.
                            Map data_map = GsonUtils.toMap(bodyJson);
                            // If parsing any section fails, or a section parses to null so that
                            // addAll throws, the catch shows the toast and the view gets no
                            // partial list.
                            List<PrintItemBean> printHeader = GsonUtils.fromJsonArray(GsonUtils.toJson2(data_map.get("H")), PrintItemBean.class);//打印头
                            List<PrintItemBean> printBody = GsonUtils.fromJsonArray(GsonUtils.toJson2(data_map.get("B")), PrintItemBean.class);//打印body
                            List<PrintItemBean> printfoot = GsonUtils.fromJsonArray(GsonUtils.toJson2(data_map.get("F")), PrintItemBean.class);//打印尾
                            // The order of the addAll calls sets the order in the list. With 2
                            // header, 5 body and 1 footer items, the list holds 8 items: header at
                            // 0–1, body at 2–6, footer at 7.
                            ArrayList<PrintItemBean> printItems = new ArrayList<>();
                            printItems.addAll(printHeader);
                            printItems.addAll(printBody);
                            printItems.addAll(printfoot);
                            // The items are classified before refreshAdapters, so the adapters
                            // redraw from the classified data and not from stale lists.
                            getV().classifyItems(printItems);
                            getV().refreshAdapters();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

}
