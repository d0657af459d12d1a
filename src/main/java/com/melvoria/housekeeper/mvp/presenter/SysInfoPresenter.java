/*
 * Loads a page of system notices and marks notices as read, delivering both results through the
 * same showSysInfo call on a SysInfoContract.View2. Both methods check connectivity, then the
 * view, and subscribe to one ShopListApi call. Each passes the raw body through convertData before
 * CommonClearEntity parses it into a signed envelope. A reply reaches the view only when its sign
 * passes isSign and its resp_code is 0000. Other server outcomes go to showSysInfoError, while
 * request errors go to showEmpty and showMessage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.AdminNoticeEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import app.merchant.api.ShopListApi;

import contract.SysInfoContract;

public class SysInfoPresenter extends BasePresenter<SysInfoContract.View2> implements SysInfoContract.Presenter{
    /**
     * Request client owned by this presenter; it also supplies convertData and isSign for
     * unwrapping replies.
     */
    private ShopListApi api = new ShopListApi();

    @Override
    public void querySysInfo(String startNum, String rowsNum, String noticeType) {
        if(!NetworkUtils.isConnected()){
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if(view == null){
            return;
        }
        // The paging arguments are passed through unchanged as strings; no range or format check
        // is done here.
        addDisposable(api.queryPagedList(startNum,rowsNum,noticeType).subscribe(response -> {
           if(view != null){
               // Unlike the error path, the reply path never calls showEmpty.
               if(response.isSuccessful() && response.body() != null){
                   String body = response.body().string();
                   CommonClearEntity<SysInfoEntity.DataBean> dataEntity = CommonClearEntity.fromJson(
                           api.convertData(body),SysInfoEntity.DataBean.class);
                   // A null envelope from fromJson ends the callback with nothing shown.
                   if(dataEntity != null){
                       String sign = dataEntity.getSign();
                       // A failed sign check shows the fixed failure text through
                       // showSysInfoError, not showMessage, so the view handles it the same way as
                       // a server rejection.
                       if(api.isSign(sign)){
                           if("0000".equals(dataEntity.getBody().getResp_code())){
                               view.showSysInfo(dataEntity.getBody().getData());
                           }else{
                               view.showSysInfoError(dataEntity.getBody().getResp_message());
                           }
                       }else{
                           view.showSysInfoError("验证失败");
                       }
                   }
               }
           }
        },throwable -> {
            if(view == null){
                return;
            }
            // Request failures use showEmpty and the generic showMessage rather than
            // showSysInfoError.
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }

    @Override
    public void updateSysInfo(String secordCode, String readState) {
        if(!NetworkUtils.isConnected()){
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if(view == null){
            return;
        }
        // secordCode and readState go to queryShopPaged. The reply is repacked into a
        // SysInfoEntity.DataBean so the view can reuse showSysInfo.
        addDisposable(api.queryShopPaged(secordCode,readState).subscribe(response -> {
            if(view != null){
                if(response.isSuccessful() && response.body() != null){
                    String body = response.body().string();
                    CommonClearEntity<AdminNoticeEntity> dataEntity = CommonClearEntity.fromJson(
                            api.convertData(body),AdminNoticeEntity.class);
                    if(dataEntity != null){
                        String sign = dataEntity.getSign();
                        if(api.isSign(sign)){
                            if("0000".equals(dataEntity.getBody().getResp_code())){
                                SysInfoEntity.DataBean dataBean = new SysInfoEntity.DataBean();
                                ArrayList<SysInfoEntity.DataBean.SecordListBean> dataList =
                                        new ArrayList<>();
                                SysInfoEntity.DataBean.SecordListBean listBean = new SysInfoEntity
                                        .DataBean.SecordListBean();
                                // The reply's items are copied into a new list, so the DataBean
                                // does not hold the entity's own list object.
                                dataList.addAll(dataEntity.getBody().getData().getDataList());
                                // totalCount arrives as a string and is converted here. For
                                // example, "12" becomes 12, while a non-numeric or null value
                                // throws and showSysInfo is not reached.
                                dataBean.setTotalCount(Integer.parseInt(dataEntity.getBody().getData()
                                        .getTotalCount()));
                                dataBean.setSecordList(dataList);
                                view.showSysInfo(dataBean);
                            }else{
                                view.showSysInfoError(dataEntity.getBody().getResp_message());
                            }
                        }else{
                            view.showSysInfoError("验证失败");
                        }
                    }
                }
            }
        },throwable -> {
            if(view == null){
                return;
            }
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }
}
