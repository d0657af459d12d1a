/*
 * Backs an order-record screen through OrderApi with three requests: loadRecords fetches
 * categories, submitRecord runs a filtered order query, and queryRecord fetches one payment's
 * details. Each request checks connectivity and an attached view, decodes the HTTP body with
 * convertData, checks the reply's sign with isSign, and treats resp_code "0000" as success.
 * submitRecord differs from the other two: it reads the decoded JSON with fastjson and builds a
 * RecordBean by hand in parseRecordBean, which groups the records under their date keys.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.bean.RecordBean;
import com.melvoria.housekeeper.mvp.model.bean.RecordItemBean;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Set;

import contract.RecordContract;

import app.merchant.api.OrderApi;

public class CollectRecordPresenter extends BasePresenter<RecordContract.View2>
        implements RecordContract.Presenter {

    /**
     * Shared by the three requests, both for making the call and for decoding the reply.
     */
    private OrderApi collectRecordModel = new OrderApi();

    /**
     * Builds a RecordBean from the reply body's data object: totalCount, plus, when secordList is
     * present, one DataBean per date key holding that day's record items.
     */
    private RecordBean parseRecordBean(JSONObject body) {
        JSONObject data = body.getJSONObject("data");
        RecordBean recordBean = new RecordBean();
        recordBean.setTotalCount(data.getInteger("totalCount"));
        // If secordList is absent, setDataBean is never called and the RecordBean carries only
        // totalCount.
        JSONObject secordList = data.getJSONObject("secordList");
        if (secordList != null) {
            // 日期
            Set<String> keySet = secordList.keySet();
            // 订单记录集合
            ArrayList<RecordBean.DataBean> dataBeans = new ArrayList<>();
            // The order of dataBeans follows the iteration of keySet; no sorting is done here.
            for (String date : keySet) {
                // 某天的订单记录
                ArrayList<RecordItemBean> recordItemBeans = new ArrayList<>();
                JSONArray jsonArray = secordList.getJSONArray(date);
                // For example, a date key whose array holds 3 records gives one DataBean with 3
                // RecordItemBeans, and an empty array still gives a DataBean with an empty list.
                for (int i = 0; i < jsonArray.size(); i++) {
                    //单个记录
                    JSONObject recordItem = jsonArray.getJSONObject(i);
                    RecordItemBean recordItemBean = new RecordItemBean();
                    // Each field is copied by its JSON key; a missing key yields null, and
                    // total_trade_count is read as an Integer, not a string.
                    recordItemBean.setOrder_id(recordItem.getString("order_id"));
                    recordItemBean.setTrade_type(recordItem.getString("trade_type"));
                    recordItemBean.setOrder_amount(recordItem.getString("order_amount"));
                    recordItemBean.setOrder_status(recordItem.getString("order_status"));
                    recordItemBean.setShop_name(recordItem.getString("shop_name"));
                    recordItemBean.setTrade_type_name(recordItem.getString("trade_type_name"));
                    recordItemBean.setMini_url(recordItem.getString("mini_url"));
                    recordItemBean.setTrade_time(recordItem.getString("trade_time"));
                    recordItemBean.setPay_type(recordItem.getString("pay_type"));
                    recordItemBean.setDevice_name(recordItem.getString("device_name"));
                    recordItemBean.setTotal_trade_count(recordItem.getInteger("total_trade_count"));
                    recordItemBean.setOrder_total_actual_amount(recordItem.getString("order_total_actual_amount"));
                    recordItemBean.setSettle_type(recordItem.getString("settle_type"));
                    recordItemBean.setDf_status_desc(recordItem.getString("df_status_desc"));
                    recordItemBeans.add(recordItemBean);
                }
                dataBeans.add(new RecordBean.DataBean(date, recordItemBeans));
            }
            recordBean.setDataBean(dataBeans);
        }
        return recordBean;
    }

    @Override
    public void loadRecords() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        // This request shows no loading indicator before it starts.
        addDisposable(collectRecordModel.queryMerchantOrders().subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    collectRecordModel.convertData(string);
                    String data = collectRecordModel.convertData(string);
                    // The TypeToken keeps the generic list type, so the category items deserialize
                    // as CategoryEntity.DataBean and not as untyped maps.
                    CommonClearEntity<ArrayList<CategoryEntity.DataBean>> commonClearEntity = GsonUtils.fromJson2(data, new TypeToken<CommonClearEntity<ArrayList<CategoryEntity.DataBean>>>() {}.getType());
                    String sign = commonClearEntity.getSign();
                    if (collectRecordModel.isSign(sign)) {
                        String code = commonClearEntity.getBody().getResp_code();
                        if ("0000".equals(code)) {
                            // The category list is wrapped in a new CategoryEntity before it
                            // reaches showCategories.
                            view.showCategories(new CategoryEntity(commonClearEntity.getBody().getData()));
                        } else {
                            // A code other than "0000" goes to showRecordMessage, while a failed
                            // sign goes to showRecordError.
                            view.showRecordMessage(commonClearEntity.getBody().getResp_message());
                        }
                    } else {
                        view.showRecordError("验证失败");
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

    @Override
    public void submitRecord(String orderSn, String tradeNum, String settleType, String startTime, String endTime, String categoryId, String categoryNum, String tradeType, String tradeStauts, String settleStatus) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        // All ten filter values are forwarded to queryOrders in the same order, and no loading
        // indicator is shown for this request.
        addDisposable(collectRecordModel.queryOrders(orderSn, tradeNum, settleType, startTime,
                endTime, categoryId, categoryNum, tradeType, tradeStauts, settleStatus)
                .subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    String data = collectRecordModel.convertData(string);
                    // The decoded string is read as a generic JSONObject, so the date-keyed
                    // secordList can be walked key by key in parseRecordBean.
                    JSONObject resObj = JSON.parseObject(data);
                    JSONObject body1 = resObj.getJSONObject("body");
                    // sign sits beside body at the top level and is checked before resp_code is
                    // read from body.
                    String sign = resObj.getString("sign");
                    if (collectRecordModel.isSign(sign)) {
                        String code = body1.getString("resp_code");
                        if ("0000".equals(code)) {
                            // parseRecordBean receives the inner body object, whose data holds
                            // totalCount and secordList.
                            view.showRecord(parseRecordBean(body1));
                        } else {
                            view.showRecordError(body1.getString("resp_message"));
                        }
                    } else {
                        view.showRecordError("校验失败");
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

    @Override
    public void queryRecord(String stan, String tradeTime) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The payment is looked up by stan and tradeTime, and the single DataBean in the reply is
        // passed to showRecordDetail.
        addDisposable(collectRecordModel.queryPayStatus(stan, tradeTime).subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    String data = collectRecordModel.convertData(string);
                    CommonClearEntity<RecordDetailEntity.DataBean> commonClearEntity = CommonClearEntity.fromJson(data, RecordDetailEntity.DataBean.class);
                    String sign = commonClearEntity.getSign();
                    if (collectRecordModel.isSign(sign)) {
                        String code = commonClearEntity.getBody().getResp_code();
                        if ("0000".equals(code)) {
                            view.showRecordDetail(commonClearEntity.getBody().getData());
                        } else {
                            view.showRecordError(commonClearEntity.getBody().getResp_message());
                        }
                    } else {
                        view.showRecordError("校验失败");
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
