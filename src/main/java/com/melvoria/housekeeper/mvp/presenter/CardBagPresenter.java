/*
 * Manages a merchant's bank cards for a CardBagContract view through one BankCardApi. There are
 * three requests: a query by an int type, a fetch of the merchant's card list, and the addition of
 * a new card. Each checks connectivity and an attached view, shows loading, and registers its
 * subscription with addDisposable. A successful HTTP body goes through convertData and is parsed
 * into a CommonClearEntity whose sign must pass isSign. A "0000" code then selects the success
 * callback, while other codes and sign failures reach showCardError and thrown errors reach
 * showMessage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CardBagEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import contract.CardBagContract;

import app.merchant.api.BankCardApi;

public class CardBagPresenter extends BasePresenter<CardBagContract.View2>
        implements CardBagContract.Presenter {

    /**
     * Shared by all three requests, both for making the call and for the convertData and isSign
     * decoding of its reply.
     */
    private BankCardApi cardBagModel = new BankCardApi();

    @Override
    public void loadCardBag(int type) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The queryBankCard(type) reply is decoded as a plain CommonEntity, so success carries no
        // card data and only calls showCardEmpty.
        addDisposable(cardBagModel.queryBankCard(type).subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    String data = cardBagModel.convertData(string);
                    CommonClearEntity<CommonEntity> commonClearEntity = CommonClearEntity.fromJson(data, CommonEntity.class);
                    String sign = commonClearEntity.getSign();
                    if (cardBagModel.isSign(sign)) {
                        String code = commonClearEntity.getBody().getCode();
                        // This envelope keeps its result in code and msg; "0000" leads to
                        // showCardEmpty, and any other code shows the body's msg.
                        if ("0000".equals(code)) {
                            view.showCardEmpty();
                        } else {
                            view.showCardError(commonClearEntity.getBody().getMsg());
                        }
                    } else {
                        // A sign that fails isSign is reported through the same showCardError used
                        // for server errors, with a fixed verification-failed text.
                        view.showCardError("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) return;
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    @Override
    public void refreshCardBag() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        addDisposable(cardBagModel.queryMerchantBank().subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    String data = cardBagModel.convertData(string);
                    // The TypeToken carries the full generic type
                    // CommonClearEntity<ArrayList<CardBagEntity.DataBean>>, which a Class argument
                    // cannot express under erasure, so the list items are built as DataBean.
                    CommonClearEntity<ArrayList<CardBagEntity.DataBean>> commonClearEntity = GsonUtils.fromJson2(data, new TypeToken<CommonClearEntity<ArrayList<CardBagEntity.DataBean>>>() {}.getType());
                    String sign = commonClearEntity.getSign();
                    if (cardBagModel.isSign(sign)) {
                        // This envelope uses resp_code and resp_message; "0000" passes the card
                        // list to showCardBag.
                        String code = commonClearEntity.getBody().getResp_code();
                        if ("0000".equals(code)) {
                            view.showCardBag(commonClearEntity.getBody().getData());
                        } else {
                            view.showCardError(commonClearEntity.getBody().getResp_message());
                        }
                    } else {
                        view.showCardError("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) return;
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    @Override
    public void submitCard(String bankUserName, String accountNumber, String identityId, String bankName, String firstLevelBankId, String secondLevelBankId, String thirdLevelBankId, String bindMobileNum, String verifyType) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // All nine form values are forwarded to addBankCard in the same order; the presenter does
        // not check any of them.
        addDisposable(cardBagModel.addBankCard(bankUserName, accountNumber, identityId,
                bankName, firstLevelBankId, secondLevelBankId, thirdLevelBankId,
                bindMobileNum, verifyType).subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    String data = cardBagModel.convertData(string);
                    CommonClearEntity<CommonEntity> commonClearEntity = CommonClearEntity.fromJson(data, CommonEntity.class);
                    String sign = commonClearEntity.getSign();
                    if (cardBagModel.isSign(sign)) {
                        String code = commonClearEntity.getBody().getCode();
                        // Success calls showCardEmpty, the same callback loadCardBag uses, rather
                        // than returning a card list.
                        if ("0000".equals(code)) {
                            view.showCardEmpty();
                        } else {
                            view.showCardError(commonClearEntity.getBody().getMsg());
                        }
                    } else {
                        view.showCardError("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) return;
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }
}
