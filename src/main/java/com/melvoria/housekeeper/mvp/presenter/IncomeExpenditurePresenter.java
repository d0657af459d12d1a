/*
 * Loads the income and expenditure account book for IncomeExpenditureActivity. It fetches one page
 * of entries for a date range, the totals for that range, and the merchant's settle type. Each
 * method fills a string-only map, shows the wait dialog, posts the map through
 * RequestCommonParams.commonParams and subscribes with the view's lifecycle binding. Every
 * callback dismisses the tip dialog first and sends failures to handleNetError. Any exception
 * while parsing the reply or updating the view becomes the generic system-error toast.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.IncomeExpenditureBean;
import com.melvoria.housekeeper.mvp.model.entities.IncomeExpenditureTotalBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.IncomeExpenditureActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class IncomeExpenditurePresenter extends XPresent<IncomeExpenditureActivity> {

    public void loadIncomeExpenditureList(String pageNumber , String startDate , String endDate){
        getV().showWaitDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("pageNum" , pageNumber);
        // The page size is fixed at "10", and pageNumber is passed through as given. All values
        // are strings because the map is a HashMap<String,String>.
        hashMap.put("pageSize" , "10");
        hashMap.put("startDate" , startDate);
        hashMap.put("endDate" , endDate);

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/accountbook/getDataList.do",RequestCommonParams.commonParams(hashMap))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        IncomeExpenditurePresenter.this.getV().dismissTipDialog();
                        IncomeExpenditurePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        IncomeExpenditurePresenter.this.getV().dismissTipDialog();
                        try{
                            // The reply's data is converted straight into the list DataBean.
                            // nextPage runs only after showExpenditureList returns, so a parse or
                            // display error skips nextPage and shows the toast instead.
                            IncomeExpenditureBean.DataBean dataBean = GsonUtils.fromObject(data.getData(),IncomeExpenditureBean.DataBean.class);
                            IncomeExpenditurePresenter.this.getV().showExpenditureList(dataBean);
                            IncomeExpenditurePresenter.this.getV().nextPage();
                        }catch (Exception e){
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    public void loadSettleType(){
        getV().showWaitDialog();
        // No request fields are added, so the request carries only what commonParams builds from
        // an empty map.
        HashMap<String,String> hashMap = new HashMap<>();
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/basic/getSettleType.do",RequestCommonParams.commonParams(hashMap))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        IncomeExpenditurePresenter.this.getV().dismissTipDialog();
                        IncomeExpenditurePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        IncomeExpenditurePresenter.this.getV().dismissTipDialog();
                        try{
                            // Here the data is read through getBody(), turned back into JSON with
                            // toJson2 and parsed as an untyped Map, and only the "settleType" key
                            // is looked at.
                            String json = GsonUtils.toJson2(data.getBody().getData());
                            Map map = GsonUtils.toMap(json);
                            // A non-string settleType makes this cast throw, which ends in the
                            // system-error toast. A missing or empty value is ignored silently and
                            // saveSettleType is not called.
                            String settleType = (String) map.get("settleType");
                            if (!TextUtils.isEmpty(settleType)){
                                IncomeExpenditurePresenter.this.getV().saveSettleType(settleType);
                            }
                        }catch (Exception e){
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }


    public void loadIncomeTotal(String startDate , String endDate){
        getV().showWaitDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("startDate" , startDate);
        hashMap.put("endDate" , endDate);

        getV().showWaitDialog();
        // Totals use the same date range as the list but no paging fields, and this endpoint path
        // has no ".do" suffix.
        ApiClient.getApiService().postParamsToUrl("mer/accountbook/getTotal",RequestCommonParams.commonParams(hashMap))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        IncomeExpenditurePresenter.this.getV().dismissTipDialog();
                        IncomeExpenditurePresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        IncomeExpenditurePresenter.this.getV().dismissTipDialog();
                        try{
                            // The totals are parsed into IncomeExpenditureTotalBean.DataBean and
                            // shown with showTotal. Unlike the list load, nextPage is not called.
                            IncomeExpenditureTotalBean.DataBean dataBean = GsonUtils.fromObject(data.getData(),IncomeExpenditureTotalBean.DataBean.class);
                            IncomeExpenditurePresenter.this.getV().showTotal(dataBean);
                        }catch (Exception e){
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
