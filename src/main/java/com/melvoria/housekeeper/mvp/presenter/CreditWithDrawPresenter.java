/*
 * Drives the withdrawal screen: each method makes one WalletModel request, parses the JSON body
 * with GsonUtils into an entity and passes the outcome to one SettleCardContract.View2 callback.
 * Every method returns early with a toast when offline and needs an attached view. All but
 * loadExplain show loading first, and every callback clears it with showEmpty. Replies are judged
 * by isSuc, and failures go to a different view method per request (showWarning, showFailure,
 * showError, showTip or none). The methods share only the view and the model, and nothing here
 * enforces an order between them.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFeeEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFreeTagEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFreeTimesEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.merchant.api.AccountModel;
import app.merchant.api.WalletModel;

import contract.SettleCardContract;

public class CreditWithDrawPresenter extends BasePresenter<SettleCardContract.View2> implements SettleCardContract.Presenter {
    /**
     * Every request in this class is made through this one WalletModel, created in the
     * constructor.
     */
    private WalletModel withDrawModel;
    private AccountModel accountModel;

    public CreditWithDrawPresenter() {
        accountModel = new AccountModel();
        withDrawModel = new WalletModel();
    }

    @Override
    public void loadSettleCard() {
        // The connectivity check runs before the view check, so the offline toast appears even
        // with no view attached, and no loading state is shown in that case.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        // With no view there is nothing to report to, so no request is made.
        if (view == null) return;
        view.showLoading();
        // queryMerchantDetail supplies the settle card, and its body is parsed directly into
        // SettleCardEntity.
        addDisposable(withDrawModel.queryMerchantDetail().subscribe(response -> {
                    // The view is checked again inside each callback because it can be null by the
                    // time the reply arrives.
                    if (view == null) return;
                    // showEmpty clears the loading state before any result is shown, on both the
                    // success and the error path.
                    view.showEmpty();
                    SettleCardEntity entity = GsonUtils.fromJson2(response.body().string(), SettleCardEntity.class);
                    // isSuc picks the branch: the entity's data goes to showSettleCard, otherwise
                    // the server message goes to showWarning.
                    if (entity.isSuc()) {
                        view.showSettleCard(entity.getData());
                        return;
                    }
                    view.showWarning(entity.getMsg());
                }
                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    // Errors are turned into display text by ErrorHandler rather than shown raw.
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void loadFee() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // queryMerchantAccount is read here, and only the getIsFreetime value of its data is
        // handed to showStep.
        addDisposable(withDrawModel.queryMerchantAccount().subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();

                    // The body is read only for a successful HTTP reply that has a body; otherwise
                    // the callback just clears loading and shows nothing.
                    if (response.isSuccessful() && response.body() != null) {
                        WithdrewFreeTagEntity entity = GsonUtils.fromJson2(response.body().string(), WithdrewFreeTagEntity.class);
                        if (entity.isSuc()) {
                            view.showStep(entity.getData().getIsFreetime());
                            return;
                        }
                        // A reply with isSuc false reports its message through showFailure.
                        view.showFailure(entity.getMsg());
                    }
                }

                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void applyWithdraw(String expendMoneyNoFee, String password) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // previewWithdraw receives the amount and password as given; the parsed fee data goes to
        // showFee, or the server message goes to showError.
        addDisposable(withDrawModel.previewWithdraw(expendMoneyNoFee, password).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        WithdrewFeeEntity entity = GsonUtils.fromJson2(response.body().string(), WithdrewFeeEntity.class);
                        if (entity.isSuc()) {
                            view.showFee(entity.getData());
                            return;
                        }
                        view.showError(entity.getMsg());
                    }
                }

                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void loadBalance(String businessCode) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The businessCode is sent to queryBusinessCode, and the parsed data is shown through
        // showExplain.
        addDisposable(withDrawModel.queryBusinessCode(businessCode).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        WithDrawExplainEntity entity = GsonUtils.fromJson2(response.body().string(), WithDrawExplainEntity.class);
                        if (entity.isSuc()) {
                            view.showExplain(entity.getData());
                            return;
                        }
                        view.showFailure(entity.getMsg());
                    }
                }
                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void checkPassword(String password) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The password is sent to sendWithdrawSms, and a successful reply only triggers
        // showWithdrawCodeSent.
        addDisposable(withDrawModel.sendWithdrawSms(password).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        CommonEntity entity = GsonUtils.fromJson2(response.body().string(), CommonEntity.class);
                        // When isSuc is false no view callback is made beyond showEmpty, so the
                        // view gets no message for a failed reply.
                        if (entity.isSuc()) {
                            view.showWithdrawCodeSent();
                        }
                    }
                }
                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void saveSettleCard(String requestBalance, String code, String accountNo, String accountName, String bankCode, String bankName, String remark) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();

        // All seven arguments are passed to withdraw in the order received.
        addDisposable(withDrawModel.withdraw(requestBalance, code, accountNo, accountName, bankCode, bankName, remark).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    CommonDataEntity entity = GsonUtils.fromJson2(response.body().string(), CommonDataEntity.class);
                    if (entity.isSuc()) {
                        // The data field is cast to String, so this path requires the reply's data
                        // to be a string; that string is then passed to showResult with true.
                        String data = (String) entity.getData();
                        view.showResult(true, data);
                        return;
                    }
                    // Code "102" is checked only after isSuc fails and is reported as
                    // showResult(false, "") instead of a tip; any other failure shows the server
                    // message through showTip.
                    if ("102".equals(entity.getCode())) {
                        view.showResult(false, "");
                        return;
                    }
                    view.showTip(entity.getMsg());
                }

                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void loadFreeTimes() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // Free times come from queryFreeWithdrawTime (WalletModel.queryAccountStatus).
        addDisposable(withDrawModel.queryAccountStatus().subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        WithdrewFreeTimesEntity entity = GsonUtils.fromJson2(response.body().string(), WithdrewFreeTimesEntity.class);
                        // Both isSuc and non-null data are required; a successful reply without
                        // data is reported through showFailure with its message.
                        if (entity.isSuc() && entity.getData() != null) {
                            view.showFreeTimes(entity.getData());
                            return;
                        }
                        view.showFailure(entity.getMsg());
                    }
                }

                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }

    @Override
    public void loadExplain() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        // This request shows no loading state, and its success path never calls showEmpty. A
        // failing reply shows nothing. The phone the SMS code goes to comes from queryMerPhone
        // (WalletModel.queryFreeTime).
        addDisposable(withDrawModel.queryFreeTime().subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        CommonDataEntity entity = GsonUtils.fromJson2(response.body().string(), CommonDataEntity.class);
                        if (entity.isSuc()) {
                            // The data is cast to String before it reaches showSuccess, so the
                            // reply's data must be a string.
                            view.showSuccess((String) entity.getData());
                        }
                    }
                }
                , throwable -> {
                    if (view == null) return;
                    // Errors still call showEmpty here, even though this request never called
                    // showLoading.
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }
}
