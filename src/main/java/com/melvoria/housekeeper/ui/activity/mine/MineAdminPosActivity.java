/*
 * Pages through the shop's devices in a pull-to-refresh list. Paging state is the presenter's
 * public pageNum: refreshDevices resets it to 1 and loads, both on every return to the front and
 * on a pull down, while a pull up loads again without touching it here. showDevice replaces or
 * appends rows by that page number and turns load-more off once the rows reach totalCount;
 * showEmpty stops both animations.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.view.View;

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
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.DeviceApplyContract;

/**
 * The shop administrator's devices (我的设备), opened from AdminMineFragment with no extras: the
 * devices of the account's shop, a page at a time through DevicePresenter; a row opens
 * PosAdminDetailActivity.
 */
public class MineAdminPosActivity extends BaseActivity implements DeviceApplyContract.View2 {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView deviceList;
    private MinePosAdapter adapter;
    /**
     * Created with the activity; initView attaches the view before any listener can start a load.
     */
    private final DevicePresenter devicePresenter = new DevicePresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_pos;
    }

    @Override
    public void bindUI(View rootView) {
        refreshLayout = findViewById(R.id.srl);
        deviceList = findViewById(R.id.rcv_mine_pos);
        findViewById(R.id.iv_info_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void initView() {
        devicePresenter.attachView(this);
        adapter = new MinePosAdapter(this);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> refreshDevices());
        // pageNum is not changed here, so which page comes next rests with the presenter.
        refreshLayout.setOnLoadMoreListener(layout -> devicePresenter.loadDeviceList());
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener((item, position) -> {
            Intent intent = new Intent(this, PosAdminDetailActivity.class);
            // The row's sn, wx_status and is_freeze travel under the keys deviceNo, pos_status and
            // is_freeze.
            intent.putExtra("deviceNo", item.getSn());
            intent.putExtra("pos_status", item.getWx_status());
            intent.putExtra("is_freeze", item.getIs_freeze());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a device's detail the list starts again from page 1.
        refreshDevices();
    }

    private void refreshDevices() {
        devicePresenter.pageNum = 1;
        // Load-more is turned back on first, since a list that earlier reached totalCount left it
        // off.
        refreshLayout.setEnableLoadMore(true);
        devicePresenter.loadDeviceList();
    }

    @Override
    public void showDevice(Device.DataBean data) {
        if (data != null && data.getDataList() != null && data.getDataList().size() > 0) {
            // Page 1 replaces the rows; later pages append.
            if (devicePresenter.pageNum == 1) {
                adapter.getData().clear();
            }
            adapter.getData().addAll(data.getDataList());
            adapter.notifyDataSetChanged();
        } else {
            // An empty or missing page only shows this toast; rows already shown stay.
            ToastHelper.showShort("没有数据");
        }
        // Load-more ends when the rows shown equal the total: with totalCount 23 and pages of 10,
        // the third page brings the rows to 23 and turns it off. With no data the check is
        // skipped.
        if (data != null && adapter.getItemCount() == data.getTotalCount()) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showDeviceError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void hideDeviceLoading() {
    }

    @Override
    public void showDeviceDetail(DeviceDetailEntity.DataBean data) {
    }

    @Override
    public void showApplyPos(ApplyPosEntity.DataBean data) {
    }

    @Override
    public void showEmpty() {
        // Stops both the refresh and load-more animations, whichever is running, so neither keeps
        // spinning after an empty answer.
        super.showEmpty();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
