/*
 * Pages through bill records for a stored time range and hands each page to a
 * CreditLogContract.View2. loadLogs only records the range. refreshLogs resets to page 1 and
 * loads, and loadMoreLogs fetches the current page, choosing the WalletModel query from
 * view.getType(). pageIndex is shared state: page 1 replaces the list, later pages append to it,
 * and the index moves forward only after a successful page.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CreditLogEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

import contract.CreditLogContract;

import app.merchant.api.WalletModel;

public class CreditLogPresenter extends BasePresenter<CreditLogContract.View2>
        implements CreditLogContract.Presenter {

    private WalletModel creditModel = new WalletModel();
    /**
     * startTime and endTime stay null until loadLogs sets them, and loadMoreLogs sends no request
     * while either is empty.
     */
    String startTime;
    String endTime;
    /**
     * 1-based index of the next page to fetch; after refreshLogs and one successful loadMoreLogs
     * it is 3.
     */
    int pageIndex = 1;
    int pageSize = 5;

    @Override
    public void refreshLogs(){
        // Resetting before loading makes the next successful result replace the list rather than
        // append to it.
        pageIndex = 1;
        loadMoreLogs();
    }

    @Override
    public void loadLogs(String startTime, String endTime){
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void loadMoreLogs() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            view.showMessage("时间没传啊兄弟");
            return;
        }
        Observable<Response<ResponseBody>> observable;
        // Type 0 selects queryBillsByDate and type 1 queryBillsByRange; any other value throws
        // IllegalStateException from this call before a request is made.
        switch (view.getType()) {
            case 0:
                // Page values are sent as strings; page 2 with size 5 becomes "2" and "5".
                observable = creditModel.queryBillsByDate(startTime, endTime, ""+pageIndex, ""+pageSize);
                break;
            case 1:
                observable = creditModel.queryBillsByRange(startTime, endTime, ""+pageIndex, ""+pageSize);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + view.getType());
        }
        addDisposable(observable.subscribe(response -> {
            if (this.view == null)
                return;
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String result = ((ResponseBody)response.body()).string();
                // the converted data is not used; the raw response is parsed below
                creditModel.convertData(result);
                CreditLogEntity decodeBean1 = GsonUtils.fromJson2(result, CreditLogEntity.class);
                if (decodeBean1.isSuc()) {
                    // The index is read when the response arrives, so a refresh that resets it to
                    // 1 makes that response replace the list.
                    if (pageIndex == 1) {
                        view.showLogs(decodeBean1.getData().getRows());
                    } else {
                        view.appendLogs(decodeBean1.getData().getRows());
                    }
                    // Because the index advances only on success, a failed page is requested again
                    // by the next loadMoreLogs.
                    pageIndex++;
                } else {
                    view.showCreditLogMessage(decodeBean1.getMsg());
                }
            }
        }, throwable -> {
            if (this.view == null)
                return;
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }
}
