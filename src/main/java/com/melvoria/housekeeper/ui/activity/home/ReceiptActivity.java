/*
 * Shows a paged, refreshable list of receipts with filters for status (header tabs), search
 * keyword (header search box) and a date range with status (popup). loadData sends the current
 * filters and page index to the presenter's queryReceiptPage, and showReceipts either replaces the
 * list or appends a page. Opening the add screen uses startActivityForResult, and a RESULT_OK
 * reply triggers a refresh. The activity registers with EventBus in initData and unregisters in
 * onDestroy; in between, onChange patches row status in place without reloading.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.ReceiptStatusEvent;
import com.melvoria.housekeeper.mvp.model.bean.TabEntity;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.presenter.ReceiptPresenter;
import com.melvoria.housekeeper.ui.adapter.ReceiptAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.ReceiptFilterPopup;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiptActivity extends BaseRefreshActivity<ReceiptPresenter> {

    private ReceiptFilterPopup dateFilter;
    private TextView emptyTextView;
    /**
     * An empty string means no date range. Otherwise the value uses the "yyyy-MM-dd HH:mm" format
     * produced by the filter listener.
     */
    private String startTime;
    private String endTime;
    /**
     * A null list means all statuses (tab 0). The tabs set a one-element list, and the date popup
     * replaces it with whatever status list it returns.
     */
    List<Integer> statusList;
    /**
     * These status codes are the values the header tabs put into statusList.
     */
    int collectingStatus = 0; //收款中
    int closedStatus = 1; //已关闭
    /**
     * Holds the trimmed search text, set only when the keyboard's search action fires.
     */
    String searchKeyword = "";

    @Override
    public ReceiptPresenter createPresenter() {
        return new ReceiptPresenter();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new ReceiptAdapter();
    }

    @Override
    public void loadData() {
        // emptyTextView is assigned only at the end of initViews, so a load that runs before then
        // skips the message.
        if (emptyTextView != null) {
            // With no date range the empty view prompts the user to create a receipt; with a range
            // it just says there are none.
            if (TextUtils.isEmpty(startTime)) {
                emptyTextView.setText("您还未创建收款单，快去试试吧~");
            } else {
                emptyTextView.setText("暂无收款单");
            }
        }
        getPresenter().queryReceiptPage(pageIndex, startTime, endTime, statusList, searchKeyword);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    public void showReceipts(ReceiptBean receiptBean) {
        // The first page replaces the data and reveals the add-footer only when the total is
        // positive. Later pages append, and the total decides whether the no-more footer appears.
        if (!isLoadingMore) {
            listAdapter.setNewData(receiptBean.getRows());
            if (receiptBean.getTotal() > 0) {
                getFooterLayout().setVisibility(View.VISIBLE);
            }
        } else {
            listAdapter.addData(receiptBean.getRows());
        }
        showNoMoreFooter(receiptBean.getTotal());
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set before super.initViews so both fields are empty rather than null while the base
        // setup runs.
        startTime =endTime ="";
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("收款单");
        // The empty view's add button and the footer button both lead to openAddReceipt.
        listAdapter.getEmptyView().findViewById(R.id.btn_add).setOnClickListener(view ->
            openAddReceipt()
        );
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(this,0.5f)));
        addFooterButton();
        addHeaderView();
        initDateFilter();
        ((ReceiptAdapter) listAdapter).setOnReceiptClickListener(receipt->{
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1",receipt.getSerialNo());
            ActivityUtils.startActivity(bundle, ReceiptOverviewActivity.class);
        });
        // Any child click in a row calls enableReceipt with that row's id.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ReceiptBean.RowsBean receipt = (ReceiptBean.RowsBean) listAdapter.getItem(position);
            getPresenter().enableReceipt(receipt.getId());
        });
        emptyTextView =  listAdapter.getEmptyView().findViewById(R.id.tv_content);
    }

    private void initDateFilter() {
        dateFilter = new ReceiptFilterPopup(activity);
        dateFilter.setAllowEmpty(true);
        dateFilter.setOutSideDismiss(true);
        dateFilter.setWidth(ScreenCaptureUtils.getScreenWidth());
        // When both ends are present, each is reparsed from "yyyyMMdd HH:mm" and reformatted as
        // "yyyy-MM-dd HH:mm". If either end is missing, both are cleared so a half-open range is
        // never sent.
        dateFilter.setFilterListener((start, end,status) -> {
            try {
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                    Date startDate = DateUtils.parseDate(start, "yyyyMMdd HH:mm");
                    startTime = DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm");
                    Date endDate = DateUtils.parseDate(end, "yyyyMMdd HH:mm");
                    endTime = DateUtils.formatDate(endDate, "yyyy-MM-dd HH:mm");
                }else{
                    startTime=endTime="";
                }
                statusList = status;
                refreshLayout.autoRefresh();
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
        });
    }

    private void addFooterButton() {
        View footerView = LayoutInflater.from(activity).inflate(R.layout.footer_btn, null);
        footerView.findViewById(R.id.iv_add).setOnClickListener(view -> {
            openAddReceipt();
        });
        setFooterView(footerView);
        // The footer starts hidden; showReceipts shows it once a first page reports a positive
        // total.
        getFooterLayout().setVisibility(View.GONE);
    }

    private void openAddReceipt() {
        // onActivityResult does not check this request code; any RESULT_OK reply refreshes the
        // list.
        ActivityUtils.startActivityForResult(this, ReceiptAddActivity.class, 10001);
    }


    private void addHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_receipt, null);
        //for common tablayout
        String[] titles = new String[]{"全部","收款中", "已关闭"};
        CommonTabLayout tabLayout = headerView.findViewById(R.id.stl_enter_tab);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String title : titles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Maps tab position to the status filter: 0 gives null (all statuses), 1 gives
                // [collectingStatus] and 2 gives [closedStatus].
                List<Integer> targetStatusList= new ArrayList<>();
                switch(position){
                    case 0:
                        //全部
                        targetStatusList=null;
                        break;
                    case 1:
                        targetStatusList.add(collectingStatus);//收款中
                        break;
                    case 2:
                        targetStatusList.add(closedStatus);//已关闭
                        break;
                }
                statusList =targetStatusList;
                reloadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        final EditText searchEdit = headerView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default editor handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    KeyboardUtils.hideSoftInput(searchEdit);
                    searchKeyword = searchEdit.getText().toString().trim();
                    refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
        setHeaderView(headerView);
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_receipt_empty;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(ReceiptStatusEvent event) {
        // Scans every loaded row and updates each one whose id matches the event. Only those
        // positions are redrawn, on the main thread.
        if(listAdapter.getData()!=null) {
            for (int i = 0; i < listAdapter.getData().size(); i++) {
                ReceiptBean.RowsBean rowsBean = (ReceiptBean.RowsBean) listAdapter.getItem(i);
                if (rowsBean.getId() == event.getId()) {
                    rowsBean.setStatus(event.getStatus()); //更新状态
                    //刷新
                    listAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Shows a toast, then refreshes so the deleted receipt drops out of the list.
     */
    public void onDeleteSuccess() {
        ToastHelper.showShortText("删除成功");
        //刷新
        refreshLayout.autoRefresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no events arrive after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
