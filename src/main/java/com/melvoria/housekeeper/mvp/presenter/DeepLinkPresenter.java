/*
 * Reports a link click to the server through MerchantApi.trackActivityClick, then lets the view go
 * on via onVerified whatever the result.
 */
package com.melvoria.housekeeper.mvp.presenter;

import api.MerchantApi;

import android.text.TextUtils;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.utils.LogHelper;
import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import contract.VerifyContract;

public class DeepLinkPresenter extends BasePresenter<VerifyContract.View2> implements VerifyContract.Presenter {
    @Override
    public void verifyIdentity(String url, String linkPolicy, String pathPrefix) {
        if (!NetworkUtils.isConnected()) {
            // When offline this skips the report and lets the view continue.
            LogHelper.error("没有网络");
            if (view != null) {
                view.onVerified();
            }
            return;
        }
        // An empty url or a missing view ends the call without onVerified, unlike the offline
        // case.
        if (TextUtils.isEmpty(url) || view == null) {
            LogHelper.error("url为空 || mRootView == null");
            return;
        }
        try {
            // The url is percent-decoded as UTF-8 before sending; every Java platform must support
            // UTF-8, so the catch would leave the url undecoded only in theory.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The request runs on the io scheduler and reports on the main thread; success and error
        // both call onVerified, so the outcome never holds up the view.
        addDisposable(ApiClient.getInstance().createService(MerchantApi.class).trackActivityClick(url,
                linkPolicy, "android", String.valueOf(System.currentTimeMillis()), pathPrefix)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> view.onVerified(),

                        throwable -> view.onVerified()));
    }
}
