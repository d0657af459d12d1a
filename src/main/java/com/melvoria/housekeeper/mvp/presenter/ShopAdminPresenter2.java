/*
 * Manages the staff list for MineShopAdminNewActivity: two loaders fetch the admin list and the
 * member list, and a third call deletes a staff entry. Both loaders map the whole response body to
 * MineShopAdminEntity and pass its data bean to the same showAdminList, so the view renders either
 * list through one method. Each request wraps its string parameters with commonParams, binds to
 * the view's lifecycle and dismisses the wait dialog first in both callbacks, with failures routed
 * to handleNetError. After a delete the view hears of success only through onDeleteStaffSuccess,
 * and the response data is not used.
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
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.MineShopAdminNewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;

public class ShopAdminPresenter2 extends XPresent<MineShopAdminNewActivity> {
    /**
     * 加载员工列表
     */
    public void loadShopAdminList() {
        getV().showWaitDialog();
        // The admin list request adds no parameters of its own; everything it carries comes from
        // commonParams.
        HashMap<String, String> params = new HashMap<>();
        getV().showWaitDialog();
        // Admins and members come from two different endpoints, but their responses share one
        // entity type and one view method.
        ApiClient.getApiService()
                .postParamsToUrl("mer/shopManager/getShopAdminList.do", RequestCommonParams.commonParams(params))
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
                            // The whole body is mapped to MineShopAdminEntity, and getData() then
                            // gives the rows with their total.
                            MineShopAdminEntity entity =
                                    GsonUtils.fromObject(responseDatagram.getBody(), MineShopAdminEntity.class);
                            MineShopAdminEntity.DataBean result = entity.getData();
                            // A null data is passed on to showAdminList unchanged. A parse
                            // failure or a null entity ends in the system-error toast.
                            getV().showAdminList(result);
                        } catch (Exception e) {
                            // Any exception in mapping or in showAdminList ends here, so the view
                            // keeps whatever list it showed before.
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 加载员工列表
     */
    public void loadShopMemberList() {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The member list is scoped to the logged-in admin, whose id is read from the login cache
        // with no null check, so login data must exist; an id of 7 is sent as "7".
        params.put("adminId", LoginCache.getLoginData().getAdminId() + "");
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/shopManager/getShopMemberList.do", RequestCommonParams.commonParams(params))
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
                            // Parsing is the same as in loadShopAdminList: a null data bean
                            // reaches showAdminList unchanged, and a null entity or a parse
                            // failure shows the system-error toast.
                            MineShopAdminEntity entity =
                                    GsonUtils.fromObject(responseDatagram.getBody(), MineShopAdminEntity.class);
                            MineShopAdminEntity.DataBean result = entity.getData();
                            getV().showAdminList(result);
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
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The shop number goes under the snake_case key shop_no and the staff id under adminId;
        // longId 15 becomes "15".
        params.put("shop_no", shopNo);
        params.put("adminId", longId + "");
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("mer/shopManager/deleteShopAdmin.do", RequestCommonParams.commonParams(params))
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
                            // The delete response body is not read: any response that reaches
                            // onNext counts as success, and an exception from onDeleteStaffSuccess
                            // shows the system-error toast.
                            getV().onDeleteStaffSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
