/*
 * Loads deal order details for a date range and hands them to a DealOrderContract.View2. The
 * request goes either to a per-shop query or to a by-type query. Both yield the same
 * Response<ResponseBody> stream, so one handler serves them. That handler converts the raw text
 * with the model's convertData and parses a CommonClearEntity carrying DealDetailEntity.DataBean.
 * It then checks the sign with isSign and treats resp_code "0000" as success.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import app.errors.ErrorHandler;

import app.merchant.api.MerchantTypeApi;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.DealDetailEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.DealOrderContract;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MerchantDealPresenter extends BasePresenter<DealOrderContract.View2> implements DealOrderContract.Presenter {

    private MerchantTypeApi dealModel = new MerchantTypeApi();

    @Override
    public void loadDealOrder(String start, String end, String shopId) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // Declared ahead so that either query can be assigned and the subscription below written
        // once.
        Observable<Response<ResponseBody>> observable;
        // TextUtils.isEmpty is true for both null and "", so a missing shopId and an empty one
        // both fall back to queryByType; a shopId such as "12" uses queryByShop with the same
        // start and end.
        if (!TextUtils.isEmpty(shopId)) {
            observable = dealModel.queryByShop(start, end, shopId);
        } else {
            observable = dealModel.queryByType(start, end);
        }
        addDisposable(observable
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String json = updateFile1.body().string();
                        String data = dealModel.convertData(json);
                        CommonClearEntity<DealDetailEntity.DataBean> commonEntity = CommonClearEntity.fromJson(data, DealDetailEntity.DataBean.class);
                        if (dealModel.isSign(commonEntity.getSign())) {
                            if ("0000".equals(commonEntity.getBody().getResp_code())) {
                                // The whole data object goes to the view; a code other than "0000"
                                // shows resp_message through the error callback.
                                view.showDealOrder(commonEntity.getBody().getData());
                            } else {
                                view.showDealOrderError(commonEntity.getBody().getResp_message());
                            }
                        } else {
                            // A sign that fails isSign is reported through the same error callback
                            // as a refused request, with a fixed text instead of a server message.
                            view.showDealOrderError("验证失败");
                        }
                    }
                }, throwable -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);
                }));
    }
}
