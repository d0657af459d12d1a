/*
 * Reads one page of system notices through PagedApi.queryPage and hands the decoded
 * SysInfoEntity.DataBean to a SysNoticeContract.View2. The flow is a connectivity check, a view
 * check, then subscribe. The reply goes through convertData, CommonClearEntity.fromJson and isSign
 * before resp_code is read. No showLoading is called before the request. The reply consumer does
 * not call showEmpty, while the error consumer does.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import contract.SysNoticeContract;

import app.merchant.api.PagedApi;

public class NoticeInfoPresenter
        extends BasePresenter<SysNoticeContract.View2>
        implements SysNoticeContract.Presenter {

    private PagedApi dataConverter = new PagedApi();

    /**
     * startPage and pageSize are strings passed unchanged to queryPage. No parsing or range check
     * happens here.
     */
    @Override
    public void readNotice(String startPage, String pageSize) {
        // When offline, the method shows a toast and returns, and no request is made.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        addDisposable(dataConverter.queryPage(startPage, pageSize)
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;
                        // A non-2xx reply or a missing body is dropped without any call to the
                        // view.
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            CommonClearEntity<SysInfoEntity.DataBean> sitEntity = CommonClearEntity
                                    .fromJson(dataConverter.convertData(body), SysInfoEntity.DataBean.class);
                            // resp_code is read only after the sign passes. A failed check shows
                            // the fixed text through showNoticeError.
                            boolean isSuc = dataConverter.isSign(sitEntity.getSign());
                            if (isSuc) {
                                if ("0000".equals(sitEntity.getBody().getResp_code())) {
                                    // Success requires resp_code to be exactly "0000", and the
                                    // page data is passed on as parsed. Any other code, null
                                    // included, shows resp_message.
                                    view.showNoticeDetail(sitEntity.getBody().getData());
                                } else {
                                    view.showNoticeError(sitEntity.getBody().getResp_message());
                                }
                            } else {
                                view.showNoticeError("验证失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        // This receives request errors and exceptions thrown while decoding the
                        // page, and shows ErrorHandler's text.
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                })
        );
    }
}
