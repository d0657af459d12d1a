/*
 * Callbacks a QR store-adding screen implements for QrStorePresenter: the store list, an added
 * store, showing and dismissing the wait dialog, network errors, and a lifecycle transformer for
 * binding requests.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.MvpView;
import cn.taldalix.xdroidmvp.net.NetError;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;

public interface QrStoreAddView extends MvpView<QrStorePresenter> {
    void showStoreList();

    void showStoreAdded(QrStoreAddBean bean);

    void showWaitDialog();

    <T> LifecycleTransformer<T> bindLifecycle();

    void dismissTipDialog();

    void handleNetError(NetError error);
}
