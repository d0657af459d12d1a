/*
 * Drives a screen that shows a withdrawal balance and a paged log of limit requests. refreshLogs
 * queries the balance through WalletModel and shows it. loadMoreLogs fetches the next page of logs
 * through LimitRequests, and loadWithdrawLimit first resets paging to page 1. The shared state is
 * the pageNum field: each page request reads it, and it advances only after a page with an
 * accepted sign and a success code. Because pageNum starts at 1, the first loadMoreLogs call also
 * loads page one.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import app.merchant.api.LimitRequests;
import app.merchant.api.WalletModel;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.LimitLogEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.WithdrawLimitContract2;

public class WithdrawLimitLogPresenter extends BasePresenter<WithdrawLimitContract2.View2>
        implements WithdrawLimitContract2.Presenter {

    private LimitRequests api = new LimitRequests();


    @Override
    public void refreshLogs() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view==null)return;

        view.showLoading();

        addDisposable( new WalletModel().queryBalance()
                .subscribe(res -> {
                            if (view==null)return;
                            view.showEmpty();
                            if (res.isSuccessful() && res.body() != null) {
                                WithdrawLimitEntity entity = GsonUtils.fromJson2(res.body().string(), WithdrawLimitEntity.class);
                                if (entity.isSuc()) {
                                    view.showWithdrawLimit(entity.getData());

                                }else{
                                    view.showMessage(entity.getMsg());

                                }
                            }

                        } ,
                        e -> {
                            if (view==null)return;
                            view.showEmpty();

                            String message = ErrorHandler.getInstance().describeError(e);
                            view.showMessage(message);
                        }));
    }

    /**
     * pageNum is the next page to request and is reset only by loadWithdrawLimit. pageSize stays
     * 10.
     */
    int pageNum = 1;
    int pageSize = 10;

    @Override
    public void loadMoreLogs() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view==null)return;

        view.showLoading();


        addDisposable( api.queryPagedList(pageNum+"", pageSize + "")
                .subscribe(res -> {
                            if (view==null)return;
                            view.showEmpty();
                            if (res.isSuccessful() && res.body() != null) {

                                 String dataJson = res.body().string();
                                CommonClearEntity<LimitLogEntity.DataBean> entity = CommonClearEntity.fromJson(api.convertData(dataJson),LimitLogEntity.DataBean.class);
                                entity.getSign();
                                if (api.isSign(entity.getSign())){

                                   // Only resp_code "0000" shows logs. Any other code shows
                                   // resp_message and leaves pageNum unchanged, so the next call
                                   // asks for the same page again.
                                   if ("0000".equals(entity.getBody().getResp_code())){

                                       // Page 1 replaces the list, using an empty list when
                                       // totalCount is 0 so old rows are cleared. Later pages are
                                       // appended only when totalCount is above 0. pageNum is then
                                       // incremented, for example from 1 to 2 after the first
                                       // page, even when that page was empty.
                                       if (pageNum == 1) {
                                           //初始化列表
                                           if (entity.getBody().getData().getTotalCount()>0) {
                                               view.showLogs(entity.getBody().getData().getDataList());
                                           }else{
                                               view.showLogs(new ArrayList<>(0));

                                           }
                                       } else {
                                           //添加到现有列表
                                           if (entity.getBody().getData().getTotalCount()>0) {
                                               view.appendLogs(entity.getBody().getData().getDataList());
                                           }
                                       }

                                       //翻页 已加载出更多，下次则加载下一页
                                       pageNum++;
                                   }else{
                                       view.showWithdrawLimitLogMessage(entity.getBody().getResp_message());

                                   }
                                }


                            }

                        } ,
                        e -> {
                            if (view==null)return;
                            view.showEmpty();

                            String message = ErrorHandler.getInstance().describeError(e);
                            view.showMessage(message);
                        }));
    }

    @Override
    public void loadWithdrawLimit() {
        pageNum = 1;
        loadMoreLogs();
    }


}
