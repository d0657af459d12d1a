/*
 * Edits a shop's name, address and device assignment. Loading runs as a chain: initView requests
 * the device list, showDevices folds it into deviceMap by category and then requests the shop
 * detail, and showShopDetail marks the shop's own serial numbers checked, merges them into
 * deviceMap and shows them in the list. Tapping the relate view hands deviceMap to
 * RelateDeviceActivity, and a DeviceEvent on the main thread rewrites categories in deviceMap and
 * rebuilds the list from checked entries. Confirm sends the shop fields plus two comma-joined
 * serial strings: every serial in the list, and every unchecked serial in deviceMap.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.DeviceEvent;
import com.melvoria.housekeeper.mvp.model.entities.ModifyShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.melvoria.housekeeper.mvp.presenter.ModifyShopPresenter;
import com.melvoria.housekeeper.mvp.presenter.RelateDevicePresenter;
import com.melvoria.housekeeper.ui.adapter.ModifyShopAdapter;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.ModifyShopContract;
import contract.RelateDeviceContract;

public class ModifyShopActivity extends BaseActivity implements ModifyShopContract.View2, RelateDeviceContract.View2 {

    private TextView shopNoView;
    private EditText shopNameInput;
    private EditText shopAddressInput;
    private RecyclerView deviceRecyclerView;
    private View relateDeviceView;
    private View confirmButton;
    private ModifyShopAdapter adapter;

    private ModifyShopPresenter modifyShopPresenter = new ModifyShopPresenter();
    private RelateDevicePresenter relateDevicePresenter = new RelateDevicePresenter();
    /**
     * Read from the "shop_code" extra in initView and used for every loadShopDetail call.
     */
    public String shopCode;
    /**
     * Maps category name to serial entries, holding both the devices from showDevices and the
     * shop's own; a checked entry is treated as assigned to the shop by messageEventBus and
     * collectUncheckedSns. showDevices and showShopDetail append to a category's list, while
     * messageEventBus replaces it whole.
     */
    private HashMap<String, ArrayList<RelateDeviceEntity.DataBean.SnListBean>> deviceMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_shop;
    }

    @Override
    public void bindUI(View rootView) {
        shopNoView = (TextView) findViewById(R.id.tv_shop_no);
        shopNameInput = (EditText) findViewById(R.id.et_shop_name);
        shopAddressInput = (EditText) findViewById(R.id.et_shop_address);
        deviceRecyclerView = (RecyclerView) findViewById(R.id.rcv_shop_device);
        relateDeviceView = findViewById(R.id.tv_relate_device);
        confirmButton = findViewById(R.id.btn_confirm);

        relateDeviceView.setOnClickListener(view -> relateDevice());

        confirmButton.setOnClickListener(view -> {
            // The shop number comes from the view that showShopDetail filled from the server's
            // shop_code, not from the shopCode extra.
            String shopNo = shopNoView.getText().toString().trim();
            String shopName = shopNameInput.getText().toString().trim();
            String shopAddress = shopAddressInput.getText().toString().trim();
            // Values are trimmed first, so a name or address of only spaces fails validation, and
            // the presenter is not called.
            if (validate(shopName, shopAddress)) {
                // Argument order matters: the serials in the list come before the unchecked
                // serials from deviceMap.
                modifyShopPresenter.modifyShop(shopNo, shopName, shopAddress, screenData(), collectUncheckedSns());
            }
        });
    }

    @Override
    protected void initView() {
        shopCode = getIntent().getStringExtra("shop_code");
        modifyShopPresenter.attachView(this);
        relateDevicePresenter.attachView(this);

        adapter = new ModifyShopAdapter(this);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setAdapter(adapter);

        // Only the device list is requested here; the shop detail follows from showDevices, so
        // deviceMap already holds the available devices when the shop's own are merged in.
        relateDevicePresenter.loadDevices();
    }

    @Override
    protected void initListener() {
    }

    private boolean validate(String shopName, String shopAddress) {
        if (TextUtils.isEmpty(shopName)) {
            ToastHelper.showShort("店铺名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(shopAddress)) {
            ToastHelper.showShort("店铺地址不能为空");
            return false;
        }
        return true;
    }


    private void relateDevice() {
        Intent intent = new Intent(this, RelateDeviceActivity.class);
        // The whole map goes along, checked flags included, so the next screen starts from the
        // current selection.
        intent.putExtra("relate_device", deviceMap);
        startActivity(intent);
    }

    @Override
    public void showRelateDeviceMessage(String message) {
        // Reloads the shop detail, so the fields and list are refilled from the server.
        modifyShopPresenter.loadShopDetail(shopCode);
        ToastHelper.showShort(message);
    }

    @Override
    public void showModifyShopMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showDevices(ArrayList<RelateDeviceEntity.DataBean> devices) {
        // A null or empty list skips the merge but still falls through to loading the shop detail.
        if (devices != null && devices.size() > 0) {
            for (RelateDeviceEntity.DataBean dataBean : devices) {
                ArrayList<RelateDeviceEntity.DataBean.SnListBean> snListBeans =
                        deviceMap.get(dataBean.getProduct_category_name());
                // A new category gets a fresh list and a known one is extended, so "POS" with [A]
                // followed by "POS" with [B] gives POS → [A, B].
                if (snListBeans == null) {
                    snListBeans = new ArrayList<>();
                }
                snListBeans.addAll(dataBean.getSnList());
                deviceMap.put(dataBean.getProduct_category_name(), snListBeans);
            }
        }

        modifyShopPresenter.loadShopDetail(shopCode);
    }

    @Override
    public void showShopDetail(ModifyShopEntity.DataBean data) {
        shopNoView.setText(data.getShop_code());
        shopNameInput.setText(data.getShop_name());
        shopAddressInput.setText(data.getShop_addr());
        // With no shop devices, deviceMap and the adapter are left as they were.
        if (data.getShop_devices() != null && data.getShop_devices().size() > 0) {
            ArrayList<RelateDeviceEntity.DataBean> shopDevices = data.getShop_devices();
            for (RelateDeviceEntity.DataBean dataBean : shopDevices) {
                ArrayList<RelateDeviceEntity.DataBean.SnListBean> snListBeans1 = dataBean.getSnList();
                for (RelateDeviceEntity.DataBean.SnListBean sn : snListBeans1) {
                    // Every serial the shop already has is flagged checked before it goes into
                    // deviceMap, so collectUncheckedSns leaves it out unless it is unchecked
                    // later.
                    sn.setChecked(true);
                }
                ArrayList<RelateDeviceEntity.DataBean.SnListBean> snListBeans =
                        deviceMap.get(dataBean.getProduct_category_name());
                if (snListBeans == null) {
                    snListBeans = new ArrayList<>();
                }
                snListBeans.addAll(dataBean.getSnList());
                deviceMap.put(dataBean.getProduct_category_name(), snListBeans);
            }

            adapter.setData(data.getShop_devices());
        }

    }

    @Override
    public void showModifySuccess() {
        ToastHelper.showShort("编辑门店成功");
        // Finishes the activities stacked above MineShopNewActivity; false keeps
        // MineShopNewActivity itself open.
        ActivityUtils.finishToActivity(MineShopNewActivity.class, false);
    }

    /**
     * Joins every serial in the adapter's current groups with commas and drops the trailing comma:
     * groups [A, B] and [C] give "A,B,C". No data gives "".
     */
    private String screenData() {
        StringBuilder sb = new StringBuilder();
        ArrayList<RelateDeviceEntity.DataBean> datas = adapter.getData();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                ArrayList<RelateDeviceEntity.DataBean.SnListBean> snListBeans = datas.get(i).getSnList();
                for (RelateDeviceEntity.DataBean.SnListBean sn : snListBeans) {
                    sb.append(sn.getSn()).append(",");
                }
            }
            if (sb.toString().length() > 0) {
                sb = sb.deleteCharAt(sb.toString().length() - 1);
            }
        }
        LogHelper.error(sb.toString());
        return sb.toString();
    }

    /**
     * Collects the unchecked serials of all categories in deviceMap: POS [A✓, B] and Scale [C]
     * give "B,C" or "C,B", since HashMap key order is unspecified. An empty map gives "".
     */
    private String collectUncheckedSns() {
        StringBuilder sb = new StringBuilder();
        if (deviceMap != null && deviceMap.size() > 0) {
            Set<String> keySet = deviceMap.keySet();
            for (String key : keySet) {
                ArrayList<RelateDeviceEntity.DataBean.SnListBean> values = deviceMap.get(key);
                for (RelateDeviceEntity.DataBean.SnListBean sn : values) {
                    if (!sn.isChecked()) {
                        sb.append(sn.getSn()).append(",");
                    }
                }
            }
            if (sb.toString().length() > 0) {
                sb = sb.deleteCharAt(sb.toString().length() - 1);
            }
        }
        LogHelper.error(sb.toString());
        return sb.toString();
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(DeviceEvent event) {
        ArrayList<RelateDeviceEntity.DataBean> mDatas = event.mDatas;
        // Each category in the event replaces its stored list; categories the event does not name
        // keep their earlier lists.
        for (RelateDeviceEntity.DataBean dataBean : mDatas) {
            deviceMap.put(dataBean.getProduct_category_name(), dataBean.getSnList());
        }
        // Rebuilds the list from checked entries only and drops categories with none checked, so
        // POS [A✓, B] shows as POS [A].
        ArrayList<RelateDeviceEntity.DataBean> shopDevices = new ArrayList<>();
        for (String key : deviceMap.keySet()) {
            ArrayList<RelateDeviceEntity.DataBean.SnListBean> snListBeans = new ArrayList<>();
            ArrayList<RelateDeviceEntity.DataBean.SnListBean> sns = deviceMap.get(key);
            for (RelateDeviceEntity.DataBean.SnListBean sn : sns) {
                if (sn.isChecked()) {
                    snListBeans.add(sn);
                }
            }
            if (snListBeans.size() > 0) {
                shopDevices.add(new RelateDeviceEntity.DataBean(key, snListBeans));
            }
        }
        adapter.setData(shopDevices);
    }
}
