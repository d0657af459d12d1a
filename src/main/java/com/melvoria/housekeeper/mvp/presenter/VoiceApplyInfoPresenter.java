/*
 * Handles the voice invoice application for VoiceApplyInfoActivity as a two-step chain plus a
 * configuration lookup. applyVoiceInvoice posts the merchant's details to create an invoice
 * record, reads channelWater from the response and then calls openVoiceInvoice with the same
 * details plus that value. When openVoiceInvoice succeeds, it hands channelWater to
 * startPayActivity. queryInvoiceConfig loads the configurations and passes their rows to
 * showComboMenu. All three use commonParams with String maps and send network errors to
 * handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.VoiceConfigBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.VoiceApplyInfoActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class VoiceApplyInfoPresenter extends XPresent<VoiceApplyInfoActivity> {

    /**
     * invoiceConfigId is sent as its decimal string, so 7 becomes "7". The other arguments go into
     * the map unchanged, and a null argument is stored as a null value.
     */
    public void applyVoiceInvoice(int invoiceConfigId, String legalIdCard, String legalPersonName,
                                  String merCode, String merchantName, String merchantNo,
                                  String phone, String provinceNo, String registerAddr,
                                  String tin) {
        getV().showWaitDialog();
        HashMap<String,String> data = new HashMap<>();
        data.put("invoiceConfigId",""+invoiceConfigId);
        data.put("legalIdCard",legalIdCard);
        data.put("legalPersonName",legalPersonName);
        data.put("merCode",merCode);
        data.put("merchantName",merchantName);
        data.put("merchantNo",merchantNo);
        data.put("phone",phone);
        data.put("provinceNo",provinceNo);
        data.put("registerAddr",registerAddr);
        data.put("tin",tin);

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merInvoice/addMerInvoiceRecord.do",
                RequestCommonParams.commonParams(data))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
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
                            // The data is serialized and read back as a map so that channelWater
                            // can be looked up by key.
                            Map<String,Object> map =
                                    GsonUtils.toMap(GsonUtils.toJson2(
                                            responseDatagram.getBody().getData()));
                            // If the key is missing, channelWater is null and the second step
                            // still runs with it. A non-String value throws ClassCastException,
                            // which is caught and shows the system-error toast without opening the
                            // invoice.
                            String channelWater = (String)map.get("channelWater");
                            // The callback captures this method's parameters and forwards them, so
                            // the open request repeats exactly what the record request sent.
                            // openVoiceInvoice shows the wait dialog again right after it was
                            // dismissed above.
                            openVoiceInvoice(invoiceConfigId,legalIdCard,legalPersonName,merCode,merchantName
                                    ,merchantNo,phone,provinceNo,registerAddr,tin,channelWater);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    public void openVoiceInvoice(int invoiceConfigId, String legalIdCard, String legalPersonName,
                                  String merCode, String merchantName, String merchantNo,
                                  String phone, String provinceNo, String registerAddr,
                                  String tin, String channelWater) {
        getV().showWaitDialog();
        HashMap<String,String> data = new HashMap<>();
        data.put("invoiceConfigId",""+invoiceConfigId);
        data.put("legalIdCard",legalIdCard);
        data.put("legalPersonName",legalPersonName);
        data.put("merCode",merCode);
        data.put("merchantName",merchantName);
        data.put("merchantNo",merchantNo);
        data.put("phone",phone);
        data.put("provinceNo",provinceNo);
        data.put("registerAddr",registerAddr);
        data.put("channelWater",channelWater);
        data.put("tin",tin);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merInvoice/openMerInvoice.do",
                RequestCommonParams.commonParams(data))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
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
                            // The pay screen receives the channelWater from the first step, not
                            // anything from this response.
                            getV().startPayActivity(channelWater);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    public void queryInvoiceConfig() {
        getV().showWaitDialog();
        // The map has no fields of its own, so only what commonParams adds is sent.
        HashMap<String,String> data = new HashMap<>();
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merInvoice/queryMerInvoiceConfig.do",
                RequestCommonParams.commonParams(data))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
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
                            VoiceConfigBean bean = GsonUtils.fromObject(responseDatagram.getBody().getData(), VoiceConfigBean.class);
                            // A null bean from the conversion makes bean.getRows() throw, which is
                            // caught and shown as the system-error toast.
                            getV().showComboMenu(bean.getRows());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

}
