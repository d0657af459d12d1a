/*
 * Lists the user's withdrawal-limit change requests under a summary of the current single and
 * daily limits, with pull-to-refresh and load-more. The presenter fills the screen through
 * showWithdrawLimit, showLogs (which replaces the list), appendLogs (which adds a page), showEmpty
 * and showWithdrawLimitLogMessage. The apply button opens WithdrawLimitApplyActivity with the
 * current limits, and a list row opens WithdrawLimitDetailActivity with its req_id. A
 * WithdrawlLimitEvent, posted after a successful application, triggers a full refresh here.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.WithdrawlLimitEvent;
import com.melvoria.housekeeper.mvp.model.entities.LimitLogEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitEntity;
import com.melvoria.housekeeper.mvp.presenter.WithdrawLimitLogPresenter;
import com.melvoria.housekeeper.ui.adapter.LimitLogAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import contract.WithdrawLimitContract2;

public class WithdrawLimitLogActivity extends BaseActivity implements WithdrawLimitContract2.View2 {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    LimitLogAdapter adapter;
    WithdrawLimitLogPresenter presenter = new WithdrawLimitLogPresenter();
    /**
     * Most recent limits from the presenter, read by the apply button's click handler.
     */
    private WithdrawLimitEntity.DataBean limitInfo;
    TextView onceLimitView, dayLimitView;

    @Override
    public void showWithdrawLimit(WithdrawLimitEntity.DataBean dataBean) {
        // Stays null until the first limits response arrives; the apply button does nothing
        // until then.
        limitInfo = dataBean;
        // Concatenating "" turns each amount into a string for formatWithGrouping, so the summary
        // shows grouped digits.
        onceLimitView.setText(NumberFormatter.formatWithGrouping(dataBean.getSingleMaxAmt()+""));
        dayLimitView.setText(NumberFormatter.formatWithGrouping(dataBean.getDayTotalMaxAmt()+""));
    }

    /**
     * Called from initView after the presenter is attached and before the first load is requested,
     * so the summary views are assigned before showWithdrawLimit writes to them.
     */
    private void initSummaryViews() {
        onceLimitView = findViewById(R.id.tv_one_limit);
        dayLimitView = findViewById(R.id.tv_one_day_limit);
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (limitInfo == null) {
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                // The limits are Floats, which WithdrawLimitApplyActivity reads with
                // getFloatExtra.
                params.put("once_limit", limitInfo.getSingleMaxAmt());
                params.put("day_limit", limitInfo.getDayTotalMaxAmt());
                // The apply screen starts from the last loaded limits carried as extras, not from
                // a fresh fetch.
                ActivityNavigator.startActivityWithExtras(WithdrawLimitLogActivity.this, WithdrawLimitApplyActivity.class,params);
            }
        });
    }

    @Override
    public void showEmpty() {
        // Both the refresh and load-more indicators are stopped, because either request can end
        // empty.
        super.showEmpty();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void appendLogs(List<LimitLogEntity.DataBean.DataListBean> dataBeans) {
        // A null or empty page leaves the list untouched and only shows a toast.
        if (dataBeans != null && dataBeans.size()>0) {
            adapter.addData(dataBeans);
        } else {
            ToastHelper.showShortText("没有更多数据");
        }
    }

    @Override
    public void showLogs(List<LimitLogEntity.DataBean.DataListBean> dataBeans) {
        // replaceData swaps the whole list, which suits the first page after a refresh.
        adapter.replaceData(dataBeans);
    }

    @Override
    public void bindUI(View rootView) {
        recyclerView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.srl_refresh);
    }

    @Override
    public void showWithdrawLimitLogMessage(String msg) {
        ToastHelper.showShortText(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_limit_log;
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads both the limit summary and the first page of logs.
                presenter.loadWithdrawLimit();
                presenter.refreshLogs();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only the log list pages; the summary is not reloaded.
                presenter.loadMoreLogs();
            }
        });
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Starts empty, so the layout_data_empty view shows until data arrives.
        adapter = new LimitLogAdapter(new ArrayList<>(0));
        adapter.setEmptyView(R.layout.layout_data_empty, recyclerView);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast expects every adapter item to be a DataListBean, which holds because
                // the adapter is given only those lists here.
                LimitLogEntity.DataBean.DataListBean data = (LimitLogEntity.DataBean.DataListBean)adapter.getItem(position);
                HashMap<String, Object> params = new HashMap<>();
                // The detail screen reads this as "req_id" and shows a toast instead of loading
                // when it is empty.
                params.put("req_id", data.getReqId()) ;
                ActivityNavigator.startActivityWithExtras(WithdrawLimitLogActivity.this, WithdrawLimitDetailActivity.class,params);
            }
        });
        initSummaryViews();
        // autoRefreshAnimationOnly shows the refresh animation without calling onRefresh, so the
        // two loads below are started directly.
        refreshLayout.autoRefreshAnimationOnly();
        presenter.loadWithdrawLimit();
        presenter.refreshLogs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDate(WithdrawlLimitEvent event) {
        // autoRefresh goes through the refresh listener, reloading the limits and the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    protected boolean needEventBus() {
        // Opts this screen into the event bus so upDate can be called.
        return true;
    }

}
