/*
 * Fetches the list of stores from the merchant finance endpoint and hands the parsed list to
 * AllMerchantActivity. A wait dialog is shown before the request and dismissed on both success and
 * failure. A failure while parsing or displaying ends in a short system error toast, while a
 * network failure only closes the dialog.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.AllMerEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.AllMerchantActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

/*
获取所有门店
 */
public class AllMerchantPresenter extends XPresent<AllMerchantActivity> {

    public void loadAllMerchants(final int pageNum, final int pageSize) {
        HashMap<String, String> map = new HashMap<>();

        // The dialog opened here is closed in both callbacks, so any new exit path from the
        // request also needs to call dismissTipDialog.
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/finance/getAllMerchant.do", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        // getV() is checked first because the response can arrive after the view
                        // has detached; calling dismissTipDialog on a null view would throw.
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        // The try also covers setMerchantList, so an exception thrown by the view
                        // is reported with the same toast as a malformed body.
                        try {
                            AllMerEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), AllMerEntity.class);
                            getV().setMerchantList(entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
