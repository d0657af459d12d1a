/*
 * Loads trade statistics from TradeStatModel for three report kinds and shows them with an ordered
 * date map. loadMyReport, queryDayReport and exportDayReport call queryDateRange,
 * queryDailySummary and queryDailyDetail. They then share one reply path: read the body,
 * convertData, parse a CommonClearEntity of DayReportEntity.DataBean, and check the sign and the
 * "0000" code. On success the converted body is parsed again with fastjson, and buildDateMap uses
 * DateComparator to sort the keys of body.data.dates into a LinkedHashMap. The tag passed to
 * buildDateMap ("my", "day" or "month") picks the date pattern and key formatting.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.annotation.SuppressLint;

import app.errors.ErrorHandler;

import com.alibaba.fastjson.JSONObject;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.DayReportEntity;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.LogHelper;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import contract.DayReportContract;

import app.merchant.api.TradeStatModel;

public class ReportPresenter extends BasePresenter<DayReportContract.View2> implements DayReportContract.Presenter {

    /**
     * Shared by all three requests, both for building calls and for convertData and isSign.
     */
    private TradeStatModel model = new TradeStatModel();

    /**
     * Forwards date_type and shopId to queryDateRange; because it tags buildDateMap with "my", the
     * view always receives a null date map from it.
     */
    public void loadMyReport(String start_date, String end_date, String date_type, String shopId) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        addDisposable(model.queryDateRange(start_date, end_date, date_type, shopId).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<DayReportEntity.DataBean> transTotalDataCommonResultEntity = CommonClearEntity.fromJson(model.convertData(body),
                        DayReportEntity.DataBean.class);
                // A null parse result or an unsuccessful reply ends with showEmpty alone.
                if (transTotalDataCommonResultEntity != null) {
                    String sign = transTotalDataCommonResultEntity.getSign();
                    if (model.isSign(sign)) {
                        if ("0000".equals(transTotalDataCommonResultEntity.getBody().getResp_code())) {
                            //按照返回的时间，排序，自定义Map保证插入顺序
                            JSONObject object = JSONObject.parseObject(model.convertData(body));
                            // The JSONObject above comes from a second convertData call on the
                            // same body, because buildDateMap reads body.data.dates as plain JSON
                            // rather than from the entity.
                            view.showDayReport(transTotalDataCommonResultEntity.getBody().getData(), buildDateMap(object, "my"));
                        } else {
                            view.showDayReportMessage(transTotalDataCommonResultEntity.getBody().getResp_message());
                        }
                    } else {
                        view.showDayReportMessage("\u9a8c\u8bc1\u5931\u8d25");
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            // Thrown errors, including those raised while parsing in the success callback, are
            // described by ErrorHandler and shown through showMessage.
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    @Override
    public void queryDayReport(String startDate, String endDate, String shopId) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // Sends the range and shop to queryDailySummary; its date keys are then sorted as yyyyMMdd
        // days.
        addDisposable(model.queryDailySummary(startDate, endDate, shopId).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<DayReportEntity.DataBean> transTotalDataCommonResultEntity = CommonClearEntity.fromJson(model.convertData(body),
                        DayReportEntity.DataBean.class);

                if (transTotalDataCommonResultEntity != null) {
                    String sign = transTotalDataCommonResultEntity.getSign();
                    if (model.isSign(sign)) {
                        if ("0000".equals(transTotalDataCommonResultEntity.getBody().getResp_code())) {
                            //按照返回的时间，排序，自定义Map保证插入顺序
                            JSONObject object = JSONObject.parseObject(model.convertData(body));
                            view.showDayReport(transTotalDataCommonResultEntity.getBody().getData(), buildDateMap(object, "day"));
                        } else {
                            view.showDayReportMessage(transTotalDataCommonResultEntity.getBody().getResp_message());
                        }
                    } else {
                        view.showDayReportMessage("\u9a8c\u8bc1\u5931\u8d25");
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    @Override
    public void exportDayReport(String startDate, String endDate, String shopId) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // Asks queryDailyDetail for the range and shows the result like the other loaders, but
        // tags buildDateMap with "month", so keys are read as yyyyMM.
        addDisposable(model.queryDailyDetail(startDate, endDate, shopId).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<DayReportEntity.DataBean> commonEntityCommonClearEntity = CommonClearEntity.fromJson(model.convertData(body),
                        DayReportEntity.DataBean.class);
                if (commonEntityCommonClearEntity != null) {
                    String sign = commonEntityCommonClearEntity.getSign();
                    if (model.isSign(sign)) {
                        if ("0000".equals(commonEntityCommonClearEntity.getBody().getResp_code())) {
                            //按照返回的时间，排序，自定义Map保证插入顺序
                            JSONObject object = JSONObject.parseObject(model.convertData(body));
                            view.showDayReport(commonEntityCommonClearEntity.getBody().getData(),
                                    buildDateMap(object, "month"));
                        } else {
                            view.showDayReportMessage(commonEntityCommonClearEntity.getBody().getResp_message());
                        }
                    } else {
                        view.showDayReportMessage("\u9a8c\u8bc1\u5931\u8d25");
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    /**
     * Orders date-string keys by the instant they parse to, using yyyyMMdd for "day", yyyyMM for
     * "month" and yyyyMMdd HHmm for any other tag. Each buildDateMap call builds a new instance,
     * so these SimpleDateFormat fields, which keep parse state, are not shared between calls.
     */
    @SuppressLint("SimpleDateFormat")
    class DateComparator implements Comparator<String> {

        private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
        private SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyyMMdd HHmm");
        private final String dateType;

        public DateComparator(String dateType) {
            this.dateType = dateType;
        }

        @Override
        public int compare(String date1, String date2) {
            Date d1;
            Date d2;
            try {
                if ("day".equals(dateType)) {
                    d1 = dayFormat.parse(date1);
                    d2 = dayFormat.parse(date2);
                } else if ("month".equals(dateType)) {
                    d1 = monthFormat.parse(date1);
                    d2 = monthFormat.parse(date2);
                } else {
                    d1 = minuteFormat.parse(date1);
                    d2 = minuteFormat.parse(date2);
                }
            } catch (ParseException e) {
                // On a parse failure 0 is returned, and TreeSet treats that as a duplicate, so
                // whichever key is being inserted at that point is left out of the sorted set and
                // the map.
                LogHelper.error("ComparatorDate--compare--SimpleDateFormat.parse--error");
                return 0;
            }
            // When date2 parses to an earlier instant than date1, 1 is returned and date1 sorts
            // after it, so the set iterates oldest first; equal instants get -1 rather than 0.
            if (d2.before(d1)) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * @param dateType day/month/my
     * @return null for "my"
     */
    private Map<String, String> buildDateMap(JSONObject object, String dateType) {
        // The "my" report has no date map, so this returns before touching the JSON.
        if ("my".equals(dateType)) {
            return null;
        }
        Map<String, String> result = new LinkedHashMap<>();
        // Reads the nested path body, data, dates as JSON objects; the keys of dates become the
        // map's entries, with their values read as strings.
        JSONObject dataObject = object.getJSONObject("body");
        JSONObject body = dataObject.getJSONObject("data");
        JSONObject datesObject = body.getJSONObject("dates");
        Set<String> keySet = datesObject.keySet();

        // Sorting through a TreeSet with DateComparator fixes the order, and the LinkedHashMap
        // then keeps that order when the view iterates it.
        TreeSet<String> sortKeySet = new TreeSet<>(new DateComparator(dateType));
        sortKeySet.addAll(keySet);
        // Keys are reformatted with DateUtils before insertion; for any tag other than "day" or
        // "month" nothing is put, so the map comes back empty.
        for (String date : sortKeySet) {
            if ("day".equals(dateType)) {
                result.put(DateUtils.formatDay(date), datesObject.getString(date));
            } else if ("month".equals(dateType)) {
                result.put(DateUtils.formatMonth(date), datesObject.getString(date));
            }
        }
        return result;
    }
}
