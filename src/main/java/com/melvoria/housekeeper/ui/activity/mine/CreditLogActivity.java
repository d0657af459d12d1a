/*
 * Shows a credit log list in one of two modes chosen by the intent's "type" extra: the withdrawal
 * log or the income and expenditure log. initView sets the title, attaches CreditLogPresenter,
 * passes it a default date range covering the last 30 days and starts the first load. The
 * presenter returns the first page through showLogs, which replaces the list, and later pages
 * through appendLogs, which adds to it. Pull-to-refresh and load-more call the presenter's refresh
 * and load-more methods. The date filter popup passes a new range to the presenter and then starts
 * a refresh.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.CreditLogEntity;
import com.melvoria.housekeeper.mvp.presenter.CreditLogPresenter;
import com.melvoria.housekeeper.ui.adapter.CreditLogAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DateFilterPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import contract.CreditLogContract;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class CreditLogActivity extends BaseActivity implements CreditLogContract.View2 {

    public static final int TYPE_WITHDRAW = 0;
    public static final int TYPE_INCOME_EXPENDITURE = 1;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    CreditLogAdapter logAdapter;

    CreditLogPresenter presenter = new CreditLogPresenter();

    /**
     * Matches the type extra, defaulting to TYPE_WITHDRAW, and is exposed to the contract through
     * getType.
     */
    int type = 0;

    @Override
    public void bindUI(View rootView) {

        recyclerView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.srl_refresh);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_log;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    protected void initView() {


        type = getIntent().getIntExtra("type", 0);

        // No default branch: any other value keeps the title from the layout.
        switch (type) {
            case TYPE_WITHDRAW:
                actionBar.getTitleTextView().setText("提现记录");
                break;
            case TYPE_INCOME_EXPENDITURE:
                actionBar.getTitleTextView().setText("收支记录");
        }

        presenter.attachView(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = new CreditLogAdapter(new ArrayList<>(0), this);

        logAdapter.setEmptyView(R.layout.layout_data_empty, recyclerView);
        logAdapter.bindToRecyclerView(recyclerView);

        //默认加载30天内的列表
        String endTime = DateUtils.getToday();
        // The start date is the current moment minus 30 days, formatted by DateUtils; the end date
        // is today's date.
        String startTime = DateUtils.formatDate(DateUtils.addDays(new Date(), -30));

        presenter.loadLogs(startTime, endTime);

        // This only plays the refresh animation and does not fire the refresh listener, so
        // refreshLogs is called directly on the next step.
        refreshLayout.autoRefreshAnimationOnly();

        presenter.refreshLogs();

        initFilterPopup();

        actionBar.setOnRightTextClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View btnView) {
                showFilterPopup();
            }
        });
    }

    DateFilterPopup filterPopup;

    private void initFilterPopup() {
        filterPopup = new DateFilterPopup(this);
        filterPopup.setFocusable(true);
        filterPopup.setWidth(ScreenCaptureUtils.getScreenWidth());
        filterPopup.setListener(new DateFilterPopup.DateRangeListener() {
            @Override
            public void onDateRangeSelected(String startDate, String endDate) {
                presenter.loadLogs(startDate, endDate);
                // autoRefresh fires the refresh listener from initListener, which calls
                // refreshLogs after the new range has been passed to the presenter.
                refreshLayout.autoRefresh(0);
            }
        });
    }

    private void showFilterPopup() {
        // The isShowing check stops a second tap from reopening a popup that is already shown,
        // anchored under the action bar.
        if (filterPopup != null && !filterPopup.isShowing()) {
            filterPopup.showPopupWindow(actionBar);
        }
    }

    private void dismissFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    /**
     * The first page: replaces the whole list.
     */
    @Override
    public void showLogs(List<CreditLogEntity.DataBean.DataListBean> logs) {
        logAdapter.replaceData(logs);
        // Expands every expandable item after each data change, so new groups appear open.
        logAdapter.expandAll();
    }

    @Override
    public void appendLogs(List<CreditLogEntity.DataBean.DataListBean> logs) {
        // An empty or null page means there is nothing more to load; the list is left unchanged
        // and a toast is shown.
        if (logs != null && logs.size() > 0) {
            logAdapter.addData(logs);
            logAdapter.expandAll();
        } else {
            ToastHelper.showShortText("没有更多数据");
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Stops both the refresh and the load-more indicators, whichever gesture caused the empty
        // result.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showCreditLogMessage(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    protected void initListener() {


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refreshLogs();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadMoreLogs();
            }
        });
    }
}
