/*
 * Downloads an image from the heartbeat endpoint and shows it as a QR code bitmap on a
 * QrCodeContract.View2.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.graphics.BitmapFactory;

import app.errors.ErrorHandler;

import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.io.InputStream;

import app.merchant.api.HeartbeatApi;

import contract.QrCodeContract;

public class VerifyCodePresenter extends BasePresenter<QrCodeContract.View2> implements
        QrCodeContract.Presenter {
    private HeartbeatApi api = new HeartbeatApi();

    @Override
    public void generateQrCode() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        addDisposable(api.queryHeartbeat().subscribe(response -> {
            if (response.isSuccessful() && response.body() != null) {
                if (view == null) {
                    return;
                }
                // The body is read as a byte stream, not text, and decoded by BitmapFactory. Bytes
                // it cannot decode yield a null bitmap, which is passed on as is.
                InputStream inputStream = response.body().byteStream();
                view.showQrCode(BitmapFactory.decodeStream(inputStream));
            }
        }, throwable -> {
            // Failures here only show a message and never call showEmpty, unlike the other
            // presenters shown.
            if (view == null) {
                return;
            }
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }
}
