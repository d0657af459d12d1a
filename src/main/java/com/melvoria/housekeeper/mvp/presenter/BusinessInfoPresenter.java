/*
 * Drives the business-profile screen through a ProfileApi: it loads the merchant uuid, saves a
 * name and phone number, and queries merchant info by uuid. Each public method first checks
 * connectivity, showing a toast and stopping when offline, and checks that a view is attached. It
 * then subscribes to the request and registers the subscription with addDisposable. For the save
 * and query calls, the body goes through convertData and is parsed into a CommonClearEntity whose
 * sign must pass isSign; only a "0000" code then reaches the success callback. Both callbacks
 * recheck view for null, because a response can arrive after the view is gone.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.BusinessInfoEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.UuidEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.merchant.api.ProfileApi;

import contract.BusinessInfoContract;

public class BusinessInfoPresenter extends BasePresenter<BusinessInfoContract.View2>
        implements BusinessInfoContract.Presenter {
    /**
     * One ProfileApi instance serves all three requests: it issues the calls and also supplies the
     * convertData and isSign helpers used to decode replies.
     */
    private ProfileApi businessInfoModel = new ProfileApi();

    @Override
    public void loadBusinessInfo() {
        // When offline, a toast saying the network is unavailable is shown and the method returns
        // before touching the view, so no request is made.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        // With no attached view there is nothing to report to, so no request is made.
        if (view == null) return;

        // This reply is parsed straight into UuidEntity with GsonUtils, without the convertData
        // and sign steps the other two methods apply.
        addDisposable(businessInfoModel.queryProfile().subscribe(uuidEntityResponse -> {
            if (view != null) {
                // showEmpty runs first so the loading state clears whatever branch follows; an
                // unsuccessful HTTP status or empty body goes no further than this call.
                view.showEmpty();
                if (uuidEntityResponse.isSuccessful() && uuidEntityResponse.body() != null) {
                    String string = uuidEntityResponse.body().string();
                    UuidEntity uuidEntity = GsonUtils.fromJson2(string, UuidEntity.class);
                    // isSuc chooses between handing the uuid to showUuid and showing the server's
                    // msg.
                    if (uuidEntity.isSuc()) {
                        view.showUuid(uuidEntity.getData().getUuid());
                    } else {
                        view.showMessage(uuidEntity.getMsg());
                    }
                }
            }
        }, e -> {
            if (view == null) return;
            view.showEmpty();
            // ErrorHandler turns the throwable into a message string, which is shown through
            // showMessage.
            String s = ErrorHandler.getInstance().describeError(e);
            view.showMessage(s);
        }));

    }

    @Override
    public void saveBusinessInfo(String uuid, String name, String tel) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        // This call shows a loading indicator, which showEmpty clears in both the success and
        // error callbacks.
        view.showLoading();
        addDisposable(businessInfoModel.updateProfile(uuid, name, tel).subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    // convertData turns the raw body into the JSON that CommonClearEntity parses;
                    // the envelope's sign must pass isSign before its code is trusted.
                    String resData = businessInfoModel.convertData(string);
                    CommonClearEntity<CommonEntity> commonClearEntity = CommonClearEntity.fromJson(resData, CommonEntity.class);
                    String sign = commonClearEntity.getSign();
                    if (businessInfoModel.isSign(sign)) {
                        String code = commonClearEntity.getBody().getCode();
                        // Code "0000" calls showBusinessLoading; any other code shows the body's
                        // msg through showBusinessError.
                        if ("0000".equals(code)) {
                            view.showBusinessLoading();
                        } else {
                            view.showBusinessError(commonClearEntity.getBody().getMsg());
                        }
                    } else {
                        view.showBusinessError("验证失败!!");
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    @Override
    public void uploadLicense(String uuid) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // Queries merchant info for the given uuid; on success the body's data is handed to
        // showBusinessList.
        addDisposable(businessInfoModel.queryByMerchant(uuid).subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    String resData = businessInfoModel.convertData(string);
                    CommonClearEntity<BusinessInfoEntity> commonClearEntity = CommonClearEntity.fromJson(resData, BusinessInfoEntity.class);
                    String sign = commonClearEntity.getSign();
                    if (businessInfoModel.isSign(sign)) {
                        // This envelope reports resp_code and resp_message, where
                        // saveBusinessInfo's envelope uses code and msg.
                        String code = commonClearEntity.getBody().getResp_code();
                        if ("0000".equals(code)) {
                            view.showBusinessList(commonClearEntity.getBody().getData());
                        } else {
                            view.showBusinessTip(commonClearEntity.getBody().getResp_message());
                        }
                    } else {
                        // A sign that fails isSign is reported with a fixed check-failed text
                        // through the same showBusinessTip used for server errors.
                        view.showBusinessTip("校验失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

}
