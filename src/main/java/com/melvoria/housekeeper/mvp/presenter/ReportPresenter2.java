/*
 * Requests report data for a ReportFragment and turns the replies into chart entries and axis
 * labels for it: trade and passenger forms, member-card revenue, settlement timer info and member
 * status. Each public load method posts common parameters to one endpoint and shows the wait
 * dialog. In onNext it closes the dialog, parses the data and calls fragment update methods;
 * failures go to handleNetError, and parse exceptions become a system-error toast. Chart builders
 * read the fragment's radioGroup to choose day, week or month labels, so the checked button must
 * match the range that was requested. Requests bound to the lifecycle call getV() directly, while
 * unbound ones return early when the view is gone.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.CardLineDataBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.HomeMerBean;
import com.melvoria.housekeeper.mvp.model.entities.HomeOrderBean;
import com.melvoria.housekeeper.mvp.model.entities.SettleTimerInfoEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.fragment.ReportFragment;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.config.LoginCache;

public class ReportPresenter2 extends XPresent<ReportFragment> {

    /**
     * Display names of the trade channels. The array index is the trade type used as the key for
     * pie slices, colors and channel texts, and showTradeCategoryPie maps reply names onto indexes
     * 0 to 5.
     */
    protected final String[] tradeTypeNames = new String[]{"支付宝", "微信", "银联二维码", "银行卡", "预授权", "外卡", "数字人民币"};
    /**
     * Color resources in the same index order as tradeTypeNames; addPieEntry resolves the entry
     * for a trade type to a color int through the fragment.
     */
    private final int[] tradeTypeColors = new int[]{
            R.color.chartColorAli,
            R.color.chartColorWX,
            R.color.chartColorUnion,
            R.color.chartColorCard,
            R.color.chartColorAuth,
            R.color.chartColorCard,
            R.color.chartColorAuth,
    };

    /**
     * Adds one slice for a trade type. The amount string is parsed to the slice value, labelled
     * with the channel name, and given a "交易额：" tooltip holding the amount text as received. Both
     * maps are keyed by trade type, so a repeated type replaces its earlier slice and color. A
     * non-numeric amount throws NumberFormatException.
     */
    private void addPieEntry(HashMap<Integer, PieEntry> tradeTypeEntries, String amount, HashMap<Integer, Integer> symbolEntries, int tradeType) {
        tradeTypeEntries.put(tradeType, new PieEntry(Float.parseFloat(amount), tradeTypeNames[tradeType], "交易额：" + amount));
        symbolEntries.put(tradeType, getV().getColorInt(tradeTypeColors[tradeType]));
    }

    /**
     * Builds stacked bars of new and old passenger counts per period, with both counts also kept
     * as strings for the marker. The list is walked from the end so its last item gets x index 0:
     * with three items, i = 2 maps to 0 and i = 0 maps to 2.
     */
    private void showPassengerTendency(List<HomeMerBean.DataBean.TendencyListBean> tendencyList) {
        List<BarEntry> entries = new ArrayList<>();
        List<String> horLabels = new ArrayList<>();
        int maxValue = 0;

        for (int i = tendencyList.size() - 1; i >= 0; i--) {
            HomeMerBean.DataBean.TendencyListBean tendencyListBean = tendencyList.get(i);
            String newStr = String.valueOf(tendencyListBean.getNewPassengerCount());
            String oldStr = String.valueOf(tendencyListBean.getOldPassengerCount());

            String[] bars = new String[]{newStr, oldStr};
            float index = tendencyList.size() - 1 - i;
            float[] passengers = new float[]{
                    Float.parseFloat(newStr),
                    Float.parseFloat(oldStr),
            };
            entries.add(new BarEntry(index, passengers, bars));
            String startDate = tendencyListBean.getStartDateTime();
            String endDate = tendencyListBean.getEndDateTime();
            String horStr;

            // The label format follows the checked range button, read afresh for each item. Dates
            // are cut at fixed positions, so in a yyyyMMdd value characters 4–5 give MM and 6–7
            // give dd. A day range labels dd, a week range MMdd-MMdd, a month range MM, and
            // anything else an empty label. A string shorter than eight characters throws
            // StringIndexOutOfBoundsException.
            int checkedId = getV().radioGroup.getCheckedRadioButtonId();
            if (checkedId == R.id.rb_day) {
                horStr = startDate.substring(6, 8);
            } else if (checkedId == R.id.rb_week) {
                horStr = startDate.substring(4, 6) + startDate.substring(6, 8)
                        + "-"
                        + endDate.substring(4, 6) + endDate.substring(6, 8);
            } else if (checkedId == R.id.rb_mouth) {
                horStr = startDate.substring(4, 6);
            } else {
                horStr = "";
            }
            horLabels.add(horStr);

            // The axis maximum is the largest total count, not the sum of the two stacked values;
            // it stays 0 for an empty list.
            int t = tendencyListBean.getTotalPassengerCount();
            if (t > maxValue) maxValue = t;
        }

        getV().updateMerBars(entries, horLabels, maxValue);
    }

    /**
     * Plots member-card revenue as a line in list order. The axis label is the date stamp from
     * index 8 on, and the marker shows the same text with "日" appended. The amount is converted
     * through its string form, so text that is not a number throws NumberFormatException, which
     * the caller's catch turns into a toast.
     */
    private void showRevenueLine(List<CardLineDataBean> dataBeans) {
        final ArrayList<Entry> yearValues = new ArrayList<Entry>();
        final ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < dataBeans.size(); i++) {
            CardLineDataBean bean = dataBeans.get(i);
            String x = bean.getDateStamp().substring(8);
            xValues.add(x);

            x += "日";

            float y = Float.valueOf(bean.getRevenueAmt() + "");
            yearValues.add(new Entry(i, y, new String[]{"交易额：" + y, x}));
        }

        getV().updateCardTrend(yearValues, xValues);
    }

    /**
     * Counts calls to showShopTradeBars: it starts at -1, so after the first call it is 0.
     */
    int shopTradeRound = -1;

    /**
     * Draws one bar per shop's total trade amount, walking the list from the end so its last item
     * sits at x index 0. A missing shop name becomes an empty label.
     */
    private void showShopTradeBars(List<HomeOrderBean.DataBean.ShopTradeListBean> dataBeans) {
        shopTradeRound++;
        //柱状图数据
        final ArrayList<BarEntry> yearValues = new ArrayList<BarEntry>();
        final ArrayList<String> xValues = new ArrayList<String>();
        for (int i = dataBeans.size() - 1; i >= 0; i--) {
            HomeOrderBean.DataBean.ShopTradeListBean bean = dataBeans.get(i);
            double totalAmount = bean.getTotalAmount();

            float y = Float.valueOf(totalAmount + "");
            yearValues.add(new BarEntry(dataBeans.size() - 1 - i, y, "交易额：" + bean.getTotalAmount()));

            String hor = bean.getShopName() != null ? bean.getShopName() : "";

            xValues.add(hor);
        }

        getV().updateStoreBars(yearValues, xValues);
    }

    /**
     * Same layout as showShopTradeBars but for passenger counts; both methods send their bars to
     * updateStoreBars.
     */
    private void showShopPassengerBars(List<HomeMerBean.DataBean.ShopPassengerListBean> dataBeans) {
        final ArrayList<BarEntry> passengers = new ArrayList<BarEntry>();
        final ArrayList<String> xValues = new ArrayList<String>();
        for (int i = dataBeans.size() - 1; i >= 0; i--) {
            HomeMerBean.DataBean.ShopPassengerListBean bean = dataBeans.get(i);

            float y = bean.getPassengerCount();
            passengers.add(new BarEntry(dataBeans.size() - 1 - i, y, "客流量：" + bean.getPassengerCount()));

            String hor = bean.getShopName() != null ? bean.getShopName() : "";

            xValues.add(hor);
        }

        getV().updateStoreBars(passengers, xValues);
    }

    /**
     * Plots the trade amount series from tradeForm. The start date is parsed as yyyyMMdd to seed
     * the calendar used for week labels. If parsing fails, the calendar keeps the current time and
     * the week labels start today.
     */
    private void showDailyRevenue(List<String> result, String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date d = DateUtils.parseDate(date, "yyyyMMdd");
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final ArrayList<Entry> yearValues = new ArrayList<Entry>();
        final ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < result.size(); i++) {
            String x;
            // Day range: entry i gets label (i + 1) * 2, so twelve entries are labelled 2, 4, …
            // 24, with "时" added for the marker.
            if (getV().radioGroup.getCheckedRadioButtonId() == R.id.rb_day) {
                x = String.valueOf((i + 1) * 2);
                xValues.add(x);
                x += "时";
            } else if (getV().radioGroup.getCheckedRadioButtonId() == R.id.rb_week) {
                // Week range: the axis shows MM-dd and the marker shows only dd plus "日". The
                // calendar advances one day per entry, so consecutive entries get consecutive
                // dates.
                x = DateUtils.formatDate(calendar.getTime(), "MM-dd");
                xValues.add(x);
                x = x.substring(3);
                x += "日";
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else {
                // Month or no range selected: entries are numbered from 1.
                x = String.valueOf(i + 1);
                xValues.add(x);
                x += "日";
            }

            // Float.valueOf throws on a null or non-numeric string; the exception reaches the
            // caller's catch and no trend is drawn.
            float y = Float.valueOf(result.get(i));
            yearValues.add(new Entry(i, y, new String[]{"交易额：" + y, x}));
        }

        getV().updateOrderTrend(yearValues, xValues);
    }

    /**
     * Plots passenger counts per slot with the same day, week and month labelling as
     * showDailyRevenue, but without the suffixes. It passes the largest count as the axis maximum,
     * which is 0 for an empty list, and leaves the marker's second line empty.
     */
    private void showPassengerLine(List<Integer> result, String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date d = DateUtils.parseDate(date, "yyyyMMdd");
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final ArrayList<Entry> passengerValues = new ArrayList<>();
        final ArrayList<String> xValues = new ArrayList<>();
        int maxValue = 0;
        for (int i = 0; i < result.size(); i++) {
            if (getV().radioGroup.getCheckedRadioButtonId() == R.id.rb_day) {
                xValues.add(String.valueOf((i + 1) * 2));
            } else if (getV().radioGroup.getCheckedRadioButtonId() == R.id.rb_week) {
                String x = DateUtils.formatDate(calendar.getTime(), "MM-dd");
                xValues.add(x);
                x = x.substring(3);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else {
                xValues.add(String.valueOf(i + 1));
            }

            // Unboxing a null element throws NullPointerException, which the caller's catch
            // handles.
            Integer value = result.get(i);
            if (value > maxValue) {
                maxValue = value;
            }
            passengerValues.add(new Entry(i, value, new String[]{"客流量：" + value, ""}));
        }

        getV().updateMerTrend(passengerValues, xValues, maxValue);
    }

    /**
     * Fills the channel texts and the pie from the trade category list. Names are matched exactly
     * to indexes 0 to 5 of tradeTypeNames. Only items with a positive amount get a slice, while
     * matched items with a zero or negative amount still get their channel text.
     */
    public void showTradeCategoryPie(List<HomeOrderBean.DataBean.TradeCategoryList> data) {
        HashMap<Integer, PieEntry> tradeTypeEntries = new HashMap<>();
        HashMap<Integer, Integer> symbolEntries = new HashMap<>();

        BigDecimal totalAmount = new BigDecimal(0);
        for (HomeOrderBean.DataBean.TradeCategoryList item : data) {
            // The total is summed before the name match, so positive amounts of unmatched types
            // are still in the total passed to updatePie even though they get no slice.
            if (item.getOrderAmount() > 0)
                totalAmount = totalAmount.add(new BigDecimal(item.getOrderAmount()));

            int tradeType;

            if (TextUtils.equals(item.getTradeTypeName(), "支付宝")) {
                tradeType = 0;
            } else if (TextUtils.equals(item.getTradeTypeName(), "微信")) {
                tradeType = 1;
            } else if (TextUtils.equals(item.getTradeTypeName(), "银联二维码")) {
                tradeType = 2;
            } else if (TextUtils.equals(item.getTradeTypeName(), "银行卡")) {
                tradeType = 3;
            } else if (TextUtils.equals(item.getTradeTypeName(), "预授权")) {
                tradeType = 4;
            } else if (TextUtils.equals(item.getTradeTypeName(), "外卡")) {
                tradeType = 5;
            } else {
                // other trade types, "数字人民币-被扫" included, are left out of the channel texts and the pie
                continue;
            }
            if (tradeType > -1) {
                // The channel text reads name, count with "笔", and the amount with trailing zeros
                // stripped plus "元".
                getV().setChannelText(tradeType, item.getTradeTypeName() + "  " + item.getOrderCount()
                        + "笔  " + NumberFormatter.stripZeros((item.getOrderAmount() + "")) + "元");
            }
            if (item.getOrderAmount() > 0) {
                addPieEntry(tradeTypeEntries, item.getOrderAmount() + "", symbolEntries, tradeType);
            }
        }
        // Slices and colors come from two maps filled with the same trade-type keys, so their
        // value lists line up pair by pair.
        getV().updatePie(totalAmount.floatValue(), new ArrayList<>(tradeTypeEntries.values()), new ArrayList<>(symbolEntries.values()));
    }

    /**
     * Fetches member-card revenue totals for a date range. Both dates are expected as yyyyMMdd and
     * are widened to whole days, from 00:00:00 on the start day to 23:59:59 on the end day. If
     * either fails to parse, both are sent as given. The parameters are serialized to JSON and
     * sent as the single field reqStr.
     */
    public void loadMemberCardRevenueByRange(String startDate, String endDate) {
        try {
            Date d = DateUtils.parseDate(startDate, "yyyyMMdd");
            Date d1 = DateUtils.parseDate(endDate, "yyyyMMdd");

            startDate = DateUtils.formatDate(d, "yyyy-MM-dd") + " 00:00:00";
            endDate = DateUtils.formatDate(d1, "yyyy-MM-dd") + " 23:59:59";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        HashMap params = new HashMap();
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        // The range is only sent when both ends are non-empty; otherwise the query carries just
        // the merchant number.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            params.put("startDateTime", startDate);
            params.put("endDateTime", endDate);
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("reqStr", GsonUtils.toJson2(params));

        getV().showWaitDialog();
        String url = "dms/wx/statMemberCardRevenueByTimeRange";
        ApiClient.getApiService().postParamsToUrl(url, RequestCommonParams.commonParams(param))
                .compose(XApi.getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        // This request is not bound to the fragment's lifecycle, so the view may
                        // already be detached when the reply arrives; the null check then skips
                        // all UI work.
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();

                        try {
                            String body = GsonUtils.toJson2(responseDatagram.getData());
                            JSONObject object = new JSONObject(body);
                            int count = object.getInt("count");
                            // A count of 0 leaves the amount text untouched. Otherwise revenueAmt
                            // is required, and a missing key throws and ends in the error toast.
                            if (count != 0) {
                                Double revenueAmt = object.getDouble("revenueAmt");
                                getV().setAmountText(revenueAmt, count + "");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Same parameters as loadMemberCardRevenueByRange, but posts to a different endpoint whose
     * data is an array of dated revenue points that showRevenueLine plots.
     */
    public void loadMemberCardRevenue(String startDate, String endDate) {
        try {
            Date d = DateUtils.parseDate(startDate, "yyyyMMdd");
            Date d1 = DateUtils.parseDate(endDate, "yyyyMMdd");

            startDate = DateUtils.formatDate(d, "yyyy-MM-dd") + " 00:00:00";
            endDate = DateUtils.formatDate(d1, "yyyy-MM-dd") + " 23:59:59";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        HashMap params = new HashMap();
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            params.put("startDateTime", startDate);
            params.put("endDateTime", endDate);
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("reqStr", GsonUtils.toJson2(params));

        getV().showWaitDialog();
        String url = "dms/wx/statMemberCardRevenue";
        ApiClient.getApiService().postParamsToUrl(url, RequestCommonParams.commonParams(param))
                .compose(XApi.getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {

                    @Override
                    protected void onFail(NetError error) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();

                        try {
                            String body = GsonUtils.toJson2(responseDatagram.getData());
                            List<CardLineDataBean> dataBeans =
                                    GsonUtils.fromJsonArray(body, CardLineDataBean.class);

                            showRevenueLine(dataBeans);

                        } catch (Exception e) {
                            ToastHelper.showShortRes(R.string.str_err_system);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests the passenger report. User type "5" sends shopCodes: the given code if there is
     * one, otherwise the shop codes cached at login. Any other user type sends the given code as
     * shopCode, empty or not.
     */
    public void loadPassengerForm(String startDate, String endDate, String shopCode, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("startDateTime", startDate);
        params.put("endDateTime", endDate);
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            if (TextUtils.isEmpty(shopCode)) {
                params.put("shopCodes", LoginCache.getLoginData().getShopCodes());
            } else {
                params.put("shopCodes", shopCode);
            }
        } else {
            params.put("shopCode", shopCode);
        }
        params.put("type", type);

        getV().showWaitDialog();
        String url = "mer/trade/passengerForm";
        ApiClient.getApiService().postParamsToUrl(url, RequestCommonParams.commonParams(params))
                .compose(XApi.getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();

                        try {
                            HomeMerBean.DataBean dataBean =
                                    GsonUtils.fromObject(responseDatagram.getData(), HomeMerBean.DataBean.class);

                            getV().showMerData(dataBean);

                            // Each chart is drawn only when its list is present; showMerData has
                            // already run by then, and a missing list just skips that chart.
                            if (dataBean.getTendencyList() != null) {
                                showPassengerTendency(dataBean.getTendencyList());
                            }

                            if (dataBean.getPassengerList() != null) {
                                // The request's start date seeds the week labels, so it must be
                                // yyyyMMdd for them to be right.
                                showPassengerLine(dataBean.getPassengerList(), startDate);
                            }

                            if (dataBean.getShopPassengerList() != null) {
                                showShopPassengerBars(dataBean.getShopPassengerList());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Requests the trade report with the same shop-code rules as loadPassengerForm. The reply
     * feeds the trend line, the per-shop bars and the category pie.
     */
    public void loadTradeForm(String startDate, String endDate, String shopCode, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("startDateTime", startDate);
        params.put("endDateTime", endDate);
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            if (TextUtils.isEmpty(shopCode)) {
                params.put("shopCodes", LoginCache.getLoginData().getShopCodes());
            } else {
                params.put("shopCodes", shopCode);
            }
        } else {
            params.put("shopCode", shopCode);
        }
        params.put("type", type);

        getV().showWaitDialog();
        String url = "mer/trade/tradeForm";
        ApiClient.getApiService().postParamsToUrl(url, RequestCommonParams.commonParams(params))
                .compose(XApi.getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();

                        try {
                            HomeOrderBean.DataBean dataBean =
                                    GsonUtils.fromObject(responseDatagram.getData(), HomeOrderBean.DataBean.class);

                            getV().showOrderData(dataBean);

                            // An exception in one chart builder skips the ones after it, since all
                            // three share one catch.
                            if (dataBean.getTradeList() != null) {
                                showDailyRevenue(dataBean.getTradeList(), startDate);
                            }

                            if (dataBean.getShopTradeList() != null) {
                                showShopTradeBars(dataBean.getShopTradeList());
                            }

                            if (dataBean.getTradeCategoryList() != null) {
                                showTradeCategoryPie(dataBean.getTradeCategoryList());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Fetches settlement timer info with only the common parameters. It is not bound to the
     * lifecycle, so both callbacks check for a detached view.
     */
    public void loadSettleTimerInfo() {
        HashMap<String, String> params = new HashMap<>();

        getV().showWaitDialog();
        String url = "mer/withdraw/getSettleTimerInfo";
        ApiClient.getApiService().postParamsToUrl(url, RequestCommonParams.commonParams(params))
                .compose(XApi.getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        if (getV() == null) {
                            return;
                        }
                        getV().dismissTipDialog();

                        try {
                            SettleTimerInfoEntity.DataBean dataBeans =
                                    GsonUtils.fromObject(responseDatagram.getData(), SettleTimerInfoEntity.DataBean.class);

                            getV().showSettleTimer(dataBeans);

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    public void loadIsOpenMember() {
        HashMap<String, String> params = new HashMap<>();

        getV().showWaitDialog();
        String url = "mer/member/isOpenMember";
        ApiClient.getApiService().postParamsToUrl(url, RequestCommonParams.commonParams(params))
                .compose(XApi.getScheduler())
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();

                        try {
                            // Member status is on only when the data's string form is exactly
                            // "true"; a null data field throws and ends in the error toast.
                            Boolean isOpen = TextUtils.equals(responseDatagram.getData().toString(), "true");
                            getV().setInvoiceVisible(isOpen);

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
