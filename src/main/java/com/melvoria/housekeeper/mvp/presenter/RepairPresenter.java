/*
 * Serves the repair screens through SnDeviceModel. loadRepairs fetches a list, deleteRepair sends
 * one id, and submitRepair sends a serial, a wxtcId, info text and a phone. Each method checks
 * connectivity and the view and shows loading. In the reply it reads the body, runs it through
 * convertData, parses a CommonClearEntity, checks the sign with isSign and treats resp_code "0000"
 * as success. The methods differ in what they parse into and in which failures they report:
 * loadRepairs and submitRepair report every case, while deleteRepair reports only server messages.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.google.gson.reflect.TypeToken;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.RepairEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.RepairContract;

import app.merchant.api.SnDeviceModel;

public class RepairPresenter extends BasePresenter<RepairContract.View2> implements RepairContract.Presenter {

    /**
     * The one model instance both builds the requests and validates replies through convertData
     * and isSign.
     */
    private SnDeviceModel model = new SnDeviceModel();

    @Override
    public void loadRepairs() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        addDisposable(model.queryMerchantSummary().subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                // A TypeToken is needed because the payload is a generic ArrayList; a Class
                // argument alone, as used by CommonClearEntity.fromJson elsewhere, cannot name
                // ArrayList<RepairEntity.DataBean>.
                CommonClearEntity<ArrayList<RepairEntity.DataBean>> repairEntityCommonEntity = GsonUtils.fromJson2(model.convertData(body),
                        new TypeToken<CommonClearEntity<ArrayList<RepairEntity.DataBean>>>() {}.getType());
                if (model.isSign(repairEntityCommonEntity.getSign())) {
                    if ("0000".equals(repairEntityCommonEntity.getBody().getResp_code())) {
                        // The parsed list is handed on as given, so an empty list from the server
                        // reaches showRepairs unchanged.
                        view.showRepairs(repairEntityCommonEntity.getBody().getData());
                    } else {
                        view.showRepairMessage(repairEntityCommonEntity.getBody().getResp_message());
                    }
                } else {
                    // A rejected sign and an unsuccessful HTTP reply each produce their own fixed
                    // message through showRepairMessage.
                    view.showRepairMessage("\u9a8c\u8bc1\u5931\u8d25");
                }
            } else {
                view.showRepairMessage("\u8fde\u63a5\u5931\u8d25");
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            // Exceptions thrown inside the success lambda, such as from reading the body, are
            // routed by RxJava to this handler too.
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    @Override
    public void deleteRepair(String id) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        // Loading is shown only after both guards pass, so the early returns never need a matching
        // showEmpty.
        view.showLoading();
        // The id is passed to querySnDetail; a "0000" code calls showRepairDeleted on the view.
        addDisposable(model.querySnDetail(id).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<CommonEntity> commonEntityCommonClearEntity = CommonClearEntity.fromJson(model.convertData(body),
                        CommonEntity.class);
                // Here a rejected sign or an unsuccessful reply ends with showEmpty alone, so the
                // view gets no message for those cases.
                if (model.isSign(commonEntityCommonClearEntity.getSign())) {
                    if ("0000".equals(commonEntityCommonClearEntity.getBody().getResp_code())) {
                        // No reload of the list is started here; showRepairDeleted is the only
                        // call on success.
                        view.showRepairDeleted();
                    } else {
                        view.showRepairMessage(commonEntityCommonClearEntity.getBody().getResp_message());
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    @Override
    public void submitRepair(String sn, String wxtcId, String info, String phone) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // All four arguments go to submitWxInfo as given; none is checked for empty values first.
        addDisposable(model.submitWxInfo(sn, wxtcId, info, phone).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<CommonEntity> commonEntityCommonClearEntity = CommonClearEntity.fromJson(model.convertData(body),
                        CommonEntity.class);
                // Every failure path here reports through showRepairMessage, unlike deleteRepair.
                if (model.isSign(commonEntityCommonClearEntity.getSign())) {
                    if ("0000".equals(commonEntityCommonClearEntity.getBody().getResp_code())) {
                        // Reached only when both the sign check and the "0000" code pass.
                        view.showSubmitSuccess();
                    } else {
                        view.showRepairMessage(commonEntityCommonClearEntity.getBody().getResp_message());
                    }
                } else {
                    view.showRepairMessage("\u9a8c\u8bc1\u5931\u8d25");
                }
            } else {
                view.showRepairMessage("\u8fde\u63a5\u5931\u8d25");
            }
        }, throwable -> {
            // Throwables from the request go through ErrorHandler and the generic showMessage, not
            // showRepairMessage.
            if (view == null) {
                return;
            }
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }
}
