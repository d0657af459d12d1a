/*
 * Backs the device screens of a DeviceApplyContract view with four MerchantInfoApi requests: a
 * paged shop list, a call that sends an org name, a terminal lookup by serial, and a merchant info
 * query. Each reply goes through convertData, is parsed into a CommonClearEntity of the expected
 * data class, is checked with isSign, and is then judged by resp_code "0000". Signature failures
 * and other codes both end in showDeviceError. Only the list request keeps state: the page counter
 * in pageNum, which moves on after each successful page.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.ApplyPosEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.Device;
import com.melvoria.housekeeper.mvp.model.entities.DeviceDetailEntity;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.blankj.utilcode.util.NetworkUtils;

import contract.DeviceApplyContract;

import app.merchant.api.MerchantInfoApi;

public class DevicePresenter extends BasePresenter<DeviceApplyContract.View2> implements DeviceApplyContract.Presenter {
    /**
     * All four requests share this one MerchantInfoApi, created in the constructor.
     */
    private MerchantInfoApi deviceModel;
    /**
     * This is the next page to fetch, starting at 1; it is public and nothing in this class resets
     * it, so starting the list over means setting it from outside.
     */
    public int pageNum = 1;
    /**
     * This page size is sent with every list request and is never changed here.
     */
    public int pageSize = 10;

    public DevicePresenter() {
        deviceModel = new MerchantInfoApi();
    }

    @Override
    public void loadDeviceList() {
        // As in each method here, the offline toast comes before the view check, and no request is
        // made.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // Both numbers are sent as strings, so the first call asks for page "1" with size "10".
        addDisposable(deviceModel.queryShopsPaged("" + pageNum, "" + pageSize).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        CommonClearEntity<Device.DataBean> entity = CommonClearEntity.fromJson(deviceModel.convertData(response.body().string()), Device.DataBean.class);
                        // isSign is checked before resp_code, so data from a body with a bad
                        // signature is never shown.
                        if (deviceModel.isSign(entity.getSign())) {
                            if ("0000".equals(entity.getBody().getResp_code())) {
                                view.showDevice(entity.getBody().getData());
                                // pageNum advances only after a page is shown: after pages 1 and 2
                                // load it is 3, while a failed or rejected reply leaves it
                                // unchanged, so the same page is requested again.
                                pageNum++;
                            } else {
                                view.showDeviceError(entity.getBody().getResp_message());
                            }
                        } else {
                            view.showDeviceError("校验失败");
                        }
                    }
                }
                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void applyDevice(String orgName) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // orgName is sent to queryProductCategory; success carries no data and only calls
        // hideDeviceLoading.
        addDisposable(deviceModel.queryProductCategory(orgName).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        CommonClearEntity<CommonEntity> entity = CommonClearEntity.fromJson(deviceModel.convertData(response.body().string()), CommonEntity.class);
                        if (deviceModel.isSign(entity.getSign())) {
                            if ("0000".equals(entity.getBody().getResp_code())) {
                                view.hideDeviceLoading();
                            } else {
                                view.showDeviceError(entity.getBody().getResp_message());
                            }
                        } else {
                            view.showDeviceError("校验失败");
                        }
                    }
                }
                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void queryDeviceDetail(String sn) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();

        // The serial number goes to queryShopTerminal, and the parsed detail goes to
        // showDeviceDetail.
        addDisposable(deviceModel.queryShopTerminal(sn).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        CommonClearEntity<DeviceDetailEntity.DataBean> entity = CommonClearEntity.fromJson(deviceModel.convertData(response.body().string()), DeviceDetailEntity.DataBean.class);
                        if (deviceModel.isSign(entity.getSign())) {
                            if ("0000".equals(entity.getBody().getResp_code())) {
                                view.showDeviceDetail(entity.getBody().getData());
                            } else {
                                view.showDeviceError(entity.getBody().getResp_message());
                            }
                        } else {
                            view.showDeviceError("校验失败");
                        }
                    }
                }

                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void submitApply() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // submitApply takes no input and passes the merchant data from queryMerchantInfo to
        // showApplyPos.
        addDisposable(deviceModel.queryMerchantInfo().subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        CommonClearEntity<ApplyPosEntity.DataBean> entity = CommonClearEntity.fromJson(deviceModel.convertData(response.body().string()), ApplyPosEntity.DataBean.class);
                        if (deviceModel.isSign(entity.getSign())) {
                            if ("0000".equals(entity.getBody().getResp_code())) {
                                view.showApplyPos(entity.getBody().getData());
                            } else {
                                view.showDeviceError(entity.getBody().getResp_message());
                            }
                        } else {
                            // A failed signature uses the same fixed error text as the other three
                            // requests.
                            view.showDeviceError("校验失败");
                        }
                    }
                }
                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }
}
