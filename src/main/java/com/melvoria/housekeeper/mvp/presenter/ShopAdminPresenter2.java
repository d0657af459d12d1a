package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.MineShopAdminNewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;

/**
 * Lists and deletes shop staff. Each callback closes the wait dialog before doing anything else.
 */
public class ShopAdminPresenter2 extends e_2<MineShopAdminNewActivity> {
    /**
     * 加载员工列表
     */
    public void loadShopAdminList() {
        e().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/shopManager/getShopAdminList.do", RequestCommonParams.commonParams(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        e().dismissTipDialog();
                        // The dialog is closed before handleNetError runs, so error handling
                        // starts with it already gone.
                        e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            // The whole body is mapped to MineShopAdminEntity, and getData() then
                            // gives the list.
                            MineShopAdminEntity entity =
                                    GsonUtils.fromObject(responseDatagram.getBody(), MineShopAdminEntity.class);
                            List<MineShopAdminEntity.DataBean> result = entity.getData();
                            // A null data list is passed on to showAdminList unchanged. A parse
                            // failure or a null entity ends in the system-error toast.
                            e().showAdminList(result);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 加载员工列表
     */
    public void loadShopMemberList() {
        e().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // A cached login is required, because getLoginData() is dereferenced without a null check
        // before the request is made.
        params.put("adminId", LoginCache.getLoginData().getAdminId() + "");
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/shopManager/getShopMemberList.do", RequestCommonParams.commonParams(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        e().dismissTipDialog();
                        e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            MineShopAdminEntity entity =
                                    GsonUtils.fromObject(responseDatagram.getBody(), MineShopAdminEntity.class);
                            List<MineShopAdminEntity.DataBean> result = entity.getData();
                            e().showAdminList(result);
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 删除员工
     */
    public void deleteShopAdmin(String shopNo, int longId) {
        e().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_no", shopNo);
        params.put("adminId", longId + "");
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/shopManager/deleteShopAdmin.do", RequestCommonParams.commonParams(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        e().dismissTipDialog();
                        e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            // Only the success callback runs, and the list is not reloaded here.
                            e().onDeleteStaffSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
