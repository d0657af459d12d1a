/*
 * Lists the user's POS devices with pull-to-refresh and load more. DevicePresenter's pageNum field
 * is shared with this screen: refreshDevices resets it to 1, and showDevice checks it to decide
 * whether to clear the list before adding a page. Load more is turned off once the adapter holds
 * the server's total and turned on again by every refresh. The list is refreshed on each onResume,
 * and a tap opens PosDetailActivity.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.ApplyPosEntity;
import com.melvoria.housekeeper.mvp.model.entities.Device;
import com.melvoria.housekeeper.mvp.model.entities.DeviceDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.DevicePresenter;
import com.melvoria.housekeeper.ui.adapter.MinePosAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.MoreSettingsPopup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import contract.DeviceApplyContract;

public class MinePosActivity extends BaseActivity implements DeviceApplyContract.View2 {

    private View backButton;
    private ImageView moreButton;
    private MoreSettingsPopup morePopup;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView deviceList;
    private MinePosAdapter adapter;
    /**
     * Its public pageNum is read and written here, as well as inside the presenter.
     */
    private DevicePresenter devicePresenter = new DevicePresenter();

    @Override
    public void bindUI(View rootView) {
        refreshLayout = findViewById(R.id.srl);
        deviceList = findViewById(R.id.rcv_mine_pos);
        moreButton = findViewById(R.id.iv_more_set);

        backButton = findViewById(R.id.iv_info_back);

        backButton.setOnClickListener(view -> onToolbarClick(view));
        moreButton.setOnClickListener(view -> onToolbarClick(view));
    }

    /**
     * Shared handler for the back and more buttons, told apart by view id.
     */
    private void onToolbarClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_info_back) {
            finish();
        } else if (viewId == R.id.iv_more_set) {
            morePopup.showPopupWindow(moreButton);
        }
    }

    @Override
    protected void initListener() {
        // Uses the adapter created in initView, so it must run after initView.
        adapter.setOnItemClickListener((item, position) -> {
            Intent intent = new Intent(this, PosDetailActivity.class);
            // Passes the serial number, WeChat status and freeze flag to the detail screen.
            intent.putExtra("deviceNo", item.getSn());
            intent.putExtra("pos_status", item.getWx_status());
            intent.putExtra("is_freeze", item.getIs_freeze());
            startActivity(intent);
        });
    }

    @Override
    protected void initView() {
        devicePresenter.attachView(this);
        // The popup is built before any tap can reach onToolbarClick, which shows it without a
        // null check.
        morePopup = new MoreSettingsPopup(this);
        adapter = new MinePosAdapter(this);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        // Spaces the cards 10dp apart, converted to whole pixels.
        deviceList.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(this, 10.0F)));
        deviceList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshDevices();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreDevices();
            }
        });
    }



    public void loadMoreDevices() {
        // pageNum is not reset here, so the next page follows from the presenter's current page.
        devicePresenter.loadDeviceList();
    }

    public void refreshDevices() {
        // pageNum is reset to 1 so that showDevice clears the old rows. Load more is enabled again
        // because an earlier last page may have disabled it.
        devicePresenter.pageNum = 1;
        refreshLayout.setEnableLoadMore(true);
        devicePresenter.loadDeviceList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_pos;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list from page 1 when returning from the detail
        // screen.
        refreshDevices();
    }

    @Override
    public void showDeviceError(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void hideDeviceLoading() {

    }

    @Override
    public void showDevice(Device.DataBean data) {
        // A non-empty page is added, clearing the old rows first only when pageNum is 1. A null or
        // empty page shows a toast and leaves the list as it is.
        if (data != null && data.getDataList() != null && data.getDataList().size() > 0) {
            if (devicePresenter.pageNum == 1) {
                adapter.getData().clear();
            }

            adapter.getData().addAll(data.getDataList());
            adapter.notifyDataSetChanged();
        } else {
            ToastHelper.showShort("没有数据");
        }

        // Stops load more once the adapter count equals the total, for example 20 items shown out
        // of a total of 20.
        if (data != null && adapter.getItemCount() == data.getTotalCount()) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showDeviceDetail(DeviceDetailEntity.DataBean data) {

    }

    @Override
    public void showApplyPos(ApplyPosEntity.DataBean data) {

    }

    @Override
    public void showEmpty() {
        // Ends both the refresh and the load-more animations, so neither spinner is left running
        // when there is no data.
        super.showEmpty();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
