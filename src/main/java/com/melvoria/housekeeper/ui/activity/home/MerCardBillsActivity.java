/*
 * Shows a paged list of write-off records for the merchant, optionally narrowed to a time range.
 * loadData sends the current page and the startTime and endTime bounds, which stay empty until a
 * range is picked. onBillsLoaded replaces the list for a refresh and appends for a load-more. The
 * right action-bar icon opens a DateRangePopup, whose callback reformats the bounds, shows them in
 * the header and triggers a refresh. Tapping a row opens the detail screen with that row.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;
import com.melvoria.housekeeper.mvp.presenter.MerCardBillsPresenter;
import com.melvoria.housekeeper.ui.activity.mine.MerCardBillDetailActivity;
import com.melvoria.housekeeper.ui.adapter.MerCardBillsAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.view.DateRangePopup;

import java.text.ParseException;
import java.util.Date;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

/**
 * 商户--  核销明细
 */
public class MerCardBillsActivity extends BaseRefreshActivity<MerCardBillsPresenter> {
    @Override
    public MerCardBillsPresenter createPresenter() {
        return new MerCardBillsPresenter();
    }

    /**
     * Both bounds are empty strings until a range is chosen, and they are sent to the presenter as
     * they stand.
     */
    String startTime="";
    String endTime="";
    /**
     * Minute-precision output format. Seconds are added after formatting: ":00" on the start and
     * ":59" on the end, so the whole end minute is included.
     */
    String timeFormat="yyyy-MM-dd HH:mm";

    @Override
    public void loadData() {
        getPresenter().loadCardBalanceFlow(this.pageIndex, startTime, endTime);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MerCardBillsAdapter();
    }


    /**
     * A refresh replaces the rows and a load-more appends them; showNoMoreFooter receives the
     * server total to decide whether more pages remain.
     */
    public void onBillsLoaded(MerCardDeleteBean billsBean) {
        if (!isLoadingMore) {
            listAdapter.setNewData(billsBean.getRows());
        } else {
            listAdapter.addData(billsBean.getRows());
        }
        showNoMoreFooter(billsBean.getTotal());

    }

    /**
     * Built in setupTimeFilter, which initViews calls before the right icon can be tapped.
     */
    private DateRangePopup filterDialog;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("核销明细");

        actionBar.getRightIconView().setVisibility(View.VISIBLE);
        actionBar.getRightIconView().setImageResource(R.mipmap.btn_screen);

        actionBar.setOnRightIconClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.showPopupWindow(actionBar);
            }
        });

        // filter 时间过滤器
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_mer_card_bills, null);
        // Header text that shows the selected range once one is picked.
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        setHeaderView(headerView);

        setupTimeFilter();



        // -----------------------  事件添加
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped row is handed to the detail screen as the "info" parcelable.
                MerCardDeleteBean.RowsBean bean = (MerCardDeleteBean.RowsBean) listAdapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putParcelable("info",bean);
                ActivityUtils.startActivity(bundle, MerCardBillDetailActivity.class);
            }
        });



    }

    private TextView timeText;

    /**
     * 时间过滤器
     */
    private void setupTimeFilter() {
        // A focusable popup as wide as the screen.
        filterDialog = new DateRangePopup(activity);
        filterDialog.setFocusable(true);
        filterDialog.setWidth(ScreenCaptureUtils.getScreenWidth());
        filterDialog.setFilterListener(new DateRangePopup.OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(String startTimeStr, String endTimeStr) {
                try {
                    // Parses the popup's "yyyyMMdd HH:mm" strings and reformats them. A
                    // ParseException is only printed, which leaves the previous bounds and list
                    // unchanged.
                    Date date=DateUtils.parseDate( startTimeStr,"yyyyMMdd HH:mm");
                    startTime=DateUtils.formatDate( date,timeFormat)+":00";
                    Date endate=DateUtils.parseDate( endTimeStr,"yyyyMMdd HH:mm");
                    endTime=DateUtils.formatDate( endate,timeFormat)+":59";
                    // Shows the new bounds, then triggers the refresh layout so the list reloads
                    // with them.
                    timeText.setText(startTime+"-"+endTime);
                    // 开始筛选
                    refreshLayout.autoRefresh();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

    }



    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

}
