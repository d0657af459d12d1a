/*
 * Paged list of receipt printers. loadData asks the presenter for page pageIndex, and
 * onDevicesLoaded replaces the rows on a refresh or appends them when loading more. The footer
 * button and the empty view both open PrintDeviceAddActivity in add mode, and tapping a row opens
 * it in edit mode with that device; any RESULT_OK that comes back triggers an automatic refresh.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.PrintDeviceBean;
import com.melvoria.housekeeper.mvp.presenter.PrintDeviceManagePresenter;
import com.melvoria.housekeeper.ui.adapter.PrintDeviceAdapter;

/**
 * 小票打印机
 */
public class PrintDeviceManageActivity extends BaseRefreshActivity<PrintDeviceManagePresenter> {

    /**
     * Any request code is accepted. Only RESULT_OK, from add or edit, leads to refreshLayout.autoRefresh().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new PrintDeviceAdapter();
    }

    @Override
    public void loadData() {
        getPresenter().queryPrintDevices(pageIndex);
    }

    public void onDevicesLoaded(ListPageData<PrintDeviceBean> pageData) {
        // A refresh replaces the rows, while a load-more appends the new page after the existing
        // ones.
        if (!isLoadingMore) {
            listAdapter.setNewData(pageData.getRows());
        } else {
            listAdapter.addData(pageData.getRows());
        }
        // Compares the adapter's item count with the total reported by the page and calls
        // setRefreshState(true, false) once that total is reached.
        if (listAdapter.getItemCount() >= pageData.getTotal()) {
            setRefreshState(true, false);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("设备管理");

        View addLayout = LayoutInflater.from(activity).inflate(R.layout.footer_btn, null);
        addLayout.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加
                Bundle data = new Bundle();
                // Mode 0 opens the add screen for a new device; the request code is not checked
                // when the result comes back.
                data.putInt("BUNDLE_KEY1", 0);
                ActivityUtils.startActivityForResult(data, activity, PrintDeviceAddActivity.class, 1001);
            }
        });
        setFooterView(addLayout);

        View emptyLayout = LayoutInflater.from(activity).inflate(R.layout.print_device_empty, null);
        emptyLayout.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加
                Bundle data = new Bundle();
                // The empty view offers the same add action as the footer button.
                data.putInt("BUNDLE_KEY1", 0);
                ActivityUtils.startActivityForResult(data, activity, PrintDeviceAddActivity.class, 1001);
            }
        });
        listAdapter.setEmptyView(emptyLayout);

        //跳转到详情
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle data = new Bundle();
                // Mode 1 with the tapped device in BUNDLE_KEY2 opens the same screen in edit mode,
                // prefilled by fillDevice.
                data.putInt("BUNDLE_KEY1", 1);
                data.putParcelable("BUNDLE_KEY2", (Parcelable) listAdapter.getItem(position));
                ActivityUtils.startActivityForResult(data, activity, PrintDeviceAddActivity.class, 1002);
            }
        });
    }

    @Override
    public PrintDeviceManagePresenter createPresenter() {
        return new PrintDeviceManagePresenter();
    }
}
