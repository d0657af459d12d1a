/*
 * Fetches trade statistics for three report views (day, month and a per-user query) and hands the
 * parsed result to a DayReportContract.View2. Each public method checks the network and the
 * attached view, shows loading, then subscribes to TradeStatModel.queryTradeStatistics. The
 * response body passes through convertData, is parsed into a CommonClearEntity, checked with
 * isSign and then against resp_code "0000" before the view gets the data. For day and month
 * results, parseExtraData also reads the body's dates map, ordered by the inner DateComparator,
 * into chart labels; the per-user path always passes null for that map.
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

import contract.DayReportContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import app.merchant.api.TradeStatModel;

public class AdminReportPresenter extends BasePresenter<DayReportContract.View2> implements DayReportContract.Presenter {
	/**
	 * One TradeStatModel serves every request of this presenter and also supplies convertData and
	 * isSign for reading the responses.
	 */
	private TradeStatModel reportConverter = new TradeStatModel();
	
	/**
	 * Returns the dates map with reformatted keys, ordered oldest to newest, for "day" or "month",
	 * and null for "my". Any other type also takes the sorting path, where the comparator parses
	 * keys with the minute pattern.
	 */
	private Map<String, String> parseExtraData(JSONObject src, String type) {
		//day,month,my
		if (!"my".equals(type)) {
			// body.data.dates {yyyyMMdd or yyyyMM: takings}, oldest first, keys as the chart labels them.
			JSONObject dates = src.getJSONObject("body").getJSONObject("data").getJSONObject("dates");
			// The TreeSet both sorts and de-duplicates through the comparator: a later key
			// compares as 1, so it lands after earlier ones. A key that fails to parse compares as
			// 0, and the set keeps only the first key of such a pair.
			TreeSet<String> sorted = new TreeSet<>(new DateComparator(type));
			sorted.addAll(dates.keySet());
			// The LinkedHashMap keeps the sorted order for the view; two raw keys that format to
			// the same label leave only the later value under that label.
			Map<String, String> result = new LinkedHashMap<>();
			for (String date : sorted) {
				result.put("day".equals(type) ? DateUtils.formatDay(date) : DateUtils.formatMonth(date), dates.getString(date));
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Per-user report query: sends the range, sign type and charge channel with the literal "3".
	 * It shows the data with a null extra map, because parseExtraData returns null for "my".
	 */
	public void loadMyReport(String startDate, String endDate, String signTypeText, String chargeChannel) {
		// The network check runs before the view check, so the toast appears even when no view is
		// attached.
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		
		view.showLoading();
		// The subscription is registered through addDisposable; the presenter keeps no other
		// record of the request.
		addDisposable(reportConverter.queryTradeStatistics(startDate, endDate, signTypeText, chargeChannel, "3")
			.subscribe(response -> {
				// The view may have been detached while the request was in flight; returning here
				// avoids calling a null view.
				if (view == null) return;
				
				// showEmpty runs on every response before any check, so an unsuccessful status or
				// an empty body ends with only this call.
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					// The raw body goes through convertData before parsing; a null entity stops
					// handling with nothing shown beyond showEmpty.
					CommonClearEntity<DayReportEntity.DataBean> clearEntity = CommonClearEntity.fromJson(reportConverter.convertData(result), DayReportEntity.DataBean.class);
					if (clearEntity == null) return;
					
					String sign = clearEntity.getSign();
					// The sign check comes before the business code: a failed check shows the
					// fixed verification-failed text whatever resp_code holds.
					if (reportConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							JSONObject clearJson = JSONObject.parseObject(reportConverter.convertData(result));
							view.showDayReport(clearEntity.getBody().getData(), parseExtraData(clearJson, "my"));
						} else {
							//业务请求返回错误
							view.showDayReportMessage(clearEntity.getBody().getResp_message());
						}
					} else {
						view.showDayReportMessage("验证失败");
					}
				}
			}, throwable -> {
				// Request or parsing errors land here; ErrorHandler turns the throwable into the
				// text given to showMessage.
				if (view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
	}
	
	/**
	 * Day report: endDate fills both middle positions, signTypeText takes the position
	 * loadMyReport gives to chargeChannel, and the request kind is "2".
	 */
	@Override
	public void queryDayReport(String startDate, String endDate, String signTypeText) {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		
		view.showLoading();
		addDisposable(reportConverter.queryTradeStatistics(startDate, endDate, endDate, signTypeText, "2")
			.subscribe(response -> {
				if (view == null) return;
				
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
					String result = response.body().string();
					CommonClearEntity<DayReportEntity.DataBean> clearEntity = CommonClearEntity.fromJson(reportConverter.convertData(result), DayReportEntity.DataBean.class);
					if (clearEntity == null) return;
					
					String sign = clearEntity.getSign();
					if (reportConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							JSONObject clearJson = JSONObject.parseObject(reportConverter.convertData(result));
							// Keys here are sorted with the yyyyMMdd pattern and labelled by
							// DateUtils.formatDay.
							view.showDayReport(clearEntity.getBody().getData(), parseExtraData(clearJson, "day"));
						} else {
							//业务请求返回错误
							view.showDayReportMessage(clearEntity.getBody().getResp_message());
						}
					} else {
						view.showDayReportMessage("验证失败");
					}
				}
			}, throwable -> {
				if (view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
		
	}
	
    /**
     * Requests kind "1" with qTime first, tradeType in both middle positions and channelType
     * fourth. The data and a month-keyed extra map go to the same showDayReport.
     */
    @Override
    public void exportDayReport(String qTime, String tradeType, String channelType) {
		if (!NetworkUtils.isConnected()) {
			ToastHelper.showShort("当前网络不可以使用");
			return;
		}
		if(view == null) return;
		
		view.showLoading();
        addDisposable(reportConverter.queryTradeStatistics(qTime, tradeType, tradeType, channelType, "1")
        	.subscribe(response -> {
				if (view == null) return;
				
				view.showEmpty();
				if (response.isSuccessful() && response.body() != null) {
        			String result = response.body().string();
					CommonClearEntity<DayReportEntity.DataBean> clearEntity = CommonClearEntity.fromJson(reportConverter.convertData(result), DayReportEntity.DataBean.class);
					if (clearEntity == null) return;
					
					String sign = clearEntity.getSign();
					if (reportConverter.isSign(sign)) {
						if ("0000".equals(clearEntity.getBody().getResp_code())) {
							//业务请求成功
							JSONObject clearJson = JSONObject.parseObject(reportConverter.convertData(result));
                            // Month keys are sorted with the yyyyMM pattern and labelled by
                            // DateUtils.formatMonth.
                            view.showDayReport(clearEntity.getBody().getData(), parseExtraData(clearJson, "month"));
                        } else {
							//业务请求返回错误
							view.showDayReportMessage(clearEntity.getBody().getResp_message());
						}
					} else {
						view.showDayReportMessage("验证失败");
					}
				}
			}, throwable -> {
				if (view == null) return;
				
				view.showEmpty();
				String message = ErrorHandler.getInstance().describeError(throwable);
				view.showMessage(message);
			}));
    }
	
	/**
	 * Orders date-string keys by time for the TreeSet in parseExtraData. A new instance is built
	 * on each parseExtraData call, so its SimpleDateFormat fields are not shared between calls.
	 */
	@SuppressLint("SimpleDateFormat")
    class DateComparator implements Comparator<String> {
        private SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        private SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
        /**
         * Used for every type other than "day" and "month".
         */
        private SimpleDateFormat minute = new SimpleDateFormat("yyyyMMdd HHmm");
        private final String type;

        public DateComparator(String type) {
            this.type = type;
        }

        @Override
        public int compare(String info1, String info2) {
            try {
                Date date1;
                Date date2;
                if ("day".equals(type)) {
                    date1 = day.parse(info1);
                    date2 = day.parse(info2);
                } else if ("month".equals(type)) {
                    date1 = month.parse(info1);
                    date2 = month.parse(info2);
                } else {
                    date1 = minute.parse(info1);
                    date2 = minute.parse(info2);
                }
                // Returns 1 when the first date is later, and -1 otherwise, including for equal
                // instants.
                return date2.before(date1) ? 1 : -1;
            } catch (ParseException e) {
                // A parse failure is logged and falls through to return 0.
                LogHelper.error("ComparatorDate--compare--SimpleDateFormat.parse--error");
            }
            return 0;
        }
    }
	
}
