/*
 * Drives a transaction-records screen through three server requests: a category query, a paged
 * detail list and a paged totals query. Each method first checks connectivity and that a view is
 * attached, then subscribes to an OrderListModel call and registers the subscription with
 * addDisposable. Each reply body is passed through the model's convertData, parsed into a
 * CommonClearEntity, checked with isSign and routed on resp_code to a view callback. The list and
 * totals queries keep separate public page counters, each advanced only after a "0000" reply.
 * Neither counter is reset anywhere in this class.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.TransListContract;

import app.merchant.api.OrderListModel;

public class CollectRecordTotalPresenter extends BasePresenter<TransListContract.View2> implements TransListContract.Presenter {

    /**
     * One model instance both issues all three requests and decodes and verifies their replies.
     */
    private OrderListModel responseParser = new OrderListModel();
    /**
     * Page number sent by exportTransList. It starts at 1 and rises by one after each successful
     * reply, so successive calls fetch pages 1, 2, 3.
     */
    public int totalPageNum = 1;
    public int totalPageSize = 10;
    /**
     * Page number for queryTransList. It is kept apart from totalPageNum so that paging the list
     * and paging the totals never move each other's position.
     */
    public int listPageNum = 1;
    public int listPageSize = 10;

    @Override
    public void loadTransList() {

        // Without a connection only a toast appears and nothing is sent. No view callback runs, so
        // the view's loading or empty state is left as it was.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        // A null view means nothing is attached, so the request is skipped because its result
        // would have nowhere to go.
        if (view == null) {
            return;
        }

        addDisposable(responseParser.queryMerchant().subscribe(responseBodyResponse -> {
            // The view can detach while the request is in flight, so it is checked again inside
            // the callback.
            if (view != null) {
                // showEmpty runs on every reply before any parsing. A non-successful status or a
                // null body then ends here with nothing else shown.
                view.showEmpty();

                if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                    String content = responseBodyResponse.body().string();
                    responseParser.convertData(content);
                    CommonClearEntity<CategoryEntity> result = CommonClearEntity.fromJson(responseParser.convertData(content), CategoryEntity.class);

                    // A reply that fails isSign is reported as an error without its code or data
                    // being looked at.
                    if (responseParser.isSign(result.getSign())) {
                        // "0000" is the only code treated as success. Any other code passes the
                        // server's resp_message to the view.
                        if ("0000".equals(result.getBody().getResp_code())) {
                            view.showTransCategories(result.getBody().getData());
                        }else {
                            view.showTransListMessage(result.getBody().getResp_message());
                        }
                    }else {
                        view.showTransListError("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) { return; }
            view.showEmpty();
            // ErrorHandler turns the throwable into user text. All three methods here show it
            // through the same showMessage path.
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));
    }

    @Override
    public void queryTransList(String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        // This showLoading is matched by showEmpty in both the reply callback and the error
        // callback.
        view.showLoading();
        // Page number and size are sent as strings, and the eight filter strings are passed
        // through unchanged and in order.
        addDisposable(responseParser.queryTradeDetails(listPageNum + "", listPageSize + "", s1, s2, s3, s4, s5, s6, s7, s8)
                .subscribe(responseBodyResponse -> {

                    if (view != null) {
                        view.showEmpty();
                        if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                            String str = responseBodyResponse.body().string();
                            CommonClearEntity<TransListEntity> result = CommonClearEntity.fromJson(responseParser.convertData(str), TransListEntity.class);

                            if (responseParser.isSign(result.getSign())) {
                                if ("0000".equals(result.getBody().getResp_code())) {

                                    // The data is nested twice: the body's data holds a page
                                    // object, and that object's own data is the list given to the
                                    // view.
                                    view.showTransList(result.getBody().getData().getData());
                                    // The counter only moves after a page has been shown, so a
                                    // failed or unsigned reply makes the next call retry the same
                                    // page. For example, if pages 1 and 2 succeed and page 3
                                    // fails, the next call asks for page 3 again.
                                    listPageNum++;
                                }else {
                                    view.showTransTip(result.getBody().getResp_message());
                                }
                            }else {
                                // Errors for the detail list go to showTransTip. The category and
                                // totals paths use showTransListError instead.
                                view.showTransTip("校验失败");
                            }
                        }
                    }

                }, throwable -> {

                    if (view == null) { return; }

                    view.showEmpty();
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);

                }));
    }

    @Override
    public void exportTransList(String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        // This request uses totalPageNum and totalPageSize, not the list counters, and it shows no
        // loading indicator first.
        addDisposable(responseParser.queryTrades(totalPageNum + "", totalPageSize + "", s1, s2, s3, s4, s5, s6, s7, s8)
                .subscribe(responseBodyResponse -> {

                    if (view != null) {
                        view.showEmpty();
                        // 解析结果
                        if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                            String str = responseBodyResponse.body().string();

                            CommonClearEntity<TransTotalEntity> result = CommonClearEntity.fromJson(responseParser.convertData(str), TransTotalEntity.class);

                            if (responseParser.isSign(result.getSign())) {
                                if ("0000".equals(result.getBody().getResp_code())) {
                                    view.showTransTotal(result.getBody().getData().getData());
                                    // This follows the same rule as listPageNum: it only advances
                                    // after a "0000" reply, so a failure repeats the same page.
                                    totalPageNum++;
                                }else {
                                    view.showTransListError(result.getBody().getResp_message());
                                }
                            }else {
                                view.showTransListError("校验失败");
                            }
                        }
                    }
                }, throwable -> {
                    if (view == null) { return; }

                    view.showEmpty();
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);
                }));
    }
}
