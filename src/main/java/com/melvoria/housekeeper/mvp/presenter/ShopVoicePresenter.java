/*
 * Pages through a message list and updates push settings for each message through MessageApi, for
 * a ShopVoiceContract.View2. loadShopVoice requests the page named by pageIndex and advances it
 * only after a successful parse, so repeated calls move forward one page at a time. Nothing in
 * this class resets pageIndex; it is public, so callers can set it. saveShopVoice reports to the
 * view only on failure, handing back the value i it was given.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.ShopVoiceListEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.ShopVoiceContract;

import app.merchant.api.MessageApi;

public class ShopVoicePresenter extends BasePresenter<ShopVoiceContract.View2> implements ShopVoiceContract.Presenter {

    MessageApi model = new MessageApi();
    /**
     * A page counter that starts at 1, so the first load asks for page 1 and the next successful
     * one for page 2.
     */
    public int pageIndex = 1;
    /**
     * The page size sent with every request; nothing in this class changes it.
     */
    public int pageSize = 10;

    @Override
    public void loadShopVoice() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        view.showLoading();
        // Both counters become strings by concatenation with "". For example, pageIndex 3 and
        // pageSize 10 send "3" and "10".
        addDisposable(model.queryMessageList(pageIndex + "", pageSize + "").subscribe(baseEntityResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (baseEntityResponse.isSuccessful() && baseEntityResponse.body() != null) {
                ShopVoiceListEntity responseData = GsonUtils.
                        fromJson2(baseEntityResponse.body().string(), ShopVoiceListEntity.class);
                if (responseData.isSuc()) {
                    view.showShopVoice(responseData.getData());
                    // The increment runs after showShopVoice and only when isSuc is true. A server
                    // failure or a thrown error leaves pageIndex as it was, so the next call asks
                    // for the same page again.
                    pageIndex++;
                } else {
                    // A server failure goes to a toast here, not to view.showMessage as thrown
                    // errors do.
                    ToastHelper.showShort(responseData.getMsg());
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
    public void saveShopVoice(String voiceCount, String messageCode, int i, String type) {
        // Unlike loadShopVoice, this method has no connectivity check. The value i is not sent to
        // the server; it goes back to the view through showVoiceCount after any failure.
        if (view == null) {
            return;
        }

        view.showLoading();
        addDisposable(model.updatePushStatus(voiceCount, messageCode, type).subscribe(baseEntityResponse -> {
            if (view== null){
                return;
            }
            view.showEmpty();
            CommonEntity responseData = GsonUtils.fromJson2(baseEntityResponse.body().string(), CommonEntity.class);
            // A null parse result, or isSuc true, ends with only showEmpty and no further view
            // call.
            if (responseData != null) {
                if (!responseData.isSuc()) {
                    view.showMessage(responseData.getMsg());
                    view.showVoiceCount(i);
                }
            }
        }, throwable -> {
            if (view== null){
                return;
            }
            view.showEmpty();
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
            view.showVoiceCount(i);
        }));
    }
}
