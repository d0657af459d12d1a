/*
 * Loads the paged transaction lists of one account book for IncomeRefundActivity: refunds,
 * withdrawals, D0 records and payments. Every loader sends pageNum, a fixed pageSize of "10" and
 * bookId through commonParams, shows the wait dialog and subscribes with the view's lifecycle
 * binding. The callbacks dismiss the tip dialog and route failures to handleNetError. Successes go
 * to a view method chosen by list type, and any exception while parsing or showing becomes the
 * system-error toast. The refund, D0 and payment loads also call nextPage after showing their
 * rows.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdralLogEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.IncomeRefundActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

public class IncomeRefundPresenter extends XPresent<IncomeRefundActivity> {

    public void loadRefundList(String pageNumber , String bookId){
        getV().showWaitDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("pageNum" , pageNumber);
        hashMap.put("pageSize" , "10");
        // bookId selects the account book. All four loaders send the same three fields and differ
        // only in the endpoint and in how the reply is parsed.
        hashMap.put("bookId" , bookId);


        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/accountbook/getRefundDataList",RequestCommonParams.commonParams(hashMap))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        IncomeRefundPresenter.this.getV().dismissTipDialog();
                        IncomeRefundPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        IncomeRefundPresenter.this.getV().dismissTipDialog();
                        try{
                            TransListEntity.DataBean dataBean = GsonUtils.fromObject(data.getData(),TransListEntity.DataBean.class);
                            IncomeRefundPresenter.this.getV().showTransListPage(dataBean);
                            // nextPage is reached only when parsing and showTransListPage both
                            // succeed. Otherwise the toast shows and nextPage is skipped.
                            IncomeRefundPresenter.this.getV().nextPage();
                        }catch (Exception e){
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 加载提现列表数据
     * @param pageNumber 页码
     * @param bookId     账本id
     */
    public void loadWithdrawList(String pageNumber,String bookId){
        getV().showWaitDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("pageNum" , pageNumber);
        hashMap.put("pageSize" , "10");
        hashMap.put("bookId" , bookId);

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/accountbook/getWithdrawDataList",RequestCommonParams.commonParams(hashMap))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        IncomeRefundPresenter.this.getV().dismissTipDialog();
                        IncomeRefundPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        IncomeRefundPresenter.this.getV().dismissTipDialog();
                        try{
                            // Withdrawals use their own entity and view method, showWithdrawLogs.
                            // This callback does not call nextPage, unlike the other three
                            // loaders.
                            WithdralLogEntity.DataBean dataBean = GsonUtils.fromObject(data.getData(),WithdralLogEntity.DataBean.class);
                            IncomeRefundPresenter.this.getV().showWithdrawLogs(dataBean);
                        }catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }


    /**
     * Loads a page of D0 records for the book from the getD0DataList endpoint; the request is
     * built exactly like the refund list.
     */
    public void loadD0List(String pageNumber , String bookId){
        getV().showWaitDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("pageNum" , pageNumber);
        hashMap.put("pageSize" , "10");
        hashMap.put("bookId" , bookId);


        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/accountbook/getD0DataList",RequestCommonParams.commonParams(hashMap))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        IncomeRefundPresenter.this.getV().dismissTipDialog();
                        IncomeRefundPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        IncomeRefundPresenter.this.getV().dismissTipDialog();
                        try{
                            // The D0 page is the answer's data, as for the refund list, and goes
                            // through the same showTransListPage.
                            TransListEntity.DataBean dataBean = GsonUtils.fromObject(data.getData(),TransListEntity.DataBean.class);
                            IncomeRefundPresenter.this.getV().showTransListPage(dataBean);
                            IncomeRefundPresenter.this.getV().nextPage();
                        }catch (Exception e){
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    //加载支付数据
    public void loadPaymentList(String pageNumber , String bookId){
        getV().showWaitDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("pageNum" , pageNumber);
        hashMap.put("pageSize" , "10");
        hashMap.put("bookId" , bookId);

        getV().showWaitDialog();
        // The payment endpoint keeps the ".do" suffix that the refund, withdrawal and D0 paths do
        // not have.
        ApiClient.getApiService().postParamsToUrl("mer/accountbook/getPaymentDataList.do",RequestCommonParams.commonParams(hashMap))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        IncomeRefundPresenter.this.getV().dismissTipDialog();
                        IncomeRefundPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        IncomeRefundPresenter.this.getV().dismissTipDialog();
                        try{
                            // Unlike the other loaders, the whole body is parsed as
                            // TransListEntity, and its getData() result goes to showTransList
                            // rather than showTransListPage.
                            TransListEntity dataBean = GsonUtils.fromObject(data.getBody(),TransListEntity.class);
                            IncomeRefundPresenter.this.getV().showTransList(dataBean.getData());
                            IncomeRefundPresenter.this.getV().nextPage();
                        }catch (Exception e){
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

}
