package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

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
public class RelevancePJPresenter extends e_2<RelevancePJActivity> {

    /**
     * Binds the fitting fittingSn to the payment device paymentSn. The position is not sent; it is
     * handed back unchanged to onRelateSuccess once the request succeeds.
     */
    public void addPaymentFitting(String paymentSn, String fittingSn, final int position, String productCategory) {
        e().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("paymentSn", paymentSn);
        map.put("fittingSn", fittingSn);
        // bindType "1" separates fitting links from the QR-card links in RelevanceQrCardPresenter,
        // which send "0" to the same endpoints.
        map.put("bindType", "1");
        map.put("product_category",productCategory);
        e().showWaitDialog();
        ApiClient.getApiService()
                .request("mer/device/addPaymentFittingBindRelation.do",
                        RequestCommonParams.commonParams(map))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().P())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError e) {
                        e().dismissTipDialog();
                        e().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        // An exception thrown inside onRelateSuccess ends in the generic
                        // system-error toast instead of leaving onNext.
                        try {
                            e().onRelateSuccess(position);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Same payload as addPaymentFitting, sent to the delete endpoint. On success the position goes
     * to onUnrelateSuccess.
     */
    public void deletePaymentFitting(String paymentSn, String fittingSn, final int position, String productCategory) {
        e().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("paymentSn", paymentSn);
        map.put("fittingSn", fittingSn);
        map.put("bindType", "1");
        map.put("product_category",productCategory);
        e().showWaitDialog();
        ApiClient.getApiService()
                .request("mer/device/delPaymentFittingBindRelation.do",
                        RequestCommonParams.commonParams(map))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().P())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError e) {
                        e().dismissTipDialog();
                        e().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            e().onUnrelateSuccess(position);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    //加载关联的机具
    public void loadBindDeviceBySn(String fittingSn) {
        e().showWaitDialog();
        // The map holds Objects so userType can go in as an Integer. It is therefore built with
        // commonParamsNew, not commonParams.
        HashMap<String, Object> map = new HashMap<>();
        map.put("merchant_no", LoginCache.getLoginData().getMerchantNo());
        map.put("fittingSn", fittingSn);
        map.put("bindType", "1");

        // map the login user type to the request's user type
        String userType = LoginCache.getLoginData().getUserType();
        // Login type "5" is sent as 2. Any other login type leaves userType out of the request.
        if("1".equals(userType)){
            map.put("userType", 1);
        }else if("4".equals(userType)){
            map.put("userType", 4);
        }else if("5".equals(userType)){
            map.put("userType", 2);
        }

        e().showWaitDialog();
        ApiClient.getApiService()
                .request("mer/device/selBindDeviceBySn.do",
                        RequestCommonParams.commonParamsNew(map))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().P())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError e) {
                        e().dismissTipDialog();
                        e().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            // The data is serialized back to JSON and parsed as paged rows. Any
                            // failure here is only printed, so there is no list update, no
                            // nextPage and no toast.
                            String s = GsonUtils.toJsonOrThrow(responseDatagram.getBody().getData());

                            ListPageData<DeviceList.DataBean> listData = GsonUtils.fromJsonToPageData(s, DeviceList.DataBean.class);
                            e().showDevices(listData.getRows());
                            e().nextPage();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }
}
