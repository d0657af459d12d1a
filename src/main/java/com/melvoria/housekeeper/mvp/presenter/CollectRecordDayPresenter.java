/*
 * Pages through trade records for a TransTotalContract view using TradeListApi.queryTrades. The
 * paging state is kept in the public pageNum and pageSize fields. A response with a valid sign and
 * code "0000" is passed to showTransTotal and advances pageNum, so repeated loadTransTotal calls
 * fetch consecutive pages.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.TransTotalContract;

import app.merchant.api.TradeListApi;

public class CollectRecordDayPresenter extends BasePresenter<TransTotalContract.View2>
        implements TransTotalContract.Presenter {

    private TradeListApi collectRecordDayModel = new TradeListApi();

    /**
     * The next page to request, starting at 1; it is public, so a caller can set it back to 1 to
     * reload from the first page.
     */
    public int pageNum = 1;
    /**
     * The page size sent with every request; both paging values are turned into strings by
     * concatenation before the call.
     */
    public int pageSize = 10;

    @Override
    public void loadTransTotal(String sn, String settleType, String startTime, String endTime,
                               String paymentChannel, String tradeType, String tradeStauts,
                               String settleStatus) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        // No loading indicator is shown before this request, but showEmpty still runs when the
        // reply arrives.
        addDisposable(collectRecordDayModel.queryTrades(pageNum + "", pageSize + "",
                sn, settleType, startTime, endTime, paymentChannel, tradeType,
                tradeStauts, settleStatus).subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    String data = collectRecordDayModel.convertData(string);
                    CommonClearEntity<TransTotalEntity.DataBean> commonClearEntity = CommonClearEntity.fromJson(data, TransTotalEntity.DataBean.class);
                    String sign = commonClearEntity.getSign();
                    if (collectRecordDayModel.isSign(sign)) {
                        String code = commonClearEntity.getBody().getResp_code();
                        if ("0000".equals(code)) {
                            view.showTransTotal(commonClearEntity.getBody().getData());
                            // pageNum grows only after a page has been shown. With pageNum 1, a
                            // successful reply shows page 1 and sets pageNum to 2. A server error,
                            // failed sign or thrown error leaves it at 1, so the next call asks
                            // for the same page again.
                            pageNum++;
                        } else {
                            view.showTransTotalError(commonClearEntity.getBody().getResp_message());
                        }
                    } else {
                        view.showTransTotalError("校验失败");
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
