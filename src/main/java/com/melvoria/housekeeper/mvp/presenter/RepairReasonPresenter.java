/*
 * Loads the list of entries under a parent id from ProductCategoryModel.queryProductCategory and
 * hands it to the view. The reply is read and passed through convertData. It is then parsed with a
 * TypeToken into a CommonClearEntity holding an ArrayList of RepairReasonEntity.DataBean, and
 * gated on the sign and a "0000" resp_code.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.RepairReasonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.RepairReasonContract;

import app.merchant.api.ProductCategoryModel;

public class RepairReasonPresenter extends BasePresenter<RepairReasonContract.View2> implements RepairReasonContract.Presenter {

    private ProductCategoryModel model = new ProductCategoryModel();
    private Gson gson = new Gson();

    @Override
    public void loadRepairReasons(String parentId) {
        // When offline, only a toast is shown and the view is left as it was.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // parentId is forwarded unchanged; the presenter keeps no record of which parent was last
        // requested, so each call stands alone.
        addDisposable(model.queryProductCategory(parentId).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<ArrayList<RepairReasonEntity.DataBean>> repairReasonEntityCommonEntity = GsonUtils.fromJson2(model.convertData(body),
                        new TypeToken<CommonClearEntity<ArrayList<RepairReasonEntity.DataBean>>>() {}.getType());
                // A null parse result is skipped silently, leaving the view with only showEmpty;
                // an unsuccessful HTTP reply is treated the same way.
                if (repairReasonEntityCommonEntity != null) {
                    String sign = repairReasonEntityCommonEntity.getSign();
                    // Reasons reach the view only when the sign matches and resp_code is "0000";
                    // otherwise showRepairReasonMessage is used.
                    if (model.isSign(sign)) {
                        if ("0000".equals(repairReasonEntityCommonEntity.getBody().getResp_code())) {
                            view.showReasons(repairReasonEntityCommonEntity.getBody().getData());
                        } else {
                            view.showRepairReasonMessage(repairReasonEntityCommonEntity.getBody().getResp_message());
                        }
                    } else {
                        // A rejected sign reports a fixed message through the same
                        // showRepairReasonMessage used for server messages.
                        view.showRepairReasonMessage("\u9a8c\u8bc1\u5931\u8d25");
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            // Request errors bypass showRepairReasonMessage and use the generic showMessage.
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }
}
