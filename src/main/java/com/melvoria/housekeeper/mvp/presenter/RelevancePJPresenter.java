/*
 * Binds and unbinds an accessory to a payment device for the logged-in merchant, and loads the
 * devices already bound to a given accessory. Each call shows a wait dialog, posts a form built
 * from the merchant number and serial numbers with bindType "1", and composes the view's
 * bindLifecycle into the request. Bind and unbind report the caller's list position back through
 * onRelateSuccess or onUnrelateSuccess. The device load parses a paged result, shows its rows and
 * then calls nextPage.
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
import com.melvoria.housekeeper.ui.activity.mine.RelevancePJActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

/*
配件关联，配件解除关联
 */
public class RelevancePJPresenter extends XPresent<RelevancePJActivity> {

    /**
     * Posts the bind request; position is not sent to the server, only handed back to
     * onRelateSuccess so the view can tell which item the result belongs to.
     */
    public void addPaymentFitting(String paymentSn, String fittingSn, final int position, String productCategory) {
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("paymentSn", paymentSn);
        map.put("fittingSn", fittingSn);
        // bindType "1" separates these calls from RelevanceQrCardPresenter, which posts "0" to the
        // same bind, unbind and lookup endpoints.
        map.put("bindType", "1");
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
                        try {
                            getV().onRelateSuccess(position);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Counterpart of addPaymentFitting with the same fields, posted to the unbind endpoint;
     * success returns position through onUnrelateSuccess.
     */
    public void deletePaymentFitting(String paymentSn, String fittingSn, final int position, String productCategory) {
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("paymentSn", paymentSn);
        map.put("fittingSn", fittingSn);
        map.put("bindType", "1");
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

    //加载关联的机具
    public void loadBindDeviceBySn(String fittingSn, int pageNum, int pageSize) {
        // Looks up the devices bound to fittingSn, one page at a time. The map holds Objects, so
        // pageNum, pageSize and userType go in as numbers, and it is passed to commonParamsNew
        // rather than commonParams, which every other call here gives a String map.
        getV().showWaitDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("fittingSn", fittingSn);
        map.put("bindType", "1");
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        // map the login user type to the request's user type
        String userType = LoginCache.getLoginData().getUserType();
        // Login type "5" is sent as 2, while "1" and "4" pass through unchanged; any other type,
        // or a null one, leaves userType out of the request.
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
                            // The data object is serialized back to JSON and re-read as
                            // ListPageData of DeviceList.DataBean, which turns the generic body
                            // into typed rows.
                            String s = GsonUtils.toJsonOrThrow(responseDatagram.getBody().getData());

                            ListPageData<DeviceList.DataBean> listData = GsonUtils.fromJsonToPageData(s, DeviceList.DataBean.class);
                            getV().showDevices(listData.getRows());
                            // nextPage runs only after the rows are shown; a parse or display
                            // failure skips it and only prints the stack trace, with no toast.
                            getV().nextPage();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }
}
