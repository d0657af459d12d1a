/*
 * Drives the printer-device screen: it loads the list of printer firms, looks up a device by
 * serial number, creates or modifies a device, and unbinds one. Each outcome goes back to
 * PrintDeviceAddActivity. Store id and shop name are read from the SPUtils keys "QR_STORE_ID" and
 * "QR_SHOP_NAME", so the screen relies on them having been saved earlier. Create and modify build
 * the same nested "device" map and send it through mapToJson. Lookup and unbind send flat string
 * maps through toJson, and the firm list uses commonParams with an empty map. Every call shows the
 * wait dialog and dismisses it in both callbacks.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.PrintFirmBean;
import com.melvoria.housekeeper.mvp.model.bean.PrintItemBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.PrintDeviceAddActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class PrintDeviceAddPresenter extends XPresent<PrintDeviceAddActivity> {
    /**
     * No request fields are set. The empty map carries only what commonParams adds.
     */
    public void loadFirmInfo() {
        getV().showWaitDialog();
        HashMap<String, String> sendMap = new HashMap<>();
        ApiClient.getApiService()
                .postParamsToUrl("wop/device/getFirmInfo", RequestCommonParams.commonParams(sendMap))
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
                            // The data object is turned back into JSON and then parsed as an array
                            // of PrintFirmBean. An exception in either step, or in
                            // onFirmListLoaded, ends in the system-error toast.
                            String bodyJson = GsonUtils.toJsonOrThrow(data.getBody().getData());
                            List<PrintFirmBean> response = GsonUtils.fromJsonArray(bodyJson, PrintFirmBean.class);
                            getV().onFirmListLoaded(response);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Sends the same device fields as createSprtDevice plus deviceId to name the record being
     * changed. It sends no firm fields.
     */
    public void modifyDevice(int deviceId, String deviceName, String sn, String secert, String deviceModel,
                             int printCount, int checkCount, List<PrintItemBean> makeList,
                             List<PrintItemBean> checkList, String cupCode, String fontCode) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        String shopName = SPUtils.getInstance().getString("QR_SHOP_NAME");

        HashMap<String, Object> sendMap = new HashMap<>();
        HashMap<String, Object> deviceDetailBean = new HashMap<>();
        deviceDetailBean.put("storeId", storeId);
        deviceDetailBean.put("shopName", shopName);
        deviceDetailBean.put("deviceId", deviceId);
        deviceDetailBean.put("deviceName", deviceName);
        deviceDetailBean.put("sn", sn);
        // The secert argument is sent under the key "key".
        deviceDetailBean.put("key", secert);
        deviceDetailBean.put("deviceModel", deviceModel);
        deviceDetailBean.put("sprtMakePrintTimes", printCount);
        deviceDetailBean.put("sprtCheckPrintTimes", checkCount);
        // The style flag depends on whether items were chosen. For example, a makeList of 3 items
        // sends sprtMakeStyle 0 plus makePrintItemList with those 3 items. A null or empty list
        // sends sprtMakeStyle 1 and leaves makePrintItemList out.
        if (makeList == null || makeList.size() == 0) {
            deviceDetailBean.put("sprtMakeStyle", 1);
        } else {
            deviceDetailBean.put("sprtMakeStyle", 0);
            deviceDetailBean.put("makePrintItemList", makeList);
        }
        // The check list is judged on its own. An empty makeList with a non-empty checkList sends
        // sprtMakeStyle 1 and sprtCheckStyle 0.
        if (checkList == null || checkList.size() == 0) {
            deviceDetailBean.put("sprtCheckStyle", 1);
        } else {
            deviceDetailBean.put("sprtCheckStyle", 0);
            deviceDetailBean.put("checkPrintItemList", checkList);
        }

        // cupCode is sent as "sprtCup" and fontCode as "sprtRoute". These are passed through
        // without checks, so null values go into the map as well.
        deviceDetailBean.put("sprtCup", cupCode);
        deviceDetailBean.put("sprtRoute", fontCode);

        // All device fields are nested under the single top-level key "device" before mapToJson
        // serializes the map.
        sendMap.put("device", deviceDetailBean);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/device/modify", RequestCommonParams.mapToJson(sendMap))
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
                            // onUpdateSucceeded is reached only when the transformer chain
                            // delivers a success. Network or API errors go to onFail.
                            getV().onUpdateSucceeded();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * The serial number is sent through toJson and is also handed back with the result, so the
     * view knows which sn the returned firm belongs to.
     */
    public void queryDeviceBySn(String sn) {
        getV().showWaitDialog();

        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("sn", sn);
        ApiClient.getApiService()
                .postParamsToUrl("wop/device/queryDeviceBySn", RequestCommonParams.toJson(sendMap))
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
                            String bodyJson = GsonUtils.toJsonOrThrow(data.getBody().getData());
                            // Unlike loadFirmInfo, the data is parsed as one PrintFirmBean, not as
                            // an array.
                            PrintFirmBean response = GsonUtils.fromJson2(bodyJson, PrintFirmBean.class);
                            getV().onFirmSelected(response, sn);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * The shop name saved under "QR_SHOP_NAME" is sent as "storeName" together with the serial
     * number.
     */
    public void unbindDevice(String sn) {
        getV().showWaitDialog();
        String shopName = SPUtils.getInstance().getString("QR_SHOP_NAME");
        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("sn", sn);
        sendMap.put("storeName", shopName);
        ApiClient.getApiService()
                .postParamsToUrl("wop/device/unbind", RequestCommonParams.toJson(sendMap))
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
                            // The view is told to finish with a result only after the server
                            // reports success. If that throws, the toast is shown instead.
                            getV().finishWithResult();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }

    /**
     * Creates a new device. It sends no deviceId, and it adds four fields from firmBean to the
     * same device map that modifyDevice builds.
     */
    public void createSprtDevice(String deviceName, String sn, String secert, String deviceModel,
                                 int printCount, int checkCount, List<PrintItemBean> makeList,
                                 List<PrintItemBean> checkList, String cupCode, String fontCode, PrintFirmBean firmBean) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        String shopName = SPUtils.getInstance().getString("QR_SHOP_NAME");


        HashMap<String, Object> sendMap = new HashMap<>();
        HashMap<String, Object> deviceDetailBean = new HashMap<>();
        deviceDetailBean.put("storeId", storeId);
        deviceDetailBean.put("shopName", shopName);
        deviceDetailBean.put("deviceName", deviceName);
        deviceDetailBean.put("sn", sn);
        deviceDetailBean.put("key", secert);
        deviceDetailBean.put("deviceModel", deviceModel);
        deviceDetailBean.put("sprtMakePrintTimes", printCount);
        deviceDetailBean.put("sprtCheckPrintTimes", checkCount);
        if (makeList == null || makeList.size() == 0) {
            deviceDetailBean.put("sprtMakeStyle", 1);
        } else {
            deviceDetailBean.put("sprtMakeStyle", 0);
            deviceDetailBean.put("makePrintItemList", makeList);
        }
        if (checkList == null || checkList.size() == 0) {
            deviceDetailBean.put("sprtCheckStyle", 1);
        } else {
            deviceDetailBean.put("sprtCheckStyle", 0);
            deviceDetailBean.put("checkPrintItemList", checkList);
        }

        deviceDetailBean.put("sprtCup", cupCode);
        deviceDetailBean.put("sprtRoute", fontCode);

        // firmBean must not be null, because its getters are called directly. Its device type is
        // sent under the key "dType".
        deviceDetailBean.put("firmId", firmBean.getFirmId());
        deviceDetailBean.put("firmName", firmBean.getFirmName());
        deviceDetailBean.put("firmShowName", firmBean.getFirmShowName());
        deviceDetailBean.put("dType", firmBean.getDeviceType());

        sendMap.put("device", deviceDetailBean);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/device/sprt/create", RequestCommonParams.mapToJson(sendMap))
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
                            // If onCreateSucceeded throws, the stack trace is printed and the
                            // system-error toast is shown.
                            getV().onCreateSucceeded();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
