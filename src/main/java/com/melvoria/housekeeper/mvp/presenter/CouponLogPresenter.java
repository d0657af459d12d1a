/*
 * Pages through coupon log records for a time range. loadCouponLogs only stores the start and end
 * times. refreshCouponLogs goes back to page 1 and loads, while loadMoreCouponLogs requests the
 * current page and then advances it. The first page replaces the view's list and later pages are
 * appended, so a caller sets the range, refreshes, and then loads more.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CouponLogEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.CouponLogContract;

import app.merchant.api.CouponModel;

public class CouponLogPresenter extends BasePresenter<CouponLogContract.View2> implements CouponLogContract.Presenter {

    /**
     * These are stored as given by loadCouponLogs and sent unchanged. Both must be non-empty
     * before any request is made.
     */
    String startTime;
    String endTime;
    /**
     * The next page to request. loadMoreCouponLogs moves it on after each "0000" reply, and
     * refreshCouponLogs puts it back to 1.
     */
    int pageNum = 1;
    /**
     * Each request asks for five records.
     */
    int pageSize = 5;

    private CouponModel model = new CouponModel();

    @Override
    public void loadMoreCouponLogs() {

        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }

        // TextUtils.isEmpty treats null and "" alike, so loading before loadCouponLogs has run
        // stops here with a message.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            view.showMessage("时间没传啊兄弟");
            return;
        }

        // This request shows no loading indicator first, but showEmpty still runs on both the
        // reply and the error paths.
        addDisposable(model.queryRecordList(startTime, endTime, pageNum + "", pageSize + "").subscribe(responseBodyResponse -> {
            if (view == null) { return; }

            view.showEmpty();
            if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {
                String str = responseBodyResponse.body().string();

                // 解析结果
                CommonClearEntity<CouponLogEntity.DataBean> result = CommonClearEntity.fromJson(model.convertData(str), CouponLogEntity.DataBean.class);

                // A reply that fails isSign is dropped after showEmpty, and no message is shown.
                if (model.isSign(result.getSign())) {
                    if ("0000".equals(result.getBody().getResp_code())) {

                        // pageNum is read when the reply arrives. On page 1 with totalCount 12,
                        // the list is shown; on page 1 with totalCount 0, an empty list is shown.
                        if (pageNum == 1) {
                            if (result.getBody().getData().getTotalCount() > 0) {
                                view.showCouponLogs(result.getBody().getData().getDataList());
                            }else {
                                // An empty list replaces what is shown, so old records do not stay
                                // after a refresh that finds none.
                                view.showCouponLogs(new ArrayList<>(0));
                            }
                        }else {
                            // On later pages, a totalCount of 0 appends nothing.
                            if (result.getBody().getData().getTotalCount() > 0) {
                                view.appendCouponLogs(result.getBody().getData().getDataList());
                            }
                        }
                        // The page advances whether or not rows came back. With 12 records and a
                        // page size of 5, pages 1, 2 and 3 return 5, 5 and 2 records, and the next
                        // call asks for page 4.
                        pageNum++;
                    }else {
                        view.showCouponLogMessage(result.getBody().getResp_message());
                    }
                }
            }

        }, throwable -> {
            if (view == null) { return; }
            // 显示空视图
            view.showEmpty();

            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));
    }

    @Override
    public void loadCouponLogs(String s, String s1) {
        // Only stores the range. No request is made until loadMoreCouponLogs or refreshCouponLogs
        // runs.
        this.startTime = s;
        this.endTime = s1;
    }

    @Override
    public void refreshCouponLogs() {
        // The reset comes before the load, so the reply is handled as a first page and replaces
        // the list.
        this.pageNum = 1;
        loadMoreCouponLogs();
    }
}
