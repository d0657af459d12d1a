/*
 * Fetches the user's shop list and sends a by-number request through ShopIdApi, reporting to a
 * MineShopContract.View2. Both methods check connectivity and the view, show loading, subscribe,
 * and clear loading in either consumer. Each passes the body through convertData and verifies
 * isSign before reading resp_code. loadMineShops decodes with GsonUtils.fromJson2 and a TypeToken,
 * because its data is a generic list. searchMineShops uses CommonClearEntity.fromJson with the
 * single class CommonEntity.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopEntity;
import com.google.gson.reflect.TypeToken;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import contract.MineShopContract;

import app.merchant.api.ShopIdApi;

public class MineShopPresenter
        extends BasePresenter<MineShopContract.View2>
        implements MineShopContract.Presenter {

    /**
     * This one instance both issues the requests and unpacks and sign-checks their replies.
     */
    private ShopIdApi dataConverter = new ShopIdApi();

    /**
     * The reply's body holds the shops (MineShopEntity rows) as its data, and the status and
     * message in resp_code and resp_message.
     */
    @Override
    public void loadMineShops() {
        // When offline, the method shows a toast and returns before showLoading, so the view's
        // state is unchanged.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        view.showLoading();
        addDisposable(dataConverter.queryMerchant()
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;
                        // Loading is hidden before parsing, so a later exception or error branch
                        // does not leave it showing. A non-2xx or bodiless reply ends here
                        // silently.
                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            // The anonymous TypeToken subclass keeps the full type
                            // CommonClearEntity<ArrayList<MineShopEntity.DataBean>> at runtime. A
                            // plain Class argument would lose it to erasure, and Gson would then
                            // build generic maps instead of DataBean elements.
                            CommonClearEntity<ArrayList<MineShopEntity.DataBean>> sitEntity = GsonUtils.fromJson2(
                                    dataConverter.convertData(body), new TypeToken<CommonClearEntity<ArrayList<MineShopEntity.DataBean>>>() {}.getType());
                            boolean isSuc = dataConverter.isSign(sitEntity.getSign());
                            if (isSuc) {
                                // The sign is verified before the code is read. A parse failure
                                // reaches the Throwable consumer.
                                if ("0000".equals(sitEntity.getBody().getResp_code())) {
                                    // The list is passed on as parsed. An empty list reaches
                                    // showMineShops like any other, and a null data field is not
                                    // filtered out here.
                                    view.showMineShops(sitEntity.getBody().getData());
                                } else {
                                    view.showMineShopError(sitEntity.getBody().getResp_message());
                                }
                            } else {
                                view.showMineShopError("验证失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                })
        );
    }

    /**
     * Sends queryByShopId with shopNo and reads only the reply's resp_code and resp_message.
     * Success only calls hideMineShopLoading; no shop data is passed to the view.
     */
    @Override
    public void searchMineShops(String shopNo) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        view.showLoading();
        // shopNo goes to queryByShopId unchanged. No blank or null check happens before the
        // request.
        addDisposable(dataConverter.queryByShopId(shopNo)
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            CommonClearEntity<CommonEntity> sitEntity = CommonClearEntity
                                    .fromJson(dataConverter.convertData(body), CommonEntity.class);
                            boolean isSuc = dataConverter.isSign(sitEntity.getSign());
                            if (isSuc) {
                                // Success and error use resp_code and resp_message here too. A
                                // null code fails the literal-first equals and shows resp_message.
                                if ("0000".equals(sitEntity.getBody().getResp_code())) {
                                    view.hideMineShopLoading();
                                } else {
                                    view.showMineShopError(sitEntity.getBody().getResp_message());
                                }
                            } else {
                                // This sign-failure text differs from the one in loadMineShops by
                                // its trailing marks.
                                view.showMineShopError("验证失败!!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        // This receives request errors and anything thrown while decoding or
                        // reading the reply above. ErrorHandler supplies the message after loading
                        // is cleared.
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                }));
    }
}
