/*
 * Fetches the splash advertisement for SplashActivity from the banner server and either passes its
 * data to onBannerLoaded or calls skip. Unlike the other requests, it builds a full URL, calls
 * MerchantApi directly and sets its own io and main-thread schedulers instead of using the shared
 * transformers.
 */
package com.melvoria.housekeeper.mvp.presenter;

import api.MerchantApi;

import cn.taldalix.xdroidmvp.mvp.XPresent;

import com.melvoria.housekeeper.mvp.model.entities.SplAdEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.spalsh.SplashActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.config.AppConstants;
import app.config.LoginCache;

public class SplashPresenter extends XPresent<SplashActivity> {
    /**
     * 加载闪屏页广告图信息
     */
    public void loadSplashAd() {
        String url = AppConstants.getNetAddress().bannerServerUrl + "merchantMarketing/getAdvertisementResource";
        String merId = "";
        // Without login data, merId keeps its initial value, so the ad request is still sent and
        // does not fail on the login cache.
        if (LoginCache.getLoginData() != null) {
            merId =LoginCache.getLoginData().getMerchantNo();
        }
        ApiClient.getInstance().createService(MerchantApi.class).getDynamicUrl(url, "android", "M1", merId, "WPGJ")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindLifecycle())
                .subscribe(response -> {
                    // An unsuccessful HTTP status, a null body or any error in the stream ends in
                    // skip; only a successful response with a body is parsed as SplAdEntity.
                    if (response.isSuccessful() && response.body() != null) {
                        String json = response.body().string();
                        SplAdEntity entity = GsonUtils.fromJson2(json, SplAdEntity.class);
                        getV().onBannerLoaded(entity.getData());
                    } else {
                        getV().skip();
                    }
                }, throwable -> {
                    getV().skip();
                });
    }
}
