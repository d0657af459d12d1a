/*
 * Manages links for QR codes. It binds and unbinds a QR code to a payment device with bindType
 * "0", links and unlinks a voice card to a QR card, and pages through the devices linked to a
 * voice card or bound to a payment serial. Each call shows a wait dialog, posts a form, and
 * composes the view's bindLifecycle into the request. Link and unlink calls return the caller's
 * list position through onRelateSuccess or onUnrelateSuccess. The two loaders show the parsed
 * devices and then call nextPage, and network failures close the dialog and go to handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.DeviceList;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.RelevanceQrCardActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

/*
聚合码关联，聚合码解除关联
 */
public class RelevanceQrCardPresenter extends XPresent<RelevanceQrCardActivity> {

    /**
     * Same fields and endpoint as addPaymentFitting in RelevancePJPresenter, except that bindType
     * is "0"; position is not sent, only handed back to onRelateSuccess.
     */
    public void addQrPaymentFitting(String paymentSn, String fittingSn, final int position, String productCategory) {
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("paymentSn", paymentSn);
        map.put("fittingSn", fittingSn);
        map.put("bindType", "0");
        map.put("product_category",productCategory);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/device/addPaymentFittingBindRelation.do",
                        RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        // The try covers only the view callback; an exception from onRelateSuccess
                        // is shown as a system error toast.
                        try {
                            getV().onRelateSuccess(position);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Links a voice card to a QR card. Unlike the payment-device bind, the form carries no
     * merchant_no or bindType, only the two serials and the product category. Success also calls
     * onRelateSuccess, so the view receives the same callback for both kinds of link.
     */
    public void addQrCardVoiceRelation(String qrVoiceCardSn, String qrCardSn, final int position, String productCategory) {
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("qrVoiceCardSn", qrVoiceCardSn);
        map.put("qrCardSn", qrCardSn);
        map.put("product_category",productCategory);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/device/addQRCardVoiceRelation.do",
                        RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            getV().onRelateSuccess(position);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Unbind counterpart of addQrPaymentFitting: the same form with bindType "0", posted to the
     * unbind endpoint, with success reported through onUnrelateSuccess.
     */
    public void deleteQrPaymentFitting(String paymentSn, String fittingSn, final int position, String productCategory) {
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("paymentSn", paymentSn);
        map.put("fittingSn", fittingSn);
        map.put("bindType", "0");
        map.put("product_category",productCategory);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/device/delPaymentFittingBindRelation.do",
                        RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            getV().onUnrelateSuccess(position);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Unlink counterpart of addQrCardVoiceRelation with the same three fields; it shares
     * onUnrelateSuccess with deleteQrPaymentFitting.
     */
    public void deleteQrCardVoiceRelation(String qrVoiceCardSn, String qrCardSn, final int position, String productCategory) {
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("qrVoiceCardSn", qrVoiceCardSn);
        map.put("qrCardSn", qrCardSn);
        map.put("product_category",productCategory);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/device/deleteQRCardVoiceRelation.do",
                        RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            getV().onUnrelateSuccess(position);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    //加载语音卡被关联的聚合码机具
    public void loadQrCardVoiceRelation(String qrVoiceCardSn, String shopId, int pageNum, int pageSize) {
        // Pages through the devices linked to a voice card within a shop. Unlike the other two
        // loaders, this one builds a String map and passes it to commonParams, so every value,
        // including the page numbers and userType, is put in as text.
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("qrVoiceCardSn", qrVoiceCardSn);
        map.put("shop_id", shopId);
        // Page values are converted with String.valueOf, so pageNum 2 becomes "2"; the other
        // loaders put the ints directly into an Object map.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));

        // map the login user type to the request's user type
        String userType = LoginCache.getLoginData().getUserType();
        // Same mapping as the other loaders but sent as text: "5" becomes "2", "1" and "4" are
        // kept, and any other type omits userType.
        if("1".equals(userType)){
            map.put("userType", "1");
        }else if("4".equals(userType)){
            map.put("userType", "4");
        }else if("5".equals(userType)){
            map.put("userType", "2");
        }
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/device/getQRCardVoiceRelation.do",
                        RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            // The whole body, not body.getData(), is parsed as DeviceList and its
                            // getData() list is shown; a parse or display error shows a system
                            // error toast and skips nextPage.
                            DeviceList entity = GsonUtils.fromObject(responseDatagram.getBody(), DeviceList.class);
                            getV().showDevices(entity.getData());
                            getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    //加载关联的聚合码机具
    public void loadQrBindDeviceBySn(String paymentSn, int pageNum, int pageSize) {
        // Loads the devices bound to paymentSn with bindType "0"; the loader in
        // RelevancePJPresenter looks up by fittingSn with bindType "1" on the same endpoint.
        getV().showWaitDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("paymentSn", paymentSn);
        map.put("bindType", "0");
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        // map the login user type to the request's user type
        String userType = LoginCache.getLoginData().getUserType();
        // Login type "5" maps to 2, while "1" and "4" keep their value, all sent as ints; other
        // types send no userType.
        if("1".equals(userType)){
            map.put("userType", 1);
        }else if("4".equals(userType)){
            map.put("userType", 4);
        }else if("5".equals(userType)){
            map.put("userType", 2);
        }

        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/device/selBindDeviceBySn.do",
                        RequestCommonParams.commonParamsNew(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            // The data is turned back into JSON and reparsed into ListPageData, so
                            // getRows() yields typed DeviceList.DataBean rows.
                            String s = GsonUtils.toJsonOrThrow(responseDatagram.getBody().getData());

                            ListPageData<DeviceList.DataBean> listData = GsonUtils.fromJsonToPageData(s, DeviceList.DataBean.class);
                            getV().showDevices(listData.getRows());
                            // Called only after showDevices returns; if parsing fails, the
                            // exception is only printed, so no toast appears and the page does not
                            // advance.
                            getV().nextPage();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }
}
