/*
 * Shows a paged settlement list for a date range, with a header holding the range label and the
 * total income and cost amounts. The range starts at day 1 of the current month and ends tomorrow,
 * and the filter popup replaces it and restarts the refresh. loadData asks the presenter for the
 * totals only on a fresh load and for the list on every page. The presenter answers through
 * showTotal and showExpenditureList. Tapping a part of a row opens IncomeRefundActivity for that
 * book, and a RefreshDataEvent on the EventBus, registered in initData and unregistered in
 * onDestroy, refreshes the list.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.RefreshDataEvent;
import com.melvoria.housekeeper.mvp.model.entities.IncomeExpenditureBean;
import com.melvoria.housekeeper.mvp.model.entities.IncomeExpenditureTotalBean;
import com.melvoria.housekeeper.mvp.presenter.IncomeExpenditurePresenter;
import com.melvoria.housekeeper.ui.adapter.IncomeExpenditureAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.view.DateFilterPopup;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeExpenditureActivity extends BaseRefreshActivity<IncomeExpenditurePresenter> {

    /**
     * Created in initFilterPopup, after super.initViews; its listener is the only place outside
     * initViews that writes the two date fields.
     */
    DateFilterPopup filterPopup;

    TextView dateRangeView, incomeView, expenditureView;

    /**
     * Both dates are passed to every presenter request; initViews fills them before the first
     * load, so they are not left empty.
     */
    String startDate = "", endDate = "";

    /**
     * Only a positive row count shows the header; zero or a negative count sets it to GONE, so it
     * takes no space at all.
     */
    private void updateTotalVisibility(int rows) {
        if (rows > 0) {
            getHeaderLayout().setVisibility(View.VISIBLE);
        } else {
            getHeaderLayout().setVisibility(View.GONE);
        }
    }

    private void initFilterPopup() {
        filterPopup = new DateFilterPopup(this);
        filterPopup.setFocusable(true);
        // The popup spans the full screen width, and it is focusable so that it takes touches
        // while it is open.
        filterPopup.setWidth(ScreenCaptureUtils.getScreenWidth());
        filterPopup.setListener(new DateFilterPopup.DateRangeListener() {
            @Override
            public void onDateRangeSelected(String startDate, String endDate) {
                // The listener's parameters shadow the fields, so the fields are reached through
                // the outer-class qualifier.
                IncomeExpenditureActivity.this.startDate = startDate;
                IncomeExpenditureActivity.this.endDate = endDate;
                // After filtering, the label shows the raw "start-end" strings instead of the
                // month label set in initViews.
                dateRangeView.setText(IncomeExpenditureActivity.this.startDate + "-" + IncomeExpenditureActivity.this.endDate);
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_data_empty;
    }

    @Override
    public void loadData() {
        // Totals are fetched only for a refresh, not for load-more pages. The list is fetched for
        // every page, with pageIndex sent as a string.
        if (!isLoadingMore) {
            getPresenter().loadIncomeTotal(startDate, endDate);
        }
        getPresenter().loadIncomeExpenditureList(pageIndex + "", startDate, endDate);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new IncomeExpenditureAdapter();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public IncomeExpenditurePresenter createPresenter() {
        return new IncomeExpenditurePresenter();
    }

    /**
     * A load-more page is appended and any other page replaces the data. showNoMoreFooter receives
     * the server's total count in both cases.
     */
    public void showExpenditureList(IncomeExpenditureBean.DataBean dataBean) {
        if (isLoadingMore) {
            listAdapter.addData(dataBean.getDataList());
        } else {
            listAdapter.setNewData(dataBean.getDataList());
        }
        showNoMoreFooter(dataBean.getTotalCount());
    }

    public void saveSettleType(String settleType) {
        // Stores the value under the "SETTLE_TYPE" key in SpUtils.
        SpUtils.put("SETTLE_TYPE", settleType);
    }

    public void showTotal(IncomeExpenditureTotalBean.DataBean item) {
        // Each amount is turned into a string by concatenation first, because the formatter that
        // adds digit grouping takes a string.
        incomeView.setText(NumberFormatter.formatWithGrouping(item.getTotalIncomeAmt() + ""));
        expenditureView.setText(NumberFormatter.formatWithGrouping(item.getTotalCostAmt() + ""));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // 默认查询本月1日至明天
        Calendar firstTime = Calendar.getInstance();
        // Setting DATE to 1 moves the calendar to the first day of the current month, with the
        // time of day unchanged.
        firstTime.set(Calendar.DATE, 1);
        startDate = DateUtils.formatDate(firstTime.getTime());

        Calendar nextTime = Calendar.getInstance();
        // Adding one day rolls over month and year ends, so on the last day of a month the end
        // date falls in the next month.
        nextTime.add(Calendar.DAY_OF_YEAR, 1);
        endDate = DateUtils.formatDate(nextTime.getTime());

        View headerView = LayoutInflater.from(activity).inflate(R.layout.income_expenditure_head, null);
        dateRangeView = headerView.findViewById(R.id.tv_time);
        incomeView = headerView.findViewById(R.id.tv_income);
        expenditureView = headerView.findViewById(R.id.tv_expenditure);

        // At first the label shows only the year and month of the start date, not the full range
        // that is actually queried.
        dateRangeView.setText(DateUtils.formatDate(firstTime.getTime(), "yyyy年MM月"));

        // The header is handed over before super.initViews runs; the popup, action bar and
        // listAdapter are set up only after it.
        setHeaderView(headerView);
        super.initViews(savedInstanceState);

        initFilterPopup();

        actionBar.getTitleTextView().setText("清算明细");
        actionBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_note_sz, 0);
        actionBar.getTitleTextView().setCompoundDrawablePadding(DensityUtils2.dp2px(activity, 6.0F));
        actionBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title shows a left-aligned help dialog that explains how income,
                // credited amounts and settlement are counted.
                MessageDialog.show(activity, "提示", "·收入=交易金额—退款金额\n" +
                        "·入账=笔笔到金额 或 入账=提现金额\n"
                        + "·结算：商户日切时间内（23:00-23:00）应结算金额")
                        .setMessageTextInfo(new TextInfo().setGravity(Gravity.LEFT));
            }
        });

        actionBar.getRightIconView().setImageResource(R.mipmap.btn_screen);
        actionBar.getRightIconView().setVisibility(View.VISIBLE);
        actionBar.getRightIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter popup is anchored to the action bar.
                filterPopup.showPopupWindow(actionBar);
            }
        });


        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every tapped child sends the row's book id. A child id outside the four cases
                // puts no type in the bundle, so IncomeRefundActivity falls back to its default
                // TYPE_INCOME.
                IncomeExpenditureBean.DataBean.DataListBean item = (IncomeExpenditureBean.DataBean.DataListBean) listAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt(IncomeRefundActivity.EXTRA_BOOK_ID, item.getBookId());
                switch (view.getId()) {
                    case R.id.ll_income:
                        bundle.putInt(IncomeRefundActivity.EXTRA_TYPE, IncomeRefundActivity.TYPE_INCOME);
                        break;
                    case R.id.ll_refund:
                        bundle.putInt(IncomeRefundActivity.EXTRA_TYPE, IncomeRefundActivity.TYPE_REFUND);
                        break;
                    case R.id.ll_withdrawal:
                        bundle.putInt(IncomeRefundActivity.EXTRA_TYPE, IncomeRefundActivity.TYPE_WITHDRAW);
                        break;
                    case R.id.ll_d0:
                        bundle.putInt(IncomeRefundActivity.EXTRA_TYPE, IncomeRefundActivity.TYPE_D0);
                        break;
                }
                ActivityUtils.startActivity(bundle, IncomeRefundActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because the refresh layout is a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshDataEvent event) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }
}
