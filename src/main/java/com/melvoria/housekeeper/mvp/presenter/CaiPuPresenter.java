/*
 * Loads menu data for a MenuContract view: after the connectivity and view checks it shows
 * loading, subscribes to MenuApi.queryMenuInfo and chooses a view callback from the data's status.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.MenuContract;

import app.merchant.api.MenuApi;

public class CaiPuPresenter extends BasePresenter<MenuContract.View2> implements MenuContract.Presenter {
    private MenuApi caiPuModel = new MenuApi();

    @Override
    public void loadMenus() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The result arrives already parsed, so no body reading, convertData or sign check happens
        // here.
        addDisposable(caiPuModel.queryMenuInfo().subscribe(caiPuMenu -> {
            if (view == null) return;
            view.showEmpty();
            // Only status "0" shows the menu; any other status shows the data's msg.
            if ("0".equals(caiPuMenu.getData().getStatus())) {
                view.showMenu(caiPuMenu.getData());
            } else {
                view.showMenuError(caiPuMenu.getData().getMsg());
            }
        }, throwable -> {
            if (view == null) return;
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }
}
