/*
 * Looks up, binds and verifies bank cards over the network and passes the results to a
 * BankCardContract.View2. Each request method runs the same steps: a connectivity check that
 * toasts and stops, a guard that sends nothing when no view is attached, an optional loading call,
 * and then a subscription registered with addDisposable. Each response is parsed with fastjson to
 * test resultCode against "200", and Gson then maps the text to an entity. The static cardTypeName
 * turns a card type number into a display label and uses no presenter state.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import app.merchant.api.AccountModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.AddressEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.BankCardContract;

public class JuHePresenter extends BasePresenter<BankCardContract.View2> implements BankCardContract.Presenter {

    /**
     * Supplies the queryBankCard, bindBankCard and verifyCard streams; this one instance serves
     * all three requests, as the Gson instance below serves every mapping.
     */
    private AccountModel bankCardModel = new AccountModel();
    private Gson gson = new Gson();

    /**
     * Matches the code exactly against 1 to 6 and 99, and any other value, such as 0 or 7, returns
     * the default label set on the first line. For example, 5 yields "借贷合一卡" and 100 yields "未知".
     */
    public static String cardTypeName(int cardType) {
        String cardTypeName = "未知";
        if (cardType == 1) {
            cardTypeName = "借记卡";
        } else if (cardType == 2) {
            cardTypeName = "贷记卡/";
        } else if (cardType == 3) {
            cardTypeName = "准贷记卡";
        } else if (cardType == 4) {
            cardTypeName = "预付费卡";
        } else if (cardType == 5) {
            cardTypeName = "借贷合一卡";
        } else if (cardType == 6) {
            cardTypeName = "半开放式预付费卡";
        } else if (cardType == 99) {
            cardTypeName = "单用途预付费卡";
        }
        return cardTypeName;
    }

    /**
     * The loading flag lets a caller run the lookup without the loading call; loadBankCards always
     * passes true.
     */
    public void loadBankCard(final String cardNo, boolean loading) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        if (loading) {
            view.showLoading();
        }
        addDisposable(bankCardModel.queryBankCard(cardNo)
                .subscribe(updateFile1 -> {
                    // The response can arrive after the view has detached, so the view is checked
                    // again before any call on it.
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    // A failed HTTP status or a missing body leaves the view with only the
                    // showEmpty call.
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        JSONObject jsonObject = JSON.parseObject(updateFile1.body().string());
                        // Putting the literal first makes a missing resultCode count as a failure
                        // instead of throwing, and the failure branch then shows the message
                        // field.
                        if ("200".equals(jsonObject.getString("resultCode"))) {
                            // Only the inner data object is re-serialized and given to Gson, so
                            // BankCardEntity maps that object, whereas the other two requests map
                            // the whole response.
                            String data = jsonObject.getJSONObject("data").toJSONString();
                            BankCardEntity bank = gson.fromJson(data, BankCardEntity.class);
                            view.showBankCard(bank);
                        } else {
                            view.showBankError(jsonObject.getString("message"));
                        }
                    }
                }, throwable -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    // With RxJava's lambda subscriber, an exception thrown inside the success
                    // consumer, such as a body read or parse failure, also ends up here and is
                    // turned into text by ErrorHandler.
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);
                }));
    }

    @Override
    public void loadBankCards(String cardNo) {
        loadBankCard(cardNo, true);
    }

    @Override
    public void addBankCard(String cardNo, String phone, String idNumber, String accountId) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        addDisposable(bankCardModel.bindBankCard(cardNo, phone, idNumber, accountId)
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        // The text is held in a variable because an OkHttp body can be read only
                        // once, and it is needed both for the resultCode check and for the Gson
                        // mapping.
                        String json = updateFile1.body().string();
                        JSONObject jsonObject = JSON.parseObject(json);
                        if ("200".equals(jsonObject.getString("resultCode"))) {
                            BankEntity bank = gson.fromJson(json, BankEntity.class);
                            view.showBanks(bank.getData(), accountId);
                        } else {
                            view.showBankError(jsonObject.getString("message"));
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

    @Override
    public void verifyBankCard(String cardNo, String newCardNo) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // No loading call is made for this request, yet showEmpty still runs when the response
        // arrives.
        addDisposable(bankCardModel.verifyCard(cardNo, newCardNo)
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String json = updateFile1.body().string();
                        JSONObject jsonObject = JSON.parseObject(json);
                        if ("200".equals(jsonObject.getString("resultCode"))) {
                            AddressEntity address = gson.fromJson(json, AddressEntity.class);
                            // newCardNo from the call is passed back with the address list, and
                            // refusals go to showBankMessage rather than showBankError.
                            view.showAddresses(address.getData(), newCardNo);
                        } else {
                            view.showBankMessage(jsonObject.getString("message"));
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
