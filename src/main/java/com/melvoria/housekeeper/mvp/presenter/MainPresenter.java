/*
 * Drives the main screen: it fetches the H5 zip configuration, downloads the H5 package to a file,
 * and registers the push registration id with the server. The config and download results go to
 * the NewMainActivity view. The view falls back to reloadH5 or onH5ResFail when a step fails. Push
 * registration uses a plain Retrofit call rather than the XApi chain. It retries itself through a
 * Handler, and a per-instance counter limits the total number of retries.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.os.Handler;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.FileDownloadObserver;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.LogUtils;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.AppZipConfEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.NewMainActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import api.MerchantApi;

import app.merchant.api.PushTokenApi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenter extends XPresent<NewMainActivity> {


    /**
     * 加载H5zip包的配置信息
     */
    public void loadAppZipConfig() {
        HashMap<String, Object> map = new HashMap<>();

        getV().showWaitDialog();
        getV().showWaitDialog();
        // Requests the zip configuration with no endpoint-specific parameters; the chain is bound
        // to the view lifecycle.
        ApiClient.getApiService().postParamsToUrl("mer/common/getAppZipConf", RequestCommonParams.commonParamsNew(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        MainPresenter.this.getV().dismissTipDialog();
                        MainPresenter.this.getV().handleNetError(e);
                        // On a network failure the view is told to reload H5, in addition to the
                        // usual error handling.
                        MainPresenter.this.getV().reloadH5();
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        MainPresenter.this.getV().dismissTipDialog();
                        try {

                            // Reads from getBody().getData() and converts it straight into
                            // AppZipConfEntity. The view then decides, in checkH5Zip, what to do
                            // with that configuration.
                            AppZipConfEntity entity = GsonUtils.fromObject(responseData.getBody().getData(), AppZipConfEntity.class);
                            MainPresenter.this.getV().checkH5Zip(entity);
                        } catch (Exception e) {
                            // A parse failure, or an exception from checkH5Zip, also falls back to
                            // reloadH5. The view therefore gets either the config or a reload
                            // request.
                            MainPresenter.this.getV().reloadH5();
                        }
                    }
                });


    }


    /**
     * Counts retries scheduled across all uploadPushRegId calls on this presenter. It is never
     * reset, so it caps the lifetime total rather than each upload.
     */
    int retryCount = 0;

    /**
     * 上传极光regId
     */
    public void uploadPushRegId() {
        // The id is read from SpUtils under "reg_id" and defaults to an empty string; it is
        // captured as final for the callbacks' log lines.
        final String regId = (String) SpUtils.get("reg_id", "");
        PushTokenApi pushTokenApi = new PushTokenApi();

        MerchantApi merchantApi = ApiClient.getInstance().createService(MerchantApi.class);
        // The call is enqueued asynchronously, and the request parameters are built from the id by
        // PushTokenApi.
        merchantApi.bindJpush(pushTokenApi.buildJiguangParams(regId))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // Success requires three things: an HTTP success status, a non-null
                            // body, and CommonEntity.isSuc(). Only then does the method return
                            // without retrying.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    String json = response.body().string();
                                    CommonEntity commonEntity = GsonUtils.fromJson2(json, CommonEntity.class);
                                    if (commonEntity.isSuc()) {
                                        LogUtils.i("jpush update success regId:" + regId);
                                        return;
                                    } else {
                                        LogUtils.i("jpush update error regId:" + regId);
                                    }

                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Every other outcome on a completed response falls through to a retry.
                        // That covers a non-2xx status, a null body, isSuc false, or a read or
                        // parse exception.
                        retryUploadPushRegId();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.e("jpush update failure regId:" + regId, t);
                        // Transport failures, such as no connection or a timeout, are logged with
                        // the throwable and retried the same way.
                        retryUploadPushRegId();
                    }
                });
    }

    // 上传失败时延迟重试,最多10次
    private void retryUploadPushRegId() {
        // Schedules another upload 500 ms later and then increments the counter. With retryCount
        // at 0 through 9, ten retries are scheduled; from 10 on, failures stop retrying. new
        // Handler() uses the looper of the thread that runs this method.
        if (retryCount < 10) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadPushRegId();
                }
            }, 500);

            retryCount++;
        }
    }


    /**
     * 下载并保存H5
     */
    public void downloadH5(String url, File file) {

        LogUtils.i("loadH5res 地址:" + url);
        LogUtils.i("存储位置:" + file.getPath());

        // The download runs on the io scheduler and is observed on the main thread, so the view
        // callbacks below run on the UI thread. The chain is bound to the view lifecycle.
        ApiClient.getApiService().downloadFile(url)
                .compose(getV().bindLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileDownloadObserver(file) {

                    @Override
                    public void onError(String errMsg) {
                        // The superclass handler runs first, then the view dismisses its dialog
                        // and is told the H5 resources failed.
                        super.onError(errMsg);
                        MainPresenter.this.getV().dismissTipDialog();
                        MainPresenter.this.getV().onH5ResFail();
                    }

                    @Override
                    public void onProgress(long total, long progress) {
                        super.onProgress(total, progress);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The superclass runs before the view is given the downloaded file through
                        // onH5ZipLoaded.
                        super.onSuccess(file);

                        MainPresenter.this.getV().dismissTipDialog();

                        LogUtils.i("下载完成：file.getPath= " + file.getPath() + "file.length" + file.length());
                        MainPresenter.this.getV().onH5ZipLoaded(file);

                    }
                });


    }
}
