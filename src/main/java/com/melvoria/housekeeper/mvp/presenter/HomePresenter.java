/*
 * Loads home-screen data from the daily summary API and turns it into chart entries, banners,
 * collection results and messages on the view. Most requests decode the body with convertData,
 * verify the envelope's sign with isSign and require resp_code "0000". The statistics and daily
 * summary requests instead parse plain JSON and check isSuc. Monthly summaries become stacked bar
 * entries, an integer series becomes line entries, and a day report becomes pie slices named and
 * coloured from two index-aligned arrays. Colour lookup goes through the view, so the chart
 * builders need an attached view.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import app.errors.ErrorHandler;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.reflect.TypeToken;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.bean.CollectAnalyzeBean;
import com.melvoria.housekeeper.mvp.model.entities.CollectionEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.DayReportEntity;
import com.melvoria.housekeeper.mvp.model.entities.LunBoEntity;
import com.melvoria.housekeeper.mvp.model.entities.PassengerBean;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import contract.CollectionContract;

import app.merchant.api.DailySummaryApi;

public class HomePresenter extends BasePresenter<CollectionContract.View2> implements CollectionContract.Presenter {

    private DailySummaryApi model = new DailySummaryApi();
    /**
     * Position matters: index i names a trade type here and picks its colour at the same index in
     * tradeTypeColors, and showDayReport maps each type name to that index.
     */
    protected final String[] tradeTypeNames = new String[]{
            "支付宝",
            "微信",
            "银联二维码",
            "银行卡",
            "预授权"
    };
    /**
     * Colour resource ids are resolved through the view when a slice is added; this array must
     * keep the same length and order as tradeTypeNames.
     */
    private final int[] tradeTypeColors = new int[]{
            R.color.chartColorAli,
            R.color.chartColorWX,
            R.color.chartColorUnion,
            R.color.chartColorCard,
            R.color.chartColorAuth
    };

    /**
     * Builds one pie slice: its value is the parsed amount, its label is the type name, and its
     * data keeps the original string. The slice's resolved colour is stored under the same key.
     * Because both maps are keyed by type index, a later entry with the same index replaces the
     * earlier one; for example, two unrecognised names both map to 0, and only the later one
     * remains. A non-numeric amount makes Float.parseFloat throw.
     */
    private void addPieEntry(HashMap<Integer, PieEntry> map, String n, HashMap<Integer, Integer> colorMap, int i) {
        map.put(i, new PieEntry(Float.parseFloat(n), tradeTypeNames[i], n));
        colorMap.put(i, view.resolveColor(tradeTypeColors[i]));
    }

    /**
     * Turns the monthly summary list into stacked bars. The x value is the month number, the two
     * stacks are the actual amount and the fee, and the labels keep the actual amount, fee and
     * full order amount as strings for display.
     */
    private void populateBarChart(CollectAnalyzeBean barData) {
        List<BarEntry> entries = new ArrayList<>();

        for (CollectAnalyzeBean.DataBean.DataListBean dataBean : barData.getData().getDataList()) {

            String realValue = String.valueOf(dataBean.getOrder_amount());
            String platformValue = String.valueOf(dataBean.getOrder_fee());
            String merchantValue = String.valueOf(dataBean.getOrder_actual_amount());
            String[] labels = new String[]{merchantValue, platformValue, realValue};
            // Only the first two values are stacked; the full order amount travels only in the
            // label array. For example, amount 100, fee 0.6 and actual 99.4 in month 3 give x 3
            // with stacks 99.4 and 0.6.
            entries.add(new BarEntry(Float.parseFloat(dataBean.getSys_month()), new float[]{Float.parseFloat(merchantValue), Float.parseFloat(platformValue)}, labels));
        }

        // Entries are sorted by month ascending whatever order they arrived in, so months 3, 1, 2
        // are drawn as 1, 2, 3.
        Collections.sort(entries, new Comparator<BarEntry>() {
            @Override
            public int compare(BarEntry o1, BarEntry o2) {
                return (int) (o1.getX() - o2.getX());
            }
        });

        view.showAnalyzeBars(barData, entries);
    }

    /**
     * Places each value at an x position two apart, starting at 2, and tracks the largest value,
     * which is passed to showLineChart with the entries. With an empty list or only negative
     * values, the reported maximum stays 0. For example, values 5, 9, 3 give points (2,5), (4,9),
     * (6,3) and maximum 9.
     */
    private void populateLineChart(List<Integer> data) {

        int colorWX = view.resolveColor(R.color.chartColorWX);
        int colorAli = view.resolveColor(R.color.chartColorAli);
        int colorCard = view.resolveColor(R.color.chartColorCard);
        int colorUnion = view.resolveColor(R.color.chartColorUnion);

        ArrayList<Entry> wxEntries = new ArrayList<>();

        Integer maxValue = 0;
        int seed = 0;
        for (Integer n : data) {
            seed += 2;
            Entry entry = new Entry(seed, n, String.valueOf(n));
            if (n > maxValue) {
                maxValue = n;
            }
            wxEntries.add(entry);
        }

        view.showLineChart(wxEntries, maxValue);
    }

    @Override
    public void loadCollection() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // No loading state is shown for this request, so its callbacks never call showEmpty.
        addDisposable(model.queryDailyOverview().subscribe(response -> {
            if (view == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                String json = response.body().string();
                CommonClearEntity<CollectAnalyzeBean.DataBean> entity = CommonClearEntity.fromJson(model.convertData(json), CollectAnalyzeBean.DataBean.class);
                boolean suc = model.isSign(entity.getSign());
                if(suc) {
                    if ("0000".equals(entity.getBody().getResp_code())) {
                        // The verified body is converted again into CollectAnalyzeBean so
                        // populateBarChart can walk getData().getDataList() through that bean's
                        // structure.
                        populateBarChart(GsonUtils.fromObject(entity.getBody(), CollectAnalyzeBean.class));
                    } else {
                        view.showMessage(entity.getBody().getResp_message());
                    }
                }else{
                    // A failed signature check is reported through the generic message rather than
                    // a chart-specific error.
                    view.showMessage("校验失败");
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    /**
     * Builds the day-report pie. Types with no orders are skipped, and each remaining type name is
     * mapped to its index in tradeTypeNames, with unknown names falling back to 0. A tip with the
     * name and order count is sent to the view for each slice. The total count, slices and colours
     * are then passed to showPieChart.
     */
    public void showDayReport(DayReportEntity.DataBean data) {
        HashMap<Integer, PieEntry> pieMap = new HashMap<>();
        HashMap<Integer, Integer> colorMap = new HashMap<>();
        int i;
        for (DayReportEntity.DataBean.OrderType ot : data.getList()) {
            // Types with zero orders get no slice and no tip.
            if (ot.getOrder_count() == 0) {
                continue;
            }
            // index into tradeTypeNames / tradeTypeColors
            if (TextUtils.equals(ot.getTrade_type_name(), "支付宝")) {
                i = 0;
            } else if (TextUtils.equals(ot.getTrade_type_name(), "微信")) {
                i = 1;
            } else if (TextUtils.equals(ot.getTrade_type_name(), "银联二维码")) {
                i = 2;
            } else if (TextUtils.equals(ot.getTrade_type_name(), "银行卡")) {
                i = 3;
            } else if (TextUtils.equals(ot.getTrade_type_name(), "预授权")) {
                i = 4;
            } else {
                i = 0;
            }
            addPieEntry(pieMap, ot.getOrder_amount(), colorMap, i);
            // The tip uses the server's type name, so an unknown name still shows its own text
            // while its slice uses index 0's label and colour.
            view.showCollectionTip(i, ot.getTrade_type_name() + "  " + ot.getOrder_count() + "笔");
        }

        view.showPieChart(Integer.valueOf(data.getTotalCount()), new ArrayList<>(pieMap.values()), new ArrayList<>(colorMap.values()));
    }

    @Override
    public void loadCollectionSummary() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }

        // This endpoint answers with plain JSON checked by isSuc, not a signed envelope, and its
        // data is a list of integers for the line chart.
        addDisposable(model.queryStatistics().subscribe(response -> {
            if (view == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                PassengerBean entity = GsonUtils.fromJson2(response.body().string(), PassengerBean.class);
                if (entity.isSuc()) {
                    populateLineChart(entity.getData());
                } else {
                    view.showMessage(entity.getMsg());
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    @Override
    public void loadCollectionCharts() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // Only this request in the presenter shows loading, so only its callbacks call showEmpty.
        view.showLoading();
        addDisposable(model.queryHomeData().subscribe(response -> {
            if (view == null) return;
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String json = response.body().string();
                // Banner data arrives as LunBoEntity inside the signed envelope, and failures here
                // go to showChartError.
                CommonClearEntity<LunBoEntity> entity = CommonClearEntity.fromJson(model.convertData(json), LunBoEntity.class);
                boolean suc = model.isSign(entity.getSign());
                if(suc) {
                    if ("0000".equals(entity.getBody().getResp_code())) {
                        view.showBanners(entity.getBody().getData());
                    } else {
                        view.showChartError(entity.getBody().getResp_message());
                    }
                }else{
                    view.showChartError("校验失败");
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    @Override
    public void queryCollection(String orderNo) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // Looks up by order number through queryShopStatus; results go to showCollection and
        // rejections to showCollectionMessage.
        addDisposable(model.queryShopStatus(orderNo).subscribe(response -> {
            if (view == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                String json = response.body().string();
                CommonClearEntity<CollectionEntity.DataBean> entity = CommonClearEntity.fromJson(model.convertData(json), CollectionEntity.DataBean.class);
                boolean suc = model.isSign(entity.getSign());
                if(suc) {
                    if ("0000".equals(entity.getBody().getResp_code())) {
                        view.showCollection(entity.getBody().getData());
                    } else {
                        view.showCollectionMessage(entity.getBody().getResp_message());
                    }
                }else{
                    view.showCollectionMessage("校验失败");
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    @Override
    public void exportCollection(String storeId, String merchantId, String date) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        addDisposable(model.queryDailySummary(storeId, merchantId, date).subscribe(response -> {
            if (view == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                // TypeToken.getParameterized supplies the full generic type, so Gson builds
                // DayReportEntity.DataBean inside the data field instead of a generic map.
                CommonDataEntity<DayReportEntity.DataBean> entity = GsonUtils.fromJson2(response.body().string(), TypeToken.getParameterized(CommonDataEntity.class, DayReportEntity.DataBean.class).getType());
                if (entity.isSuc()) {
                    // A successful report is turned into pie slices and tips rather than handed to
                    // the view as is.
                    showDayReport(entity.getData());
                } else {
                    view.showMessage(entity.getMsg());
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    @Override
    public void analyzeCollection(String startTime, String endTime) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // Uses the same signed envelope and data type as queryCollection but reports through
        // showCollectionDetail and showCollectionError.
        addDisposable(model.querySummary(startTime, endTime).subscribe(response -> {
            if (view == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                String json = response.body().string();
                CommonClearEntity<CollectionEntity.DataBean> entity = CommonClearEntity.fromJson(model.convertData(json), CollectionEntity.DataBean.class);
                boolean suc = model.isSign(entity.getSign());
                if(suc) {
                    if ("0000".equals(entity.getBody().getResp_code())) {
                        view.showCollectionDetail(entity.getBody().getData());
                    } else {
                        view.showCollectionError(entity.getBody().getResp_message());
                    }
                }else{
                    view.showCollectionError("校验失败");
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }
}
