/*
 * Sends an encrypted code to the server through PwdDecryptModel and reports either the recovered
 * password or a failure message to the attached view. decryptPassword first checks the network and
 * the view. It then subscribes to the model's request. Each response body is passed through the
 * model's convertData, parsed into a CommonClearEntity and checked with the model's isSign before
 * its response code is read. The disposable is handed to the inherited addSubscribe. mViewRef is
 * checked again inside both callbacks because the view can go away while the request is still
 * running.
 */
package com.melvoria.housekeeper.mvp.presenter;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.contract.PwdDecryptContract;
import com.melvoria.housekeeper.mvp.model.PwdDecryptModel;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.PwdDecrptEntity;
import com.melvoria.housekeeper.net.error.ErrorHandler;
import com.melvoria.housekeeper.utils.NetworkChecker;
import com.melvoria.housekeeper.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class PwdDecryptPresenter extends BasePresenter<PwdDecryptContract.View> implements PwdDecryptContract.Presenter {

    // 管理该P层对应的M层
    private PwdDecryptModel model = new PwdDecryptModel();

    @Override
    public void decryptPassword(String encryptedCode) {
        // When offline, only a toast is shown and the view gets no callback at all.
        if (!NetworkChecker.isNetworkAvailable(MyApplication.getContext())) {
            ToastUtils.show("当前网络不可以使用");
            return;
        }
        if (mViewRef == null) {
            return;
        }
        // Each call starts a new request; earlier subscriptions are not cancelled here.
        Disposable disposable = model.decryptPassword(encryptedCode).subscribe(response -> {
            if (mViewRef == null) {
                return;
            }
            mViewRef.hideLoading();
            if (response.isSuccessful() && response.body() != null) {
                // The body stream is read once into a string, so it must not be read again later.
                String body = response.body().string();
                CommonClearEntity<PwdDecrptEntity> commonClearEntity =
                        CommonClearEntity.fromJson(model.convertData(body), PwdDecrptEntity.class);

                // The sign is checked before the response code, so a response with a bad sign
                // reports "验证失败" even when its code is "00".
                if (model.isSign(commonClearEntity.getSign())) {
                    // Only resp_code "00" counts as success; any other code passes the server's
                    // resp_message straight to the view.
                    if ("00".equals(commonClearEntity.getBody().getResp_code())) {
                        mViewRef.onDecryptSuccess(commonClearEntity.getBody().getData().getPassword());
                    } else {
                        mViewRef.onDecryptFailed(commonClearEntity.getBody().getResp_message());
                    }
                } else {
                    mViewRef.onDecryptFailed("验证失败");
                }
            } else {
                // Reached for a non-successful HTTP status or an empty body.
                mViewRef.onDecryptFailed("请求失败");
            }
        }, throwable -> {
            if (mViewRef == null) {
                return;
            }
            // Transport and parse exceptions are turned into text by the ErrorHandler singleton
            // and go to onError, not onDecryptFailed.
            String errorMessage = ErrorHandler.getInstance().getErrorMessage(throwable);
            mViewRef.onError(errorMessage);
        });
        addSubscribe(disposable);
    }
}
