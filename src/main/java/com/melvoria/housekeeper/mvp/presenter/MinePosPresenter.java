/*
 * Fetches paged device lists for the POS screen, either for one shop or filtered by device type
 * and the logged-in user's role. Both methods show the wait dialog and send string parameters
 * through RequestCommonParams.commonParams with a fixed page size of 10. On success they parse the
 * whole response body into Device, pass its data to showDeviceData and then call nextPage. The
 * page number comes from the caller as a string, so the view keeps the page counter, and nextPage
 * runs only after a successful load.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.Device;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.MinePosNewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

public class MinePosPresenter extends XPresent<MinePosNewActivity> {

    /**
     * Sends shopId under the key shop_no. The page number is passed through unchanged, for example
     * "1" for the first page.
     */
    public void loadDevicesByShop(String currentPage, String shopId) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", currentPage);
        map.put("pageSize", "10");
        map.put("shop_no", shopId);

        ApiClient.getApiService()
                .postParamsToUrl("mer/shopManager/getDeviceListNew.do", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        MinePosPresenter.this.getV().dismissTipDialog();
                        MinePosPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        MinePosPresenter.this.getV().dismissTipDialog();

                        // showDeviceData runs before nextPage. If parsing or showing the data
                        // fails, nextPage is skipped and only the system-error toast appears.
                        try {
                            Device device = GsonUtils.fromObject(responseDatagram.getBody(), Device.class);
                            MinePosPresenter.this.getV().showDeviceData(device.getData());
                            MinePosPresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the filter from the caller's values and the cached login data. shopId is added as
     * shop_code only when it is non-empty, so null or an empty string means no shop filter.
     */
    public void loadDevices(String currentPage, String shopId, String code) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", currentPage);
        map.put("pageSize", "10");
        map.put("deviceType", code);

        if (!TextUtils.isEmpty(shopId)) {
            map.put("shop_code", shopId);
        }

        // Logins of user type "5" also send their cached shopCodes.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5") ) {
            map.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        }

        // userType is sent in remapped form: "1" stays "1", "4" stays "4", "5" becomes "2", and
        // any other type sends no userType key. For example, a type-5 login sends shopCodes plus
        // userType "2".
        String userType = LoginCache.getLoginData().getUserType();
        if("1".equals(userType)) {
            map.put("userType", "1");
        } else if("4".equals(userType)) {
            map.put("userType", "4");
        } else if("5".equals(userType)) {
            map.put("userType", "2");
        }

        ApiClient.getApiService()
                .postParamsToUrl("mer/device/getDeviceListNew.do", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        MinePosPresenter.this.getV().dismissTipDialog();
                        MinePosPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        MinePosPresenter.this.getV().dismissTipDialog();

                        try {
                            Device device = GsonUtils.fromObject(responseDatagram.getBody(), Device.class);
                            MinePosPresenter.this.getV().showDeviceData(device.getData());
                            MinePosPresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                            e.printStackTrace();
                        }
                    }
                });
    }
}
