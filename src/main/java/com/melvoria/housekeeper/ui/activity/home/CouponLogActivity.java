/*
 * Shows a paged, expandable log of redeemed coupons with a date-range filter, driven by
 * CouponLogPresenter, which answers through the CouponLogContract.View2 callbacks. bindUI finds
 * the views; initView then attaches the presenter, binds an adapter that starts empty and requests
 * the past month up to today; initListener hooks pull-to-refresh and load-more to the presenter
 * and needs the adapter that initView creates. The presenter answers with showCouponLogs to
 * replace rows, appendCouponLogs to add them, and showEmpty, which stops both spinners. Tapping a
 * detail row opens CouponDetailActivity for that row's uniqueKey.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.CouponLogEntity;
import com.melvoria.housekeeper.mvp.presenter.CouponLogPresenter;
import com.melvoria.housekeeper.ui.adapter.CouponLogAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DateFilterPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import contract.CouponLogContract;

public class CouponLogActivity extends BaseActivity implements CouponLogContract.View2 {

    /**
     * Built together with the activity but linked to this view only by attachView in initView.
     */
    CouponLogPresenter presenter = new CouponLogPresenter();
    CouponLogAdapter adapter;
    DateFilterPopup filterPopup;

    private RelativeLayout headerBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View backButton;
    private View filterView;

    /**
     * Builds the date-range popup; picking a range reloads the log for that range and then calls
     * refreshLayout.autoRefresh(0).
     */
    private void initFilterPopup() {
        filterPopup = new DateFilterPopup(this);
        // The popup spans the full screen width.
        filterPopup.setWidth(ScreenCaptureUtils.getScreenWidth());
        filterPopup.setTip("核销时间");
        filterPopup.setFocusable(true);
        filterPopup.setListener(new DateFilterPopup.DateRangeListener() {
            @Override
            public void onDateRangeSelected(String startDate, String endDate) {
                presenter.loadCouponLogs(startDate, endDate);
                // Unlike autoRefreshAnimationOnly in initView, this also fires the
                // OnRefreshListener, so refreshCouponLogs runs after the new range has been handed
                // to the presenter.
                refreshLayout.autoRefresh(0);
            }
        });
    }

    /**
     * Shared click handler for the back and filter views, chosen by view id.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_filter:
                // The popup exists only after initView runs. Skip opening it while filterPopup is
                // null or isShowing() returns true.
                if (null != filterPopup && !filterPopup.isShowing()) {
                    // The popup is anchored to the header bar.
                    filterPopup.showPopupWindow(headerBar);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void bindUI(View rootView) {
        // Must run before initView and initListener, which both use these fields.
        headerBar = (RelativeLayout) findViewById(R.id.rl_header_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        backButton = (View) findViewById(R.id.iv_back);
        filterView = (View) findViewById(R.id.tv_filter);

        backButton.setOnClickListener(view -> {
            handleClick(view);
        });
        filterView.setOnClickListener(view -> {
            handleClick(view);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_log;
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the empty view below is what shows until the
        // first data arrives.
        adapter = new CouponLogAdapter(new ArrayList<>(0));
        // This layout is shown whenever the adapter has no rows.
        adapter.setEmptyView(R.layout.layout_data_empty, recyclerView);
        adapter.bindToRecyclerView(recyclerView);

        String salesPromotionEndTime = DateUtils.getToday();
        // The start is now shifted by -30 days and the end comes from getToday, so the first query
        // covers about the past month, ending today.
        String salesPromotionStartTime = DateUtils.formatDate(DateUtils.addDays(new Date(), -30));

        presenter.loadCouponLogs(salesPromotionStartTime, salesPromotionEndTime);
        // This only plays the refresh animation and does not fire a refresh listener, which is not
        // set until initListener; the explicit call below does the loading.
        refreshLayout.autoRefreshAnimationOnly();

        // The listener on refreshLayout.setOnRefreshListener also calls this method, so the first page and later
        // pages go through the same call.
        presenter.refreshCouponLogs();

        //初始化弹窗
        initFilterPopup();
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refreshCouponLogs();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadMoreCouponLogs();
            }
        });

        // Only detail rows react to taps; rows of any other item type do nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes every adapter item implements MultiItemEntity.
                MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
                // Type 1 marks a DetailListBean row, which makes the cast below valid.
                if (item.getItemType() == 1) {
                    CouponLogEntity.DataBean.DataListBean.DetailListBean
                            detailBean = (CouponLogEntity.DataBean.DataListBean.DetailListBean) item;
                    // The detail screen receives the row under the "uniqueKey" extra.
                    startActivity(new Intent(CouponLogActivity.this, CouponDetailActivity.class)
                            .putExtra("uniqueKey", detailBean.getUniqueKey()));
                }
            }
        });
    }

    /**
     * Receives a load-more page; a null or empty page adds nothing and only shows a toast saying
     * there is no more data.
     */
    @Override
    public void appendCouponLogs(List<CouponLogEntity.DataBean.DataListBean> couponLogEntities) {
        if (null != couponLogEntities && couponLogEntities.size() > 0) {
            //合并记录
            adapter.addData(couponLogEntities);
            // Expands every group, so the detail rows of the added groups show without a tap.
            adapter.expandAll();
        } else {
            ToastHelper.showShortText("没有更多数据");
        }
    }

    @Override
    public void showCouponLogs(List<CouponLogEntity.DataBean.DataListBean> couponLogEntities) {
        // Replaces the whole list, unlike appendCouponLogs, so this serves the first page and
        // every refresh.
        adapter.replaceData(couponLogEntities);
        adapter.expandAll();
    }

    /**
     * Ends both the refresh and the load-more animation whichever one was running; the null check
     * covers a call made before bindUI has set refreshLayout.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
        }
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showCouponLogMessage(String msg) {
        // Shows the presenter's message as a short toast.
        ToastHelper.showShortText(msg);
    }
}
