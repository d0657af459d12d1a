/*
 * Sends a feedback entry and loads the existing list through the config API, driving the view's
 * loading and result states. Unlike the signed presenters, both calls parse the response body
 * directly as plain JSON. They branch on the entity's isSuc flag and use its msg for errors. Each
 * call checks connectivity and the view, shows loading, and on any response or failure calls
 * showEmpty to end that state before showing content or a message.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.FeedBackEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.blankj.utilcode.util.NetworkUtils;

import contract.FeedBackContract;

import app.merchant.api.ConfigApi;

public class FeedBackPresenter extends BasePresenter<FeedBackContract.View2> implements FeedBackContract.Presenter {

    private ConfigApi model = new ConfigApi();

    @Override
    public void submitFeedback(String id, String status, String desc) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // Loading is shown before subscribing, and every callback path that still has a view calls
        // showEmpty first to end it.
        view.showLoading();
        addDisposable(model.saveConfig(id, status, desc).subscribe(response -> {
            if (view == null) return;
            view.showEmpty();
            // A non-successful HTTP response or an empty body leaves the view with loading cleared
            // but no message.
            if (response.isSuccessful() && response.body() != null) {
                CommonEntity entity = GsonUtils.fromJson2(response.body().string(), CommonEntity.class);
                if (entity.isSuc()) {
                    view.showFeedbackSuccess(entity.getMsg());
                } else {
                    view.showFeedbackError(entity.getMsg());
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
    public void loadFeedbacks() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        addDisposable(model.queryConfigList().subscribe(response -> {
            if (view == null) return;
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                // The list is handed to showFeedbacks as parsed, with no filtering or ordering.
                FeedBackEntity entity = GsonUtils.fromJson2(response.body().string(), FeedBackEntity.class);
                if (entity.isSuc()) {
                    view.showFeedbacks(entity.getData());
                } else {
                    view.showFeedbackError(entity.getMsg());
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
