/*
 * Shows devices grouped by product category, built from a map passed in the "relate_device" extra,
 * and hands the adapter's list to other screens through EventBus. initView turns each map key and
 * its serial list into one DataBean and passes them to the adapter, or shows a toast when the map
 * is missing or empty. confirmSelection posts a DeviceEvent with the adapter's current data, if
 * there is any, and then closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.DeviceEvent;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.melvoria.housekeeper.ui.adapter.RelateDeviceAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 关联设备
 */

public class RelateDeviceActivity extends BaseActivity {


    private View confirmView;
    private RecyclerView recyclerView;

    private ArrayList<RelateDeviceEntity.DataBean> devices;
    private RelateDeviceAdapter adapter;
    /**
     * Keyed by product category, with each value holding that category's serial list. The cast
     * from the serializable extra is unchecked.
     */
    private HashMap<String, ArrayList<RelateDeviceEntity.DataBean.SnListBean>> selectedDevices;

    private void confirmSelection() {
        // Reads the adapter's data at confirm time, so changes made in the list are included. A
        // null or empty list posts no event, but the screen still closes.
        devices = adapter.getData();
        if (devices != null && devices.size() > 0) {
            EventBus.getDefault().post(new DeviceEvent(devices));
        }
        finish();
    }
    @Override
    public void bindUI(View rootView) {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_relate_device);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> confirmSelection());
    }

    @Override
    protected void initView() {
        actionBar.getLeftIconView().setImageResource(R.mipmap.icon_close_black);

        selectedDevices = (HashMap<String, ArrayList<RelateDeviceEntity.DataBean.SnListBean>>) getIntent().getSerializableExtra("relate_device");

        adapter = new RelateDeviceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        if (selectedDevices != null && selectedDevices.size() > 0) {
            devices = new ArrayList<>();
            // Rows follow the HashMap's key order, which is unspecified, so the category order can
            // differ from the sender's.
            for (String productCategory : selectedDevices.keySet()) {
                devices.add(new RelateDeviceEntity.DataBean(productCategory, selectedDevices.get(productCategory)));
            }

            adapter.setDevices(devices);
        } else {
            ToastHelper.showShort("暂无数据");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relate_device;
    }
}
